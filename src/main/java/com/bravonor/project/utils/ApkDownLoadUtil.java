/*
 * Downloads the update APK named in an UpdateBean to a fixed file, then opens the system installer
 * on it. downloadApk checks the URL and picks the folder on the calling thread, runs download on a
 * new thread, and returns to the UI thread to install or to show an error toast.
 */
package com.bravonor.project.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bravonor.project.bean.UpdateBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** 下载新版本并安装 */
public class ApkDownLoadUtil {

    /**
     * The name is fixed, so each download overwrites the previous update file.
     */
    private static final String APK_NAME = "update.apk";

    public static void downloadApk(Activity activity, UpdateBean updateBean) {
        if (updateBean == null || updateBean.getData() == null || TextUtils.isEmpty(updateBean.getData().getUrl())) {
            XToastUtils.error("下载地址错误");
            return;
        }
        String url = updateBean.getData().getUrl();
        // Uses the app-specific Downloads folder on external storage, falling back to the cache
        // directory when that is unavailable.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        File apk = new File(dir, APK_NAME);
        XToastUtils.info("正在下载新版本...");
        new Thread(() -> {
            try {
                download(url, apk);
                activity.runOnUiThread(() -> install(activity, apk));
            } catch (IOException | IllegalArgumentException e) {
                activity.runOnUiThread(() -> XToastUtils.error("下载失败：" + e.getMessage()));
            }
        }).start();
    }

    private static void download(String url, File file) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-2xx status or a missing body becomes an IOException such as "HTTP 404", which
            // downloadApk shows in its toast.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        }
    }

    private static void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android 7.0 a file URI cannot be handed to another app, so a FileProvider content
        // URI is used with read permission granted. The authority must match a provider declared
        // as the package name plus .fileprovider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
