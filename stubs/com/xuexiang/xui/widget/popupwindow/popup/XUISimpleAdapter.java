// Stand-in for XUI's XUISimpleAdapter: a list adapter showing AdapterItems as text rows (with the item's icon), built in code.
package com.xuexiang.xui.widget.popupwindow.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xuexiang.xui.adapter.simple.AdapterItem;

import java.util.ArrayList;
import java.util.List;

public class XUISimpleAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<AdapterItem> mData = new ArrayList<>();

    public XUISimpleAdapter(Context context, List<AdapterItem> data) {
        mContext = context;
        if (data != null) {
            mData.addAll(data);
        }
    }

    public static XUISimpleAdapter create(Context context, String[] items) {
        List<AdapterItem> data = new ArrayList<>();
        if (items != null) {
            for (String item : items) {
                data.add(new AdapterItem(item));
            }
        }
        return new XUISimpleAdapter(context, data);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public AdapterItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        float density = mContext.getResources().getDisplayMetrics().density;
        AdapterItem item = getItem(position);
        view.setText(item.getTitle());
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (42 * density));
        view.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        view.setCompoundDrawablePadding((int) (6 * density));
        view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}
