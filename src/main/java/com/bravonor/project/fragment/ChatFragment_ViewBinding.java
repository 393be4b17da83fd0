/*
 * Butter Knife view binding for ChatFragment. The constructor looks up each view by id from the
 * inflated layout and assigns it to the fragment's field. It also wires all five icons to the
 * fragment's onViewClicked through debouncing listeners. It keeps the clicked views so that unbind
 * can detach those listeners and null every field, after which the binding cannot be used again.
 */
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
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private ChatFragment target;

  /**
   * The five view fields below keep the views that have click listeners, so unbind can remove
   * those listeners later.
   */
  private View viewIvBuy;

  private View viewIvReport;

  private View viewIvComment;

  private View viewIvZan;

  private View viewIvSee;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_buy, "field 'ivBuy' and method 'onViewClicked'");
    target.ivBuy = Utils.castView(view, R.id.iv_buy, "field 'ivBuy'", ImageView.class);
    viewIvBuy = view;
    // DebouncingOnClickListener drops a further click that arrives before the main thread has
    // handled the previous one, so onViewClicked runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // findRequiredViewAsType looks up the view and also casts it, failing with the description if
    // the type does not match.
    target.dvBuyNum = Utils.findRequiredViewAsType(source, R.id.dv_buy_num, "field 'dvBuyNum'", DragPointView.class);
    view = Utils.findRequiredView(source, R.id.iv_report, "field 'ivReport' and method 'onViewClicked'");
    target.ivReport = Utils.castView(view, R.id.iv_report, "field 'ivReport'", ImageView.class);
    viewIvReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.dvReportNum = Utils.findRequiredViewAsType(source, R.id.dv_report_num, "field 'dvReportNum'", DragPointView.class);
    view = Utils.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'onViewClicked'");
    target.ivComment = Utils.castView(view, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    viewIvComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.dvCommentNum = Utils.findRequiredViewAsType(source, R.id.dv_comment_num, "field 'dvCommentNum'", DragPointView.class);
    view = Utils.findRequiredView(source, R.id.iv_zan, "field 'ivZan' and method 'onViewClicked'");
    target.ivZan = Utils.castView(view, R.id.iv_zan, "field 'ivZan'", ImageView.class);
    viewIvZan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.dvZanNum = Utils.findRequiredViewAsType(source, R.id.dv_zan_num, "field 'dvZanNum'", DragPointView.class);
    view = Utils.findRequiredView(source, R.id.iv_see, "field 'ivSee' and method 'onViewClicked'");
    target.ivSee = Utils.castView(view, R.id.iv_see, "field 'ivSee'", ImageView.class);
    viewIvSee = view;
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
    // Calling unbind twice throws, because target was already cleared the first time.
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

    // Removing the listeners breaks the link from the views back to the fragment, which each
    // listener holds through target.
    viewIvBuy.setOnClickListener(null);
    viewIvBuy = null;
    viewIvReport.setOnClickListener(null);
    viewIvReport = null;
    viewIvComment.setOnClickListener(null);
    viewIvComment = null;
    viewIvZan.setOnClickListener(null);
    viewIvZan = null;
    viewIvSee.setOnClickListener(null);
    viewIvSee = null;
  }
}
