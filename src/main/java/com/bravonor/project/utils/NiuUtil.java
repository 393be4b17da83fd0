package com.bravonor.project.utils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.util.Objects;

import okhttp3.HttpUrl;

/**
 * 七牛云上传。设置了系统属性 server.url 时，上传到该服务器（host:port，按其协议 http/https），否则使用七牛默认区域。
 */
public class NiuUtil {

    /** 未设置 server.url 时文件的访问域名 */
    private static final String DEFAULT_FILE_DOMAIN = "https://file.app.example";

    /** 表单上传的文件大小上限，超过才分片上传 */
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

    /**
     * @return 上传管理器（server.url 改变时重新创建）
     */
    public synchronized UploadManager getUploadManager() {
        String server = System.getProperty("server.url");
        if (uploadManager == null || !Objects.equals(server, builtForServer)) {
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

    /**
     * @return 上传后文件的访问地址：server.url 设置时为 server.url + "/" + key
     */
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
