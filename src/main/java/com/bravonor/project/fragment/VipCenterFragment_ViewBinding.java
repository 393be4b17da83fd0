/*
 * Connects a VIP-centre fragment to its layout by finding its button and web view, storing them in
 * the fragment's fields, and routing button clicks to openVip. unbind later clears the fields,
 * detaches the click listener and drops the target, and it can run only once.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;

public class VipCenterFragment_ViewBinding implements Unbinder {
  private VipCenterFragment target;

  private View btVipView;

  @UiThread
  public VipCenterFragment_ViewBinding(final VipCenterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_vip, "field 'btVip' and method 'openVip'");
    target.btVip = Utils.castView(view, R.id.bt_vip, "field 'btVip'", Button.class);
    // The button is kept here so unbind can remove its click listener after the fragment's fields
    // are cleared.
    btVipView = view;
    // The debouncing listener drops repeated taps that arrive close together, so openVip runs once
    // per burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVip();
      }
    });
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btVip = null;
    target.webview = null;

    btVipView.setOnClickListener(null);
    btVipView = null;
  }
}
