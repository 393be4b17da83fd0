/*
 * Binds a GroupSendFragment's view fields to views looked up by id in a given root view, and sends
 * clicks on its two buttons to the fragment's onViewClicked. The constructor fills every field,
 * and keeps the two clickable views here so their listeners can be removed later. unbind clears
 * all fields and listeners, and works once: a second call throws IllegalStateException.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bravonor.project.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

public class GroupSendFragment_ViewBinding implements Unbinder {
  private GroupSendFragment target;

  /**
   * Held only so unbind can detach this view's click listener after the fragment's own field has
   * been nulled.
   */
  private View viewBtAll;

  private View viewBtSend;

  @UiThread
  public GroupSendFragment_ViewBinding(final GroupSendFragment target, View source) {
    this.target = target;

    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    target.tabFriend = Utils.findRequiredViewAsType(source, R.id.tab_friend, "field 'tabFriend'", TabLayout.class);
    View view;
    // Fetched as a plain View first so the same instance is both cast into btAll and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.bt_all, "field 'btAll' and method 'onViewClicked'");
    target.btAll = Utils.castView(view, R.id.bt_all, "field 'btAll'", Button.class);
    viewBtAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same handler; the clicked view passed in is what lets the fragment
        // tell them apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_send, "field 'btSend' and method 'onViewClicked'");
    target.btSend = Utils.castView(view, R.id.bt_send, "field 'btSend'", Button.class);
    viewBtSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvFriend = Utils.findRequiredViewAsType(source, R.id.rv_friend, "field 'rvFriend'", RecyclerView.class);
    target.mLlStateful = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mLlStateful'", StatefulLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes the null check above reject any later unbind call.
    this.target = null;

    target.edSearch = null;
    target.tabFriend = null;
    target.btAll = null;
    target.btSend = null;
    target.rvFriend = null;
    target.mLlStateful = null;
    target.mRefreshLayout = null;

    viewBtAll.setOnClickListener(null);
    viewBtAll = null;
    viewBtSend.setOnClickListener(null);
    viewBtSend = null;
  }
}
