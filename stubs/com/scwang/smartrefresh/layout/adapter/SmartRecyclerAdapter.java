// Stand-in for SmartRefreshLayout 1.x's SmartRecyclerAdapter: a RecyclerView adapter over a list of models, one
// layout for every row; refresh replaces the list, loadMore appends to it.
package com.scwang.smartrefresh.layout.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class SmartRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    private final int mLayoutId;
    protected final List<T> mList = new ArrayList<>();

    public SmartRecyclerAdapter(@LayoutRes int layoutId) {
        mLayoutId = layoutId;
    }

    public SmartRecyclerAdapter(Collection<T> collection, @LayoutRes int layoutId) {
        mLayoutId = layoutId;
        // A null collection leaves the list empty, while the library's constructor throws on null.
        if (collection != null) {
            mList.addAll(collection);
        }
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @NonNull
    @Override
    public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SmartViewHolder holder, int position) {
        onBindViewHolder(holder, position < mList.size() ? mList.get(position) : null, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<T> getListData() {
        return mList;
    }

    public SmartRecyclerAdapter<T> refresh(Collection<T> collection) {
        mList.clear();
        // Null just empties the list here, while the library's refresh throws on it.
        if (collection != null) {
            mList.addAll(collection);
        }
        notifyDataSetChanged();
        return this;
    }

    public SmartRecyclerAdapter<T> loadMore(Collection<T> collection) {
        // Null adds nothing here instead of throwing.
        if (collection != null) {
            mList.addAll(collection);
        }
        notifyDataSetChanged();
        return this;
    }
}
