/*
 * Shows XUI-styled toasts from any thread. Each public method passes an XToast factory to show,
 * which builds and shows the toast at once on the main thread, or posts that work to the main
 * looper from any other thread. Every toast is built with XUI's global context, not a caller's.
 */
package com.bravonor.project.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xuexiang.xui.XUI;
import com.xuexiang.xui.widget.toast.XToast;

/** 提示，可在任意线程调用 */
public final class XToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private interface Maker {
        Toast make(Context context, CharSequence message);
    }

    private XToastUtils() {
    }

    public static void toast(CharSequence message) {
        show(XToast::normal, message);
    }

    public static void error(CharSequence message) {
        show(XToast::error, message);
    }

    public static void info(CharSequence message) {
        show(XToast::info, message);
    }

    public static void warning(CharSequence message) {
        show(XToast::warning, message);
    }

    public static void success(CharSequence message) {
        show(XToast::success, message);
    }

    private static void show(final Maker maker, final CharSequence message) {
        // Toast creation needs a looper thread, so calls from other threads are posted to MAIN and
        // shown later, in the order they were posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            maker.make(XUI.getContext(), message).show();
        } else {
            MAIN.post(() -> maker.make(XUI.getContext(), message).show());
        }
    }
}
