/*
 * Base OkGo callback that turns the HTTP body into the subclass's type argument T with Gson, or
 * returns the raw text when T is String. It can also show a mini loading dialog from onStart until
 * onFinish. The target type is read by reflection, so it must be subclassed with a concrete
 * argument, as in new JsonCallback<BaseBean>(activity, false) {...}.
 */
package com.bravonor.project.utils.callback;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/** Gson解析返回数据，可显示加载框 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private final Activity activity;
    private final boolean showDialog;
    /**
     * Created on the first request that needs it and reused if the same callback instance starts
     * again.
     */
    private MiniLoadingDialog dialog;

    public JsonCallback(Activity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // The dialog appears only when it was asked for and the activity is not finishing.
        if (showDialog && activity != null && !activity.isFinishing()) {
            if (dialog == null) {
                dialog = WidgetUtils.getMiniLoadingDialog(activity);
            }
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Dismissal is skipped once the activity is finishing.
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        // A missing body fails the conversion with the HTTP status in the exception message.
        if (body == null) {
            throw new IOException("empty body, http " + response.code());
        }
        Type type = getBodyType();
        // When T is exactly String, Gson is skipped and the body text is returned unchanged.
        if (type == String.class) {
            @SuppressWarnings("unchecked")
            T text = (T) body.string();
            return text;
        }
        JsonReader reader = new JsonReader(body.charStream());
        T data = new Gson().fromJson(reader, type);
        // Gson returns null for an empty document or a literal null; turning that into an
        // IOException keeps a null T from being returned as a result.
        if (data == null) {
            throw new IOException("empty json, http " + response.code());
        }
        return data;
    }

    //子类写明的泛型类型
    private Type getBodyType() {
        Class<?> cls = getClass();
        // Walks up from the runtime class to the class whose direct superclass is JsonCallback,
        // whose generic superclass carries T. For an anonymous new JsonCallback<BaseBean>(){} the
        // loop stops at once and yields BaseBean.
        while (cls != null && cls.getSuperclass() != JsonCallback.class) {
            cls = cls.getSuperclass();
        }
        if (cls != null) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
        }
        // Reached when the subclass extends JsonCallback without a type argument, so no target
        // type can be found.
        throw new IllegalStateException(getClass().getName() + " does not name the type argument of JsonCallback");
    }
}
