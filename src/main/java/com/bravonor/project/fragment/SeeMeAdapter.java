/*
 * Binds one viewer record per row: avatar, name, company, an HTML line with sex, age and years in
 * the trade, the viewing time, and three company counts. Tapping a row opens GuestDetailFragment
 * in a new activity for that viewer.
 */
package com.bravonor.project.fragment;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.bravonor.project.bean.SeeMeBean;
import com.bravonor.project.utils.ImageUtil;
import com.bravonor.project.utils.Utils;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.PageOption;

public class SeeMeAdapter extends SmartRecyclerAdapter<SeeMeBean.DataDTO> {
    /**
     * Used only as the activity that opens the detail page. The one-argument constructor leaves it
     * null.
     */
    private Activity self;

    public SeeMeAdapter(@LayoutRes int layoutId) {
        super(layoutId);
    }
    public SeeMeAdapter(Activity self,@LayoutRes int layoutId) {
        super(layoutId);
        this.self = self;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder smartViewHolder, SeeMeBean.DataDTO data, int i) {
        // A null record hides the row and returns before the click listener is set, so hidden rows
        // get no handler.
        if (data == null) {
            smartViewHolder.itemView.setVisibility(View.GONE);
            return;
        } else {
            smartViewHolder.itemView.setVisibility(View.VISIBLE);
            ImageView ivHead = smartViewHolder.findView(R.id.iv_head);
            ImageUtil.setHeadImages(ivHead,data.getUser_data().getUser_header());
            smartViewHolder.text(R.id.tv_name, data.getUser_data().getNick_name());
            smartViewHolder.text(R.id.tv_company_name, data.getUser_data().getCompany_name());
            // A sex value of 1 selects the first label and any other value selects the second. The
            // years part is wrapped in a font tag so that Html.fromHtml colours it.
            String text = (data.getUser_data().getSex()==1?"男":"女")+" | "+data.getUser_data().getAge()+"岁 | <font color=#1677FF>入行"+ data.getUser_data().getYear() +"年</font>";
            smartViewHolder.text(R.id.tv_tip, Html.fromHtml(text));
            // getTime is multiplied by 1000L, so the product is computed in long arithmetic.
            smartViewHolder.text(R.id.tv_see_tip, Utils.formatData(data.getTime() * 1000L) + " 查看了你");
            smartViewHolder.text(R.id.tv_qulity, "质量 "+data.getUser_data().getCompany_quality_cnt());
            smartViewHolder.text(R.id.tv_service, "服务 "+data.getUser_data().getCompany_service_cnt());
            smartViewHolder.text(R.id.tv_pay, "付款 "+data.getUser_data().getCompany_pay_cnt());
        }
        // The handler casts self to XPageActivity, so the adapter must be built with such an
        // activity. It passes the viewer's user id under company_id and their friend source under
        // guesttype.
        smartViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", data.getUser_data().getUser_id())
                        .putString("guesttype", data.getUser_data().getFriend_source())
                        .setNewActivity(true)
                        .open((XPageActivity) self);
            }
        });
    }
}
