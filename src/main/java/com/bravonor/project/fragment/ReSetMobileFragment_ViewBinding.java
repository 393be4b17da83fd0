/*
 * Connects ReSetMobileFragment to its inflated layout by assigning each view field by id with a
 * type check. Both tv_getcode and bt_submit are sent to the one onViewClicked handler, which
 * receives the clicked view and switches on its id. A missing id or wrong view type makes
 * construction throw. unbind clears the fields and listeners and may run only once.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;

public class ReSetMobileFragment_ViewBinding implements Unbinder {
  private ReSetMobileFragment target;

  /**
   * Kept only so that unbind can remove the click listeners.
   */
  private View viewTvGetcode;
  private View viewBtSubmit;

  @UiThread
  public ReSetMobileFragment_ViewBinding(final ReSetMobileFragment target, View source) {
    this.target = target;

    View view;
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'edCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
    target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    viewTvGetcode = view;
    // Passes the clicked view on, so onViewClicked can tell the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    viewBtSubmit = view;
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
    ReSetMobileFragment target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.edPhone = null;
    target.edCode = null;
    target.tvGetcode = null;
    target.btSubmit = null;

    // Detaching the listeners releases the anonymous classes that reference the fragment.
    viewTvGetcode.setOnClickListener(null);
    viewTvGetcode = null;
    viewBtSubmit.setOnClickListener(null);
    viewBtSubmit = null;
  }
}
