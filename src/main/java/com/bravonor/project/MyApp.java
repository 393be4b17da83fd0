/*
 * Application subclass that keeps a static reference to itself and splits startup in two. onCreate
 * sets up the UI, utility, page-container and HTTP libraries. initSDK starts the push, analytics
 * and IM SDKs only when something calls it, and a second call does nothing. getContext returns
 * null until onCreate has run.
 */
package com.bravonor.project;

import android.app.Application;

import com.bravonor.project.core.BaseActivity;
import com.lzy.okgo.OkGo;
import com.umeng.commonsdk.UMConfigure;
import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xui.XUI;
import com.xuexiang.xutil.XUtil;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

/** 应用入口，同意隐私协议后再初始化第三方SDK */
public class MyApp extends Application {

    //第三方key为占位值
    private static final String RONG_APP_KEY = "YOUR_RONGCLOUD_APP_KEY";
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_CHANNEL = "official";

    private static MyApp sInstance;

    /**
     * Set before the SDK calls so that repeated initSDK calls return early. It is never reset, so
     * the three SDKs are initialised at most once per process.
     */
    private boolean mSdkInited;

    public static MyApp getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        XUI.init(this);
        XUtil.init(this);
        // Pages opened through the page framework are hosted in BaseActivity.
        PageConfig.getInstance().setContainActivityClazz(BaseActivity.class);
        OkGo.getInstance().init(this);
    }

    /** 同意隐私协议后初始化第三方SDK */
    public void initSDK() {
        if (mSdkInited) {
            return;
        }
        mSdkInited = true;
        JPushInterface.init(this);
        UMConfigure.init(this, UMENG_APP_KEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
        RongIM.init(this, RONG_APP_KEY);
    }
}
