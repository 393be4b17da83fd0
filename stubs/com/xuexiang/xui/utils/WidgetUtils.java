// Stand-in for XUI's WidgetUtils: sets up RecyclerViews (linear with a divider, or grid with spacing) and makes loading dialogs.
package com.xuexiang.xui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

public final class WidgetUtils {

    private WidgetUtils() {
    }

    /** Vertical list with a light grey divider of the given height in px (0 = none). */
    public static void initRecyclerView(RecyclerView recyclerView, int dividerHeight) {
        initRecyclerView(recyclerView, dividerHeight, Color.parseColor("#F3F4F5"));
    }

    /** Vertical list with a divider of the given height in px and colour. */
    public static void initRecyclerView(RecyclerView recyclerView, int dividerHeight, int dividerColor) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        if (dividerHeight > 0) {
            recyclerView.addItemDecoration(new LinearDivider(dividerHeight, dividerColor));
        }
    }

    /** Grid of spanCount columns with dividerWidth px of dividerColor between the cells. */
    public static void initGridRecyclerView(RecyclerView recyclerView, int spanCount, int dividerWidth, int dividerColor) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        if (dividerWidth > 0) {
            recyclerView.addItemDecoration(new GridDivider(spanCount, dividerWidth, dividerColor));
        }
    }

    public static MiniLoadingDialog getMiniLoadingDialog(Context context) {
        return new MiniLoadingDialog(context);
    }

    /** A horizontal line of a colour below every item but the last. */
    private static final class LinearDivider extends RecyclerView.ItemDecoration {
        private final int mHeight;
        private final Paint mPaint = new Paint();

        LinearDivider(int height, int color) {
            mHeight = height;
            mPaint.setColor(color);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
                outRect.set(0, 0, 0, mHeight);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                    continue;
                }
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                c.drawRect(left, top, right, top + mHeight, mPaint);
            }
        }
    }

    /** Spacing between grid cells, painted in a colour. */
    private static final class GridDivider extends RecyclerView.ItemDecoration {
        private final int mSpanCount;
        private final int mSpace;
        private final Paint mPaint = new Paint();

        GridDivider(int spanCount, int space, int color) {
            mSpanCount = spanCount;
            mSpace = space;
            mPaint.setColor(color);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            int column = position % mSpanCount;
            // equal cell widths: each cell gives away the same total spacing
            int left = column * mSpace / mSpanCount;
            int right = mSpace - (column + 1) * mSpace / mSpanCount;
            int top = position >= mSpanCount ? mSpace : 0;
            outRect.set(left, top, right, 0);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (mPaint.getColor() == Color.TRANSPARENT) {
                return;
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                c.drawRect(child.getLeft() - mSpace, child.getTop() - mSpace, child.getRight() + mSpace, child.getTop(), mPaint);
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSpace, child.getBottom(), mPaint);
            }
        }
    }
}
