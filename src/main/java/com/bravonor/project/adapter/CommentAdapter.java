/*
 * Binds top-level comments with their replies. Each row shows the author, the comment and the
 * first reply in a fixed slot. Further replies are either collapsed behind a "show remaining"
 * counter or inflated into a sub-list. Expansion is stored on the comment model, so a recycled or
 * rebound row keeps its state. Taps on content and delete icons go to the host's OnRepeat
 * callback. That callback receives the row position and, for replies, the reply's index in the
 * answer list: 0 is the inline first reply and 1 onward are the sub-list entries. Names and
 * avatars open the author's guest page in a new activity, keyed by user id.
 */
package com.bravonor.project.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.bravonor.project.bean.CommentBean;
import com.bravonor.project.fragment.GuestDetailFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.ImageUtil;
import com.bravonor.project.utils.Utils;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.PageOption;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;

import java.util.List;

public class CommentAdapter extends SmartRecyclerAdapter<CommentBean.DataDTO> {

    private XUISimplePopup mMenuPopup;
    private XPageActivity self;
    /**
     * Created from the activity in the three-argument constructor and used by addSubViews to
     * inflate reply rows.
     */
    private LayoutInflater inflater;
    private OnRepeat onRepeat;

    /**
     * Host actions for a row: position is the adapter position of the top-level comment, and
     * subPostion is an index into that comment's answer list.
     */
    public interface OnRepeat {
        void addComment(int position);

        void addSubComment(int position, int subPostion);

        /**
         * The tapped more icon is passed along with the position.
         */
        void delete(int position, ImageView ivMore);

        void deletesub(int position, int subPostion, ImageView ivMore);
    }


