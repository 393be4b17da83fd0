/*
 * Binds one bid-round quote per list row, showing the company name, coloured price, change against
 * the previous round and note. Four setters store shared display state that every row reads on its
 * next bind: the displayed round, the final round, a stage code and an icon flag. When the
 * displayed round equals the final round and the stage code is 4, rows with status 1 are marked as
 * chosen and the others offer a choose button. Choosing opens a confirmation dialog whose positive
 * button passes round, row position and quote to the CallBack.
 */
package com.bravonor.project.adapter;

import android.text.Html;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.lzy.okgo.utils.OkLogger;
import com.bravonor.project.R;
import com.bravonor.project.bean.MyBuyDetailBean;
import com.bravonor.project.fragment.GuestDetailFragment;
import com.bravonor.project.utils.Utils;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.PageOption;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

public class StageReportAdapter extends SmartRecyclerAdapter<MyBuyDetailBean.DataDTO.StageListDTO> {

    /**
     * Leaves the activity and callback unset, but both click handlers in onBindViewHolder use
     * them, so clickable rows need the three-argument constructor.
     */
    public StageReportAdapter(@LayoutRes int layoutId) {
        super(layoutId);
    }

    /**
     * Affects only rows bound afterwards; when true, the choose button stays hidden even on
     * unchosen rows of the final round.
     */
    public void hideChoiceView(boolean ishideChoicePrice){
        this.ishideChoicePrice = ishideChoicePrice;
    }
    private CallBack callBack;
    private XPageActivity self;
    private int stage = 0;
    private int logicos;
    private int MAX_STAGE = 3;
    private int currentStage = 0;
    private boolean ishideChoicePrice = false;
    public int getStage() {
        return stage;
    }

    public StageReportAdapter(XPageActivity self,@LayoutRes int layoutId, CallBack callBack){
        super(layoutId);
        this.self = self;
        this.callBack = callBack;
    }

    /**
     * Like the other update methods, this only stores the value; rows keep their old look until
     * the list rebinds them.
     */
    public void updateStage(int stage){
        this.stage = stage;
    }
    public void updateLogicos(int logicos){
        this.logicos = logicos;
    }

    public void updateMAXStage(int MAX_STAGE){
        this.MAX_STAGE = MAX_STAGE;
    }
    public void updateCurrentStage(int currentStage){
        this.currentStage = currentStage;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, MyBuyDetailBean.DataDTO.StageListDTO model, int position) {
        // Null entries are hidden rather than removed, and the next line makes the row visible
        // again because views are recycled.
        if(model==null){
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.findView(R.id.tv_pk).setVisibility(View.GONE);
        holder.text(R.id.tv_company_name,model.getCompany_name());
        if(logicos==1){
            holder.visible(R.id.iv_logicos,View.VISIBLE);
        }else {
            holder.visible(R.id.iv_logicos,View.GONE);
        }

        holder.text(R.id.tv_money,Html.fromHtml("报价："+"<font color=#F5A623>¥"+ Utils.getDoubleString(model.getPrice())+"元</font>"));
        // Round 1 has nothing to compare with, so the change line is cleared. From round 2, a
        // positive balance shows an up arrow in red and a negative one a down arrow in green; for
        // example, a balance of -20 gives the down arrow and text starting with "较上轮：".
        if (stage> 1){
            if(model.getBalance()>0) {
                holder.image(R.id.iv_balance,R.drawable.ic_price_up);
                holder.textColorId(R.id.tv_balance,R.color.color_EE4B41);
            }else if(model.getBalance() < 0) {
                holder.image(R.id.iv_balance,R.drawable.ic_price_down);
                holder.textColorId(R.id.tv_balance,R.color.color_6FAC46);
            }else {
                holder.image(R.id.iv_balance,0);
                holder.text(R.id.tv_balance,"");
            }
            holder.text(R.id.tv_balance,"较上轮："+Utils.getDoubleString(model.getBalance()));
        }else {
            holder.image(R.id.iv_balance,0);
            holder.text(R.id.tv_balance,"");
        }

        holder.text(R.id.tv_desc,model.getNote());
        OkLogger.e("MAX_STAGE--"+MAX_STAGE);
        OkLogger.e("currentStage--"+currentStage);
        OkLogger.e("Status--"+model.getStatus());
        // Example: updateMAXStage(3), updateStage(3) and updateCurrentStage(4) turn on the result
        // view, while updateStage(2) sends every row to the else branch with no badge and no
        // button.
        if(MAX_STAGE==stage&&currentStage==4){
            if(model.getStatus()==1){
                holder.visible(R.id.iv_price_success,View.VISIBLE);
                holder.itemView.findViewById(R.id.ll_item).setBackgroundResource(R.drawable.shape_white_blue_4stoke);
                holder.findView(R.id.tv_change_price).setVisibility(View.GONE);
            }else {
                // Border and badge are reset here because a recycled row may still carry a chosen
                // row's look.
                holder.itemView.findViewById(R.id.ll_item).setBackgroundResource(R.drawable.shape_white_ripple);
                holder.visible(R.id.iv_price_success,View.GONE);

                holder.findView(R.id.tv_change_price).setVisibility(ishideChoicePrice?View.GONE:View.VISIBLE);
            }
        }else {
            holder.visible(R.id.iv_price_success,View.GONE);
            holder.itemView.findViewById(R.id.ll_item).setBackgroundResource(R.drawable.shape_white_ripple);
            holder.findView(R.id.tv_change_price).setVisibility(View.GONE);
        }

        holder.findView(R.id.tv_company_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", model.getUser_id())
                        .setNewActivity(true).open(self);
            }
        });
        holder.findView(R.id.tv_change_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new MaterialDialog.Builder(self)
                        .title(R.string.sure_current_report)
                        .content("选择后将不可进行修改，本次竞价结束")
                        .positiveText(R.string.menu_positivie)
                        .negativeText(R.string.menu_nagetive)
                        .onPositive((dialog, which) -> {
                            // stage is read when the user confirms, not when the row was bound,
                            // while position is the value captured at bind time.
                            callBack.choicePrice(stage,position,model);
                        })
                        .show();
            }
        });
    }

    public interface CallBack {
        void choicePrice(int stage, int position, MyBuyDetailBean.DataDTO.StageListDTO report);
    }
}
