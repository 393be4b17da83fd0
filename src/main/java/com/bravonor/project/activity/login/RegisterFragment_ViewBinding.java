/*
 * Binds a registration fragment to its layout. Nine views, including a SmoothCheckBox, are looked
 * up and stored in the fragment. Two of them, the code text and the register button, also get
 * debounced listeners that forward to onViewClicked. unbind runs once, nulling all nine fields and
 * detaching both listeners.
 */
package com.bravonor.project.activity.login;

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
import com.xuexiang.xui.widget.button.SmoothCheckBox;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  /**
   * Only the two clickable views are kept, so unbind can remove their listeners.
   */
  private View tvGetcodeView;
  private View btRegisterView;

  /**
   * Each lookup throws if its id is missing or the view has another type, naming the field in the
   * message. Lookups run in the order written, so a failure stops binding and leaves the earlier
   * fields set.
   */
  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'edCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
    target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    tvGetcodeView = view;
    // This view shares onViewClicked with the register button; the handler gets the clicked view
    // so it can tell the two apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", EditText.class);
    target.edCompany = Utils.findRequiredViewAsType(source, R.id.ed_company, "field 'edCompany'", EditText.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onViewClicked'");
    target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
    btRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // cbRegister and tvHas are stored but get no listener here, so clicks on them are not routed
    // through this binding.
    target.cbRegister = Utils.findRequiredViewAsType(source, R.id.cb_register, "field 'cbRegister'", SmoothCheckBox.class);
    target.tvHas = Utils.findRequiredViewAsType(source, R.id.tv_has, "field 'tvHas'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edPhone = null;
    target.edCode = null;
    target.tvGetcode = null;
    target.edPassword = null;
    target.edCompany = null;
    target.tvTip = null;
    target.btRegister = null;
    target.cbRegister = null;
    target.tvHas = null;

    // Only these two views carry listeners, so only they need detaching.
    tvGetcodeView.setOnClickListener(null);
    tvGetcodeView = null;
    btRegisterView.setOnClickListener(null);
    btRegisterView = null;
  }
}
