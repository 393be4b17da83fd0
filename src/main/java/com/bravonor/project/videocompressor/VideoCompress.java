/*
 * Copies the source file byte for byte to the destination on a new thread. onStart runs on the
 * calling thread; progress in whole percent, then onSuccess or onFail, are posted to the main
 * looper. Every post after onStart goes through the same Handler, so the listener sees them in
 * order.
 */
package com.bravonor.project.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 视频压缩：JVM上没有编码器，原样复制 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(() -> {
            File src = new File(srcPath);
            File dest = new File(destPath);
            // A floor of 1 prevents division by zero when the source is empty or missing, since
            // length() is 0 then.
            long total = Math.max(1, src.length());
            long done = 0;
            int lastPercent = -1;
            try {
                File parent = dest.getParentFile();
                // If the parent can't be created, opening the output stream throws and the
                // listener gets onFail.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[64 * 1024];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // Progress is posted only when the whole percent changes, so a 10 MB file
                        // read in 64 KB chunks (160 reads) posts at most 101 updates.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            // Copied into a final float so the lambda can capture it.
                            final float p = percent;
                            main.post(() -> listener.onProgress(p));
                        }
                    }
                }
                main.post(listener::onSuccess);
            } catch (IOException e) {
                // A missing source throws FileNotFoundException, an IOException, so it also ends
                // in onFail.
                main.post(listener::onFail);
            }
        }).start();
    }
}
