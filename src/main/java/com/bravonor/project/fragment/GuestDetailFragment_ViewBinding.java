/*
 * Binds the views of the guest detail screen to fields of a GuestDetailFragment and routes taps on
 * three of them to its onViewClicked method. The constructor looks up each view in source and
 * stores it on the fragment. For the back image and the two buttons, it also keeps the raw View in
 * a field of this class and attaches a debouncing click listener. unbind() later nulls the
 * fragment's fields and uses the kept references to detach those three listeners. It can run only
 * once.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.bravonor.project.widget.RoundImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * ButterKnife生成代码
 */
public class GuestDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; it becomes null after unbind().
   */
  private GuestDetailFragment target;

  /**
   * Kept so unbind() can remove the listener set on the back view. The next two fields serve the
   * same purpose for the follow and hello buttons.
   */
  private View ivBackView;
  private View btFollowView;
  private View btHelloView;
  /**
   * target is final because the anonymous listeners below capture it.
   */
  @UiThread
  public GuestDetailFragment_ViewBinding(final GuestDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView returns a plain View, so the same reference can be cast into the field and
    // also receive the listener. The description names both the field and the method for error
    // messages.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Ignores a click that arrives before the previous click has been re-enabled on the main
    // thread, so a quick double tap calls onViewClicked once. The clicked view is passed on,
    // letting the fragment tell the three sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
          target.onViewClicked(clicked);
      }
    });
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCompanySure = Utils.findRequiredViewAsType(source, R.id.tv_company_sure, "field 'tvCompanySure'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_follow, "field 'btFollow' and method 'onViewClicked'");
    target.btFollow = Utils.castView(view, R.id.bt_follow, "field 'btFollow'", Button.class);
    btFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
          target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_hello, "field 'btHello' and method 'onViewClicked'");
    target.btHello = Utils.castView(view, R.id.bt_hello, "field 'btHello'", Button.class);
    btHelloView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
          target.onViewClicked(clicked);
      }
    });
    // The views from here on have no click handling, so they are only stored.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mLlStateful = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mLlStateful'", StatefulLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.ivRealName = Utils.findRequiredViewAsType(source, R.id.iv_realname, "field 'ivRealName'", ImageView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuestDetailFragment target = this.target;
    // Throws on a second call; by then the kept view references are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvCompanySure = null;
    target.btFollow = null;
    target.btHello = null;
    target.mRecyclerView = null;
    target.mLlStateful = null;
    target.mRefreshLayout = null;
    target.ivRealName = null;
    target.llBottom = null;

    // Removing each listener drops the anonymous object that holds target, so these views no
    // longer keep the fragment reachable. The kept references are then nulled as well.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btFollowView.setOnClickListener(null);
    btFollowView = null;
    btHelloView.setOnClickListener(null);
    btHelloView = null;
  }
}
