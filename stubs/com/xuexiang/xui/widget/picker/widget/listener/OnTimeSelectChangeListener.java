// Stand-in for XUI's OnTimeSelectChangeListener: called while the time picker's wheels move.
package com.xuexiang.xui.widget.picker.widget.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
