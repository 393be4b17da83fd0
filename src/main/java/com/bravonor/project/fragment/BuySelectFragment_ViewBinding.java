/*
 * Connects a BuySelectFragment to views found in its source view: three list views are looked up
 * and cast into the fragment's fields, and the submit button is stored and wired so that its
 * clicks call SubmitBuys. unbind then clears these references and the listener, and can run only
 * once.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

public class BuySelectFragment_ViewBinding implements Unbinder {
  private BuySelectFragment target;

  /**
   * Kept apart from target.btSubmit so unbind can still detach the click listener after the
   * fragment's field is nulled.
   */
  private View viewBtSubmit;

  @UiThread
  public BuySelectFragment_ViewBinding(final BuySelectFragment target, View source) {
    this.target = target;

    // Required lookups throw if the id is absent or the view has another type, so a layout
    // mismatch fails here rather than on first use.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlStateful = Utils.findRequiredViewAsType(source, R.id.ll_stateful, "field 'mLlStateful'", StatefulLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'SubmitBuys'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    viewBtSubmit = view;
    // The debouncing listener drops repeat clicks arriving in quick succession, so a burst of taps
    // runs SubmitBuys once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SubmitBuys();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuySelectFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLlStateful = null;
    target.mRefreshLayout = null;
    target.btSubmit = null;

    viewBtSubmit.setOnClickListener(null);
    viewBtSubmit = null;
  }
}
