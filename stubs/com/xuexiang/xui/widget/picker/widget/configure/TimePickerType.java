// Stand-in for XUI's TimePickerType: which fields the time picker offers.
package com.xuexiang.xui.widget.picker.widget.configure;

public enum TimePickerType {
    /** year, month, day, hour, minute */
    ALL(true, true),
    /** year, month, day */
    DATE(true, false),
    /** hour, minute */
    TIME(false, true);

    private final boolean mDate;
    private final boolean mTime;

    TimePickerType(boolean date, boolean time) {
        mDate = date;
        mTime = time;
    }

    public boolean hasDate() {
        return mDate;
    }

    public boolean hasTime() {
        return mTime;
    }
}
