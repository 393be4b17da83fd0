/*
 * Binds purchase-quote rows for a SmartRefresh recycler list, showing product, buyer company
 * ratings, offer counts and a countdown to the current round's deadline. The owner calls
 * reFreshTime with a new current time, and every row is rebound against it. A row whose countdown
 * has run out reports this through CallBack.onTimeOver each time it is bound. Tapping a row opens
 * the purchase detail page, or the login page when Config holds no user.
 */
package com.bravonor.project.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.bravonor.project.activity.login.LoginFragment;
import com.bravonor.project.bean.ReportBean;
import com.bravonor.project.fragment.MyOfferPurchaseDetailFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.Utils;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.PageOption;

public class MoreMoneyReportAdapter extends SmartRecyclerAdapter<ReportBean.DataDTO.ListDTO> {
    /**
     * Host used to open pages on click; it is cast to XPageActivity there, so it must be one or
     * the tap throws ClassCastException.
     */
    private Activity self;
    /**
     * Reference time that every countdown is measured against; deadlines have it subtracted from
     * them, so it must use the same unit and epoch as the deadline fields.
     */
    private int currentTime = 0;
    private CallBack callBack;

    /**
     * Replaces the reference time and rebinds every row, which is what makes the visible
     * countdowns advance; each call re-runs onBindViewHolder for all items.
     */
    public void reFreshTime(int currentTime){
        this.currentTime = currentTime;
        notifyDataSetChanged();
    }


    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ReportBean.DataDTO.ListDTO model, int position) {
        // Null entries stay in the list but are collapsed; visibility is set back to VISIBLE below
        // because a recycled view may have been hidden.
        if (model == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.text(R.id.tv_name,model.getProduct_name());
        holder.text(R.id.tv_count,"数量:"+model.getProduct_cnt()+model.getProduct_unit());
        holder.text(R.id.tv_get,"交付:"+model.getOrder_time_string());
        holder.text(R.id.tv_company,model.getUser_data().getCompany_name());
        holder.text(R.id.tv_company_name,model.getUser_data().getNick_name());
        holder.text(R.id.tv_service,""+model.getUser_data().getCompany_service_cnt());
        holder.text(R.id.tv_fukuan,""+model.getUser_data().getCompany_pay_cnt());
        holder.text(R.id.tv_qulity,""+model.getUser_data().getCompany_quality_cnt());

        holder.text(R.id.tv_report_count,"报价次数："+model.getMy_offer_cnt()+"次");
        // Stage 4 is shown as finished text; any other stage prints its number.
        holder.text(R.id.tv_repeat_count,"当前轮次："+(model.getStage()==4?"已完结":model.getStage()+"次"));
        holder.text(R.id.tv_report_company,"报价企业："+model.getCompany_offer_cnt()+"家");
        holder.text(R.id.tv_time,Utils.formatSeconds(model.getOne_deadline()-currentTime));
        if (model.getStage()==4){
            holder.text(R.id.tv_time, "已完结");
            holder.text(R.id.tv_message, "报价结束，等待结果");
            holder.textColorId(R.id.tv_time,R.color.buys_mine_name_textcolor_red);
        }else {
            holder.text(R.id.tv_message, "距离当前轮次还剩");
            holder.textColorId(R.id.tv_time,R.color.buys_mine_name_textcolor_red);
            // Picks the current stage's deadline: stage 3 uses the third, 2 the second, 0 and 1
            // the first; any other stage leaves 0. Example: two_deadline 5000 and currentTime 4400
            // at stage 2 give 600 remaining.
            long duringTime = 0;
            if (model.getStage()==3) {
                duringTime = model.getThree_deadline()-currentTime;
            }else if (model.getStage()==2) {
                duringTime =  model.getTwo_deadline()-currentTime;
            }

            else if (model.getStage()==1||model.getStage()==0) {
                duringTime =  model.getOne_deadline()-currentTime;
            }

            // An expired round calls the callback on every bind, so with periodic reFreshTime
            // calls onTimeOver can fire repeatedly, once per expired row; the row shows zeros
            // instead of a negative time.
            if ((duringTime)<0){
                callBack.onTimeOver();
                holder.text(R.id.tv_time, "00:00:00");
            }else{
                holder.text(R.id.tv_time, Utils.formatSeconds(duringTime));
            }
        }
        // The money fields of the layout are hidden for every row in this list.
        holder.findView(R.id.tv_money).setVisibility(View.GONE);
        holder.findView(R.id.tv_money_info).setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a stored user the tap goes to login instead of the detail page; the
                // purchase id comes from the model captured at bind time.
                if (Config.getInstance().getUser() == null) {
                    new PageOption(LoginFragment.class)
                            .setNewActivity(true)
                            .open((XPageActivity) self);
                    return;
                }
                new PageOption(MyOfferPurchaseDetailFragment.class)
                        .putInt("puchaseId",model.getPurchase_id())
                        .setNewActivity(true)
                        .open((XPageActivity) self);
            }
        });


    }

    public MoreMoneyReportAdapter(Activity self, int currentTime, @LayoutRes int layoutResId, CallBack callBack) {
        super(layoutResId);
        this.self = self;
        this.currentTime = currentTime;
        this.callBack = callBack;
    }

    /**
     * Leaves self, callBack and currentTime at their defaults; only the other constructor supplies
     * what the click and timeout paths use.
     */
    public MoreMoneyReportAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }
    /**
     * Lets the host react when binding finds a row's countdown expired.
     */
    public interface CallBack {
        void onTimeOver();
    }
}
