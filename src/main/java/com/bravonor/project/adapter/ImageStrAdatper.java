/*
 * Shows a read-only grid of image path strings, reusing a cell layout that also holds add, delete
 * and play views. Those views are hidden here, each cell is a square of the given width, and a tap
 * reports its position to CallBack.show.
 */
package com.bravonor.project.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.bravonor.project.utils.ImageUtil;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class ImageStrAdatper extends SmartRecyclerAdapter<String> {


    private  Activity self;
    private int width;
    /**
     * Set only by the four-argument constructor; the row click calls it.
     */
    private CallBack callBack;

    public interface CallBack {
        void show(int position);
    }
    public ImageStrAdatper(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public ImageStrAdatper(Activity self, int width, @LayoutRes int layoutId, CallBack callBack) {
        super(layoutId);
        this.self=self;
        this.width=width;
        this.callBack=callBack;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, String path, int position) {

        // A null path hides the cell and returns before any view is touched.
        if (path == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // The shared layout's edit controls are hidden because this grid neither adds nor removes
        // images.
        holder.findView(R.id.iv_delte).setVisibility(View.GONE);
        holder.findView(R.id.iv_add).setVisibility(View.GONE);
        ImageUtil.setWidthHeightWithRatio(holder.itemView,width,5,5);
        holder.findView(R.id.iv_play).setVisibility(View.GONE);
        holder.findView(R.id.riv).setVisibility(View.VISIBLE);
        // The path is non-null here, so the concatenation passes the same text on as a String.
        ImageUtil.setRadiusImagesCropCenter(holder.findView(R.id.riv), ""+path);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the cell was bound.
                callBack.show(position);
            }
        });


    }


}
