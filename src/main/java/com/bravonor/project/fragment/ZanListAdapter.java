/*
 * Binds one like record per row, showing the liker's avatar, name, company, a sex, age and
 * years-in-trade line, and the time. The row's icon and label come from the type string set by the
 * fragment, not from the record itself.
 */
package com.bravonor.project.fragment;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.bravonor.project.bean.ZanBean;
import com.bravonor.project.utils.ImageUtil;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class ZanListAdapter extends SmartRecyclerAdapter<ZanBean.DataDTO.ZanTypeQualityListDTO> {

    /**
     * Selects the icon and label. Any other value, including null, leaves those two views
     * untouched.
     */
    private String type;
    private Activity self;

    /**
     * Leaves type and self null, so setType must be called before rows get an icon and label.
     */
    public ZanListAdapter(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public void setType(String type) {
        this.type = type;
    }

    public ZanListAdapter(Activity activity, @LayoutRes int layoutId, String type) {
        super(layoutId);
        this.type = type;
        this.self = activity;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ZanBean.DataDTO.ZanTypeQualityListDTO model, int position) {
        // Null rows are hidden rather than removed. The next line makes a recycled holder visible
        // again for real data.
        if (model==null){
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        ImageView ivHead = holder.findView(R.id.iv_head);
        ImageUtil.setHeadImages(ivHead, model.getUser_data().getUser_header());
        holder.text(R.id.tv_name, model.getUser_data().getNick_name());
        holder.text(R.id.tv_company_name, model.getUser_data().getCompany_name());
        // A sex of 1 shows the male label and any other value the female label. Html.fromHtml
        // renders the font tag, so for sex 1, age 30 and year 5 the line reads "男 | 30岁 | 入行5年"
        // with the last part in blue.
        holder.text(R.id.tv_tip, Html.fromHtml((model.getUser_data().getSex() == 1 ? "男" : "女") + " | " + model.getUser_data().getAge() + "岁 | " + "<font color=#1677FF>入行" + model.getUser_data().getYear() + "年</font>"));
        holder.text(R.id.tv_time, model.getTime() + "");


        if ("quality".equals(type)) {
            holder.image(R.id.iv_ic, R.mipmap.icon_quality);
            holder.text(R.id.tv_zan_tip, "质量");
        } else if ("service".equals(type)) {
            holder.image(R.id.iv_ic, R.mipmap.icon_service);
            holder.text(R.id.tv_zan_tip, "服务");
        } else if ("pay".equals(type)) {
            holder.image(R.id.iv_ic, R.mipmap.icon_pay);
            holder.text(R.id.tv_zan_tip, "付款");
        }

    }

}
