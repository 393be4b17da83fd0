/*
 * Binds post feed items: the author's avatar, name, age, sex icon, company, real-name and VIP
 * badges, the post text, time, counts and an optional grid of images or videos. mWidth is computed
 * once in the constructor and handed to each nested NearMoreImageAdapter so all thumbnails share
 * one tile size. A more menu appears only for a logged-in user and can remove the post from this
 * adapter's list. Tapping the row opens PostDetailFragment, and tapping the avatar or name opens
 * GuestDetailFragment, both in a new activity.
 */
package com.bravonor.project.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.bravonor.project.R;
import com.bravonor.project.bean.ImagesDTO;
import com.bravonor.project.bean.PostBean;
import com.bravonor.project.fragment.GuestDetailFragment;
import com.bravonor.project.fragment.PostDetailFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.ImageUtil;
import com.bravonor.project.utils.Utils;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.PageOption;
import com.xuexiang.xui.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

public class GuestPostAdapter extends SmartRecyclerAdapter<PostBean.DataDTO> {


    /**
     * Tile width in pixels for the nested image grid; it stays 0 when the single-argument
     * constructor is used.
     */
    private int mWidth=0;
    private XPageActivity self;
    private CallBack callBack;

    public interface CallBack{
        void onDelete(int position, ImageView iv);
    }


    public GuestPostAdapter(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public GuestPostAdapter(XPageActivity self,@LayoutRes int layoutId) {
        super(layoutId);
        this.self=self;
        this.callBack=callBack;
        // A third of the screen width after subtracting 34dp of margins and gaps. Example: a
        // 1080px screen at density 3 turns 34dp into 102px, giving (1080 - 102) / 3 = 326px.
        // Config must already hold the screen width when this runs.
        mWidth = (Config.getInstance().getmScreenWidth() - Utils.dp2px(self, 34)) / 3;

    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PostBean.DataDTO model, int position) {

        // A null slot hides the row and returns before any view is filled.
        if (model == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // Every non-null post is expected to carry non-null user data; all the header fields below
        // read from it.
        ImageUtil.setHeadImages(holder.findView(R.id.iv_head), model.getUser_data().getUser_header());
        holder.text(R.id.tv_name, model.getUser_data().getNick_name());
        TextView tv_age=holder.findView(R.id.tv_age);
        // Appending "" turns the int into a String so setText(CharSequence) is chosen;
        // setText(int) would treat the age as a resource id.
        tv_age.setText(model.getUser_data().getAge()+"");
        if (model.getUser_data().getSex() == 1){
            holder.image(R.id.iv_sex, R.drawable.icon_boy);
        }else {
            holder.image(R.id.iv_sex, R.drawable.icon_girl);
        }
        holder.text(R.id.tv_company_name, model.getUser_data().getCompany_name());
        holder.text(R.id.tv_time, model.getCreate_time());
        holder.text(R.id.tv_content, model.getContent());
        holder.text(R.id.tv_service, " "+model.getUser_data().getCompany_service_cnt());
        holder.text(R.id.tv_pay, " "+model.getUser_data().getCompany_pay_cnt());
        holder.text(R.id.tv_qulity, " "+model.getUser_data().getCompany_quality_cnt());
        holder.text(R.id.tv_see, "查看 "+model.getViews());
        holder.text(R.id.tv_comment, "评论 "+model.getDiscuss());
        // The real-name badge shows only when is_real_name is 1; any other value hides it, and
        // both cases are set because rows are recycled.
        if (model.getUser_data().getIs_real_name()==1){
            holder.findView(R.id.iv_realname).setVisibility(View.VISIBLE);
        }else {
            holder.findView(R.id.iv_realname).setVisibility(View.GONE);
        }
        ImageView ivVip= holder.findViewById(R.id.iv_vip);
        Utils.setVip_badpe(model.getUser_data().getVip_badpe(),ivVip);
        ImageView ivmore=holder.findViewById(R.id.iv_more);
        // With no logged-in user the menu is hidden, and no listener is set because getUser() is
        // read again inside the click.
        if (Config.getInstance().getUser()==null){
            ivmore.setVisibility(View.GONE);
        }else {
            ivmore.setVisibility(View.VISIBLE);
            ivmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup gets the post id, the author id and the current user's id,
                    // anchored on the more icon. On delete the post is removed at the position
                    // bound for this row, and the whole list is refreshed so every row rebinds
                    // with its new position.
                    Utils.showPopWindow(self, model.getId(), model.getUser_id(), Config.getInstance().getUser().getData().getUser_id(), ivmore, new Utils.CallBack() {
                        @Override
                        public void delete() {
                            getListData().remove(position);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }
        RecyclerView rvImages= holder.findView(R.id.rv_images);
        if (model.getImages()!=null&&model.getImages().size()>0){

            rvImages.setVisibility(View.VISIBLE);
            // The decoration count marks whether this RecyclerView was already set up as a
            // three-column grid; a recycled row keeps its decoration, so setup runs only on its
            // first bind.
            if (rvImages.getItemDecorationCount() == 0) {
                WidgetUtils.initGridRecyclerView(rvImages, 3, Utils.dp2px(self, 2),
                        self.getResources().getColor(R.color.white));
            }
            // The preview list mirrors model.getImages() in the same order; items with is_video 1
            // get the video/mp4 type and the rest keep no type, so a tapped index maps directly
            // onto medias.
            List<LocalMedia> medias=new ArrayList<>();
            for (ImagesDTO dto : model.getImages()) {
                LocalMedia media=new LocalMedia();
                if (dto.getIs_video()==1){
                    media.setMimeType("video/mp4");
                }
                media.setPath(dto.getUrl());
                medias.add(media);
            }
            // A fresh nested adapter is made on each bind; only show acts, opening the viewer at
            // the tapped index, because this grid is read-only.
            NearMoreImageAdapter moreImageAdatper=new NearMoreImageAdapter(self, mWidth, R.layout.item_new_post_image, new NearMoreImageAdapter.CallBack() {
                @Override
                public void show(int position) {
                    ImageUtil.startShowPictures(self,position,medias);
                }

                @Override
                public void add() {

                }

                @Override
                public void delete(int position) {

                }
            });
            // The nested adapter gets the raw ImagesDTO list, and the viewer uses medias built
            // from that same list, so their indices match.
            moreImageAdatper.refresh(model.getImages());
            rvImages.setAdapter(moreImageAdatper);
        }else {
            rvImages.setVisibility(View.GONE);
        }
        //跳转帖子详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post id is passed as a String under cardid.
                new PageOption(PostDetailFragment.class)
                        .putString("cardid", "" + model.getId())
                        .setNewActivity(true)
                        .open(self);

            }
        });

        holder.findView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar and name taps both pass the post's user_id as company_id and the
                // author's friend source as guesttype.
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", model.getUser_id())
                        .putString("guesttype",model.getUser_data().getFriend_source())
                        .setNewActivity(true)
                        .open(self);
            }
        });
        holder.findView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", model.getUser_id())
                        .putString("guesttype",model.getUser_data().getFriend_source())
                        .setNewActivity(true)
                        .open(self);
            }
        });
    }


}
