// Stand-in for XUtil's DateUtils: the current date and date formatting with per-thread SimpleDateFormats.
package com.xuexiang.xutil.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /** yyyy-MM-dd HH:mm */
    public static final ThreadLocal<SimpleDateFormat> yyyyMMddHHmm = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        }
    };

    private DateUtils() {
    }

    public static Date getNowDate() {
        return new Date();
    }

    public static String date2String(Date date, SimpleDateFormat format) {
        return date == null || format == null ? "" : format.format(date);
    }
}
