// Stand-in for XUI's ViewUtils: setViewsFont applies XUI's custom typeface; there is none here, so it does nothing.
package com.xuexiang.xui.utils;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setViewsFont(View... views) {
        // no custom font in this build
    }
}
