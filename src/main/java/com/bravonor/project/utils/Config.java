/*
 * Lazily created singleton over one private SharedPreferences file that holds login data and other
 * settings. The two user objects are stored as JSON strings and parsed back through
 * Convert.fromJson, so a missing or unreadable value comes back as null. Plain string settings
 * default to "". Every setter uses apply, so the new value can be read at once while the disk
 * write happens in the background. clearAll removes every key in the file at once.
 */
package com.bravonor.project.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravonor.project.MyApp;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.bean.User;

/** 本地保存的登录信息与配置 */
public class Config {

    private static final String PREFS_NAME = "config";
    private static final String KEY_USER = "user";
    private static final String KEY_USER_DETAIL = "user_detail";
    private static final String KEY_NIU_TOKEN = "niu_token";
    private static final String KEY_UP_STREAM = "up_stream";
    private static final String KEY_JUMP_SOURCE = "jump_source";
    private static final String KEY_JPUSH_ID = "jpush_id";

    private static Config instance;

    private Config() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    /**
     * Looks up the preferences again on each call through MyApp.getContext(), so that context must
     * be available before any getter or setter runs.
     */
    private SharedPreferences sp() {
        return MyApp.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 未登录为null */
    public LoginBean getUser() {
        // A missing key yields null, and fromJson turns null or empty input into null.
        return Convert.fromJson(sp().getString(KEY_USER, null), LoginBean.class);
    }

    public void setUser(String json) {
        // Stores the caller's JSON string as given; nothing checks that it parses.
        sp().edit().putString(KEY_USER, json).apply();
    }

    /** 未获取为null */
    public User getUserDetail() {
        // Returns a new object parsed on each call, so a caller's changes only persist after they
        // pass it back through setUserDetail.
        return Convert.fromJson(sp().getString(KEY_USER_DETAIL, null), User.class);
    }

    public void setUserDetail(String json) {
        sp().edit().putString(KEY_USER_DETAIL, json).apply();
    }

    public String getNiuToken() {
        return sp().getString(KEY_NIU_TOKEN, "");
    }

    public void setNiuToken(String token) {
        sp().edit().putString(KEY_NIU_TOKEN, token).apply();
    }

    /** 原辅料，逗号分隔 */
    public String getUpStream() {
        return sp().getString(KEY_UP_STREAM, "");
    }

    public void setUpStream(String upStream) {
        sp().edit().putString(KEY_UP_STREAM, upStream).apply();
    }

    public String getJumpSource() {
        return sp().getString(KEY_JUMP_SOURCE, "");
    }

    public void setJumpSource(String source) {
        sp().edit().putString(KEY_JUMP_SOURCE, source).apply();
    }

    public void setJpushId(String id) {
        sp().edit().putString(KEY_JPUSH_ID, id).apply();
    }

    /**
     * Read from the current display metrics on each call, so the value changes with rotation.
     */
    public int getmScreenWidth() {
        return MyApp.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /** 退出登录 */
    public void clearAll() {
        // Removes every key in this file, including the token and jump source, not just the user
        // data.
        sp().edit().clear().apply();
    }
}
