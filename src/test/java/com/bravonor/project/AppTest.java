package com.bravonor.project;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.Convert;
import com.bravonor.project.utils.SettingUtils;
import com.google.gson.Gson;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Server;
import io.rong.imkit.RongIM;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the backend replacement on a free port, the app pointed at it, and a logged-in user on request. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Server server;
    private static int mobiles;
    private final List<Activity> activities = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = Server.start(0);
        System.setProperty("server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("server.url");
    }

    @Before
    public void trackScreens() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                activities.add(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Lets the answers in flight arrive, then closes every screen and ends the IM as the end of the app's process
     *  does, so nothing of a test outlives it. */
    @After
    public void closeScreens() {
        waitFor("the answers in flight", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isDestroyed()) instrumentation.callActivityOnDestroy(activity);
        }
        ShadowLooper.idleMainLooper();
        RongIM.resetForTest();
    }

    /** Runs the main looper, letting answers from the server's threads arrive, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests finish and the main looper settle. */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String newMobile() {
        return String.format("139%08d", (System.nanoTime() / 1000 + mobiles++) % 100000000);
    }

    protected static String post(String path, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
        try {
            return new OkHttpClient().newCall(new Request.Builder().url(server.url() + path).post(form.build()).build())
                    .execute().body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A user registered on the server with an SMS code, not logged in on the app. */
    protected static LoginBean registerOnServer(String mobile, String password) {
        post("/sms/send", "user_mobile", mobile, "type", "register", "device", "test");
        String json = post("/user/register", "user_mobile", mobile, "user_password", password,
                "verify", server.smsCode(mobile, "register"), "device", "test");
        return new Gson().fromJson(json, LoginBean.class);
    }

    /** Registers a user and stores it as the app's logged-in user, with the privacy policy accepted. */
    protected static LoginBean logIn() {
        LoginBean bean = registerOnServer(newMobile(), "secret123");
        Config.getInstance().setUser(Convert.toJson(bean));
        SettingUtils.setIsAgreePrivacy(true);
        MyApp.getContext().initSDK();
        return bean;
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity was started by " + from);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T next = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
