/*
 * Binds the two TextViews and one ImageView of a MyOfferPurchaseDetailFragment.ViewPriceHolder
 * from its source view, and clears them in unbind; no click handling is involved.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravonor.project.R;

public class MyOfferPurchaseDetailFragment$ViewPriceHolder_ViewBinding implements Unbinder {
  private MyOfferPurchaseDetailFragment.ViewPriceHolder target;

  @UiThread
  public MyOfferPurchaseDetailFragment$ViewPriceHolder_ViewBinding(
      MyOfferPurchaseDetailFragment.ViewPriceHolder target, View source) {
    this.target = target;

    // Each lookup needs the id to be present in source with the stated widget type. A missing id
    // or a different type makes the lookup throw.
    target.tvReport3 = Utils.findRequiredViewAsType(source, R.id.tv_report3, "field 'tvReport3'", TextView.class);
    target.ivReport3 = Utils.findRequiredViewAsType(source, R.id.iv_report3, "field 'ivReport3'", ImageView.class);
    target.tvEditMoney = Utils.findRequiredViewAsType(source, R.id.tv_edit_money, "field 'tvEditMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOfferPurchaseDetailFragment.ViewPriceHolder target = this.target;
    // Stops a second unbind, which would otherwise find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReport3 = null;
    target.ivReport3 = null;
    target.tvEditMoney = null;
  }
}
