/*
 * Feeds a fixed list of strings to an Android list widget, one text row per string, and also
 * exposes a Filter. The filter ignores the typed text and leaves mDataList alone; it reports the
 * contents of mList and then notifies observers.
 */
package com.bravonor.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bravonor.project.R;

import java.util.ArrayList;
import java.util.List;

public class TradeThinkAdapter extends BaseAdapter implements Filterable {
    private List<String> mDataList;
    private LayoutInflater mLayoutInflater;
    private MyFilter mFilter;
    /**
     * Created empty on the first filtering pass and only read after that within this class.
     */
    private ArrayList<String> mList;

    public TradeThinkAdapter(Context context, List<String> mDataList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused for every later one.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the slot, not the string.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates a new row and caches its TextView in the tag only when no recycled view is
        // offered; otherwise the cached holder is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.item_trade_think, null);
            holder.tvName = view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String node = mDataList.get(position);
        holder.tvName.setText(node);
        return view;
    }

    class ViewHolder {
        public TextView tvName;
    }

    private class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // The results carry mList and its size whatever text is passed in.
            if (mList == null) {
                mList = new ArrayList<>();
            }
            results.values = mList;
            results.count = mList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // A count of zero invalidates the data set, which tells observers the data is no
            // longer valid rather than just changed.
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
