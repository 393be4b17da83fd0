/*
 * Binds the eight views of a MyOfferPurchaseDetailFragment.ViewHolder from its source view and
 * releases them again. The constructor looks up each id, casts the view to the declared widget
 * type and stores it on the holder, and unbind sets the same eight fields back to null. No click
 * listeners are attached, so unbind has nothing else to detach.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravonor.project.R;

public class MyOfferPurchaseDetailFragment$ViewHolder_ViewBinding implements Unbinder {
  private MyOfferPurchaseDetailFragment.ViewHolder target;

  @UiThread
  public MyOfferPurchaseDetailFragment$ViewHolder_ViewBinding(
      MyOfferPurchaseDetailFragment.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from source or the view found has a
    // different type. The holder's layout must therefore contain all eight ids, each with the
    // widget type given here.
    target.tvMyReport = Utils.findRequiredViewAsType(source, R.id.tv_my_report, "field 'tvMyReport'", TextView.class);
    target.tvOtherReport = Utils.findRequiredViewAsType(source, R.id.tv_other_report, "field 'tvOtherReport'", TextView.class);
    target.tvLogisticsTip = Utils.findRequiredViewAsType(source, R.id.tv_logistics_tip, "field 'tvLogisticsTip'", TextView.class);
    target.tvPk = Utils.findRequiredViewAsType(source, R.id.tv_pk, "field 'tvPk'", TextView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.llReportView = Utils.findRequiredViewAsType(source, R.id.ll_reportview, "field 'llReportView'", LinearLayout.class);
    target.ivPriceSuccess = Utils.findRequiredViewAsType(source, R.id.iv_price_success, "field 'ivPriceSuccess'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOfferPurchaseDetailFragment.ViewHolder target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMyReport = null;
    target.tvOtherReport = null;
    target.tvLogisticsTip = null;
    target.tvPk = null;
    target.llPrice = null;
    target.tvDesc = null;
    target.llReportView = null;
    target.ivPriceSuccess = null;
  }
}
