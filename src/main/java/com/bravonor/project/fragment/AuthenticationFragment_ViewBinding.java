/*
 * Connects the authentication form's five views to the fragment's fields and sends clicks on the
 * license area and the submit button to onViewClicked through debouncing listeners. It keeps both
 * clickable views so that unbind can detach their listeners and clear every reference; unbind may
 * run only once.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;

public class AuthenticationFragment_ViewBinding implements Unbinder {
  private AuthenticationFragment target;

  private View viewRlLicense;
  private View viewBtSubmit;

  @UiThread
  public AuthenticationFragment_ViewBinding(final AuthenticationFragment target, View source) {
    this.target = target;

    View view;
    target.edCompanyName = Utils.findRequiredViewAsType(source, R.id.ed_company_name, "field 'edCompanyName'", EditText.class);
    target.edCreditCode = Utils.findRequiredViewAsType(source, R.id.ed_credit_code, "field 'edCreditCode'", EditText.class);
    // The view is fetched once, then cast for the field and also given the click listener.
    view = Utils.findRequiredView(source, R.id.rl_license, "field 'rlLicense' and method 'onViewClicked'");
    target.rlLicense = Utils.castView(view, R.id.rl_license, "field 'rlLicense'", RelativeLayout.class);
    viewRlLicense = view;
    // DebouncingOnClickListener drops quick repeat clicks before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLicense = Utils.findRequiredViewAsType(source, R.id.iv_license, "field 'ivLicense'", ImageView.class);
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
    AuthenticationFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edCompanyName = null;
    target.edCreditCode = null;
    target.rlLicense = null;
    target.ivLicense = null;
    target.btSubmit = null;

    // Listeners are removed so the views stop holding the fragment through the anonymous listener
    // classes.
    viewRlLicense.setOnClickListener(null);
    viewRlLicense = null;
    viewBtSubmit.setOnClickListener(null);
    viewBtSubmit = null;
  }
}
