/*
 * Shows ProductDTO items as rows, setting each row's name and type text from the product's name
 * and size, with the row layout chosen by the caller.
 */
package com.bravonor.project.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.bravonor.project.bean.ProductDTO;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class ProductAdapter extends SmartRecyclerAdapter<ProductDTO> {

    private Activity self;

    /**
     * Keeps the given Activity in self; the one-argument constructor leaves it null.
     */
    public ProductAdapter(Activity self, @LayoutRes int layoutResId) {
        super(layoutResId);
        this.self = self;
    }

    public ProductAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ProductDTO dto, int position) {
        holder.text(R.id.tv_name,dto.getName());
        // The type view is filled from the product's size value.
        holder.text(R.id.tv_type,dto.getSize());
    }
}
