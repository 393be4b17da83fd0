/*
 * Binds greeting messages, each showing the sender's avatar, company, name, a gender, age and
 * years-in-trade line, the message text and its time. Tapping the row starts a chat through
 * IMManager with the sender's id as a String and their nickname. Tapping the avatar or name opens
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
import com.bravonor.project.bean.HiMessageBean;
import com.bravonor.project.chat.IMManager;
import com.bravonor.project.fragment.GuestDetailFragment;
import com.bravonor.project.utils.ImageUtil;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.PageOption;

public class HiMessageAdapter extends SmartRecyclerAdapter<HiMessageBean.DataDTO> {


    /**
     * Set only by the two-argument constructor; every click handler below needs it.
     */
    private  Activity self;

    public HiMessageAdapter(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public HiMessageAdapter(Activity self,@LayoutRes int layoutId) {
        super(layoutId);
        this.self=self;

    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, HiMessageBean.DataDTO model, int position) {

        // A null slot hides the row and returns before any listener is attached.
        if (model == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // Each non-null message is expected to carry non-null sender data, which every view below
        // reads.
        ImageUtil.setHeadImages(holder.findView(R.id.iv_head), model.getUser_data().getUser_header());
        holder.text(R.id.tv_company_name, model.getUser_data().getCompany_name());
        holder.text(R.id.tv_name, model.getUser_data().getNick_name());
        // Sex 1 gives the male label and anything else the female one; the font tag colors the
        // years part. Example: sex 1, age 28, year 3 gives "男 | 28岁 | 入行3年".
        Spanned sp = Html.fromHtml((model.getUser_data().getSex() == 1 ? "男" : "女") + " | " + model.getUser_data().getAge() + "岁" + " | <font color=#1677FF>入行" + model.getUser_data().getYear() + "年</font>");
        holder.text(R.id.tv_tip, sp);
        holder.text(R.id.tv_content, model.getContent());
        holder.text(R.id.tv_time,model.getTime());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric user id is turned into a String because the conversation is keyed by
                // a string id.
                IMManager.startConversation(self, String.valueOf(model.getUser_data().getUser_id()),model.getUser_data().getNick_name());
            }
        });
        holder.findView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the post feed, the id here comes from the sender data, not from the
                // message itself.
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", model.getUser_data().getUser_id())
                        .putString("guesttype",model.getUser_data().getFriend_source())
                        .setNewActivity(true)
                        .open(((XPageActivity)self));
            }
        });
        holder.findView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", model.getUser_data().getUser_id())
                        .putString("guesttype",model.getUser_data().getFriend_source())
                        .setNewActivity(true)
                        .open(((XPageActivity)self));
            }
        });
    }


}
