/*
 * Provides one lazily created UploadManager, rebuilt whenever the server.url system property
 * differs from the value it was built for. When the property is set, uploads go to a fixed zone at
 * that server's host and port, using HTTPS only if its scheme is https. getFileUrl reads the same
 * property to build download addresses, falling back to a fixed domain when it is unset.
 */
package com.bravonor.project.utils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.util.Objects;

import okhttp3.HttpUrl;

/** 七牛上传，设置了server.url时传到该服务器 */
public class NiuUtil {

    //未设置server.url时的文件域名
    private static final String DEFAULT_FILE_DOMAIN = "https://file.app.example";

    //超过才分片上传
    private static final int PUT_THRESHOLD = 256 * 1024 * 1024;

    private static NiuUtil instance;

    private UploadManager uploadManager;
    private String builtForServer;

    private NiuUtil() {
    }

    public static synchronized NiuUtil getInstance() {
        if (instance == null) {
            instance = new NiuUtil();
        }
        return instance;
    }

    /** server.url改变时重新创建 */
    public synchronized UploadManager getUploadManager() {
        String server = System.getProperty("server.url");
        // Objects.equals treats two nulls as equal, so with the property unset the first manager
        // is kept.
        if (uploadManager == null || !Objects.equals(server, builtForServer)) {
            // parse gives null for an empty or unparseable property, and create then uses the
            // default zone settings.
            uploadManager = create(parse(server));
            builtForServer = server;
        }
        return uploadManager;
    }

    private static UploadManager create(HttpUrl server) {
        Configuration.Builder builder = new Configuration.Builder()
                .putThreshhold(PUT_THRESHOLD)
                .connectTimeout(15)
                .responseTimeout(60);
        if (server != null) {
            builder.zone(new FixedZone(new String[]{server.host() + ":" + server.port()}))
                    .useHttps(server.isHttps());
        }
        return new UploadManager(builder.build());
    }

    /** 上传后的文件地址 */
    public static String getFileUrl(String key) {
        HttpUrl server = parse(System.getProperty("server.url"));
        String base = server != null ? server.scheme() + "://" + server.host() + ":" + server.port() : DEFAULT_FILE_DOMAIN;
        return base + "/" + key;
    }

    private static HttpUrl parse(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        return HttpUrl.parse(url);
    }
}
