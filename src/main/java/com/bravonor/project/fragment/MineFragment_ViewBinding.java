/*
 * Binds MineFragment's layout views onto its fields through ButterKnife and routes thirteen of
 * them to the fragment's single onViewClicked. The constructor looks up forty-five fields against
 * the source view. Each clickable view is also stored in a private field here, and the listener it
 * gets captures the fragment. unbind runs once: it nulls all forty-five fragment fields, then
 * clears the thirteen listeners through those private fields and drops them. A second call throws
 * because the target reference is already gone.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.bravonor.project.widget.DragPointView;
import com.bravonor.project.widget.NoScrollViewPager;
import com.bravonor.project.widget.RoundImageView;
import com.google.android.material.tabs.TabLayout;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null state is the only guard against unbinding
   * twice.
   */
  private MineFragment target;

  /**
   * One private reference per clickable view. These exist only so unbind can still detach
   * listeners after the fragment's own fields have been nulled.
   */
  private View viewIvSettting;

  private View viewRlQulity;

  private View viewRlService;

  private View viewRlPay;

  private View viewIvOrder;

  private View viewLlFans;

  private View viewLlFriend;

  private View viewLlAttach;

  private View viewLlReport;

  private View viewLlAsk;

  private View viewBtPost;

  private View viewTvRenzheng;

  private View viewBtVipUpdate;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    // Must run on the UI thread, as the annotation states, because it attaches listeners to live
    // views.
    this.target = target;

    View view;
    // The description string is used only in the exception thrown when the ID is missing or the
    // view is not an ImageView, so a broken layout fails here with the field name.
    view = Utils.findRequiredView(source, R.id.iv_settting, "field 'ivSettting' and method 'onViewClicked'");
    target.ivSettting = Utils.castView(view, R.id.iv_settting, "field 'ivSettting'", ImageView.class);
    viewIvSettting = view;
    // Every listener forwards the clicked view, unchanged, to onViewClicked. The debouncing base
    // class drops a click arriving before its re-enable post has run on the main thread, and that
    // guard covers all of these listeners together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three RelativeLayout rows bound next follow the same pattern: untyped lookup, cast into
    // the field, keep the View for unbind, then attach the forwarding listener.
    view = Utils.findRequiredView(source, R.id.rl_qulity, "field 'rlQulity' and method 'onViewClicked'");
    target.rlQulity = Utils.castView(view, R.id.rl_qulity, "field 'rlQulity'", RelativeLayout.class);
    viewRlQulity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_service, "field 'rlService' and method 'onViewClicked'");
    target.rlService = Utils.castView(view, R.id.rl_service, "field 'rlService'", RelativeLayout.class);
    viewRlService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A missing rl_pay here, or any later required ID, aborts the constructor. Fields bound
    // earlier stay set, and no Unbinder is returned to undo them.
    view = Utils.findRequiredView(source, R.id.rl_pay, "field 'rlPay' and method 'onViewClicked'");
    target.rlPay = Utils.castView(view, R.id.rl_pay, "field 'rlPay'", RelativeLayout.class);
    viewRlPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_order, "field 'ivOrder' and method 'onViewClicked'");
    target.ivOrder = Utils.castView(view, R.id.iv_order, "field 'ivOrder'", ImageView.class);
    viewIvOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The five LinearLayout rows from ll_fans to ll_ask are all clickable and all forward to the
    // same handler. Their count badges are bound separately near the end.
    view = Utils.findRequiredView(source, R.id.ll_fans, "field 'llFans' and method 'onViewClicked'");
    target.llFans = Utils.castView(view, R.id.ll_fans, "field 'llFans'", LinearLayout.class);
    viewLlFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_friend, "field 'llFriend' and method 'onViewClicked'");
    target.llFriend = Utils.castView(view, R.id.ll_friend, "field 'llFriend'", LinearLayout.class);
    viewLlFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_attach, "field 'llAttach' and method 'onViewClicked'");
    target.llAttach = Utils.castView(view, R.id.ll_attach, "field 'llAttach'", LinearLayout.class);
    viewLlAttach = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_report, "field 'llReport' and method 'onViewClicked'");
    target.llReport = Utils.castView(view, R.id.ll_report, "field 'llReport'", LinearLayout.class);
    viewLlReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ask, "field 'llAsk' and method 'onViewClicked'");
    target.llAsk = Utils.castView(view, R.id.ll_ask, "field 'llAsk'", LinearLayout.class);
    viewLlAsk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three are plain bindings with no listener, so there is nothing for unbind to detach
    // beyond nulling them.
    target.llTabs = Utils.findRequiredViewAsType(source, R.id.ll_tabs, "field 'llTabs'", LinearLayout.class);
    target.llT1 = Utils.findRequiredViewAsType(source, R.id.ll_t1, "field 'llT1'", LinearLayout.class);
    target.vpMine = Utils.findRequiredViewAsType(source, R.id.vp_mine, "field 'vpMine'", NoScrollViewPager.class);
    // btPost is the first clickable view after the pager bindings. Its listener is cleared in
    // unbind like the others.
    view = Utils.findRequiredView(source, R.id.bt_post, "field 'btPost' and method 'onViewClicked'");
    target.btPost = Utils.castView(view, R.id.bt_post, "field 'btPost'", Button.class);
    viewBtPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This run of text, image and head views is bound by type only. A view of the wrong class
    // throws IllegalStateException rather than a later ClassCastException.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvQulity = Utils.findRequiredViewAsType(source, R.id.tv_qulity, "field 'tvQulity'", TextView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.ivRealName = Utils.findRequiredViewAsType(source, R.id.iv_real_name, "field 'ivRealName'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundImageView.class);
    target.tvCompanyTip = Utils.findRequiredViewAsType(source, R.id.tv_company_tip, "field 'tvCompanyTip'", TextView.class);
    // tvRenzheng is the one clickable TextView among the header views bound around it.
    view = Utils.findRequiredView(source, R.id.tv_renzheng, "field 'tvRenzheng' and method 'onViewClicked'");
    target.tvRenzheng = Utils.castView(view, R.id.tv_renzheng, "field 'tvRenzheng'", TextView.class);
    viewTvRenzheng = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'tvPower'", TextView.class);
    target.tvVipLevel = Utils.findRequiredViewAsType(source, R.id.tv_vip_level, "field 'tvVipLevel'", TextView.class);
    // Cast to TextView, so a Button in the layout, being a TextView subclass, also passes the type
    // check.
    view = Utils.findRequiredView(source, R.id.bt_vip_update, "field 'btVipUpdate' and method 'onViewClicked'");
    target.btVipUpdate = Utils.castView(view, R.id.bt_vip_update, "field 'btVipUpdate'", TextView.class);
    viewBtVipUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining lookups up to tv_company_sure attach no listeners. The count text views, the
    // tab strip and the badge-like DragPointView fields are only stored on the fragment.
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.tvFriend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvFriend'", TextView.class);
    target.tvAttach = Utils.findRequiredViewAsType(source, R.id.tv_attach, "field 'tvAttach'", TextView.class);
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tvReport'", TextView.class);
    target.tvAsk = Utils.findRequiredViewAsType(source, R.id.tv_ask, "field 'tvAsk'", TextView.class);
    target.tbMine = Utils.findRequiredViewAsType(source, R.id.tb_mine, "field 'tbMine'", TabLayout.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.ivPay = Utils.findRequiredViewAsType(source, R.id.iv_pay, "field 'ivPay'", ImageView.class);
    target.ivQulity = Utils.findRequiredViewAsType(source, R.id.iv_qulity, "field 'ivQulity'", ImageView.class);
    target.ivService = Utils.findRequiredViewAsType(source, R.id.iv_service, "field 'ivService'", ImageView.class);
    // Eight DragPointView fields follow, one per counted row or service entry. Each one needs its
    // ID present in the layout, just like the other required views.
    target.dvFriendNum = Utils.findRequiredViewAsType(source, R.id.dv_friend_num, "field 'dvFriendNum'", DragPointView.class);
    target.dvFansNum = Utils.findRequiredViewAsType(source, R.id.dv_fans_num, "field 'dvFansNum'", DragPointView.class);
    target.dvAttachNum = Utils.findRequiredViewAsType(source, R.id.dv_attach_num, "field 'dvAttachNum'", DragPointView.class);
    target.dvReportNum = Utils.findRequiredViewAsType(source, R.id.dv_report_num, "field 'dvReportNum'", DragPointView.class);
    target.dvAskNum = Utils.findRequiredViewAsType(source, R.id.dv_ask_num, "field 'dvAskNum'", DragPointView.class);
    target.dvPayNum = Utils.findRequiredViewAsType(source, R.id.dv_pay_num, "field 'dvPayNum'", DragPointView.class);
    target.dvServiceNum = Utils.findRequiredViewAsType(source, R.id.dv_service_num, "field 'dvServiceNum'", DragPointView.class);
    target.dvQualityNum = Utils.findRequiredViewAsType(source, R.id.dv_quality_num, "field 'dvQualityNum'", DragPointView.class);
    target.tvCompanySure = Utils.findRequiredViewAsType(source, R.id.tv_company_sure, "field 'tvCompanySure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local first, so the guard and the field writes below use one
    // snapshot while this.target is cleared right away.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the same order they were bound, covering every field the constructor
    // assigned.
    target.ivSettting = null;
    target.rlQulity = null;
    target.rlService = null;
    target.rlPay = null;
    target.ivOrder = null;
    target.llFans = null;
    target.llFriend = null;
    target.llAttach = null;
    target.llReport = null;
    target.llAsk = null;
    target.llTabs = null;
    target.llT1 = null;
    target.vpMine = null;
    target.btPost = null;
    target.tvName = null;
    target.tvQulity = null;
    target.tvService = null;
    target.tvPay = null;
    target.ivRealName = null;
    target.ivHead = null;
    target.tvCompanyTip = null;
    target.tvRenzheng = null;
    target.tvPower = null;
    target.tvVipLevel = null;
    target.btVipUpdate = null;
    target.llHead = null;
    target.tvFans = null;
    target.tvFriend = null;
    target.tvAttach = null;
    target.tvReport = null;
    target.tvAsk = null;
    target.tbMine = null;
    target.ivVip = null;
    target.ivPay = null;
    target.ivQulity = null;
    target.ivService = null;
    target.dvFriendNum = null;
    target.dvFansNum = null;
    target.dvAttachNum = null;
    target.dvReportNum = null;
    target.dvAskNum = null;
    target.dvPayNum = null;
    target.dvServiceNum = null;
    target.dvQualityNum = null;
    target.tvCompanySure = null;

    // Each clickable view loses its listener before its reference is dropped. Doing it in the
    // other order would leave no way to reach the view, and its listener would keep the fragment
    // reachable.
    viewIvSettting.setOnClickListener(null);
    viewIvSettting = null;
    viewRlQulity.setOnClickListener(null);
    viewRlQulity = null;
    viewRlService.setOnClickListener(null);
    viewRlService = null;
    viewRlPay.setOnClickListener(null);
    viewRlPay = null;
    viewIvOrder.setOnClickListener(null);
    viewIvOrder = null;
    viewLlFans.setOnClickListener(null);
    viewLlFans = null;
    viewLlFriend.setOnClickListener(null);
    viewLlFriend = null;
    viewLlAttach.setOnClickListener(null);
    viewLlAttach = null;
    viewLlReport.setOnClickListener(null);
    viewLlReport = null;
    viewLlAsk.setOnClickListener(null);
    viewLlAsk = null;
    viewBtPost.setOnClickListener(null);
    viewBtPost = null;
    viewTvRenzheng.setOnClickListener(null);
    viewTvRenzheng = null;
    viewBtVipUpdate.setOnClickListener(null);
    viewBtVipUpdate = null;
  }
}
