// Stand-in for XUtil's XUtil: holds the application context and tracks the live activities (for exitApp and
// ActivityUtils). XUtil.init(Application) must run before any other XUtil call.
package com.xuexiang.xutil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class XUtil {

    private static Application sApplication;
    private static final List<Activity> sActivities = new ArrayList<>();

    private XUtil() {
    }

    public static void init(Application application) {
        if (application == null || application == sApplication) {
            return;
        }
        sApplication = application;
        synchronized (sActivities) {
            sActivities.clear();
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (sActivities) {
                    sActivities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (sActivities) {
                    sActivities.remove(activity);
                }
            }
        });
    }

    public static Context getContext() {
        if (sApplication == null) {
            throw new IllegalStateException("XUtil.init(Application) has not been called");
        }
        return sApplication;
    }

    /** The most recently created activity that is still alive, or null. */
    public static Activity getTopActivity() {
        synchronized (sActivities) {
            for (int i = sActivities.size() - 1; i >= 0; i--) {
                Activity activity = sActivities.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /** Exits the app by finishing every live activity (the process is left running). */
    public static void exitApp() {
        List<Activity> activities;
        synchronized (sActivities) {
            activities = new ArrayList<>(sActivities);
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
    }
}
