// Stand-in for XUI's TabControlView: a segmented control (a RadioGroup of RadioButtons styled in code).
// Items: the RadioButton children declared in the layout (value = android:tag, else the text), or, with no
// children, the string array named by android:entries (value = text).
package com.xuexiang.xui.widget.tabbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class TabControlView extends RadioGroup {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final int mEntriesRes;
    private final int mColor;
    private OnTabSelectionChangedListener mListener;
    private int mReportedId = View.NO_ID;

    public TabControlView(Context context) {
        this(context, null);
    }

    public TabControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Items come only from android:entries or from child RadioButtons in this stub; XUI's
        // TabControlView takes its items and values from its own tcv_items and tcv_values
        // attributes, which are ignored here.
        mEntriesRes = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "entries", 0);
        // Both the checked and the unchecked colours come from the theme's colorPrimary; XUI's
        // TabControlView reads them from its tcv_selectedColor and tcv_unselectedColor attributes
        // instead.
        mColor = resolvePrimaryColor(context);
        super.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup.check() reports the same id twice; pass each change on once
                if (checkedId == mReportedId) {
                    return;
                }
                mReportedId = checkedId;
                View child = findViewById(checkedId);
                if (mListener != null && child instanceof RadioButton && ((RadioButton) child).isChecked()) {
                    mListener.newSelection(((RadioButton) child).getText().toString(), valueOf(child));
                }
            }
        });
    }

    private static int resolvePrimaryColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        try {
            return a.getColor(0, Color.parseColor("#299EE3"));
        } finally {
            a.recycle();
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0 && mEntriesRes != 0) {
            for (CharSequence item : getResources().getTextArray(mEntriesRes)) {
                RadioButton button = new RadioButton(getContext());
                button.setText(item);
                addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RadioButton) {
                style((RadioButton) getChildAt(i));
            }
        }
        if (getCheckedRadioButtonId() == View.NO_ID && getChildCount() > 0) {
            check(getChildAt(0).getId());
        }
    }

    private void style(RadioButton button) {
        button.setButtonDrawable(null);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setPadding(dp(12), dp(6), dp(12), dp(6));
        GradientDrawable checked = new GradientDrawable();
        checked.setColor(mColor);
        checked.setStroke(dp(1), mColor);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.WHITE);
        normal.setStroke(dp(1), mColor);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_checked}, checked);
        background.addState(new int[0], normal);
        button.setBackground(background);
        button.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[0]},
                new int[]{Color.WHITE, mColor}));
    }

    private static String valueOf(View child) {
        Object tag = child.getTag();
        if (tag instanceof CharSequence) {
            return tag.toString();
        }
        return ((RadioButton) child).getText().toString();
    }

    /** Selects the item with this value (or, failing that, this text). */
    public void setSelection(String value) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton && valueOf(child).equals(value)) {
                check(child.getId());
                return;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton && ((RadioButton) child).getText().toString().equals(value)) {
                check(child.getId());
                return;
            }
        }
    }

    public void setOnTabSelectionChangedListener(OnTabSelectionChangedListener listener) {
        mListener = listener;
    }

    /** A different item was selected. */
    public interface OnTabSelectionChangedListener {
        /**
         * @param identifier the item's text
         * @param value      the item's value
         */
        void newSelection(String identifier, String value);
    }
}
