/*
 * Binds replies that others made to the user's comments into rows. Each row shows the replier's
 * avatar and name, the reply text, a profile line, the original comment and a reply-time line.
 * Tapping the row opens the post detail page for the reply's card. Tapping the avatar or name
 * opens the replier's guest page with their user id and friend source. Every page is opened from
 * the stored activity cast to XPageActivity, so clicks need the two-argument constructor with such
 * an activity.
 */
package com.bravonor.project.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.bravonor.project.bean.CommentBackBean;
import com.bravonor.project.fragment.GuestDetailFragment;
import com.bravonor.project.fragment.PostDetailFragment;
import com.bravonor.project.utils.ImageUtil;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.PageOption;

public class CommentRepeatAdapter extends SmartRecyclerAdapter<CommentBackBean.DataDTO> {

    /**
     * Held as a plain Activity but cast to XPageActivity on each click.
     */
    private Activity self;

    public CommentRepeatAdapter(@LayoutRes int layoutId) {
        super(layoutId);
    }


    public CommentRepeatAdapter(Activity self, @LayoutRes int layoutId) {
        super(layoutId);
        this.self = self;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, CommentBackBean.DataDTO model, int position) {
        // Null entries are hidden rather than removed, so positions still match the data list.
        if (model == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        ImageUtil.setHeadImages(holder.findView(R.id.iv_head), model.getUser_header());
        holder.text(R.id.tv_name, model.getNick_name());
        holder.text(R.id.tv_content_back, model.getContent());
        // Sex value 1 gives the first label and any other value the second. Html.fromHtml parses
        // the string so that only the years-in-industry part is colored through the font tag.
        holder.text(R.id.tv_tip, Html.fromHtml((model.getUser_data().getSex() == 1 ? "男" : "女") + " | " + model.getUser_data().getAge() + "岁 | <font color=#1677FF>入行" + model.getUser_data().getYear() + "年</font>"));
        holder.text(R.id.tv_content, model.getCard_content());
        holder.text(R.id.tv_back_tip, "回复了你的评论 " + model.getCreate_time());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card id is turned into a String by concatenation and sent under the key
                // "cardid".
                new PageOption(PostDetailFragment.class)
                        .putString("cardid",  ""+model.getCard_id() )
                        .setNewActivity(true)
                        .open((XPageActivity) self);
            }
        });
        holder.findView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar and the name open the same page, with the user id and friend source
                // taken from the nested user data.
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", model.getUser_data().getUser_id())
                        .putString("guesttype", model.getUser_data().getFriend_source())
                        .setNewActivity(true)
                        .open((XPageActivity) self);
            }
        });
        holder.findView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", model.getUser_data().getUser_id())
                        .putString("guesttype", model.getUser_data().getFriend_source())
                        .setNewActivity(true)
                        .open((XPageActivity) self);
            }
        });

    }
}