    // adds the replies after the first one, which is shown in the item itself
    private void addSubViews(LinearLayout ll, CommentBean.DataDTO bean, int position) {
        // Clearing first matters because this runs on every bind of an expanded row and on each
        // expand tap; without it, replies would be appended again.
        ll.removeAllViews();
        // Starts at 1 because reply 0 is bound into the row's own first-reply slot. Null replies
        // are skipped but still use up their index, so subPostion stays equal to the answer-list
        // index. Example: with 4 replies, this adds views for indexes 1, 2 and 3.
        for (int i = 1; i < bean.getAnswer_list().size(); i++) {
            CommentBean.DataDTO.AnswerListDTO suBean = bean.getAnswer_list().get(i);
            if (suBean == null) continue;
            // Inflated without a parent, so the root's XML layout params are not applied before it
            // is added to the LinearLayout.
            View view = inflater.inflate(R.layout.item_comment_sub, null);
            ImageView iv_sub_head = view.findViewById(R.id.iv_sub_head);
            TextView sub_name = view.findViewById(R.id.tv_name_sub);
            TextView sub_content = view.findViewById(R.id.tv_content_sub);
            TextView tv_company_name = view.findViewById(R.id.tv_company_name);
            ImageView ivmore = view.findViewById(R.id.iv_more);
            ImageView iv_sub_realname = view.findViewById(R.id.iv_sub_realname);
            ImageView iv_vip = view.findViewById(R.id.iv_vip_sub);
            TextView sub_time = view.findViewById(R.id.tv_time_sub);
            ImageUtil.setHeadImages(iv_sub_head, suBean.getUser_header());
            sub_name.setText(suBean.getNick_name());
            sub_content.setText(suBean.getContent());
            sub_time.setText(suBean.getCreate_time());
            tv_company_name.setText("" + suBean.getCompany_name());
            sub_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PageOption(GuestDetailFragment.class)
                            .putInt("company_id", suBean.getUser_id())
                            .setNewActivity(true)
                            .open(self);
                }
            });
            iv_sub_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PageOption(GuestDetailFragment.class)
                            .putInt("company_id", suBean.getUser_id())
                            .setNewActivity(true)
                            .open(self);
                }
            });
            if (suBean.getIs_real_name() == 1) {
                iv_sub_realname.setVisibility(View.VISIBLE);
            } else {
                iv_sub_realname.setVisibility(View.GONE);
            }
            Utils.setVip_badpe(suBean.getVip_badpe(), iv_vip);
            // Tapping a reply's text calls addComment with the parent comment's position, so the
            // reply targets the top-level comment.
            sub_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRepeat.addComment(position);
                }
            });
            // The more icon appears only when a user is logged in and that user wrote this reply;
            // otherwise it is hidden.
            if (Config.getInstance().getUser() == null) {
                ivmore.setVisibility(View.GONE);
            } else if (Config.getInstance().getUser().getData().getUser_id() == suBean.getUser_id()) {
                ivmore.setVisibility(View.VISIBLE);
                // Copies the loop index into an effectively final local so the click listener can
                // capture it.
                int subPostion = i;
                ivmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRepeat.deletesub(position, subPostion, ivmore);
                    }
                });
            } else {
                ivmore.setVisibility(View.GONE);
            }
            ll.addView(view);
        }

    }

    public CommentAdapter(@LayoutRes int layoutId) {
        super(layoutId);
    }

    /**
     * Constructor for live use: the activity supplies the inflater and opens guest pages, and
     * onRepeat receives the row actions.
     */
    public CommentAdapter(XPageActivity self, @LayoutRes int layoutId, OnRepeat onRepeat) {
        super(layoutId);
        this.self = self;
        inflater = LayoutInflater.from(self);
        this.onRepeat = onRepeat;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, CommentBean.DataDTO model, int position) {
        // Null entries are hidden rather than removed, so positions still match the data list.
        if (model == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        ImageUtil.setHeadImages(holder.findView(R.id.iv_head), model.getUser_header());
        holder.text(R.id.tv_name, model.getNick_name());
        holder.text(R.id.tv_time, model.getCreate_time());
        holder.text(R.id.tv_content, model.getContent());
        holder.text(R.id.tv_company_name, "" + model.getCompany_name());
        TextView tv_sub_num = holder.findView(R.id.tv_sub_num);
        ImageView ivmore = holder.findViewById(R.id.iv_more);
        holder.findView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", model.getUser_id())
                        .setNewActivity(true)
                        .open(self);
            }
        });
        holder.findView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", model.getUser_id())
                        .setNewActivity(true)
                        .open(self);
            }
        });
        if (model.getIs_real_name() == 1) {
            holder.findView(R.id.iv_realname).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.iv_realname).setVisibility(View.GONE);
        }
        ImageView iv_vip = holder.findViewById(R.id.iv_vip);
        Utils.setVip_badpe(model.getVip_badpe(), iv_vip);
        // The same ownership rule as for replies: the delete icon shows only for the logged-in
        // author of this comment.
        if (Config.getInstance().getUser() == null) {
            ivmore.setVisibility(View.GONE);
        } else if (Config.getInstance().getUser().getData().getUser_id() == model.getUser_id()) {
            ivmore.setVisibility(View.VISIBLE);
            ivmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRepeat.delete(position, ivmore);
                }
            });
        } else {
            ivmore.setVisibility(View.GONE);
        }
        LinearLayout ll_sub_comment = holder.findView(R.id.ll_sub_comment);
        // Tapping the comment text asks the host to add a reply to this row's comment.
        holder.findView(R.id.tv_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRepeat.addComment(position);
            }
        });
        List<CommentBean.DataDTO.AnswerListDTO> answer_list = model.getAnswer_list();
        // Any non-empty answer list shows the first-reply slot; a null first entry leaves the slot
        // shown but skips filling it.
        if (answer_list != null && answer_list.size() > 0) {
            holder.findView(R.id.ll_sub1).setVisibility(View.VISIBLE);
            CommentBean.DataDTO.AnswerListDTO firstSub = answer_list.get(0);
            if (firstSub != null) {
                ImageUtil.setHeadImages(holder.findView(R.id.iv_sub_head), firstSub.getUser_header());
                holder.text(R.id.tv_name_sub, firstSub.getNick_name());
                holder.text(R.id.tv_time_sub, firstSub.getCreate_time());
                holder.text(R.id.tv_content_sub, firstSub.getContent());
                holder.text(R.id.tv_company_name_sub, "" + firstSub.getCompany_name());
                ImageView ivmoresub = holder.findViewById(R.id.iv_more_sub);
                holder.findView(R.id.tv_name_sub).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new PageOption(GuestDetailFragment.class)
                                .putInt("company_id", firstSub.getUser_id())
                                .setNewActivity(true)
                                .open(self);
                    }
                });
                holder.findView(R.id.iv_sub_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new PageOption(GuestDetailFragment.class)
                                .putInt("company_id", firstSub.getUser_id())
                                .setNewActivity(true)
                                .open(self);
                    }
                });
                if (firstSub.getIs_real_name() == 1) {
                    holder.findView(R.id.iv_sub_realname).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.iv_sub_realname).setVisibility(View.GONE);
                }
                ImageView iv_vip_sub = holder.findViewById(R.id.iv_vip_sub);
                Utils.setVip_badpe(firstSub.getVip_badpe(), iv_vip_sub);
                // Ownership check for the inline reply; its delete reports index 0.
                if (Config.getInstance().getUser() == null) {
                    ivmoresub.setVisibility(View.GONE);
                } else if (Config.getInstance().getUser().getData().getUser_id() == firstSub.getUser_id()) {
                    ivmoresub.setVisibility(View.VISIBLE);
                    ivmoresub.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRepeat.deletesub(position, 0, ivmoresub);
                        }
                    });
                } else {
                    ivmoresub.setVisibility(View.GONE);
                }
                holder.findView(R.id.tv_content_sub).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRepeat.addComment(position);
                    }
                });
            }
            // With exactly one reply, it already sits in the fixed slot, so neither the counter
            // nor the sub-list is needed.
            if (answer_list.size() == 1) {
                holder.findView(R.id.tv_sub_num).setVisibility(View.GONE);
                ll_sub_comment.setVisibility(View.GONE);
            } else {
                // The expand flag lives on the model, so a rebind after expanding goes straight to
                // the sub-list without the counter.
                if (model.isExpand()) {
                    tv_sub_num.setVisibility(View.GONE);
                    ll_sub_comment.setVisibility(View.VISIBLE);
                    addSubViews(ll_sub_comment, model, position);
                } else {
                    tv_sub_num.setVisibility(View.VISIBLE);
                    // Counts every reply after the first. Example: 4 replies show a remaining
                    // count of 3.
                    tv_sub_num.setText("+显示剩余" + (answer_list.size() - 1) + "条评论");
                    ll_sub_comment.setVisibility(View.GONE);
                    tv_sub_num.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting the flag before building the views makes later rebinds of
                            // this row stay expanded; no collapse path is shown here.
                            model.setExpand(true);
                            tv_sub_num.setVisibility(View.GONE);
                            ll_sub_comment.setVisibility(View.VISIBLE);
                            addSubViews(ll_sub_comment, model, position);
                        }
                    });
                }
            }
        } else {
            // A null or empty answer list hides the first-reply slot, the counter and the
            // sub-list.
            holder.findView(R.id.ll_sub1).setVisibility(View.GONE);
            tv_sub_num.setVisibility(View.GONE);
            ll_sub_comment.setVisibility(View.GONE);
        }

    }

}
