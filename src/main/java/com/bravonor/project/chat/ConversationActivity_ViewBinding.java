/*
 * Binds the views of a ConversationActivity layout to the activity's fields and sends clicks on
 * six of them to its onViewClicked method, then undoes all of this on unbind. The constructor
 * looks up each view by id under a source view, casts it to the field's type and assigns it to the
 * activity. Each clickable view is also kept in a private field here, so unbind can detach its
 * listener after the activity's own fields are nulled. Bind once, then call unbind once; a second
 * unbind throws.
 */
package com.bravonor.project.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.bravonor.project.widget.RoundImageView;

public class ConversationActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as cleared, which unbind
   * checks.
   */
  private ConversationActivity target;

  /**
   * Private copies of the clickable views, kept so their listeners can still be removed after the
   * matching activity fields are set to null.
   */
  private View ivBackView;
  private View tvRightView;
  private View ivCompanyHeadView;
  private View tvCompanyNameView;
  private View btReportView;
  private View btPostView;

  @UiThread
  public ConversationActivity_ViewBinding(ConversationActivity target) {
    // Uses the window's decor view as the root, so ids are found anywhere in the activity's view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
    this.target = target;

    View view;
    // Throws instead of returning null when the id is absent; the description string names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores a click that arrives before an earlier one has been handled,
    // so a quick double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same handler, which tells the views apart by the view passed
        // in.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_company_head, "field 'ivCompanyHead' and method 'onViewClicked'");
    target.ivCompanyHead = Utils.castView(view, R.id.iv_company_head, "field 'ivCompanyHead'", RoundImageView.class);
    ivCompanyHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivRealName = Utils.findRequiredViewAsType(source, R.id.iv_realname, "field 'ivRealName'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_company_name, "field 'tvCompanyName' and method 'onViewClicked'");
    target.tvCompanyName = Utils.castView(view, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    tvCompanyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCompanyUser = Utils.findRequiredViewAsType(source, R.id.tv_company_user, "field 'tvCompanyUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_report, "field 'tvReport' and method 'onViewClicked'");
    target.tvReport = Utils.castView(view, R.id.bt_report, "field 'tvReport'", TextView.class);
    btReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_post, "field 'btPost' and method 'onViewClicked'");
    target.btPost = Utils.castView(view, R.id.bt_post, "field 'btPost'", TextView.class);
    btPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlCompany = Utils.findRequiredViewAsType(source, R.id.rl_company, "field 'rlCompany'", RelativeLayout.class);
    // Bound last, like every other lookup it fails the whole binding if this id is missing from
    // the layout.
    target.rongContent = Utils.findRequiredViewAsType(source, R.id.rong_content, "field 'rongContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationActivity target = this.target;
    // Calling unbind twice ends here with an exception rather than touching views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeat call is rejected by the check above.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.layoutTitle = null;
    target.ivCompanyHead = null;
    target.ivRealName = null;
    target.tvCompanyName = null;
    target.tvCompanyUser = null;
    target.tvReport = null;
    target.btPost = null;
    target.rlCompany = null;
    target.rongContent = null;

    // Removing each listener drops its reference to the activity, so the views no longer keep the
    // activity reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ivCompanyHeadView.setOnClickListener(null);
    ivCompanyHeadView = null;
    tvCompanyNameView.setOnClickListener(null);
    tvCompanyNameView = null;
    btReportView.setOnClickListener(null);
    btReportView = null;
    btPostView.setOnClickListener(null);
    btPostView = null;
  }
}
