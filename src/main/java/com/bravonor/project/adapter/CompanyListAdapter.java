/*
 * Binds each nearby-business entry into a list row: the company logo, names, a profile line, three
 * rating counts and a real-name badge come from the entry's user data, and its last card supplies
 * text plus an optional grid of images or videos. Each image grid gets its own
 * NearMoreImageAdapter, built on every bind, whose show callback opens a preview over media items
 * made in the same order as the card's images. Tapping a row opens GuestDetailFragment in a new
 * activity. Only the three-argument constructor sets self, guestType and mWidth, which binding and
 * clicks rely on.
 */
package com.bravonor.project.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.bravonor.project.R;
import com.bravonor.project.bean.ImagesDTO;
import com.bravonor.project.bean.NearBusinessBean;
import com.bravonor.project.fragment.GuestDetailFragment;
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

public class CompanyListAdapter extends SmartRecyclerAdapter<NearBusinessBean.DataDTO> {
    /**
     * Host activity, used for dp conversion, colours, the image preview and as the XPageActivity
     * that opens detail pages, so it must be an XPageActivity.
     */
    private Activity self;
    public CompanyListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * Passed unchanged as "guesttype" to every detail page this adapter opens; stays empty unless
     * the three-argument constructor sets it.
     */
    private String guestType = "";
    /**
     * Cell width handed to each image-grid adapter; stays 0 with the one-argument constructor.
     */
    private int  mWidth = 0;
    @Override
    protected void onBindViewHolder(SmartViewHolder holder, final NearBusinessBean.DataDTO model, int position) {
        // A null entry still gets a row, but the row is hidden rather than bound.
        if (model == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Rows are recycled, so visibility is reset in case this holder last showed a null entry.
        holder.itemView.setVisibility(View.VISIBLE);
        ImageUtil.setHeadImages(holder.findView(R.id.iv_head), model.getUser_data().getCompany_logo());
        holder.text(R.id.tv_company, model.getUser_data().getCompany_name());
        holder.text(R.id.tv_name, model.getUser_data().getNick_name());
        // Sex code 1 picks the first label and any other value the second; the years-in-trade part
        // sits inside a font tag so Html.fromHtml colours only that span.
        holder.text(R.id.tv_tips, Html.fromHtml((model.getUser_data().getSex() == 1 ? "男":"女")+ " | " + model.getUser_data().getAge() + "岁 | <font color=#EE4B41>入行"+model.getUser_data().getYear()+"年</font>"));
        holder.text(R.id.tv_address, model.getUser_data().getCity());
        holder.text(R.id.tv_service, "服务：" + model.getUser_data().getService_cnt());
        holder.text(R.id.tv_pay, "付款：" + model.getUser_data().getPay_cnt());
        holder.text(R.id.tv_qulity, "质量：" + model.getUser_data().getQuality_cnt());
        // Both branches set the badge's visibility so a recycled row never keeps the previous
        // entry's state.
        if (model.getUser_data().getIs_real_name() ==1){
            holder.findView(R.id.iv_realname).setVisibility(View.VISIBLE);
        }else {
            holder.findView(R.id.iv_realname).setVisibility(View.GONE);
        }

        //图片加载
        final NearBusinessBean.DataDTO.LastCardDTO last_card = model.getLast_card();
        RecyclerView rvList = holder.findView(R.id.rv_images);
        if (last_card != null) {
            holder.text(R.id.tv_content, TextUtils.isEmpty(last_card.getContent())? "":last_card.getContent());
            if (last_card.getImages() != null && last_card.getImages().size() > 0) {
                holder.findView(R.id.ll_images).setVisibility(View.VISIBLE);
                //初始化图片子项列表
                if (rvList.getItemDecorationCount() == 0){
                    WidgetUtils.initGridRecyclerView(rvList, 4, Utils.dp2px(self,2), self.getResources().getColor(R.color.white));

                }
                // Built in the same order as the card's images so the position given to show
                // indexes the matching item; entries flagged as video get an mp4 MIME type, the
                // rest keep none.
                final List<LocalMedia> medias = new ArrayList<>();
                for (ImagesDTO image : last_card.getImages()) {
                    LocalMedia media = new LocalMedia();
                    if (image.getIs_video() ==1 ){
                        media.setMimeType("video/mp4");
                    }
                    media.setPath(image.getUrl());
                    medias.add(media);
                }
                // A fresh adapter is created on every bind; add and delete do nothing here, and
                // show opens the preview at the tapped position.
                SmartRecyclerAdapter mAdapter = new NearMoreImageAdapter(self,mWidth,R.layout.item_new_post_image, new NearMoreImageAdapter.CallBack() {
                    @Override
                    public void add() {
                    }

                    @Override
                    public void delete(int pos) {

                    }

                    @Override
                    public void show(int pos) {
                        ImageUtil.startShowPictures(self,pos,medias);
                    }
                });
                mAdapter.refresh(last_card.getImages());
                rvList .setAdapter(mAdapter);
            }else {
                holder.findView(R.id.ll_images).setVisibility(View.GONE);
            }
        } else {
            holder.text(R.id.tv_content, "");
            holder.findView(R.id.ll_images).setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", model.getUser_data().getUser_id())
                        .putString("guesttype", guestType)
                        .setNewActivity(true)
                        .open((XPageActivity) self);
            }
        });

    }

    /**
     * Sets all state the binding needs; mWidth splits the screen width minus 166 dp over four
     * columns, e.g. a 1080 px screen with 166 dp converting to 498 px gives (1080 - 498) / 4 = 145
     * by integer division.
     */
    public CompanyListAdapter(Activity self ,@LayoutRes int layoutResId,String guestType) {
        super(layoutResId);
        this.guestType = guestType;
        this.self = self;
        mWidth = (Config.getInstance().getmScreenWidth() - Utils.dp2px(self, 166))/4;
    }
}
