/*
 * Binds the user's purchase requests as a selectable list, with the same status and countdown
 * display as the purchase list but without a timeout callback. Each row's check icon mirrors the
 * model's sendMessageSelect flag, so selection lives on the data items and survives the full
 * rebinds that reFreshTime triggers. Tapping a row toggles that flag, updates the icon at once and
 * reports the new state and position through CallBack.onCheck.
 */
package com.bravonor.project.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.bravonor.project.bean.MyBuyBean;
import com.bravonor.project.utils.Utils;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.base.XPageActivity;

public class SelectBuysAdapter extends SmartRecyclerAdapter<MyBuyBean.DataDTO.ListDTO> {
    private XPageActivity self;
    /**
     * Reference time for the countdowns, in the same unit as the deadline fields.
     */
    private int currentTime = 0;
    private CallBack callBack;

    /**
     * Rebinds all rows; check icons are rebuilt from the models, so rows toggled earlier keep
     * their state.
     */
    public void reFreshTime(int currentTime){
        this.currentTime = currentTime;
        notifyDataSetChanged();
    }


    @Override
    protected void onBindViewHolder(SmartViewHolder holder, MyBuyBean.DataDTO.ListDTO model, int position) {
        if (model == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);


        holder.text(R.id.tv_name,model.getProduct_name());
        holder.text(R.id.tv_count,"数量"+model.getProduct_cnt()+model.getProduct_unit());
        // The order time string is shown as it is, with no label in front.
        holder.text(R.id.tv_get,model.getOrder_time_string());
        holder.text(R.id.tv_company,model.getUser_data().getCompany_name());
        holder.text(R.id.tv_company_name,model.getUser_data().getNick_name());
        holder.text(R.id.tv_service,""+model.getUser_data().getCompany_service_cnt());
        holder.text(R.id.tv_fukuan,""+model.getUser_data().getCompany_pay_cnt());
        holder.text(R.id.tv_qulity,""+model.getUser_data().getCompany_quality_cnt());



        holder.text(R.id.tv_repeat_count,"当前轮次："+(model.getStage()==4?"已完结":model.getStage()+"次"));
        holder.text(R.id.tv_report_company,"报价企业："+model.getCompany_offer_cnt()+"家");
        // Status takes priority over stage: selected (1) and revoked (2) rows never show a
        // countdown.
        if (model.getStatus()==1){
            holder.textColorId(R.id.tv_time,R.color.buys_mine_name_textcolor_red);
            holder.text(R.id.tv_time,"已选中");
            holder.text(R.id.tv_message,"您已成功选择服务商");
        }
        else if (model.getStatus()==2){
            holder.textColorId(R.id.tv_time,R.color.buys_mine_name_textcolor_grey);
            holder.text(R.id.tv_time,"已撤销");
            holder.text(R.id.tv_message,"您已撤销此次采购");
        }

        else if (model.getStage()==4){
            holder.textColorId(R.id.tv_time,R.color.buys_mine_name_textcolor_grey);
            holder.text(R.id.tv_time,"已完结");

            holder.text(R.id.tv_message,"报价结束，等待结果");
        }else {

            // Stage 3 uses three_deadline, 2 two_deadline, 0 and 1 one_deadline, and other stages
            // keep 0. Example: one_deadline 7200 and currentTime 3600 pass 3600 to formatSeconds.
            long duringTime = 0;
            if (model.getStage()==3) {
                duringTime = model.getThree_deadline()-currentTime;

            }else if (model.getStage()==2) {
                duringTime =  model.getTwo_deadline()-currentTime;

            }

            else if (model.getStage()==1||model.getStage()==0) {
                duringTime =  model.getOne_deadline()-currentTime;

            }

            holder.textColorId(R.id.tv_time,R.color.buys_mine_name_textcolor_red);
            holder.text(R.id.tv_message, "距离当前轮次还剩");
            // An expired round only shows zeros; this list raises no callback for it.
            if ((duringTime)<0){
                holder.text(R.id.tv_time, "00:00:00");
            }else{
                holder.text(R.id.tv_time, Utils.formatSeconds(duringTime));
            }
        }
        // The icon is set on every bind because a recycled view keeps the previous row's image.
        ImageView ivcheck = holder.findViewById(R.id.iv_check);
        if (model.isSendMessageSelect()) {
            ivcheck.setImageResource(R.drawable.ic_blue_check);
        } else {
            ivcheck.setImageResource(R.drawable.ic_blue_uncheck);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model flag flips first, then the icon, then the host learns the resulting
                // state; tapping an unchecked row sets the flag true and calls onCheck(true,
                // position).
                if (model.isSendMessageSelect()) {
                    model.setSendMessageSelect(false);

                    ivcheck.setImageResource(R.drawable.ic_blue_uncheck);
                } else {
                    model.setSendMessageSelect(true);
                    ivcheck.setImageResource(R.drawable.ic_blue_check);
                }
                callBack.onCheck(model.isSendMessageSelect(), position);
            }
        });
    }

    public interface CallBack {
        void onCheck(boolean isSeleted, int position);
    }

    /**
     * Stores the host, the callback and the starting reference time for the countdowns.
     */
    public SelectBuysAdapter(XPageActivity self, int currentTime, @LayoutRes int layoutResId, CallBack callBack) {
        super(layoutResId);
        this.self = self;
        this.callBack = callBack;
        this.currentTime = currentTime;
    }

    /**
     * Leaves self and callBack null and currentTime at 0.
     */
    public SelectBuysAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }
}
