// Stand-in for SmartRefreshLayout 1.x's SmartViewHolder: a ViewHolder with chainable setters for views of its item.
package com.scwang.smartrefresh.layout.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SmartViewHolder extends RecyclerView.ViewHolder {

    /**
     * Only keeps the item view, while the library's holder also takes an item-click listener and
     * forwards clicks on the item view to it.
     */
    public SmartViewHolder(View itemView) {
        super(itemView);
    }

    /** The view with this id in the item (the item view itself for id 0). */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) (id == 0 ? itemView : itemView.findViewById(id));
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public SmartViewHolder text(int id, CharSequence text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public SmartViewHolder textColorId(int id, int colorRes) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        }
        return this;
    }

    public SmartViewHolder image(int id, int imageRes) {
        View view = findViewById(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(imageRes);
        }
        return this;
    }

    public SmartViewHolder backgroundResId(int id, int backgroundRes) {
        View view = findViewById(id);
        if (view != null) {
            view.setBackgroundResource(backgroundRes);
        }
        return this;
    }

    public SmartViewHolder visible(int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }
}
