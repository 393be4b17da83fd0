/*
 * Supplies string tags to a flow layout, inflating adapter_item_tag for each tag and writing its
 * text into the tv_tag view, which itself serves as the view holder.
 */
package com.bravonor.project.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bravonor.project.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

public class FlowTagAdapter extends BaseTagAdapter<String, TextView> {

    public FlowTagAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(TextView viewHolder, String item, int position) {
        viewHolder.setText(item);
    }

    @Override
    protected TextView newViewHolder(View view) {
        // The holder is the text view itself, so convert only has to set its text.
        return view.findViewById(R.id.tv_tag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_item_tag;
    }
}
