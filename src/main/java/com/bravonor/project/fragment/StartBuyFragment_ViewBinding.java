/*
 * Connects the views of a fragment's inflated layout to the fragment's fields and sends clicks on
 * six of those views back to the fragment. The constructor looks up each view by resource id
 * inside the given source view and assigns it to the matching field on the target. For each
 * clickable view it also keeps its own reference, so the listener can be removed later. Five rows
 * (the end-time row, three time rows and the photo row) call the fragment's onViewClicked with the
 * clicked view, and the submit button calls submit. unbind must be called once after binding to
 * clear the fields and listeners; a second call throws.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.xuexiang.xui.widget.button.SmoothCheckBox;

/**
 * Each instance serves exactly one fragment and one view tree.
 */
public class StartBuyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and uses that null as the sign
   * that bindings were already cleared.
   */
  private StartBuyFragment target;

  /**
   * Kept apart from target.llEndtime so that unbind can still reach this view to detach its
   * listener after the target's field has been nulled.
   */
  private View llEndtimeView;

  private View llTime1View;

  private View llTime2View;

  private View llTime3View;

  private View llPhotoView;

  /**
   * Submit button view; its listener calls submit rather than onViewClicked.
   */
  private View btSubmitView;

  /**
   * Touches views and sets listeners, so it must run on the UI thread. Every lookup is required:
   * ButterKnife's Utils throws IllegalStateException naming the field when an id is absent from
   * source, so a layout missing any of these ids fails here rather than later with a null field.
   */
  @UiThread
  public StartBuyFragment_ViewBinding(final StartBuyFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, so one found View can be both cast into the
    // target's field and stored in the matching holder field.
    View view;
    // findRequiredViewAsType finds the view and casts it to the given class in one step; a view of
    // the wrong type throws with the quoted description.
    target.edProductName = Utils.findRequiredViewAsType(source, R.id.ed_product_name, "field 'edProductName'", AutoCompleteTextView.class);
    target.edProductNum = Utils.findRequiredViewAsType(source, R.id.ed_product_num, "field 'edProductNum'", EditText.class);
    target.edProductUnit = Utils.findRequiredViewAsType(source, R.id.ed_product_unit, "field 'edProductUnit'", EditText.class);
    target.edGetTime = Utils.findRequiredViewAsType(source, R.id.ed_get_time, "field 'edGetTime'", TextView.class);
    target.ivGetTime = Utils.findRequiredViewAsType(source, R.id.iv_get_time, "field 'ivGetTime'", ImageView.class);
    // Clickable views are found as plain View and then cast, because the raw View is the object
    // that gets stored and given the listener. The description names both the field and the
    // handler so an error message points at either.
    view = Utils.findRequiredView(source, R.id.ll_endtime, "field 'llEndtime' and method 'onViewClicked'");
    target.llEndtime = Utils.castView(view, R.id.ll_endtime, "field 'llEndtime'", LinearLayout.class);
    llEndtimeView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has processed the
    // previous one, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so the shared onViewClicked handler can tell this row from the
        // other four that call it.
        target.onViewClicked(v);
      }
    });
    target.edGetAddress = Utils.findRequiredViewAsType(source, R.id.ed_get_address, "field 'edGetAddress'", EditText.class);
    target.edDesc = Utils.findRequiredViewAsType(source, R.id.ed_desc, "field 'edDesc'", EditText.class);
    // Each yes/no choice is bound both as its two RadioButtons and as the RadioGroup that holds
    // them.
    target.rbLogicY = Utils.findRequiredViewAsType(source, R.id.rb_logic_y, "field 'rbLogicY'", RadioButton.class);
    target.rbLogicN = Utils.findRequiredViewAsType(source, R.id.rb_logic_n, "field 'rbLogicN'", RadioButton.class);
    target.rgLogicos = Utils.findRequiredViewAsType(source, R.id.rg_logicos, "field 'rgLogicos'", RadioGroup.class);
    target.rbTaxY = Utils.findRequiredViewAsType(source, R.id.rb_tax_y, "field 'rbTaxY'", RadioButton.class);
    target.rbTaxN = Utils.findRequiredViewAsType(source, R.id.rb_tax_n, "field 'rbTaxN'", RadioButton.class);
    target.rgTax = Utils.findRequiredViewAsType(source, R.id.rg_tax, "field 'rgTax'", RadioGroup.class);
    target.rbPiaoY = Utils.findRequiredViewAsType(source, R.id.rb_piao_y, "field 'rbPiaoY'", RadioButton.class);
    target.rbPiaoN = Utils.findRequiredViewAsType(source, R.id.rb_piao_n, "field 'rbPiaoN'", RadioButton.class);
    target.rgPiao = Utils.findRequiredViewAsType(source, R.id.rg_piao, "field 'rgPiao'", RadioGroup.class);
    target.rbReportY = Utils.findRequiredViewAsType(source, R.id.rb_report_y, "field 'rbReportY'", RadioButton.class);
    target.rbReportN = Utils.findRequiredViewAsType(source, R.id.rb_report_n, "field 'rbReportN'", RadioButton.class);
    target.rgReporttype = Utils.findRequiredViewAsType(source, R.id.rg_reporttype, "field 'rgReporttype'", RadioGroup.class);
    // The report count group holds three buttons instead of two.
    target.rbReportOne = Utils.findRequiredViewAsType(source, R.id.rb_report_one, "field 'rbReportOne'", RadioButton.class);
    target.rbReportTwo = Utils.findRequiredViewAsType(source, R.id.rb_report_two, "field 'rbReportTwo'", RadioButton.class);
    target.rbReportThree = Utils.findRequiredViewAsType(source, R.id.rb_report_three, "field 'rbReportThree'", RadioButton.class);
    target.rgReportcount = Utils.findRequiredViewAsType(source, R.id.rg_reportcount, "field 'rgReportcount'", RadioGroup.class);
    target.rbReportAllProgress = Utils.findRequiredViewAsType(source, R.id.rb_report_all_progress, "field 'rbReportAllProgress'", RadioButton.class);
    target.rbReportEndShow = Utils.findRequiredViewAsType(source, R.id.rb_report_end_show, "field 'rbReportEndShow'", RadioButton.class);
    target.rgReportShow = Utils.findRequiredViewAsType(source, R.id.rg_report_show, "field 'rgReportShow'", RadioGroup.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.edTime1 = Utils.findRequiredViewAsType(source, R.id.ed_time1, "field 'edTime1'", TextView.class);
    target.ivTime1 = Utils.findRequiredViewAsType(source, R.id.iv_time_1, "field 'ivTime1'", ImageView.class);
    // Same steps as the end-time row: find, cast, remember for unbind, then attach a debouncing
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_time1, "field 'llTime1' and method 'onViewClicked'");
    target.llTime1 = Utils.castView(view, R.id.ll_time1, "field 'llTime1'", LinearLayout.class);
    llTime1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edTime2 = Utils.findRequiredViewAsType(source, R.id.ed_time2, "field 'edTime2'", TextView.class);
    target.ivTime2 = Utils.findRequiredViewAsType(source, R.id.iv_time_2, "field 'ivTime2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_time2, "field 'llTime2' and method 'onViewClicked'");
    target.llTime2 = Utils.castView(view, R.id.ll_time2, "field 'llTime2'", LinearLayout.class);
    llTime2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edTime3 = Utils.findRequiredViewAsType(source, R.id.ed_time3, "field 'edTime3'", TextView.class);
    target.ivTime3 = Utils.findRequiredViewAsType(source, R.id.iv_time_3, "field 'ivTime3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_time3, "field 'llTime3' and method 'onViewClicked'");
    target.llTime3 = Utils.castView(view, R.id.ll_time3, "field 'llTime3'", LinearLayout.class);
    llTime3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the photo row itself is bound here, with no text or icon field beside it.
    view = Utils.findRequiredView(source, R.id.ll_photo, "field 'llPhoto' and method 'onViewClicked'");
    target.llPhoto = Utils.castView(view, R.id.ll_photo, "field 'llPhoto'", LinearLayout.class);
    llPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the RecyclerView reference is bound; no adapter or layout manager is set here, so the
    // fragment has to supply them before any item can show.
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
    // SmoothCheckBox comes from the XUI widget library, not from the platform.
    target.cbRead = Utils.findRequiredViewAsType(source, R.id.cb_read, "field 'cbRead'", SmoothCheckBox.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'submit'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    btSubmitView = view;
    // Unlike the other five listeners, this one ignores the clicked view and calls submit with no
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    StartBuyFragment target = this.target;
    // Guards against unbinding twice: the first call nulls target, so any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old view tree, so code that
    // touches a view after unbind sees null instead of a detached view.
    target.edProductName = null;
    target.edProductNum = null;
    target.edProductUnit = null;
    target.edGetTime = null;
    target.ivGetTime = null;
    target.llEndtime = null;
    target.edGetAddress = null;
    target.edDesc = null;
    target.rbLogicY = null;
    target.rbLogicN = null;
    target.rgLogicos = null;
    target.rbTaxY = null;
    target.rbTaxN = null;
    target.rgTax = null;
    target.rbPiaoY = null;
    target.rbPiaoN = null;
    target.rgPiao = null;
    target.rbReportY = null;
    target.rbReportN = null;
    target.rgReporttype = null;
    target.rbReportOne = null;
    target.rbReportTwo = null;
    target.rbReportThree = null;
    target.rgReportcount = null;
    target.rbReportAllProgress = null;
    target.rbReportEndShow = null;
    target.rgReportShow = null;
    target.tvTip = null;
    target.edTime1 = null;
    target.ivTime1 = null;
    target.llTime1 = null;
    target.edTime2 = null;
    target.ivTime2 = null;
    target.llTime2 = null;
    target.edTime3 = null;
    target.ivTime3 = null;
    target.llTime3 = null;
    target.llPhoto = null;
    target.rvImages = null;
    target.cbRead = null;
    target.btSubmit = null;

    // Listeners are removed too, because each anonymous listener captures target and would
    // otherwise keep the fragment reachable through these views.
    llEndtimeView.setOnClickListener(null);
    llEndtimeView = null;
    llTime1View.setOnClickListener(null);
    llTime1View = null;
    llTime2View.setOnClickListener(null);
    llTime2View = null;
    llTime3View.setOnClickListener(null);
    llTime3View = null;
    llPhotoView.setOnClickListener(null);
    llPhotoView = null;
    // Last holder cleared; from here on the binding holds neither views nor the fragment.
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
  }
}
