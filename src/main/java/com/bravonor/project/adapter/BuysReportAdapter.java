/*
 * Binds each quote entry of a purchase report into a list row: product, buyer company and its
 * ratings, quote counts, price and a three-step round indicator. Rows for a finished round (stage
 * 4) show whether the quote was selected; other rows show a countdown to their round's deadline.
 * The countdown comes from one shared reference time, set in the constructor and replaced through
 * reFreshTime, which rebinds every row. When a row's deadline has already passed, the CallBack is
 * told. Tapping a row opens the purchase detail page in a new activity.
 */
package com.bravonor.project.adapter;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.bravonor.project.bean.ReportBean;
import com.bravonor.project.fragment.MyOfferPurchaseDetailFragment;
import com.bravonor.project.utils.Utils;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.PageOption;

public class BuysReportAdapter extends SmartRecyclerAdapter<ReportBean.DataDTO.ListDTO> {

    /**
     * Reference time shared by every row; it is subtracted from a round's deadline, so it must use
     * the same units as the deadline fields.
     */
    private int currentTime = 0;

    private XPageActivity self;
    private CallBack callBack;

    public interface CallBack {
        void onTimeOver();
    }

    public BuysReportAdapter(@LayoutRes int layoutId) {
        super(layoutId);
    }


    /**
     * Rebinding all rows makes every countdown recompute against the new time, so calling this
     * repeatedly makes the rows tick.
     */
    public void reFreshTime(int currentTime) {
        this.currentTime = currentTime;
        this.notifyDataSetChanged();
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ReportBean.DataDTO.ListDTO model, int position) {
        // Null entries are hidden rather than removed, so positions still match the data list.
        if (model == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.text(R.id.tv_name, model.getProduct_name());
        holder.text(R.id.tv_count, "数量" + model.getProduct_cnt() + model.getProduct_unit());
        holder.text(R.id.tv_get, model.getOrder_time_string());
        holder.text(R.id.tv_company, model.getUser_data().getCompany_name());
        holder.text(R.id.tv_company_name, model.getUser_data().getNick_name());
        holder.text(R.id.tv_service, "" + model.getUser_data().getCompany_service_cnt());
        holder.text(R.id.tv_fukuan, "" + model.getUser_data().getCompany_pay_cnt());
        holder.text(R.id.tv_qulity, "" + model.getUser_data().getCompany_quality_cnt());
        holder.text(R.id.tv_report_count, "报价次数：" + model.getMy_offer_cnt() + "次");
        // Stage 4 shows a finished label; any other stage prints its number as the current round.
        holder.text(R.id.tv_repeat_count, "当前轮次：" + (model.getStage() == 4 ? "已完结" : model.getStage() + "次"));
        holder.text(R.id.tv_report_company, "报价企业：" + model.getCompany_offer_cnt() + "家");
        holder.text(R.id.tv_money, "¥" + Utils.getDoubleString(model.getPrice()));
        long time;
        // In a finished round, offer_status 1 shows the selected result in red; any other status
        // shows the not-selected result in grey.
        if (model.getStage() == 4) {
            if (model.getOffer_status() == 1) {
                holder.text(R.id.tv_time, "恭喜选中");
                holder.text(R.id.tv_message, "已被采购方选中");
                holder.textColorId(R.id.tv_time, R.color.buys_mine_name_textcolor_red);
            } else {
                holder.text(R.id.tv_time, "非常遗憾");
                holder.text(R.id.tv_message, "未被采购方选中");
                holder.textColorId(R.id.tv_time, R.color.buys_mine_name_textcolor_grey);
            }
        } else {
            // remaining seconds of the current round
            if (model.getStage() == 3) {
                // Stages 0 and 1 both count down to the first deadline; a stage outside 0 to 3
                // gives 0 and shows a zero countdown. Example: deadline 1000 and currentTime 940
                // give 60, which formatSeconds renders.
                time = model.getThree_deadline() - currentTime;
            } else if (model.getStage() == 2) {
                time = model.getTwo_deadline() - currentTime;
            } else if (model.getStage() == 1 || model.getStage() == 0) {
                time = model.getOne_deadline() - currentTime;
            } else {
                time = 0;
            }
            holder.text(R.id.tv_message, "距离当前轮次还剩");
            holder.textColorId(R.id.tv_time, R.color.buys_mine_name_textcolor_red);
            // Only a past deadline triggers the callback; exactly 0 is formatted without it. The
            // callback fires on every bind of an expired row, so one refresh can call it once per
            // expired row.
            if (time < 0) {
                callBack.onTimeOver();
                holder.text(R.id.tv_time, "00:00:00");
            } else {
                holder.text(R.id.tv_time, Utils.formatSeconds(time));
            }

        }

        // Each step reached turns its dot into a check and its connecting line red. Stage 2 marks
        // step one, stage 3 marks steps one and two, and stage 4 marks all three. Any other stage
        // leaves these views as they were last bound.
        if (model.getStage() == 1 || model.getStage() == 0) {
            holder.image(R.id.iv_step1, R.drawable.shape_grey_dot);
            holder.backgroundResId(R.id.view_left, R.color.color_e5e5e5);
            holder.image(R.id.iv_step2, R.drawable.shape_grey_dot);
            holder.backgroundResId(R.id.view_right, R.color.color_e5e5e5);
            holder.image(R.id.iv_step3, R.drawable.shape_grey_dot);
        } else if (model.getStage() == 2) {
            holder.image(R.id.iv_step1, R.drawable.icon_right_red_sub);
            holder.backgroundResId(R.id.view_left, R.color.buys_mine_name_textcolor_red);
            holder.image(R.id.iv_step2, R.drawable.shape_grey_dot);
            holder.backgroundResId(R.id.view_right, R.color.color_e5e5e5);
            holder.image(R.id.iv_step3, R.drawable.shape_grey_dot);
        } else if (model.getStage() == 3) {
            holder.image(R.id.iv_step1, R.drawable.icon_right_red_sub);
            holder.backgroundResId(R.id.view_left, R.color.buys_mine_name_textcolor_red);
            holder.image(R.id.iv_step2, R.drawable.icon_right_red_sub);
            holder.backgroundResId(R.id.view_right, R.color.color_e5e5e5);
            holder.image(R.id.iv_step3, R.drawable.shape_grey_dot);
        } else if (model.getStage() == 4) {
            holder.image(R.id.iv_step1, R.drawable.icon_right_red_sub);
            holder.backgroundResId(R.id.view_left, R.color.buys_mine_name_textcolor_red);
            holder.image(R.id.iv_step2, R.drawable.icon_right_red_sub);
            holder.backgroundResId(R.id.view_right, R.color.buys_mine_name_textcolor_red);
            holder.image(R.id.iv_step3, R.drawable.icon_right_red_sub);
        }


        // The purchase id goes under the key "puchaseId" exactly as spelled here, opened from the
        // stored activity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PageOption(MyOfferPurchaseDetailFragment.class)
                        .putInt("puchaseId", model.getPurchase_id())
                        .setNewActivity(true)
                        .open(self);
            }
        });


    }


    /**
     * Constructor for live use: the activity opens detail pages, and the callback receives
     * deadline-passed notices from binding.
     */
    public BuysReportAdapter(XPageActivity self, int currentTime, @LayoutRes int layoutId, CallBack callBack) {
        super(layoutId);
        this.self = self;
        this.currentTime = currentTime;
        this.callBack = callBack;
    }
}
