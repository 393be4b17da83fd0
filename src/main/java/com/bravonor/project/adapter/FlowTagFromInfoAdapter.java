/*
 * Feeds strings to a XUI flow-layout tag container, inflating item_product_add per tag and writing
 * each string into its tv_tag view.
 */
package com.bravonor.project.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bravonor.project.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

public class FlowTagFromInfoAdapter extends BaseTagAdapter<String, View> {
    public FlowTagFromInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(View viewHolder, String item, int position) {
        ((TextView)viewHolder.findViewById(R.id.tv_tag)).setText(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_product_add;
    }

    /**
     * The inflated view is its own holder, so convert finds tv_tag on every bind.
     */
    @Override
    protected View newViewHolder(View view) {
        return view;
    }
}
