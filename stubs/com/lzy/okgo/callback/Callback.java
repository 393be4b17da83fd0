// Stand-in for OkGo 3.x's callback.Callback: convertResponse runs on a background thread, the rest on the main looper.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    /** Turns the HTTP answer into T; runs off the main thread. A thrown Throwable ends in onError. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
