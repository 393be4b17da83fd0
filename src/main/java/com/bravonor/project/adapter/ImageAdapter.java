/*
 * Shows one rounded image per ImagesDTO in riv_1. The image address is a fixed one written in the
 * code, not taken from the model; the model is read only for its is_video flag inside the click
 * handler.
 */
package com.bravonor.project.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.bravonor.project.bean.ImagesDTO;
import com.bravonor.project.utils.ImageUtil;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class ImageAdapter extends SmartRecyclerAdapter<ImagesDTO> {


    private  Activity self;

    public ImageAdapter(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public ImageAdapter(Activity self,@LayoutRes int layoutId) {
        super(layoutId);
        this.self=self;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ImagesDTO model, int position) {

        // A null slot hides the row and returns before the image is loaded.
        if (model == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        ImageView iv=holder.findView(R.id.riv_1);
        // Every row loads the same fixed address with rounded corners, whatever the model holds.
        ImageUtil.setRadiusImages(iv,"https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1126878330,2942641081&fm=26&gp=0.jpg");
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getIs_video()==1){

                }
            }
        });
    }


}
