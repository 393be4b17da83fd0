/*
 * Binds each UserDataDTO to a SmartRefresh list row showing avatar, company name, a styled summary
 * line and three company counts, and opens GuestDetailFragment in a new activity when the row,
 * avatar or name is tapped. Every tap passes the user id as company_id, while the guesttype
 * argument differs by tap target, as the listeners below show.
 */
package com.bravonor.project.adapter;

import android.text.Html;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.bravonor.project.bean.UserDataDTO;
import com.bravonor.project.fragment.GuestDetailFragment;
import com.bravonor.project.utils.ImageUtil;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.PageOption;

public class FriendListAdapter extends SmartRecyclerAdapter<UserDataDTO> {

    /**
     * Passed as guesttype only when the whole row is tapped; set once by the constructor.
     */
    private String guestType;
    private XPageActivity self;

    public FriendListAdapter(@LayoutRes int layoutResId, XPageActivity self, String guesttype) {
        super(layoutResId);
        this.self = self;
        this.guestType = guesttype;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, final UserDataDTO model, int position) {
        ImageUtil.setHeadImages(holder.findView(R.id.iv_head), model.getUser_header());
        holder.text(R.id.tv_company, model.getCompany_name());
        // Sex 1 picks the first label and any other value the second; for sex 1, age 30 and year 5
        // the line reads 男 | 30岁 | 入行5年, with the last segment shown in blue through the font tag.
        holder.text(R.id.tv_tips, Html.fromHtml(((model.getSex() == 1) ? "男" : "女") + " | " + model.getAge() + "岁 | <font color=#0065FF>入行" + model.getYear() + "年</font>"));
        holder.text(R.id.tv_service, "" + model.getCompany_service_cnt());
        holder.text(R.id.tv_pay, "" + model.getCompany_pay_cnt());
        holder.text(R.id.tv_qulity, "" + model.getCompany_quality_cnt());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", model.getUser_id())
                        .putString("guesttype", guestType)
                        .setNewActivity(true)
                        .open(self);
            }
        });
        // Avatar and name taps take guesttype from the row's friend source rather than the
        // adapter-wide guestType, so they can open the detail page with a different guesttype
        // value than a row tap.
        holder.findView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", model.getUser_id())
                        .putString("guesttype",model.getFriend_source())
                        .setNewActivity(true)
                        .open(self);
            }
        });
        holder.findView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", model.getUser_id())
                        .putString("guesttype", model.getFriend_source())
                        .setNewActivity(true)
                        .open(self);
            }
        });
    }
}
