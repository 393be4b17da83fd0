/*
 * Converts objects to and from JSON with shared Gson instances: a compact one for storage and
 * requests, and a pretty-printing one for readable output.
 */
package com.bravonor.project.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

/** Json转换 */
public class Convert {

    private static final Gson GSON = new Gson();
    private static final Gson PRETTY_GSON = new GsonBuilder().setPrettyPrinting().create();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** 带缩进输出 */
    public static String formatJson(Object object) {
        return PRETTY_GSON.toJson(object);
    }

    /** 解析失败为null */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Null or empty input returns null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
