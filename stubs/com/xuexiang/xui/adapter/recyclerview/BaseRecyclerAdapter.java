// Stand-in for XUI's BaseRecyclerAdapter: a RecyclerView.Adapter over a list, inflating getItemLayoutId and calling bindData.
package com.xuexiang.xui.adapter.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected final List<T> mData = new ArrayList<>();

    public BaseRecyclerAdapter(Collection<T> list) {
        if (list != null) {
            mData.addAll(list);
        }
    }

    protected abstract int getItemLayoutId(int viewType);

    protected abstract void bindData(@NonNull RecyclerViewHolder holder, int position, T item);

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No item click or long-click listeners are attached to new holders, while XUI's adapter
        // wires its setOnItemClickListener and setOnItemLongClickListener callbacks here.
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public List<T> getData() {
        return mData;
    }

    /** Replaces the data (a copy is taken first, so passing getData() itself is safe). */
    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        if (collection != null) {
            List<T> copy = new ArrayList<>(collection);
            mData.clear();
            mData.addAll(copy);
            notifyDataSetChanged();
        }
        return this;
    }

    public BaseRecyclerAdapter<T> add(int pos, T item) {
        mData.add(pos, item);
        notifyItemInserted(pos);
        notifyItemRangeChanged(pos, mData.size() - pos);
        return this;
    }

    public BaseRecyclerAdapter<T> delete(int pos) {
        if (pos >= 0 && pos < mData.size()) {
            mData.remove(pos);
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, mData.size() - pos);
        }
        return this;
    }
}
