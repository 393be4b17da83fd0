/*
 * Binds a read-only grid of images and videos. The delete and add controls of the item layout are
 * hidden, each cell is sized from the given width, and both kinds load their url into the rounded
 * image view. Videos also show a play overlay. Any tap reports the item's position through
 * CallBack.show.
 */
package com.bravonor.project.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.bravonor.project.bean.ImagesDTO;
import com.bravonor.project.utils.ImageUtil;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class NearMoreImageAdapter extends SmartRecyclerAdapter<ImagesDTO> {
    private Activity self;
    /**
     * Width handed to ImageUtil.setWidthHeightWithRatio for every cell, together with a 5 to 5
     * ratio.
     */
    private int width;
    private CallBack callBack;

    public NearMoreImageAdapter(Activity self,  int width, @LayoutRes int layoutResId, CallBack callBack) {
        super(layoutResId);
        this.self = self;
        this.width = width;
        this.callBack = callBack;
    }

    public NearMoreImageAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ImagesDTO dto, int position) {
        if (dto == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);

        // Hidden on every bind, since a recycled view could otherwise keep a visible control.
        holder.findView(R.id.iv_delte).setVisibility(View.GONE);
        holder.findView(R.id.iv_add).setVisibility(View.GONE);
        ImageUtil.setWidthHeightWithRatio(holder.itemView, width, 5, 5);
        // Only is_video equal to 1 counts as a video; any other value, including 0, binds as a
        // still image.
        if (dto.getIs_video() != 1 ) {
            holder.findView(R.id.iv_play).setVisibility(View.GONE);
            holder.findView(R.id.riv).setVisibility(View.VISIBLE);
            ImageUtil.setRadiusImagesCropCenter(holder.findView(R.id.riv), dto.getUrl());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time, so the host receives the index the
                    // item had when it was bound.
                    callBack.show(position);
                }
            });
        } else {

            holder.findView(R.id.iv_play).setVisibility(View.VISIBLE);
            holder.findView(R.id.riv).setVisibility(View.VISIBLE);
            ImageUtil.setRadiusImagesCropCenter(holder.findView(R.id.riv), dto.getUrl());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.show(position);
                }
            });
        }


    }

    /**
     * Host hooks for the grid; this adapter invokes only show.
     */
    public interface CallBack {
        void delete(int position);
        void add();
        void show(int postion);

    }
}
