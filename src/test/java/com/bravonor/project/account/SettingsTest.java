/*
 * Drives the Settings page reached from the Mine tab through its entries, checking both what the
 * screen shows and what the test server answers afterwards. Each test first calls openSettings. It
 * logs in a user with a company, stores that user's profile in Config and copies its mobile into
 * the mobile field. It then starts MainActivity into main, taps tab five and the settings icon,
 * and returns the started page. Server state is checked with post calls to the login endpoint once
 * the UI steps finish.
 */
package com.bravonor.project.account;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.bravonor.project.AppTest;
import com.bravonor.project.MyApp;
import com.bravonor.project.R;
import com.bravonor.project.activity.MainActivity;
import com.bravonor.project.activity.SplashActivity;
import com.bravonor.project.activity.login.LoginFragment;
import com.bravonor.project.core.BaseActivity;
import com.bravonor.project.fragment.AboutUsFragment;
import com.bravonor.project.utils.Config;
import com.bumptech.glide.Glide;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine → Settings (update check, change password, change mobile, log out, cache, ringtone, about us). */
public class SettingsTest extends AppTest {

    /**
     * Set by openSettings. The logout test taps its tabs after the settings page has finished.
     */
    private MainActivity main;
    /**
     * Read back from the stored profile in openSettings. Used for the SMS code lookups and the
     * login checks.
     */
    private String mobile;

