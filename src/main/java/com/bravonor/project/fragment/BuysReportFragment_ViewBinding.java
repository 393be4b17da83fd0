/*
 * Wires four views from an inflated layout into a fragment's fields and later clears them. The
 * constructor fills the fields from the source view, and unbind nulls them; unbind works only once
 * per binding, so it must follow the constructor and not be repeated.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

public class BuysReportFragment_ViewBinding implements Unbinder {
  private BuysReportFragment target;

  @UiThread
  public BuysReportFragment_ViewBinding(BuysReportFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent from the
    // source or the view has a different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlStateful = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mLlStateful'", StatefulLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuysReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind call hit the check above and throw.
    this.target = null;

    target.mRecyclerView = null;
    target.mLlStateful = null;
    target.mRefreshLayout = null;
    target.tv_tip = null;
  }
}
