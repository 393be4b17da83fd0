package com.bravonor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.bravonor.project.activity.MainActivity;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.core.BaseActivity;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.Convert;
import com.bravonor.project.utils.SettingUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xpage.core.PageOption;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.Server;
import io.rong.imkit.RongIM;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the backend replacement on a free port, the app pointed at it, and a logged-in user on request. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * One server for all tests of a class, started once before them.
     */
    protected static Server server;
    private static ActivityController<MainActivity> mainScreen;
    private static int mobiles;
    private final List<Activity> activities = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the system pick a free port. The app finds the server through the server.url
        // property.
        server = Server.start(0);
        System.setProperty("server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so nothing later reaches a stopped server through it.
        System.clearProperty("server.url");
    }

    @Before
    public void trackScreens() {
        // Every created activity is recorded so that closeScreens can destroy them all.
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
        // Requests in flight finish first, so their callbacks run while the screens still exist.
        letAnswersArrive();
        // A test that went offline left server.url pointing elsewhere; it is restored for what
        // runs during teardown.
        System.setProperty("server.url", server.url());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Newest first, the reverse of creation, as a back stack unwinds; activities already
        // destroyed are skipped.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isDestroyed()) instrumentation.callActivityOnDestroy(activity);
        }
        // Runs the tasks that the destroy calls posted.
        ShadowLooper.idleMainLooper();
        RongIM.resetForTest();
    }

    /** Runs the main looper, letting answers from the server's threads arrive, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Fifteen seconds of wall-clock time, not looper time. The error names what was awaited.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            runLooperAWhile();
        }
    }

    /** Lets pending requests finish and the main looper settle. */
    protected static void settle() {
        // Twenty rounds: one second of looper time and at least 200 ms of real time.
        for (int i = 0; i < 20; i++) runLooperAWhile();
        letAnswersArrive();
    }

    /** Runs the main looper until no request is in flight, also those that the answers start. */
    private static void letAnswersArrive() {
        // Repeats because the answers handled by idleMainLooper may start new requests. It ends
        // only when none are running after the idle.
        do {
            waitFor("the answers in flight", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
            ShadowLooper.idleMainLooper();
        } while (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0);
    }

    /** 50 ms of the main looper's time, then 10 ms of real time for the other threads. */
    private static void runLooperAWhile() {
        // Advancing the looper clock lets delayed tasks such as countdowns run. The sleep gives
        // OkHttp's threads real time to deliver.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure.
            throw new AssertionError(e);
        }
    }

    /** Points the app at a port where nothing answers, as when the device has no network. */
    protected static void goOffline() {
        // The socket is closed before the app connects, so the port, free a moment ago, has no
        // listener and connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("server.url", "http://127.0.0.1:" + socket.getLocalPort());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The first page (15 rows) of the list under the view, the next one fails offline: the rows stay shown; back
     *  online, the next load-more brings the next page. */
    protected static void nextPageAfterAFailedOne(View page, int refreshId, int listId) {
        SmartRefreshLayout refresh = page.findViewById(refreshId);
        RecyclerView list = page.findViewById(listId);
        // The first page must hold exactly 15 rows.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 15);
        goOffline();
        // autoLoadMore returns false when no load starts, so a true result means a request was
        // sent.
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(15, list.getAdapter().getItemCount());
        // Back online: the same server as before the failed page.
        System.setProperty("server.url", server.url());
        assertTrue(refresh.autoLoadMore());
        waitFor("the next page", () -> list.getAdapter().getItemCount() > 15);
    }

    protected static String newMobile() {
        // "139" plus eight digits from the microsecond clock plus a counter, taken modulo 10^8.
        // For example, 123456789012 with counter 0 gives "13956789012". The counter keeps calls
        // within one microsecond apart.
        return String.format("139%08d", (System.nanoTime() / 1000 + mobiles++) % 100000000);
    }

    protected static String post(String path, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        // keyValues alternates key and value, so it must hold an even count; an odd count throws
        // on the last key.
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
        try {
            // A separate client running a synchronous call, so these calls are not counted by the
            // app's OkGo dispatcher in letAnswersArrive.
            return new OkHttpClient().newCall(new Request.Builder().url(server.url() + path).post(form.build()).build())
                    .execute().body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A user registered on the server with an SMS code, not logged in on the app. */
    protected static LoginBean registerOnServer(String mobile, String password) {
        // The code must be requested first; server.smsCode then reads the code the server issued
        // for this mobile and type.
        post("/sms/send", "user_mobile", mobile, "type", "register", "device", "test");
        String json = post("/user/register", "user_mobile", mobile, "user_password", password,
                "verify", server.smsCode(mobile, "register"), "device", "test");
        return new Gson().fromJson(json, LoginBean.class);
    }

    /** The user/login answer for a user registered with password secret123; the user's older token stops working. */
    protected static LoginBean loginOnServer(String mobile) {
        String json = post("/user/login", "user_mobile", mobile, "user_password", "secret123", "device", "test");
        return new Gson().fromJson(json, LoginBean.class);
    }

    /** Stores the user as the app's logged-in user, with the privacy policy accepted. */
    protected static LoginBean signIn(LoginBean user) {
        // The user and the consent are stored before initSDK runs.
        Config.getInstance().setUser(Convert.toJson(user));
        SettingUtils.setIsAgreePrivacy(true);
        MyApp.getContext().initSDK();
        return user;
    }

    /** Registers a user and stores it as the app's logged-in user, with the privacy policy accepted. */
    protected static LoginBean logIn() {
        return signIn(registerOnServer(newMobile(), "secret123"));
    }

    /** Logs a user in whose company (the name followed by the user id) is saved, as after the profile steps. */
    protected static LoginBean logInWithCompany(String companyName) {
        LoginBean user = logIn();
        // The user id is appended so company names differ between users.
        post("/user/save_base", "token", user.getData().getToken(), "company_name", companyName + user.getData().getUser_id());
        // Mirrors on the stored user what save_base did on the server, so the app takes the
        // profile as complete.
        user.getData().setBase_info(true);
        return signIn(user);
    }

    /** Starts MainActivity on what the app has stored. After a login (loggedIn not null) the pages are told of it as
     *  the login page tells them, until the user's details and upload token are in. */
    protected static MainActivity startApp(LoginBean loggedIn) {
        // Kept so that logInThroughTheApp can pause and restart this same activity.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        if (loggedIn != null) {
            // The posted LoginBean is what the pages receive from the login page. The upload token
            // must be non-empty, not just set.
            EventBus.getDefault().post(loggedIn);
            waitFor("the user's details", () -> Config.getInstance().getUserDetail() != null
                    && !Config.getInstance().getNiuToken().isEmpty());
        }
        settle();
        return main;
    }

    /** Starts MainActivity logged out, the privacy policy accepted. */
    protected static MainActivity startLoggedOut() {
        // Assumes no user is stored; nothing here clears one.
        SettingUtils.setIsAgreePrivacy(true);
        MyApp.getContext().initSDK();
        return startApp(null);
    }

    /** Logs a registered user (password secret123) in on the app's own login page, opened from the Chat tab of the
     *  main screen, which pauses meanwhile and comes back as soon as the login page closes, before the user's details
     *  arrive, as on a device. */
    protected static void logInThroughTheApp(MainActivity main, String mobile) {
        click(main.findViewById(R.id.four));
        // Main is paused and stopped, as Android does when the login page covers it.
        mainScreen.pause().stop();
        BaseActivity login = startNext(main);
        type(login, R.id.ed_phone, mobile);
        type(login, R.id.ed_password, "secret123");
        click(login.findViewById(R.id.bt_login));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        // One task at a time, so the loop stops right after the task that finishes the login,
        // before later tasks such as the details load. Only when idle is real time given to the
        // network.
        while (!login.isFinishing()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the login");
            if (looper.isIdle()) runLooperAWhile();
            else looper.runOneTask();
        }
        // Main comes back while the user's details are still on their way.
        mainScreen.restart().resume();
        waitFor("the user's details", () -> Config.getInstance().getUserDetail() != null);
        settle();
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from) {
        // getNextStartedActivity consumes the intent; a second call returns the next one, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity was started by " + from);
        try {
            // Unchecked: the caller's T must match the class the intent names.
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
        // Runs only the tasks already due; the looper clock is not advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Presses the positive button of the dialog shown last. */
    protected static void confirm() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The text of the toast shown last ("null" when none). */
    protected static String latestToast() {
        // String.valueOf turns a missing toast into "null".
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The next activity the app asked Android to start, or null. */
    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The page class that an intent of an XPage container opens. */
    protected static String pageOf(Intent intent) {
        return intent.getStringExtra(PageOption.KEY_PAGE_CLASS);
    }

    /** The page (fragment) of that class in the activity, nested pages included; null when there is none. */
    protected static <T extends Fragment> T findFragment(Activity activity, Class<T> type) {
        return findFragment(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T findFragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            // Depth-first: the first match wins, and a fragment is checked before its children.
            if (type.isInstance(f)) return type.cast(f);
            // Only added fragments are searched; getChildFragmentManager throws on a fragment that
            // is not attached.
            T inner = f.isAdded() ? findFragment(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The views of the tree, the root first; shownOnly leaves out hidden views and all they hold. */
    protected static List<View> viewTree(View root, boolean shownOnly) {
        List<View> views = new ArrayList<>();
        addViews(root, shownOnly, views);
        return views;
    }

    private static void addViews(View v, boolean shownOnly, List<View> views) {
        // A hidden view is skipped together with its whole subtree. A hidden root gives an empty
        // list.
        if (shownOnly && v.getVisibility() != View.VISIBLE) return;
        views.add(v);
        // The instanceof check in the condition means a plain view adds no children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            addViews(((ViewGroup) v).getChildAt(i), shownOnly, views);
        }
    }

    /** The first shown view of that type in the tree; null when there is none. */
    protected static <T extends View> T firstShown(View root, Class<T> type) {
        for (View v : viewTree(root, true)) if (type.isInstance(v)) return type.cast(v);
        return null;
    }

    /** The shown text view whose text is exactly this one; null when there is none. */
    protected static TextView shownText(View root, String text) {
        for (View v : viewTree(root, true)) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        }
        return null;
    }

    /** The texts a person sees under the view: the shown text views that hold some text. */
    protected static List<String> screenTexts(View root) {
        List<String> texts = new ArrayList<>();
        for (View v : viewTree(root, true)) {
            // Empty text views are left out.
            if (v instanceof TextView && ((TextView) v).length() > 0) texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    protected static List<String> screenTexts(Activity activity) {
        return screenTexts(activity.getWindow().getDecorView());
    }

    /** A small JPEG in the app's cache folder. */
    protected static File smallJpeg(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // RGB without alpha, which the JPEG writer accepts. The 40×30 pixels are all black.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The result PictureSelector hands back for these picked files. */
    protected static Intent pictureSelectorResult(File... files) {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File f : files) {
            LocalMedia media = new LocalMedia();
            // Path and real path are both the file's path.
            media.setPath(f.getPath());
            media.setRealPath(f.getPath());
            picked.add(media);
        }
        return PictureSelector.putIntentResult(picked);
    }
}
