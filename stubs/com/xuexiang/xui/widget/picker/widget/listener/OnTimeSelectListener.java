// Stand-in for XUI's OnTimeSelectListener: the time picker's confirmed choice.
package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelected(Date date, View v);
}
