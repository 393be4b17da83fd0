/*
 * Binds a VipPayFragment's views from a root view into its fields and sends clicks on three of
 * them to the fragment's onViewClicked. The constructor looks up each required view by id, and the
 * lookup throws if a view is absent or of the wrong type. The three clickable views are also kept
 * in this object so unbind can detach their listeners later. unbind reverses the binding once, and
 * a second call throws.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;

/**
 * A null target marks the binding as already cleared.
 */
public class VipPayFragment_ViewBinding implements Unbinder {
  private VipPayFragment target;

  /**
   * Kept apart from the target's field so unbind can still reach the view after the fragment's
   * references are nulled.
   */
  private View layoutWxpayView;

  private View layoutAlipayView;

  private View btVipView;

  @UiThread
  public VipPayFragment_ViewBinding(final VipPayFragment target, View source) {
    this.target = target;

    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    target.ivSelectWxpay = Utils.findRequiredViewAsType(source, R.id.iv_select_wxpay, "field 'ivSelectWxpay'", ImageView.class);
    View view;
    // One lookup feeds both the field assignment and the listener, and the description string
    // names the field and method in the exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.layout_wxpay, "field 'layoutWxpay' and method 'onViewClicked'");
    target.layoutWxpay = Utils.castView(view, R.id.layout_wxpay, "field 'layoutWxpay'", LinearLayout.class);
    layoutWxpayView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one is
    // handled, so a fast double tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three views share this handler, and the fragment tells them apart by the clicked
        // view passed in.
        target.onViewClicked(clicked);
      }
    });
    target.ivSelectAlipay = Utils.findRequiredViewAsType(source, R.id.iv_select_alipay, "field 'ivSelectAlipay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_alipay, "field 'layoutAlipay' and method 'onViewClicked'");
    target.layoutAlipay = Utils.castView(view, R.id.layout_alipay, "field 'layoutAlipay'", LinearLayout.class);
    layoutAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_vip, "field 'btVip' and method 'onViewClicked'");
    target.btVip = Utils.castView(view, R.id.bt_vip, "field 'btVip'", Button.class);
    btVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipPayFragment target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvView = null;
    target.ivSelectWxpay = null;
    target.layoutWxpay = null;
    target.ivSelectAlipay = null;
    target.layoutAlipay = null;
    target.btVip = null;

    // Removing the listeners drops the anonymous classes that still reference the fragment.
    layoutWxpayView.setOnClickListener(null);
    layoutWxpayView = null;
    layoutAlipayView.setOnClickListener(null);
    layoutAlipayView = null;
    btVipView.setOnClickListener(null);
    btVipView = null;
  }
}
