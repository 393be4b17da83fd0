/*
 * Shows locally picked LocalMedia items as thumbnails. Each cell is sized from the given width
 * with a 5:4 ratio, and the path returned by ImageUtil.getPath is loaded cropped to the center
 * with rounded corners.
 */
package com.bravonor.project.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.luck.picture.lib.entity.LocalMedia;
import com.bravonor.project.R;
import com.bravonor.project.utils.ImageUtil;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class ImageLocalAdapter extends SmartRecyclerAdapter<LocalMedia> {


    private  Activity self;
    /**
     * Cell width in pixels; it stays 0 when the single-argument constructor is used.
     */
    private int width;
    public ImageLocalAdapter(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public ImageLocalAdapter(Activity self, int width, @LayoutRes int layoutId) {
        super(layoutId);
        this.self=self;
        this.width=width;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, LocalMedia model, int position) {

        // A null slot hides the row and returns before sizing or loading.
        if (model == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // Sizing from width with fixed ratio terms gives every cell the same shape, whatever the
        // picture's own size.
        ImageUtil.setWidthHeightWithRatio(holder.itemView,width,5,4);

        ImageView iv=holder.findView(R.id.riv);

        // ImageUtil.getPath picks which of the LocalMedia paths is loaded.
        ImageUtil.setRadiusImagesCropCenter(iv, ImageUtil.getPath(model));

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


}
