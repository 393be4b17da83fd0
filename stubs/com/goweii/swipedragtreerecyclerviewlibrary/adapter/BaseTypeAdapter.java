// Stand-in for SwipeDragTreeRecyclerView's BaseTypeAdapter: a RecyclerView adapter whose rows take their layout and
// the ids of their views from their view type (putTypeLayoutViewIds, declared in initIds).
package com.goweii.swipedragtreerecyclerviewlibrary.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.goweii.swipedragtreerecyclerviewlibrary.entity.TypeData;

public abstract class BaseTypeAdapter extends RecyclerView.Adapter<BaseTypeAdapter.BaseViewHolder> {

    private final SparseArray<int[]> mTypeLayoutViewIds = new SparseArray<>();
    private boolean mIdsReady;
    protected OnItemViewClickListener mOnItemViewClickListener;

    /** Declares, with putTypeLayoutViewIds, the layout and view ids of every view type. */
    public abstract void initIds();

    protected abstract void bindData(BaseViewHolder holder, TypeData typeData);

    /** The data shown in the row at this adapter position. */
    protected abstract TypeData getTypeData(int position);

    /**
     * @param viewIds    ids of the views of the layout kept by the holder (getView)
     * @param clickFlags per view id: non-zero makes a click on that view reach the OnItemViewClickListener
     */
    public void putTypeLayoutViewIds(int type, int layoutId, int[] viewIds, int[] clickFlags) {
        int[] entry = new int[1 + 2 * viewIds.length];
        entry[0] = layoutId;
        for (int i = 0; i < viewIds.length; i++) {
            entry[1 + 2 * i] = viewIds[i];
            entry[2 + 2 * i] = clickFlags != null && i < clickFlags.length ? clickFlags[i] : 0;
        }
        mTypeLayoutViewIds.put(type, entry);
    }

    protected void ensureIds() {
        if (!mIdsReady) {
            mIdsReady = true;
            initIds();
        }
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        mOnItemViewClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return getTypeData(position).getType();
    }

    /** Makes the holder of an inflated row; override to make your own. */
    protected BaseViewHolder creatHolder(View itemView, int type) {
        return new BaseViewHolder(itemView);
    }

    /** Called when the row itself is clicked, before the OnItemViewClickListener. */
    protected void onItemClick(BaseViewHolder holder, int position) {
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ensureIds();
        int[] entry = mTypeLayoutViewIds.get(viewType);
        if (entry == null) {
            throw new IllegalStateException("No layout put for view type " + viewType);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(entry[0], parent, false);
        final BaseViewHolder holder = creatHolder(itemView, viewType);
        for (int i = 1; i + 1 < entry.length; i += 2) {
            View view = itemView.findViewById(entry[i]);
            if (view == null) {
                continue;
            }
            holder.mViews.put(entry[i], view);
            if (entry[i + 1] != 0) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION && mOnItemViewClickListener != null) {
                            mOnItemViewClickListener.onItemViewClick(v, position);
                        }
                    }
                });
            }
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                onItemClick(holder, position);
                if (mOnItemViewClickListener != null) {
                    mOnItemViewClickListener.onItemViewClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindData(holder, getTypeData(position));
    }

    public interface OnItemViewClickListener {
        /** @param position adapter position of the clicked row */
        void onItemViewClick(View view, int position);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        final SparseArray<View> mViews = new SparseArray<>();

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /** The view with this id in the row (kept when its id was put for the row's type). */
        public View getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                if (view != null) {
                    mViews.put(id, view);
                }
            }
            return view;
        }
    }
}
