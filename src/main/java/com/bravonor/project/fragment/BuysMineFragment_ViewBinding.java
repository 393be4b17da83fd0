/*
 * Binds BuysMineFragment's list, stateful container, refresh layout and two start-action text
 * views to the layout, and routes clicks on both text views to the fragment's single onViewClicked
 * handler. The constructor looks up each view by id, assigns it to the fragment field and installs
 * listeners. unbind reverses all of that, so it must run once, after the constructor.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

public class BuysMineFragment_ViewBinding implements Unbinder {
  private BuysMineFragment target;

  /**
   * The raw views are kept here so unbind can detach their click listeners after the fragment's
   * own fields have been nulled.
   */
  private View tvStartBuyView;

  private View tvStartReportView;

  @UiThread
  public BuysMineFragment_ViewBinding(final BuysMineFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlStateful = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mLlStateful'", StatefulLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_start_buy, "field 'tvStartBuy' and method 'onViewClicked'");
    target.tvStartBuy = Utils.castView(view, R.id.tv_start_buy, "field 'tvStartBuy'", TextView.class);
    tvStartBuyView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly after one already handled;
    // both views share onViewClicked, which receives the clicked view so it can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_report, "field 'tvStartReport' and method 'onViewClicked'");
    target.tvStartReport = Utils.castView(view, R.id.tv_start_report, "field 'tvStartReport'", TextView.class);
    tvStartReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuysMineFragment target = this.target;
    // A cleared target means unbind already ran, so repeating it is reported as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLlStateful = null;
    target.mRefreshLayout = null;
    target.tvStartBuy = null;
    target.tvStartReport = null;

    // Removing the listeners drops the anonymous classes that still hold the fragment, so the
    // views no longer keep it reachable.
    tvStartBuyView.setOnClickListener(null);
    tvStartBuyView = null;
    tvStartReportView.setOnClickListener(null);
    tvStartReportView = null;
  }
}
