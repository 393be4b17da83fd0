// Stand-in for XUI's SmoothCheckBox: a checkable box that toggles on click (a plain CheckBox without text).
package com.xuexiang.xui.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * XUI's SmoothCheckBox is a View that draws its own animated tick; this stub is a plain CheckBox
 * with the default box.
 */
public class SmoothCheckBox extends CheckBox {

    public SmoothCheckBox(Context context) {
        super(context);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
