/*
 * Looks up four views in a root view by resource id and assigns them to a SupportPostFragment's
 * fields, then clears those fields again on unbind. The constructor runs first, and unbind may be
 * called only once.
 */
package com.bravonor.project.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.xuexiang.xui.widget.tabbar.TabControlView;

public class SupportPostFragment_ViewBinding implements Unbinder {
  private SupportPostFragment target;

  @UiThread
  public SupportPostFragment_ViewBinding(SupportPostFragment target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with this id or the view is not of the given type;
    // the quoted field name goes into that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlStateful = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mLlStateful'", StatefulLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tcSubtab = Utils.findRequiredViewAsType(source, R.id.tc_subtab, "field 'tcSubtab'", TabControlView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportPostFragment target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this object stops holding the fragment even if it is kept
    // around.
    this.target = null;

    target.mRecyclerView = null;
    target.mLlStateful = null;
    target.mRefreshLayout = null;
    target.tcSubtab = null;
  }
}
