/*
 * Binds views from a fragment's inflated layout into that fragment's fields and sends clicks on
 * three of them to the fragment's onViewClicked. The constructor finds each view by id in the
 * source view, throwing if one is missing or of the wrong type. It keeps the three clickable views
 * so that unbind can later detach their listeners. unbind clears the fragment's view fields and
 * those listeners, and a second call throws.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public class InfoStep1Framgment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private InfoStep1Framgment target;

  /**
   * Held only so unbind can remove the click listener set on this view; the same goes for the next
   * two fields.
   */
  private View viewRlLogo;

  private View viewBtSave;

  private View viewLlTrade;

  @UiThread
  public InfoStep1Framgment_ViewBinding(final InfoStep1Framgment target, View source) {
    this.target = target;

    View view;
    target.rvLogo = Utils.findRequiredViewAsType(source, R.id.rv_logo, "field 'rvLogo'", RadiusImageView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_logo, "field 'rlLogo' and method 'onViewClicked'");
    target.rlLogo = Utils.castView(view, R.id.rl_logo, "field 'rlLogo'", RelativeLayout.class);
    viewRlLogo = view;
    // The debouncing listener ignores rapid repeated clicks, so one tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.edCompany = Utils.findRequiredViewAsType(source, R.id.ed_company, "field 'edCompany'", AutoCompleteTextView.class);
    target.rbWorkY = Utils.findRequiredViewAsType(source, R.id.rb_work_y, "field 'rbWorkY'", RadioButton.class);
    target.rbWorkN = Utils.findRequiredViewAsType(source, R.id.rb_work_n, "field 'rbWorkN'", RadioButton.class);
    target.rgCompanyType = Utils.findRequiredViewAsType(source, R.id.rg_company_type, "field 'rgCompanyType'", RadioGroup.class);
    target.tvWorkspace = Utils.findRequiredViewAsType(source, R.id.tv_workspace, "field 'tvWorkspace'", TextView.class);
    // Every clickable view shares onViewClicked with the clicked view as its argument, so that
    // method must tell rl_logo, bt_save and ll_trade apart by id.
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
    viewBtSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_trade, "field 'llTrade' and method 'onViewClicked'");
    target.llTrade = Utils.castView(view, R.id.ll_trade, "field 'llTrade'", LinearLayout.class);
    viewLlTrade = view;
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
    InfoStep1Framgment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLogo = null;
    target.ivRefresh = null;
    target.rlLogo = null;
    target.edCompany = null;
    target.rbWorkY = null;
    target.rbWorkN = null;
    target.rgCompanyType = null;
    target.tvWorkspace = null;
    target.btSave = null;
    target.llTrade = null;

    // Removing the listeners drops the views' references back to the fragment.
    viewRlLogo.setOnClickListener(null);
    viewRlLogo = null;
    viewBtSave.setOnClickListener(null);
    viewBtSave = null;
    viewLlTrade.setOnClickListener(null);
    viewLlTrade = null;
  }
}
