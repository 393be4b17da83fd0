/*
 * Makes blocking HTTP form POSTs on a shared OkHttp client with 15-second connect and read
 * timeouts. Before sending, the URL is redirected to the server.url system property when it is
 * set. Because the call blocks the calling thread, it has to run off the UI thread.
 */
package com.bravonor.project.utils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步网络请求（用于不能回调的场景，如融云的用户信息提供者）
 */
public class NetUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * 同步表单POST
     *
     * @return 响应内容
     */
    public static String post(String url, Map<String, Object> params) throws IOException {
        // Entries with null values are left out, and other values are sent as their String.valueOf
        // text.
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        Request request = new Request.Builder().url(toServerUrl(url)).post(body.build()).build();
        // try-with-resources closes the response whether the body is read or an exception is
        // thrown.
        try (Response response = CLIENT.newCall(request).execute()) {
            // A non-2xx status or missing body becomes an IOException carrying the status code and
            // message.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            return response.body().string();
        }
    }

    /**
     * 设置了系统属性 server.url 时，请求发往该服务器（保留路径和参数）
     */
    public static String toServerUrl(String url) {
        // With the property unset or empty, the URL is returned unchanged.
        String server = System.getProperty("server.url");
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(url);
        HttpUrl base = HttpUrl.parse(server);
        // If either URL does not parse, the original is used rather than failing.
        if (target == null || base == null) {
            return url;
        }
        // Only the scheme, host and port come from server.url; the path and query string stay as
        // they were. HttpUrl always reports a port, so a server given without one uses its
        // scheme's default, such as 443 for https.
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }
}
