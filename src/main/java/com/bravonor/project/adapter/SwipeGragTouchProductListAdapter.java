/*
 * Shows a list of products by name that can be reordered, removed and, in normal mode, picked by
 * tapping. A mode flag chooses between tap-to-pick rows and rows with a visible delete icon that
 * reports the row's position through OnBack. The picked product is kept in a field, and each bind
 * highlights rows whose name matches it.
 */
package com.bravonor.project.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonor.project.R;
import com.bravonor.project.bean.ProductDTO;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.Collections;
import java.util.List;

public class SwipeGragTouchProductListAdapter extends BaseRecyclerAdapter<ProductDTO> {

    public static final int M_NOMAL = 0;
    public static final int M_EDIT = 1;
    /**
     * Acts as a display mode, not as the adapter's view type; setItemViewType redraws every row so
     * the delete icons appear or disappear together.
     */
    private int mItemViewType = M_NOMAL;
    /**
     * Null until a product is tapped, so no row is highlighted at first; matching is by name, so
     * products that share a name light up together.
     */
    private ProductDTO chosenProduct;

    public void setItemViewType(int itemViewType) {
        mItemViewType = itemViewType;
        notifyDataSetChanged();
    }

    public SwipeGragTouchProductListAdapter(List<ProductDTO> data, OnBack onBack) {
        super(data);
        this.onBack = onBack;
    }


    private OnBack onBack;

    @SuppressWarnings("unchecked")
    public boolean onMoveItem(RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        return onMoveItemList(srcViewHolder, targetViewHolder);
    }

    @SuppressWarnings("unchecked")
    public boolean onMoveItemList(final RecyclerView.ViewHolder srcViewHolder, final RecyclerView.ViewHolder targetViewHolder) {
        // A drag between rows of different view types is refused and nothing changes.
        if (srcViewHolder.getItemViewType() != targetViewHolder.getItemViewType()) {
            return false;
        }

        int fromPosition = srcViewHolder.getAdapterPosition();
        int toPosition = targetViewHolder.getAdapterPosition();
        // Exchanges only the two entries, so for adjacent rows such as 4 and 5 the list agrees
        // with the moved views.
        Collections.swap(mData, fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @SuppressWarnings("unchecked")
    public int onRemoveItem(RecyclerView.ViewHolder srcViewHolder) {
        // Reads the current adapter position, removes that entry and returns the index it had.
        int position = srcViewHolder.getAdapterPosition();
        delete(position);
        return position;
    }

    @Override
    public void bindData(@NonNull RecyclerViewHolder holder, int position, ProductDTO item) {

        if (mItemViewType == M_NOMAL) {
            holder.findView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chosenProduct = item;
                    onBack.choice(position, item);
                    // A full refresh is needed so the previously chosen row loses its grey
                    // background.
                    notifyDataSetChanged();
                }
            });
            holder.findView(R.id.iv_delete).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.tv_name).setOnClickListener(null);
            holder.findView(R.id.iv_delete).setVisibility(View.VISIBLE);
        }

        if (chosenProduct!=null&&chosenProduct.getName().equals(item.getName())) {
            holder.itemView.setBackgroundResource(R.color.color_F8F8F8);
        } else {
            holder.itemView.setBackgroundResource(R.color.white);
        }

        holder.text(R.id.tv_name, item.getName());
        holder.findView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position at click time so the index still matches the list after
                // earlier moves.
                onBack.delete(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_steam;
    }


    public interface OnBack {
        void choice(int position, ProductDTO data);

        void delete(int position);
    }

}
