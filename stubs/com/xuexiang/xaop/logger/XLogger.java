// Stand-in for XAOP's XLogger: writes to android.util.Log under the tag "XAOP".
package com.xuexiang.xaop.logger;

import android.util.Log;

public final class XLogger {

    private static final String TAG = "XAOP";

    private XLogger() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
