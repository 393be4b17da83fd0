/*
 * Finds the views of one item layout inside a source view and stores them in the fields of a
 * GuestDetailFragment.ViewHolder, then clears those fields when asked. The constructor does every
 * lookup in one pass, so either the holder is fully filled or construction throws. unbind()
 * reverses this and may run only once per binding object. No listeners are attached here, so
 * unbinding only drops field references.
 */
package com.bravonor.project.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.bravonor.project.widget.DragPointView;
import com.bravonor.project.widget.RoundImageView;

/**
 * ButterKnife生成代码
 */
public class GuestDetailFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind() sets it to null, and that null is how a second unbind() call is
   * detected.
   */
  private GuestDetailFragment.ViewHolder target;

  /**
   * Must run on the UI thread. Each lookup searches source's view tree by id and casts the result
   * to the stated class. If an id is missing or the view has another type, the library throws with
   * the quoted field name in the message, so a layout that drops R.id.dv_pay_num fails here rather
   * than later on a null field.
   */
  @UiThread
  public GuestDetailFragment$ViewHolder_ViewBinding(GuestDetailFragment.ViewHolder target,
      View source) {
    this.target = target;

    target.ivQulity = Utils.findRequiredViewAsType(source, R.id.iv_qulity, "field 'ivQulity'", ImageView.class);
    target.tvQulity = Utils.findRequiredViewAsType(source, R.id.tv_qulity, "field 'tvQulity'", TextView.class);
    target.dvQualityNum = Utils.findRequiredViewAsType(source, R.id.dv_quality_num, "field 'dvQualityNum'", DragPointView.class);
    target.rlQulity = Utils.findRequiredViewAsType(source, R.id.rl_qulity, "field 'rlQulity'", RelativeLayout.class);
    target.ivService = Utils.findRequiredViewAsType(source, R.id.iv_service, "field 'ivService'", ImageView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    target.dvServiceNum = Utils.findRequiredViewAsType(source, R.id.dv_service_num, "field 'dvServiceNum'", DragPointView.class);
    target.rlService = Utils.findRequiredViewAsType(source, R.id.rl_service, "field 'rlService'", RelativeLayout.class);
    target.ivPay = Utils.findRequiredViewAsType(source, R.id.iv_pay, "field 'ivPay'", ImageView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.dvPayNum = Utils.findRequiredViewAsType(source, R.id.dv_pay_num, "field 'dvPayNum'", DragPointView.class);
    target.rlPay = Utils.findRequiredViewAsType(source, R.id.rl_pay, "field 'rlPay'", RelativeLayout.class);
    // ivUserHead is declared as RoundImageView, so the view with this id must be that widget or a
    // subclass of it.
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", RoundImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvSexAge = Utils.findRequiredViewAsType(source, R.id.tv_sex_age, "field 'tvSexAge'", TextView.class);
    target.tvWorkAge = Utils.findRequiredViewAsType(source, R.id.tv_work_age, "field 'tvWorkAge'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", RecyclerView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before the field is cleared, so the nulling below still reaches the
    // holder.
    GuestDetailFragment.ViewHolder target = this.target;
    // A second call finds null here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the holder no longer references the
    // layout's views after unbinding. A lookup added to the constructor needs a matching line
    // here.
    target.ivQulity = null;
    target.tvQulity = null;
    target.dvQualityNum = null;
    target.rlQulity = null;
    target.ivService = null;
    target.tvService = null;
    target.dvServiceNum = null;
    target.rlService = null;
    target.ivPay = null;
    target.tvPay = null;
    target.dvPayNum = null;
    target.rlPay = null;
    target.ivUserHead = null;
    target.tvUsername = null;
    target.tvSexAge = null;
    target.tvWorkAge = null;
    target.tvEdit = null;
    target.rvProduct = null;
    target.ivMore = null;
  }
}
