// Stand-in for XUI's KeyboardUtils: onDisableBackKeyDown answers false for BACK and HOME, so they are swallowed.
package com.xuexiang.xui.utils;

import android.view.KeyEvent;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * @return false for the back and home keys (the caller then does not pass them on), true otherwise
     */
    public static boolean onDisableBackKeyDown(int keyCode) {
        return keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME;
    }
}
