// Stand-in for XUtil's ClickUtils: "press back twice to exit".
package com.xuexiang.xutil.common;

import android.os.SystemClock;

public final class ClickUtils {

    private static long sLastExitClickTime;

    private ClickUtils() {
    }

    /**
     * First call: onRetry() (ask to press again). A second call within intervalMillis: onExit().
     */
    public static void exitBy2Click(int intervalMillis, OnClick2ExitListener listener) {
        long now = SystemClock.elapsedRealtime();
        if (sLastExitClickTime != 0 && now - sLastExitClickTime <= intervalMillis) {
            sLastExitClickTime = 0;
            if (listener != null) {
                listener.onExit();
            }
        } else {
            sLastExitClickTime = now;
            if (listener != null) {
                listener.onRetry();
            }
        }
    }

    public interface OnClick2ExitListener {
        /** The first press: ask for a second one. */
        void onRetry();

        /** The second press within the interval: exit. */
        void onExit();
    }
}
