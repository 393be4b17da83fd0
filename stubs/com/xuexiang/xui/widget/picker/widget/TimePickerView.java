// Stand-in for XUI's TimePickerView: a bottom dialog with number wheels for the date and/or time; 确定 hands the
// chosen Date to the OnTimeSelectListener.
package com.xuexiang.xui.widget.picker.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.xuexiang.xui.widget.picker.widget.configure.TimePickerType;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectChangeListener;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final OnTimeSelectListener mListener;
    private final OnTimeSelectChangeListener mChangeListener;
    private final TimePickerType mType;
    private final Calendar mCalendar = Calendar.getInstance();

    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;
    private NumberPicker mHour;
    private NumberPicker mMinute;

    public TimePickerView(Context context, OnTimeSelectListener listener, OnTimeSelectChangeListener changeListener,
                          TimePickerType type, String title) {
        super(context, title);
        mListener = listener;
        mChangeListener = changeListener;
        mType = type == null ? TimePickerType.ALL : type;
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
    }

    /** Sets the date shown by the wheels. */
    public void setDate(Calendar date) {
        if (date != null) {
            mCalendar.setTimeInMillis(date.getTimeInMillis());
            mCalendar.set(Calendar.SECOND, 0);
            mCalendar.set(Calendar.MILLISECOND, 0);
            updateWheels();
        }
    }

    /** The date currently shown by the wheels. */
    private NumberPicker wheel(LinearLayout row, int min, int max, String format) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        final String f = format;
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(f, value);
            }
        });
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                readWheels();
            }
        });
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    @Override
    protected View createContent() {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setPadding(dp(8), dp(8), dp(8), dp(8));
        if (mType.hasDate()) {
            mYear = wheel(row, START_YEAR, END_YEAR, "%d年");
            mMonth = wheel(row, 1, 12, "%02d月");
            mDay = wheel(row, 1, 31, "%02d日");
        }
        if (mType.hasTime()) {
            mHour = wheel(row, 0, 23, "%02d时");
            mMinute = wheel(row, 0, 59, "%02d分");
        }
        updateWheels();
        return row;
    }

    private void updateWheels() {
        if (mYear != null) {
            mYear.setValue(mCalendar.get(Calendar.YEAR));
            mMonth.setValue(mCalendar.get(Calendar.MONTH) + 1);
            mDay.setMaxValue(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            mDay.setValue(mCalendar.get(Calendar.DAY_OF_MONTH));
        }
        if (mHour != null) {
            mHour.setValue(mCalendar.get(Calendar.HOUR_OF_DAY));
            mMinute.setValue(mCalendar.get(Calendar.MINUTE));
        }
    }

    private void readWheels() {
        if (mYear != null) {
            Calendar month = Calendar.getInstance();
            month.clear();
            month.set(mYear.getValue(), mMonth.getValue() - 1, 1);
            int maxDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            mDay.setMaxValue(maxDay);
            int day = Math.min(mDay.getValue(), maxDay);
            mCalendar.set(mYear.getValue(), mMonth.getValue() - 1, day);
        }
        if (mHour != null) {
            mCalendar.set(Calendar.HOUR_OF_DAY, mHour.getValue());
            mCalendar.set(Calendar.MINUTE, mMinute.getValue());
        }
        if (mChangeListener != null) {
            mChangeListener.onTimeSelectChanged(mCalendar.getTime());
        }
    }

    @Override
    protected boolean onConfirm(View confirmView) {
        if (mListener != null) {
            mListener.onTimeSelected(mCalendar.getTime(), confirmView);
        }
        return false;
    }
}
