/*
 * Adds up file sizes on disk and formats byte counts as text.
 */
package com.bravonor.project.utils;

import java.io.File;
import java.util.Locale;

/** 文件工具 */
public class RxFileTool {

    /** 总大小，字节 */
    public static long getDirSize(File dir) {
        // A null or missing path counts as 0, and a plain file returns its own length.
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for a directory that cannot be read, which then adds nothing.
        if (files != null) {
            for (File file : files) {
                size += getDirSize(file);
            }
        }
        return size;
    }

    /**
     * Uses powers of 1024 and two decimals. For example, 1536 gives "1.50KB", 5 × 1024 × 1024
     * gives "5.00MB" and 512 gives "512B".
     */
    public static String byteConversionGBMBKB(long size) {
        final long kb = 1024;
        final long mb = kb * 1024;
        final long gb = mb * 1024;
        if (size >= gb) {
            return String.format(Locale.CHINA, "%.2fGB", (double) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.CHINA, "%.2fMB", (double) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.CHINA, "%.2fKB", (double) size / kb);
        }
        return size + "B";
    }
}
