/*
 * Binds PostDetailFragment's layout views onto its fields through ButterKnife and routes three of
 * them, ivMore, tvName and ivHead, to the fragment's onViewClicked. The constructor runs every
 * lookup against the source view and keeps each clickable View in a private field. unbind first
 * nulls all twenty-six fragment fields, then uses those private references to clear the three
 * listeners, and it throws if called a second time.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.bravonor.project.widget.RoundImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

public class PostDetailFragment_ViewBinding implements Unbinder {
  private PostDetailFragment target;

  /**
   * These private references let unbind detach listeners after the fragment's own fields are
   * already null.
   */
  private View viewIvMore;

  private View viewIvHead;

  private View viewTvName;

  @UiThread
  public PostDetailFragment_ViewBinding(final PostDetailFragment target, View source) {
    // The target is captured by the listeners below as well as stored here, so the views keep the
    // fragment reachable until unbind clears them.
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field if the ID is absent or
    // the view is not of the stated class. A layout missing any of these views fails during
    // binding.
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    View view;
    // Clickable views are fetched untyped, cast into the field, kept for unbind, then given a
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    viewIvMore = view;
    // The debouncing listener drops a click arriving before its re-enable post has run on the main
    // thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views bound here up to tv_time have no listener and only need nulling on unbind.
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.llTvname = Utils.findRequiredViewAsType(source, R.id.ll_tvname, "field 'llTvname'", LinearLayout.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // tvName is clickable and forwards to the same onViewClicked as ivMore, receiving the tapped
    // view as its argument.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    viewTvName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.tvQulity = Utils.findRequiredViewAsType(source, R.id.tv_qulity, "field 'tvQulity'", TextView.class);
    target.tvSee = Utils.findRequiredViewAsType(source, R.id.tv_see, "field 'tvSee'", TextView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // viewTop is a CoordinatorLayout field, not one of the private View references used for
    // listener cleanup.
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", CoordinatorLayout.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.llImages = Utils.findRequiredViewAsType(source, R.id.ll_images, "field 'llImages'", LinearLayout.class);
    // The recycler, stateful and refresh views bound here share their IDs and field names with
    // MyPostFragment's binding.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlStateful = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mLlStateful'", StatefulLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.edReplay = Utils.findRequiredViewAsType(source, R.id.ed_replay, "field 'edReplay'", EditText.class);
    target.ivRealname = Utils.findRequiredViewAsType(source, R.id.iv_realname, "field 'ivRealname'", ImageView.class);
    target.ivEmoji = Utils.findRequiredViewAsType(source, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    // ivHead is bound last among the clickable views. Its RoundImageView cast fails at bind time
    // if the layout uses another class.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", RoundImageView.class);
    viewIvHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDetailFragment target = this.target;
    // A repeated unbind stops here before touching the released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is nulled, in binding order.
    target.appbar = null;
    target.ivMore = null;
    target.ivSex = null;
    target.llTvname = null;
    target.tvAge = null;
    target.tvComment = null;
    target.tvCompanyName = null;
    target.tvContent = null;
    target.tvName = null;
    target.tvPay = null;
    target.tvQulity = null;
    target.tvSee = null;
    target.tvService = null;
    target.tvTime = null;
    target.viewTop = null;
    target.ivVip = null;
    target.llImages = null;
    target.mRecyclerView = null;
    target.mLlStateful = null;
    target.mRefreshLayout = null;
    target.edReplay = null;
    target.ivRealname = null;
    target.ivEmoji = null;
    target.ivHead = null;
    target.rlHead = null;
    target.rvImages = null;

    // Each listener is cleared before its reference is dropped, so no view is left holding the
    // fragment through its listener.
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewTvName.setOnClickListener(null);
    viewTvName = null;
  }
}
