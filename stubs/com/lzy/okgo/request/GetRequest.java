// Stand-in for OkGo 3.x's request.GetRequest: a GET with the params added to the query.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        HttpUrl.Builder target = targetUrl().newBuilder();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            for (String value : e.getValue()) {
                target.addQueryParameter(e.getKey(), value);
            }
        }
        return new okhttp3.Request.Builder().url(target.build()).tag(tag).get().build();
    }
}
