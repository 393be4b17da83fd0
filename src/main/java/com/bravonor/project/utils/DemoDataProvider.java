/*
 * Holds fixed menu labels and option lists used by the screens.
 */
package com.bravonor.project.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 菜单与选项数据 */
public class DemoDataProvider {

    //他人动态菜单
    public static String[] postDetailMenu = new String[]{"举报"};

    //自己动态菜单
    public static String[] mypostDetailMenu = new String[]{"举报", "删除"};

    //自己评论菜单
    public static String[] deletepostDetailMenu = new String[]{"删除"};

    /**
     * Runs in parallel with TIME_SPACE: the same index gives the label and its length in seconds.
     * For example, index 1, "1小时", matches 3600.
     */
    private static final String[] TIME_PERIOD = new String[]{"30分钟", "1小时", "2小时", "4小时", "8小时", "12小时", "24小时"};

    private static final long[] TIME_SPACE = new long[]{30 * 60, 60 * 60, 2 * 60 * 60, 4 * 60 * 60, 8 * 60 * 60, 12 * 60 * 60, 24 * 60 * 60};

    /** 列表占位数据 */
    public static List<String> getDemoData() {
        // Returns a new, changeable list of five empty strings, used only to make the list show
        // five rows.
        return new ArrayList<>(Arrays.asList("", "", "", "", ""));
    }

    /** 报价轮次间隔 */
    public static String[] getTimePeriod() {
        // Returns a copy, so callers cannot change the shared array.
        return TIME_PERIOD.clone();
    }

    /** 报价轮次间隔（秒） */
    public static long[] getTimeSpace() {
        return TIME_SPACE.clone();
    }
}
