/*
 * Lists ProductDTO items with name and size, and forwards taps on each row's delete and add icons
 * to a CallBack with the row's position, leaving the actual editing or removal of data to the
 * caller.
 */
package com.bravonor.project.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.bravonor.project.bean.ProductDTO;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class ProductSetAdapter extends SmartRecyclerAdapter<ProductDTO> {

    private Activity self;
    private CallBack callBack;

    public ProductSetAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * Only this constructor sets the callback that the row click handlers call.
     */
    public ProductSetAdapter(Activity self, @LayoutRes int layoutResId, CallBack callBack) {
        super(layoutResId);
        this.self = self;
        this.callBack = callBack;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ProductDTO dto, int position) {
        holder.text(R.id.tv_product_name,dto.getName());
        holder.text(R.id.tv_size,dto.getSize());
        holder.findView(R.id.iv_delte).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position given at bind time.
                callBack.delete(position);
            }
        });
        holder.findView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.edit(position);
            }
        });
    }

    /**
     * Implemented by the caller; edit receives taps on iv_add and delete receives taps on
     * iv_delte, each with the row index.
     */
    public interface CallBack {
        void edit(int posiion);
        void delete(int position);
    }
}
