// Stand-in for IndexableRecyclerView's IndexableHeaderAdapter: rows shown above the letter groups of an
// IndexableLayout, under their own index (and a title row when indexTitle is not null).
package me.yokeyword.indexablerv;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableHeaderAdapter<T> {

    private final String mIndex;
    private final String mIndexTitle;
    private final List<T> mDatas;
    private IndexableLayout mLayout;

    public IndexableHeaderAdapter(String index, String indexTitle, List<T> datas) {
        mIndex = index;
        mIndexTitle = indexTitle;
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    /** The view type of this header's rows; unique among the headers of one layout. */
    public abstract int getItemViewType();

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public String getIndex() {
        return mIndex;
    }

    public String getIndexTitle() {
        return mIndexTitle;
    }

    public List<T> getItems() {
        return mDatas;
    }

    void attach(IndexableLayout layout) {
        mLayout = layout;
    }

    public void notifyDataSetChanged() {
        if (mLayout != null) {
            mLayout.onDataChanged();
        }
    }
}
