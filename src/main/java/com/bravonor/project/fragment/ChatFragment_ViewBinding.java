package com.bravonor.project.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.bravonor.project.widget.DragPointView;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  private View view7f0901ae;

  private View view7f0901d4;

  private View view7f0901b1;

  private View view7f0901f0;

  private View view7f0901d7;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_buy, "field 'ivBuy' and method 'onViewClicked'");
    target.ivBuy = Utils.castView(view, R.id.iv_buy, "field 'ivBuy'", ImageView.class);
    view7f0901ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.dvBuyNum = Utils.findRequiredViewAsType(source, R.id.dv_buy_num, "field 'dvBuyNum'", DragPointView.class);
    view = Utils.findRequiredView(source, R.id.iv_report, "field 'ivReport' and method 'onViewClicked'");
    target.ivReport = Utils.castView(view, R.id.iv_report, "field 'ivReport'", ImageView.class);
    view7f0901d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.dvReportNum = Utils.findRequiredViewAsType(source, R.id.dv_report_num, "field 'dvReportNum'", DragPointView.class);
    view = Utils.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'onViewClicked'");
    target.ivComment = Utils.castView(view, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    view7f0901b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.dvCommentNum = Utils.findRequiredViewAsType(source, R.id.dv_comment_num, "field 'dvCommentNum'", DragPointView.class);
    view = Utils.findRequiredView(source, R.id.iv_zan, "field 'ivZan' and method 'onViewClicked'");
    target.ivZan = Utils.castView(view, R.id.iv_zan, "field 'ivZan'", ImageView.class);
    view7f0901f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.dvZanNum = Utils.findRequiredViewAsType(source, R.id.dv_zan_num, "field 'dvZanNum'", DragPointView.class);
    view = Utils.findRequiredView(source, R.id.iv_see, "field 'ivSee' and method 'onViewClicked'");
    target.ivSee = Utils.castView(view, R.id.iv_see, "field 'ivSee'", ImageView.class);
    view7f0901d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.dvSeeNum = Utils.findRequiredViewAsType(source, R.id.dv_see_num, "field 'dvSeeNum'", DragPointView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBuy = null;
    target.dvBuyNum = null;
    target.ivReport = null;
    target.dvReportNum = null;
    target.ivComment = null;
    target.dvCommentNum = null;
    target.ivZan = null;
    target.dvZanNum = null;
    target.ivSee = null;
    target.dvSeeNum = null;
    target.container = null;

    view7f0901ae.setOnClickListener(null);
    view7f0901ae = null;
    view7f0901d4.setOnClickListener(null);
    view7f0901d4 = null;
    view7f0901b1.setOnClickListener(null);
    view7f0901b1 = null;
    view7f0901f0.setOnClickListener(null);
    view7f0901f0 = null;
    view7f0901d7.setOnClickListener(null);
    view7f0901d7 = null;
  }
}
