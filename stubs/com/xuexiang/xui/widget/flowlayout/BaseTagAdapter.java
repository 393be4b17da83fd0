// Stand-in for XUI's BaseTagAdapter: the tag list of a FlowTagLayout; subclasses give the item layout and fill each tag view.
package com.xuexiang.xui.widget.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @param <T> item type
 * @param <H> holder type made from the item view by newViewHolder
 */
public abstract class BaseTagAdapter<T, H> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mDataList = new ArrayList<>();
    private final List<Integer> mSelectedPositions = new ArrayList<>();

    public BaseTagAdapter(Context context) {
        mContext = context;
    }

    protected abstract H newViewHolder(View convertView);

    protected abstract int getLayoutId();

    protected abstract void convert(H holder, T item, int position);

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
            holder = newViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }

    public BaseTagAdapter<T, H> addTags(List<T> list) {
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
        return this;
    }

    public BaseTagAdapter<T, H> addTags(T[] array) {
        if (array != null) {
            mDataList.addAll(Arrays.asList(array));
        }
        notifyDataSetChanged();
        return this;
    }

    /** Replaces all tags (and clears the selection). */
    public BaseTagAdapter<T, H> clearAndAddTags(List<T> list) {
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        mDataList.clear();
        mDataList.addAll(copy);
        mSelectedPositions.clear();
        notifyDataSetChanged();
        return this;
    }

    /** Marks these positions as selected; the FlowTagLayout shows them selected. */
    public BaseTagAdapter<T, H> setSelectedPositions(Integer... positions) {
        mSelectedPositions.clear();
        if (positions != null) {
            for (Integer position : positions) {
                if (position != null && position >= 0 && position < mDataList.size()
                        && !mSelectedPositions.contains(position)) {
                    mSelectedPositions.add(position);
                }
            }
        }
        notifyDataSetChanged();
        return this;
    }

    /** Keeps the layout's selection here without redrawing (called by FlowTagLayout on a click). */
    void syncSelectedPositions(List<Integer> positions) {
        mSelectedPositions.clear();
        mSelectedPositions.addAll(positions);
    }

    boolean isSelectedPosition(int position) {
        return mSelectedPositions.contains(position);
    }
}
