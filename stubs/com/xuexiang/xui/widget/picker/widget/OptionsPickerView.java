// Stand-in for XUI's OptionsPickerView: a bottom dialog with one wheel of options; 确定 hands the chosen index to
// the OnOptionsSelectListener.
package com.xuexiang.xui.widget.picker.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows one NumberPicker wheel whose entries are the items' String.valueOf texts, and an empty
 * list still shows a single blank entry. Confirming with no items or no listener returns false.
 * The listener always gets 0 for the second and third options, whereas XUI's picker can show up to
 * three linked wheels.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener mListener;
    private final List<T> mItems = new ArrayList<>();
    private int mSelectOption;
    private NumberPicker mWheel;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int selectOption) {
        super(context, title);
        mListener = listener;
        mSelectOption = selectOption;
    }

    public void setPicker(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        updateWheel();
    }

    public void setPicker(T[] items) {
        setPicker(items == null ? null : Arrays.asList(items));
    }

    public void setSelectOptions(int option1) {
        mSelectOption = option1;
        updateWheel();
    }

    @Override
    protected View createContent() {
        mWheel = new NumberPicker(mContext);
        mWheel.setWrapSelectorWheel(false);
        mWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mSelectOption = newVal;
            }
        });
        updateWheel();
        LinearLayout row = new LinearLayout(mContext);
        row.setPadding(dp(8), dp(8), dp(8), dp(8));
        row.addView(mWheel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void updateWheel() {
        if (mWheel == null) {
            return;
        }
        String[] labels = new String[Math.max(mItems.size(), 1)];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = i < mItems.size() ? String.valueOf(mItems.get(i)) : "";
        }
        // displayed values must never be shorter than the range, so widen the values after shrinking the range
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(labels.length - 1);
        mWheel.setDisplayedValues(labels);
        if (mSelectOption < 0 || mSelectOption >= mItems.size()) {
            mSelectOption = 0;
        }
        mWheel.setValue(mSelectOption);
    }

    @Override
    protected boolean onConfirm(View confirmView) {
        if (mItems.isEmpty() || mListener == null) {
            return false;
        }
        return mListener.onOptionsSelect(confirmView, mSelectOption, 0, 0);
    }
}
