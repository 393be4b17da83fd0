/*
 * Shows picked photos in a grid, each with a delete button. Cells are sized from the given width
 * with a 5:4 ratio, and the path is loaded center-cropped with rounded corners. Taps on the delete
 * icon reach CallBack.delete with the bound position.
 */
package com.bravonor.project.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.bravonor.project.bean.PhotoEntity;
import com.bravonor.project.utils.ImageUtil;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class ImagePhotoAdapter extends SmartRecyclerAdapter<PhotoEntity> {


    private  Activity self;
    private int width;
    /**
     * Set only by the four-argument constructor; the delete handler calls it.
     */
    private CallBack callBack;

    public interface CallBack {
        void delete(int position);
        void show(int position);
    }
    public ImagePhotoAdapter(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public ImagePhotoAdapter(Activity self, int width, @LayoutRes int layoutId, CallBack callBack) {
        super(layoutId);
        this.self=self;
        this.width=width;
        this.callBack=callBack;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PhotoEntity model, int position) {

        // A null slot hides the row and returns before sizing or loading.
        if (model == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        ImageUtil.setWidthHeightWithRatio(holder.itemView,width,5,4);

        ImageUtil.setRadiusImagesCropCenter(holder.findView(R.id.riv), model.getPath());
        // The position is captured at bind time, so after a removal the host must rebind the
        // remaining cells for later deletes to report the right index.
        holder.findView(R.id.iv_delte).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.delete(position);
            }
        });


    }


}
