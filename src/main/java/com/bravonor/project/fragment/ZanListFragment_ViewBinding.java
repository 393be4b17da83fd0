/*
 * Assigns ZanListFragment's refresh layout, stateful container, recycler view and tab layout from
 * the inflated layout, each found by id and checked against the field's type. No click handlers
 * are attached here, so unbind only has to null the four fields. Construction throws if any id is
 * missing or has a different view type, and calling unbind a second time throws as well.
 */
package com.bravonor.project.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

public class ZanListFragment_ViewBinding implements Unbinder {
  private ZanListFragment target;

  @UiThread
  public ZanListFragment_ViewBinding(final ZanListFragment target, View source) {
    this.target = target;

    // Each lookup names the field in its message, so a failure points to the view that is missing.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLlStateful = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mLlStateful'", StatefulLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tabZan = Utils.findRequiredViewAsType(source, R.id.tab_zan, "field 'tabZan'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZanListFragment target = this.target;
    // target is nulled before the fields are cleared, which makes a repeat call fail instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the fragment stops holding views once its view is released.
    target.mRefreshLayout = null;
    target.mLlStateful = null;
    target.mRecyclerView = null;
    target.tabZan = null;
  }
}
