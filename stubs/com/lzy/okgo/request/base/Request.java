// Stand-in for OkGo 3.x's request.base.Request: url, params and execute over the served okhttp3 client.
// The setting: when the system property "server.url" is set, every request goes there,
// keeping its path and query (only scheme, host and port are replaced).
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {
    public static final String SERVER_URL_PROPERTY = "server.url";

    protected final String url;
    /**
     * This stub stores cacheMode but never reads it, so every request goes to the network; OkGo
     * applies the chosen cache mode.
     */
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        return put(key, value, isReplace);
    }

    public R params(String key, int value, boolean... isReplace) {
        return put(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return put(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return put(key, String.valueOf(value), isReplace);
    }

    /** isReplace (default true) replaces an earlier value of the key; false adds another one. A null value is not sent. */
    @SuppressWarnings("unchecked")
    private R put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) {
            return (R) this;
        }
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        List<String> values = params.get(key);
        if (values == null) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        if (replace) {
            values.clear();
        }
        values.add(value);
        return (R) this;
    }

    /** The url the request really goes to (see the setting above). */
    public HttpUrl targetUrl() {
        HttpUrl original = HttpUrl.parse(url);
        if (original == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        // OkGo reads no such property; there each request goes to its own url.
        String server = System.getProperty(SERVER_URL_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return original;
        }
        HttpUrl base = HttpUrl.parse(server.trim());
        if (base == null) {
            throw new IllegalArgumentException("bad " + SERVER_URL_PROPERTY + ": " + server);
        }
        return original.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    protected abstract okhttp3.Request buildRequest();

    /**
     * Sends the request on okhttp3's threads. onStart, then onSuccess or onError, then onFinish are
     * delivered on the main looper; convertResponse runs on the background thread.
     * As in OkGo, an answer of 404 or 5xx is an error; otherwise the callback converts the body.
     */
    public void execute(final Callback<T> callback) {
        final Handler main = OkGo.getInstance().getDelivery();
        main.post(() -> callback.onStart(this));
        okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            deliver(main, callback, Response.<T>error(null, e));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, callback, Response.<T>error(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response;
                int code = raw.code();
                if (code == 404 || code >= 500) {
                    raw.close();
                    // OkGo reports this case with its HttpException; this stub gives an
                    // IOException.
                    response = Response.error(raw, new IOException("network error! http response code is " + code));
                } else {
                    try {
                        response = Response.success(callback.convertResponse(raw), raw);
                    } catch (Throwable t) {
                        response = Response.error(raw, t);
                    } finally {
                        raw.close();
                    }
                }
                deliver(main, callback, response);
            }
        });
    }

    private static <T> void deliver(Handler main, final Callback<T> callback, final Response<T> response) {
        main.post(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
