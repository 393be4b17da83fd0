/*
 * Binds UserDataDTO rows into a list of people the user can pick from. Each row shows a logo,
 * company and nickname, a gender, age and years-in-trade line, the city and three counts, plus a
 * check icon that mirrors the model's sendSelect flag. Tapping the icon flips that flag on the
 * model and reports the new state and position to the CallBack. Tapping the head or name opens
 * GuestDetailFragment in a new activity, casting the stored Activity to XPageActivity, so the host
 * must be one.
 */
package com.bravonor.project.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.bravonor.project.bean.UserDataDTO;
import com.bravonor.project.fragment.GuestDetailFragment;
import com.bravonor.project.utils.ImageUtil;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.PageOption;

public class GroupSelectAdapter extends SmartRecyclerAdapter<UserDataDTO> {


    /**
     * The single-argument constructor leaves callBack and self unset, so the click handlers below
     * need the three-argument constructor.
     */
    private CallBack callBack;
    private Activity self;

    public interface CallBack {
        /**
         * ischeck is the selection state after the tap; index is the adapter position captured
         * when the row was bound.
         */
        void check(boolean ischeck,int index);
    }

    public GroupSelectAdapter(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public GroupSelectAdapter(Activity self, @LayoutRes int layoutId, CallBack callBack) {
        super(layoutId);
        this.callBack = callBack;
        this.self=self;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, UserDataDTO model, final int position) {

        // A null slot hides the row and returns before any listener is attached.
        if (model == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        ImageUtil.setHeadImages(holder.findView(R.id.iv_head), model.getCompany_logo());
        holder.text(R.id.tv_company, model.getCompany_name());
        holder.text(R.id.tv_name, model.getNick_name());
        // Html.fromHtml is used so the font tag colors only the years-in-trade part; sex 1 gives
        // the male label and any other value the female one. Example: sex 2, age 30, year 5 gives
        // "女 | 30岁 | 入行5年" with the last segment in blue.
        Spanned sp = Html.fromHtml((model.getSex() == 1 ? "男" : "女") + " | " + model.getAge() + "岁 | <font color=#1677FF>入行" + model.getYear() + "年</font>");
        holder.text(R.id.tv_tips, sp);
        holder.text(R.id.tv_address, model.getCity());
        holder.text(R.id.tv_service, "服务：" + model.getService_cnt());
        holder.text(R.id.tv_pay, "付款：" + model.getPay_cnt());
        holder.text(R.id.tv_qulity, "质量：" + model.getQuality_cnt());
        ImageView iv = holder.findView(R.id.sc_select);
        XLogger.e("位置："+position+"|选中状态："+model.isSendSelect());
        // The icon is set on every bind because recycled rows keep whatever icon the previous item
        // left.
        if (model.isSendSelect()) {
            iv.setImageResource(R.drawable.ic_blue_check);
        }else {
            iv.setImageResource(R.drawable.ic_blue_uncheck);
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler changes only the model flag and notifies the CallBack; the icon
                // follows the flag when the row is next bound.
                if (!model.isSendSelect()){
                    model.setSendSelect(true);
                    callBack.check(true,position);
                }else {
                    model.setSendSelect(false);
                    callBack.check(false,position);
                }
            }
        });
        holder.findView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The company_id key carries the user id and guesttype the friend source; the name
                // tap below opens the same page with the same extras.
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", model.getUser_id())
                        .putString("guesttype", model.getFriend_source())
                        .setNewActivity(true)
                        .open(((XPageActivity)self));
            }
        });
        holder.findView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", model.getUser_id())
                        .putString("guesttype", model.getFriend_source())
                        .setNewActivity(true)
                        .open(((XPageActivity)self));
            }
        });
    }


}
