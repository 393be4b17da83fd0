/*
 * Drives the attachment grid used while composing a post. Each PhotoEntity is a picture, a video,
 * or, when its path is null, the add cell. Every branch sets the visibility of all four child
 * views, because a recycled row may switch between these kinds. Taps go to the CallBack: add from
 * the add cell, and delete or show with the bound position from picture and video cells.
 */
package com.bravonor.project.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.bravonor.project.bean.PhotoEntity;
import com.bravonor.project.utils.ImageUtil;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class ImageNewPostAdapter extends SmartRecyclerAdapter<PhotoEntity> {


    private  Activity self;
    private int width;
    /**
     * Set only by the four-argument constructor; every tap handler here calls it.
     */
    private CallBack callBack;

    public interface CallBack {
        void add();
        void delete(int position);
        /**
         * The index of the tapped cell in this adapter's list.
         */
        void show(int poistion);
    }
    public ImageNewPostAdapter(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public ImageNewPostAdapter(Activity self, int width, @LayoutRes int layoutId, CallBack callBack) {
        super(layoutId);
        this.self=self;
        this.width=width;
        this.callBack=callBack;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PhotoEntity model, int position) {

        // A null slot hides the row and returns before sizing.
        if (model == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // Equal ratio terms give square cells of the given width.
        ImageUtil.setWidthHeightWithRatio(holder.itemView,width,5,5);

        //路径为空时显示为添加按钮
        if (model.getPath()==null){
            // The add cell hides the thumbnail, play and delete views that a recycled picture or
            // video cell would still be showing.
            holder.findView(R.id.iv_play).setVisibility(View.GONE);
            holder.findView(R.id.riv).setVisibility(View.GONE);
            holder.findView(R.id.iv_delte).setVisibility(View.GONE);
            ImageView iv=holder.findView(R.id.iv_add);
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.add();
                }
            });
        }else {
            // Pictures and videos differ only in whether the play overlay is shown; both load the
            // path as a center-cropped rounded thumbnail.
            if (!model.isVideo()){
                holder.findView(R.id.iv_play).setVisibility(View.GONE);
                holder.findView(R.id.riv).setVisibility(View.VISIBLE);
                holder.findView(R.id.iv_delte).setVisibility(View.VISIBLE);
                holder.findView(R.id.iv_add).setVisibility(View.GONE);
                ImageUtil.setRadiusImagesCropCenter(holder.findView(R.id.riv), model.getPath());
                holder.findView(R.id.iv_delte).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time, so after a delete the host must
                        // rebind the remaining cells or later taps report stale indices.
                        callBack.delete(position);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.show(position);
                    }
                });
            }else {
                // A video cell shows the play overlay on top of the thumbnail loaded from the same
                // path.
                holder.findView(R.id.iv_play).setVisibility(View.VISIBLE);
                holder.findView(R.id.riv).setVisibility(View.VISIBLE);
                holder.findView(R.id.iv_delte).setVisibility(View.VISIBLE);
                holder.findView(R.id.iv_add).setVisibility(View.GONE);
                ImageUtil.setRadiusImagesCropCenter(holder.findView(R.id.riv), model.getPath());
                holder.findView(R.id.iv_delte).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.delete(position);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        callBack.show(position);
                    }
                });
            }
        }
    }


}
