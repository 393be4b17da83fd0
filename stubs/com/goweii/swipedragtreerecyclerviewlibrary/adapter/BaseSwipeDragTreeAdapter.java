// Stand-in for SwipeDragTreeRecyclerView's BaseSwipeDragTreeAdapter: shows a tree of TreeData as rows (top-level
// nodes first); clicking a node with children expands or collapses it, then the OnItemViewClickListener is told.
// No swiping or dragging.
package com.goweii.swipedragtreerecyclerviewlibrary.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.goweii.swipedragtreerecyclerviewlibrary.entity.TreeData;
import com.goweii.swipedragtreerecyclerviewlibrary.entity.TypeData;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSwipeDragTreeAdapter extends BaseTypeAdapter {

    private ArrayList<TreeData> mTree = new ArrayList<>();
    /** Visible rows: the nodes, and the path of indexes to each in the tree. */
    private final List<TreeData> mRows = new ArrayList<>();
    private final List<int[]> mPaths = new ArrayList<>();

    public BaseSwipeDragTreeAdapter() {
        // notifyDataSetChanged re-reads the tree (nodes added, removed or expanded by the caller)
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rebuild();
            }
        });
    }

    /** Sets the tree to show; every node starts as it is (collapsed unless already expanded). */
    public void init(ArrayList<TreeData> tree) {
        ensureIds();
        mTree = tree != null ? tree : new ArrayList<TreeData>();
        notifyDataSetChanged();
    }

    /** Path of indexes in the tree (top-level index first) of the node shown at this adapter position. */
    public int[] getPositions(int position) {
        return mPaths.get(position).clone();
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    protected TypeData getTypeData(int position) {
        return mRows.get(position);
    }

    @Override
    protected SwipeDragTreeViewHolder creatHolder(View itemView, int type) {
        return new SwipeDragTreeViewHolder(itemView);
    }

    @Override
    protected void onItemClick(BaseViewHolder holder, int position) {
        TreeData node = mRows.get(position);
        if (node.getList().isEmpty()) {
            return;
        }
        int before = mRows.size();
        node.setExpand(!node.isExpand());
        rebuild();
        int changed = mRows.size() - before;
        if (changed > 0) {
            notifyItemRangeInserted(position + 1, changed);
        } else if (changed < 0) {
            notifyItemRangeRemoved(position + 1, -changed);
        }
    }

    private void rebuild() {
        mRows.clear();
        mPaths.clear();
        addRows(mTree, new int[0]);
    }

    private void addRows(List<TreeData> nodes, int[] parentPath) {
        for (int i = 0; i < nodes.size(); i++) {
            TreeData node = nodes.get(i);
            int[] path = new int[parentPath.length + 1];
            System.arraycopy(parentPath, 0, path, 0, parentPath.length);
            path[parentPath.length] = i;
            mRows.add(node);
            mPaths.add(path);
            if (node.isExpand()) {
                addRows(node.getList(), path);
            }
        }
    }

    public static class SwipeDragTreeViewHolder extends BaseTypeAdapter.BaseViewHolder {
        public SwipeDragTreeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
