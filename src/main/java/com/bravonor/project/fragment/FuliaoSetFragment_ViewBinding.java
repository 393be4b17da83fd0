/*
 * Binds a FuliaoSetFragment's views and clicks from a root view, then undoes it. The constructor
 * looks up required views, stores them in the fragment's fields and attaches debounced listeners
 * that call addProduct and submit; unbind clears those fields and listeners.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

public class FuliaoSetFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind call is detected.
   */
  private FuliaoSetFragment target;

  private View tvAddView;

  /**
   * Kept only so unbind can detach its listener, since the submit button has no fragment field.
   */
  private View btSubmitView;

  @UiThread
  public FuliaoSetFragment_ViewBinding(final FuliaoSetFragment target, View source) {
    this.target = target;

    View view;
    target.edFuliao = Utils.findRequiredViewAsType(source, R.id.ed_fuliao, "field 'edFuliao'", AutoCompleteTextView.class);
    // One lookup serves both the field and the click handler, and the description names both in
    // the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'addProduct'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addProduct();
      }
    });
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", FlowTagLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'submit'");
    btSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FuliaoSetFragment target = this.target;
    // A second unbind throws here instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edFuliao = null;
    target.tvAdd = null;
    target.flowlayout = null;

    tvAddView.setOnClickListener(null);
    tvAddView = null;
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
  }
}
