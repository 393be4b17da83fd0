/*
 * Adapter for plain String items; binding sets no views, so rows show only what their layout
 * itself contains.
 */
package com.bravonor.project.adapter;

import android.annotation.SuppressLint;

import androidx.annotation.LayoutRes;

import com.bravonor.project.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import java.util.Collection;

public class SimpleRecyclerAdapter extends SmartRecyclerAdapter<String> {

    public SimpleRecyclerAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * Starts with the given strings as items and always uses the item_layout_buys_mine row layout.
     */
    public SimpleRecyclerAdapter(Collection<String> collection) {
        super(collection,R.layout.item_layout_buys_mine);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void onBindViewHolder(SmartViewHolder holder, String model, int position) {
    }
}
