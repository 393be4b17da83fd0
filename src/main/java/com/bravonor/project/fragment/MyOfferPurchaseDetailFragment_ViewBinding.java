/*
 * Connects MyOfferPurchaseDetailFragment to its inflated layout. The constructor finds forty views
 * by id, casts each one to its declared type and stores it on the fragment. It also sends
 * debounced clicks on the company name to onViewClicked. unbind runs only once: it nulls the same
 * forty fields and detaches that single listener, so the fragment must not use these fields after
 * unbinding.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;

public class MyOfferPurchaseDetailFragment_ViewBinding implements Unbinder {
  private MyOfferPurchaseDetailFragment target;

  /**
   * Holds the company-name view apart from the fragment's tvCompanyName field. This lets unbind
   * remove the listener even after that field has been set to null.
   */
  private View companyNameView;

  @UiThread
  public MyOfferPurchaseDetailFragment_ViewBinding(final MyOfferPurchaseDetailFragment target,
      View source) {
    this.target = target;

    // Used only for the company-name view, which needs both a typed field and a click listener;
    // every other view is assigned straight to its field.
    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", NestedScrollView.class);
    // The view is looked up untyped first so that the same instance can receive the listener, and
    // is then cast for the field. The description names both the field and the method, so an error
    // for a missing id says which binding failed.
    view = Utils.findRequiredView(source, R.id.tv_company_name, "field 'tvCompanyName' and method 'onViewClicked'");
    target.tvCompanyName = Utils.castView(view, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    companyNameView = view;
    // Rapid repeated taps are debounced so they do not each reach onViewClicked. The clicked view
    // is passed on, so the handler can tell which view fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductNum = Utils.findRequiredViewAsType(source, R.id.tv_product_num, "field 'tvProductNum'", TextView.class);
    target.tvProductUnit = Utils.findRequiredViewAsType(source, R.id.tv_product_unit, "field 'tvProductUnit'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvTypeDescription = Utils.findRequiredViewAsType(source, R.id.tv_type_description, "field 'tvTypeDescription'", TextView.class);
    target.tvLogistics = Utils.findRequiredViewAsType(source, R.id.tv_logistics, "field 'tvLogistics'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTax = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tvTax'", TextView.class);
    target.tvReportType = Utils.findRequiredViewAsType(source, R.id.tv_report_type, "field 'tvReportType'", TextView.class);
    target.tvReportNum = Utils.findRequiredViewAsType(source, R.id.tv_report_num, "field 'tvReportNum'", TextView.class);
    // The step-line views use findRequiredView with no cast, so the fragment holds them as plain
    // View fields and the layout may use any widget for iv_step_line0, iv_step_line1 and
    // iv_step_line2.
    target.ivStepLine1 = Utils.findRequiredView(source, R.id.iv_step_line1, "field 'ivStepLine1'");
    target.ivStep1 = Utils.findRequiredViewAsType(source, R.id.iv_step1, "field 'ivStep1'", ImageView.class);
    target.tvStep1Time = Utils.findRequiredViewAsType(source, R.id.tv_step1_time, "field 'tvStep1Time'", TextView.class);
    target.tvStep1Tip = Utils.findRequiredViewAsType(source, R.id.tv_step1_tip, "field 'tvStep1Tip'", TextView.class);
    target.ivStepLine2 = Utils.findRequiredView(source, R.id.iv_step_line2, "field 'ivStepLine2'");
    target.ivStep2 = Utils.findRequiredViewAsType(source, R.id.iv_step2, "field 'ivStep2'", ImageView.class);
    target.tvStep2Time = Utils.findRequiredViewAsType(source, R.id.tv_step2_time, "field 'tvStep2Time'", TextView.class);
    target.tvStep2Tip = Utils.findRequiredViewAsType(source, R.id.tv_step2_tip, "field 'tvStep2Tip'", TextView.class);
    target.ivStep3 = Utils.findRequiredViewAsType(source, R.id.iv_step3, "field 'ivStep3'", ImageView.class);
    target.tvStep3Time = Utils.findRequiredViewAsType(source, R.id.tv_step3_time, "field 'tvStep3Time'", TextView.class);
    target.tvStep3Tip = Utils.findRequiredViewAsType(source, R.id.tv_step3_tip, "field 'tvStep3Tip'", TextView.class);
    target.llReportList = Utils.findRequiredViewAsType(source, R.id.ll_report_list, "field 'llReportList'", LinearLayout.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImage'", RecyclerView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.llCancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
    // ivStepLine0 is looked up here, after the cancel views, although it belongs with the other
    // step lines. The order of lookups does not change any result, because each one reads source
    // on its own.
    target.ivStepLine0 = Utils.findRequiredView(source, R.id.iv_step_line0, "field 'ivStepLine0'");
    target.tvReportDetailTip = Utils.findRequiredViewAsType(source, R.id.tv_report_detail_tip, "field 'tvReportDetailTip'", TextView.class);
    // edMoney and edNote are bound as EditText, so these ids must be editable fields in the
    // layout; a plain TextView there would fail the cast.
    target.edMoney = Utils.findRequiredViewAsType(source, R.id.ed_money, "field 'edMoney'", EditText.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.edNote = Utils.findRequiredViewAsType(source, R.id.ed_note, "field 'edNote'", EditText.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.llCurrentReport = Utils.findRequiredViewAsType(source, R.id.ll_current_report, "field 'llCurrentReport'", LinearLayout.class);
    target.tvWaitPick = Utils.findRequiredViewAsType(source, R.id.tv_wait_pick, "field 'tvWaitPick'", TextView.class);
    target.rlTime1 = Utils.findRequiredViewAsType(source, R.id.rl_time1, "field 'rlTime1'", RelativeLayout.class);
    target.rlTime2 = Utils.findRequiredViewAsType(source, R.id.rl_time2, "field 'rlTime2'", RelativeLayout.class);
    target.rlTime3 = Utils.findRequiredViewAsType(source, R.id.rl_time3, "field 'rlTime3'", RelativeLayout.class);
    target.llReportDetailTip = Utils.findRequiredViewAsType(source, R.id.ll_report_detail_tip, "field 'llReportDetailTip'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local before the field is cleared. The nulling below still reaches the
    // fragment, while a repeat call sees null and throws.
    MyOfferPurchaseDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here. A binding added above needs a matching
    // line here, or the fragment keeps a reference to its view after unbind.
    target.scrollView = null;
    target.tvCompanyName = null;
    target.tvProductName = null;
    target.tvProductNum = null;
    target.tvProductUnit = null;
    target.tvEndTime = null;
    target.tvTypeDescription = null;
    target.tvLogistics = null;
    target.tvAddress = null;
    target.tvTax = null;
    target.tvReportType = null;
    target.tvReportNum = null;
    target.ivStepLine1 = null;
    target.ivStep1 = null;
    target.tvStep1Time = null;
    target.tvStep1Tip = null;
    target.ivStepLine2 = null;
    target.ivStep2 = null;
    target.tvStep2Time = null;
    target.tvStep2Tip = null;
    target.ivStep3 = null;
    target.tvStep3Time = null;
    target.tvStep3Tip = null;
    target.llReportList = null;
    target.rvImage = null;
    target.tvCancel = null;
    target.llCancel = null;
    target.ivStepLine0 = null;
    target.tvReportDetailTip = null;
    target.edMoney = null;
    target.ivDelete = null;
    target.tvTip = null;
    target.edNote = null;
    target.tvOk = null;
    target.llCurrentReport = null;
    target.tvWaitPick = null;
    target.rlTime1 = null;
    target.rlTime2 = null;
    target.rlTime3 = null;
    target.llReportDetailTip = null;

    // The listener is removed last, through the saved view, because tvCompanyName has already been
    // nulled above.
    companyNameView.setOnClickListener(null);
    companyNameView = null;
  }
}
