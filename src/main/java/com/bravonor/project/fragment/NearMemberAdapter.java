/*
 * Binds one member row: logo, company, nickname, a sex/age/year summary, city, real-name badge,
 * and the text and media of the member's last post. Each bind builds a fresh NearMoreImageAdapter
 * from the post's images. Tapping a cell opens a viewer over a LocalMedia list built from the same
 * images. Tapping the row opens GuestDetailFragment in a new activity. The activity and guest type
 * come from the three-argument constructor, which also fixes the image cell width.
 */
package com.bravonor.project.fragment;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.bravonor.project.R;
import com.bravonor.project.adapter.NearMoreImageAdapter;
import com.bravonor.project.bean.ImagesDTO;
import com.bravonor.project.bean.NearMemberBean;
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

public class NearMemberAdapter extends SmartRecyclerAdapter<NearMemberBean.DataDTO> {
    /**
     * Context used for resources, image loading and page navigation. Only the three-argument
     * constructor sets it.
     */
    private Activity self;
    /**
     * Width in pixels passed to every image adapter, computed once in the constructor.
     */
    private int mWidth = 0;
    private String selectCity;
    private String guestType;

    @Override
    protected void onBindViewHolder(SmartViewHolder viewHolder, NearMemberBean.DataDTO item, int position) {
        NearMemberBean.DataDTO data = item;
        // A null item keeps its slot but is hidden with GONE. The next line restores visibility
        // because holders are recycled.
        if (data == null) {
            viewHolder.itemView.setVisibility(View.GONE);
            return;
        }
        viewHolder.itemView.setVisibility(View.VISIBLE);
        ImageUtil.setHeadImages(viewHolder.findView(R.id.iv_head), data.getUser_data().getCompany_logo());
        viewHolder.text(R.id.tv_company, data.getUser_data().getCompany_name());
        viewHolder.text(R.id.tv_name, data.getUser_data().getNick_name());
        // Builds an HTML summary. Sex 1 shows one label and any other value shows the other,
        // followed by age and the year count. The year count is wrapped in a coloured font tag,
        // which Html.fromHtml turns into a styled span.
        viewHolder.text(R.id.tv_tips, Html.fromHtml((data.getUser_data().getSex() == 1 ? "男" : "女") + " | " + data.getUser_data().getAge() + "岁" + " | <font color=#F58F23>入行" + data.getUser_data().getYear() + "年</font>"));
        viewHolder.text(R.id.tv_address, data.getUser_data().getCity());
        if (data.getUser_data().getIs_real_name() == 1) {
            viewHolder.findView(R.id.iv_realname).setVisibility(View.VISIBLE);
        } else {
            viewHolder.findView(R.id.iv_realname).setVisibility(View.GONE);
        }
        NearMemberBean.DataDTO.LastCardDTO last_card = data.getLast_card();
        RecyclerView rv_images = viewHolder.findView(R.id.rv_images);
        if (last_card != null) {
            viewHolder.text(R.id.tv_content, TextUtils.isEmpty(last_card.getContent()) ? "" : last_card.getContent());

            // A null or empty image list hides the whole media block.
            if (last_card.getImages() == null || last_card.getImages().size() <= 0) {
                viewHolder.findView(R.id.ll_images).setVisibility(View.GONE);
            } else {
                viewHolder.findView(R.id.ll_images).setVisibility(View.VISIBLE);
                // Grid setup is skipped when the RecyclerView already carries a decoration, as on
                // a recycled holder, so the grid and its 2dp spacing are not set up again.
                if (rv_images.getItemDecorationCount() == 0) {
                    WidgetUtils.initGridRecyclerView(rv_images, 4, Utils.dp2px(self, 2), self.getResources().getColor(R.color.white));
                }
                // Runs parallel to the images, index for index, so the position the viewer
                // receives matches the tapped cell. is_video 1 sets an mp4 mime type, and other
                // values keep the default.
                List<LocalMedia> localMedia = new ArrayList<>();
                for (ImagesDTO content : last_card.getImages()) {
                    LocalMedia media = new LocalMedia();
                    if (content.getIs_video() == 1) {
                        media.setMimeType("video/mp4");
                    }
                    media.setPath(content.getUrl());
                    localMedia.add(media);
                }
                // Only show does anything. The add and delete callbacks are left empty.
                NearMoreImageAdapter moreImageAdapter = new NearMoreImageAdapter(self, mWidth, R.layout.item_new_post_image, new NearMoreImageAdapter.CallBack() {
                    @Override
                    public void show(int poit) {
                        ImageUtil.startShowPictures(self, poit, localMedia);
                    }

                    @Override
                    public void add() {

                    }

                    @Override
                    public void delete(int poit) {

                    }
                });
                moreImageAdapter.refresh(last_card.getImages());

                rv_images.setAdapter(moreImageAdapter);
            }
        } else {
            // Without a last post, both the text and the media block are cleared, so a recycled
            // row keeps none of its earlier content.
            viewHolder.text(R.id.tv_content, "");
            viewHolder.findView(R.id.ll_images).setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the member's user_id under the key company_id, together with the guest
                // type.
                new PageOption(GuestDetailFragment.class).putInt("company_id", data.getUser_data().getUser_id()).putString("guesttype", guestType).setNewActivity(true).open((XPageActivity) self);
            }
        });
    }

    public NearMemberAdapter(Activity _activity, @LayoutRes int layoutResId, String guesttype) {
        super(layoutResId);
        self = _activity;
        guestType = guesttype;
        // Cell width is the screen width minus 166dp, split four ways with integer division. For
        // example, 1080px at density 3 gives (1080 − 498) / 4 = 145px.
        mWidth = (Config.getInstance().getmScreenWidth() - Utils.dp2px(self, 166)) / 4;
    }

    public NearMemberAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);


    }
}
