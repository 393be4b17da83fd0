/*
 * Stores whether the user accepted the privacy prompt in the app-wide private preferences file
 * "settings". Each read and write opens that file again through MyApp's context.
 */
package com.bravonor.project.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravonor.project.MyApp;

/** 应用设置 */
public class SettingUtils {

    private static final String PREFS_NAME = "settings";
    private static final String KEY_AGREE_PRIVACY = "key_agree_privacy";

    private static SharedPreferences getSp() {
        return MyApp.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isAgreePrivacy() {
        // Defaults to false, so the prompt counts as unanswered until setIsAgreePrivacy(true) has
        // been stored.
        return getSp().getBoolean(KEY_AGREE_PRIVACY, false);
    }

    public static void setIsAgreePrivacy(boolean isAgree) {
        // apply writes to disk in the background, but a read right after it in the same process
        // already sees the new value.
        getSp().edit().putBoolean(KEY_AGREE_PRIVACY, isAgree).apply();
    }
}
