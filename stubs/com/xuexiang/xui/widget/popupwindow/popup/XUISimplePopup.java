// Stand-in for XUI's XUISimplePopup: a popup list of items shown under an anchor view; a click hands the item to the
// listener and closes the popup.
package com.xuexiang.xui.widget.popupwindow.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.xuexiang.xui.adapter.simple.AdapterItem;

import java.util.Arrays;

/**
 * @param <T> the popup's own type, returned by the chained calls
 */
public class XUISimplePopup<T extends XUISimplePopup> {

    private final Context mContext;
    private final XUISimpleAdapter mAdapter;
    private PopupWindow mPopupWindow;

    public XUISimplePopup(Context context, String[] items) {
        mContext = context;
        mAdapter = XUISimpleAdapter.create(context, items);
    }

    public XUISimplePopup(Context context, AdapterItem[] items) {
        mContext = context;
        mAdapter = new XUISimpleAdapter(context, items == null ? null : Arrays.asList(items));
    }

    /**
     * Builds the popup.
     *
     * @param width     popup width in px
     * @param maxHeight popup height limit in px (the list scrolls beyond it)
     */
    @SuppressWarnings("unchecked")
    public T create(int width, int maxHeight, final OnPopupItemClickListener listener) {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View row = mAdapter.getView(i, null, list);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(mAdapter, mAdapter.getItem(position), position);
                    }
                    dismiss();
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.addView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = Math.min(list.getMeasuredHeight(), maxHeight);

        mPopupWindow = new PopupWindow(scrollView, width, height > 0 ? height : maxHeight, true);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(4 * density);
        background.setStroke(1, Color.parseColor("#DDDDDD"));
        mPopupWindow.setBackgroundDrawable(background);
        mPopupWindow.setElevation(4 * density);
        mPopupWindow.setOutsideTouchable(true);
        return (T) this;
    }

    /** Shows the popup under the anchor view. */
    public void showDown(View anchor) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /** An item of the popup was clicked. */
    public interface OnPopupItemClickListener {
        void onItemClick(XUISimpleAdapter adapter, AdapterItem item, int position);
    }
}
