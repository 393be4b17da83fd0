// Stand-in for XUtil's DeviceUtils: the device id (Settings.Secure.ANDROID_ID; when the system has none, an id made
// once and kept in the app's SharedPreferences).
package com.xuexiang.xutil.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.xuexiang.xutil.XUtil;

import java.util.UUID;

public final class DeviceUtils {

    private static final String PREFS = "xutil_device";
    private static final String KEY_ID = "android_id";

    private DeviceUtils() {
    }

    public static String getAndroidID() {
        Context context = XUtil.getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (DeviceUtils.class) {
            id = prefs.getString(KEY_ID, null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                prefs.edit().putString(KEY_ID, id).apply();
            }
        }
        return id;
    }
}