    @Test
    public void updateCheckFindsNothingNewer() {
        BaseActivity settings = openSettings();
        click(settings.findViewById(R.id.layout_update_version));
        // Only the latest toast is compared; nothing on the page itself is asserted.
        waitFor("the answer", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changePasswordOnThePageTitledChangePassword() {
        BaseActivity settings = openSettings();
        click(settings.findViewById(R.id.layout_change_password));
        BaseActivity page = startNext(settings);
        // screenTexts gives a list of strings. Joining it with toString lets contains find 更换密码
        // inside a longer text.
        assertTrue(screenTexts(page).toString().contains("更换密码"));
        type(page, R.id.ed_phone, mobile);
        click(page.findViewById(R.id.tv_getcode));
        // The code is fetched from the server by mobile and the purpose key repassword. Waiting
        // for it first avoids typing null before the request has landed.
        waitFor("the code", () -> server.smsCode(mobile, "repassword") != null);
        type(page, R.id.ed_password, "changed1");
        type(page, R.id.ed_code, server.smsCode(mobile, "repassword"));
        click(page.findViewById(R.id.bt_register));
        // The page finishing is taken as the sign the change went through. The login with changed1
        // below confirms it on the server.
        waitFor("the change", page::isFinishing);
        // A reply containing "code":0 is read as a successful login with the new password.
        assertTrue(post("/user/login", "user_mobile", mobile, "user_password", "changed1").contains("\"code\":0"));
    }

    @Test
    public void changeTheBoundMobile() {
        BaseActivity settings = openSettings();
        click(settings.findViewById(R.id.layout_bind_mobile));
        // No startNext here: the mobile form's fields are looked up on the settings activity
        // itself once things have settled.
        settle();
        String newMobile = newMobile();
        type(settings, R.id.ed_phone, newMobile);
        click(settings.findViewById(R.id.tv_getcode));
        waitFor("the code", () -> server.smsCode(newMobile, "reset_mobile") != null);
        type(settings, R.id.ed_code, server.smsCode(newMobile, "reset_mobile"));
        click(settings.findViewById(R.id.bt_submit));
        // Keeps the first three digits and everything from index 7 on. For an 11-digit number such
        // as 13812345678 this gives 138****5678.
        String masked = newMobile.substring(0, 3) + "****" + newMobile.substring(7);
        // The view is looked up anew on each poll and null-checked before the cast, so the wait
        // keeps polling while it is absent instead of throwing.
        waitFor("Settings to show the new number", () -> settings.findViewById(R.id.tv_bind_mobile) != null
                && masked.equals(((TextView) settings.findViewById(R.id.tv_bind_mobile)).getText().toString()));
        // Both logins use the same password. Code 0 for the new number and code 1 for the old one
        // show the binding moved rather than being added.
        assertTrue(post("/user/login", "user_mobile", newMobile, "user_password", "secret123").contains("\"code\":0"));
        assertTrue(post("/user/login", "user_mobile", mobile, "user_password", "secret123").contains("\"code\":1"));
    }

    @Test
    public void logOutThenChatAndMineAskForLogin() {
        BaseActivity settings = openSettings();
        // Checked before logging out, so the lost connection asserted below is caused by the
        // logout.
        assertEquals(ConnectionStatus.CONNECTED, RongIM.getInstance().getCurrentConnectionStatus());
        click(settings.findViewById(R.id.layout_exit));
        confirm();
        assertNull(Config.getInstance().getUser());
        assertFalse(RongIM.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
        assertTrue(settings.isFinishing());
        // Reading the splash start off the started-activity queue leaves the tab taps below to be
        // matched against their own starts.
        assertEquals(SplashActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Tabs four and five of the original MainActivity must now each start the login page.
        for (int tab : new int[]{R.id.four, R.id.five}) {
            click(main.findViewById(tab));
            assertEquals(LoginFragment.class.getName(), pageOf(nextStartedActivity()));
        }
    }

    @Test
    public void clearTheImageCache() throws IOException {
        // A 4096-byte file in the image_manager_disk_cache folder gives the cache a non-zero size
        // for the dialog to report.
        File cached = new File(MyApp.getContext().getCacheDir(), "image_manager_disk_cache/picture.0");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        BaseActivity settings = openSettings();
        click(settings.findViewById(R.id.layout_clear_cache));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // The pattern accepts a number with an optional K, M or G before B, such as 4KB or 4.0KB.
        // The extra check rejects 0B, so an empty cache cannot pass.
        assertTrue(message, message.matches("缓存共占用[\\d.]+[KMG]?B空间，是否需要清理？") && !message.contains("共占用0B"));
        Glide.tearDown(); // a static singleton: pages of earlier tests, still subscribed, make it use their cache folder
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        // The toast is asserted at once, but the file's removal is waited for, as it may finish
        // after the toast.
        waitFor("the cache to be cleared", () -> !cached.exists());
    }

    @Test
    public void ringtoneSwitch() {
        BaseActivity settings = openSettings();
        TextView rings = settings.findViewById(R.id.tv_rings);
        // A fresh login starts at 打开. Picking item 1 and confirming must show 关闭 with no wait.
        assertEquals("打开", rings.getText().toString());
        click(settings.findViewById(R.id.rl_rings));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = firstShown(dialog.getWindow().getDecorView(), ListView.class);
        shadowOf(list).performItemClick(1);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("关闭", rings.getText().toString());
    }

    @Test
    public void aboutUsShowsTheAppAndItsVersion() {
        BaseActivity settings = openSettings();
        click(settings.findViewById(R.id.layout_about_us));
        BaseActivity about = startNext(settings);
        // Fragment 0 is taken as the page content; the name and version are read from its views.
        assertTrue(about.getSupportFragmentManager().getFragments().get(0) instanceof AboutUsFragment);
        assertEquals("Bravonor", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        // Compared literally, so a change of version name or code breaks this test.
        assertEquals("版本 1.0（1）", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    /** A logged-in user with a company (stored profile as after an earlier start), then Mine tab → iv_settting. */
    private BaseActivity openSettings() {
        // The server's user-info reply is stored in Config as the profile, so the app starts as if
        // it had run before.
        String token = logInWithCompany("设置测试公司").getData().getToken();
        Config.getInstance().setUserDetail(post("/user/get_user_info", "token", token));
        // Taken from the stored profile rather than the login bean, so it is the value the app
        // itself holds.
        mobile = Config.getInstance().getUserDetail().getData().getUser_info().getUser_mobile();
        main = startApp(null);
        click(main.findViewById(R.id.five));
        click(main.findViewById(R.id.iv_settting));
        // The activity started by iv_settting, which callers treat as the settings page.
        return startNext(main);
    }
}
