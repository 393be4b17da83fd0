/*
 * GridView that measures to the full height of its content instead of scrolling, so it can sit
 * inside a scrolling parent.
 */
package com.bravonor.project.widget.citypicker.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 不滚动的GridView */
public class QGridView extends GridView {

    public QGridView(Context context) {
        super(context);
    }

    public QGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST limit at the largest size a MeasureSpec can hold makes GridView measure every
        // row, so its height covers all items. The top two bits carry the mode, hence the shift by
        // 2.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
