/*
 * Covers the account flows against the test backend: the update dialog on start, login from the
 * Chat tab, registration with an SMS code and its countdown, checks on empty or short fields,
 * password reset, the connection error when offline, and the register page's two policy links.
 * Each test starts MainActivity through the AppTest helpers and reaches pages with click and
 * startNext. The register page is a state of the login activity reached through tv_register, not
 * an activity of its own. Effects on the server are checked with direct posts to the backend.
 */
package com.bravonor.project.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravonor.project.AppTest;
import com.bravonor.project.R;
import com.bravonor.project.activity.MainActivity;
import com.bravonor.project.activity.login.ForgetPwdFragment;
import com.bravonor.project.activity.login.LoginFragment;
import com.bravonor.project.core.BaseActivity;
import com.bravonor.project.core.webview.AgentWebActivity;
import com.bravonor.project.fragment.InfoStep1Framgment;
import com.bravonor.project.utils.Config;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check at start, log in, register, reset a forgotten password, the policy pages. */
public class LoginRegisterTest extends AppTest {

    @Test
    public void startShowsTheUpdateDialogOnlyForANewerVersion() {
        // The first start runs with no version properties set and must show no update dialog.
        startLoggedOut();
        assertNull(updateDialog());
        // The backend.* properties make the second start see version code 2 with this description,
        // which must bring up the dialog; finally clears them so other tests see the default
        // again.
        System.setProperty("backend.version_code", "2");
        System.setProperty("backend.version_desc", "修复了已知问题");
        try {
            startLoggedOut();
            // The dialog arrives only after the check's answer, so the test waits instead of
            // asserting right after the start.
            waitFor("the update dialog", () -> updateDialog() != null);
            AlertDialog dialog = updateDialog();
            assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
            assertEquals("修复了已知问题", shadowOf(dialog).getMessage().toString());
            assertEquals("立即更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        } finally {
            System.clearProperty("backend.version_code");
            System.clearProperty("backend.version_desc");
        }
    }

    @Test
    public void logInFromTheChatTab() {
        String mobile = newMobile();
        registerOnServer(mobile, "secret123");
        MainActivity main = startLoggedOut();
        // R.id.four is the Chat tab; when logged out, tapping it starts the login activity, whose
        // first fragment must be LoginFragment.
        click(main.findViewById(R.id.four));
        BaseActivity login = startNext(main);
        assertTrue(login.getSupportFragmentManager().getFragments().get(0) instanceof LoginFragment);

        type(login, R.id.ed_phone, mobile);
        type(login, R.id.ed_password, "wrong-password");
        click(login.findViewById(R.id.bt_login));
        // A wrong password must show the server's message in tv_tip and leave Config without a
        // user.
        waitFor("the tip", () -> login.findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE);
        assertTrue(screenTexts(login).contains("账号或密码错误"));
        assertFalse(screenTexts(login).toString().contains("page_login"));
        assertNull(Config.getInstance().getUser());

        type(login, R.id.ed_password, "secret123");
        click(login.findViewById(R.id.bt_login));
        // Waiting for the user detail covers both the login answer and the profile request after
        // it; the mobile in the profile ties it to this account.
        waitFor("the profile, loaded after the login event", () -> Config.getInstance().getUserDetail() != null);
        assertEquals(mobile, Config.getInstance().getUserDetail().getData().getUser_info().getUser_mobile());
        assertTrue(login.isFinishing());
        // The next started activity is read through the XPage page-class extra and must open
        // InfoStep1Framgment.
        assertEquals(InfoStep1Framgment.class.getName(), pageOf(nextStartedActivity()));
    }

    @Test
    public void registerWithAnSmsCode() {
        Activity register = openRegister();
        String mobile = newMobile();
        type(register, R.id.ed_phone, mobile);
        TextView getCode = register.findViewById(R.id.tv_getcode);
        // Sending the code starts a countdown: 60s and disabled at first, 59s after one second of
        // looper time, and enabled again after 59 more seconds, 60 in all.
        click(getCode);
        waitFor("the code", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("60s", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59s", getCode.getText().toString());
        for (int i = 0; i < 59; i++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(getCode.isEnabled());

        type(register, R.id.ed_password, "secret123");
        // The extra x makes the code wrong while keeping the real digits, so the server must
        // refuse it and no user may be stored.
        type(register, R.id.ed_code, "x" + server.smsCode(mobile, "register"));
        // cb_register is the consent checkbox; without it the register button only shows the
        // reading prompt, as the empty-fields test shows.
        click(register.findViewById(R.id.cb_register));
        click(register.findViewById(R.id.bt_register));
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Config.getInstance().getUser());

        // Retrying with the exact code in the same form must register, store the user, close the
        // page and open the first profile step.
        type(register, R.id.ed_code, server.smsCode(mobile, "register"));
        click(register.findViewById(R.id.bt_register));
        waitFor("the registration", () -> Config.getInstance().getUser() != null);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        assertEquals(InfoStep1Framgment.class.getName(), pageOf(nextStartedActivity()));
        String token = Config.getInstance().getUser().getData().getToken();
        // Posting the stored token straight to the backend shows it works and belongs to this
        // mobile.
        assertTrue(post("/user/get_user_info", "token", token).contains(mobile));
    }

    @Test
    public void loginAndRegisterWithEmptyOrShortFields() {
        BaseActivity page = openLogin();
        // With both fields empty, the login shows tv_tip.
        click(page.findViewById(R.id.bt_login));
        waitFor("the tip", () -> page.findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE);
        click(page.findViewById(R.id.tv_register));
        settle();
        // Each press toasts only the first failed check, in this order: consent unticked, a
        // 7-digit mobile, no password, no code.
        click(page.findViewById(R.id.bt_register));
        assertEquals("请先阅读《隐私政策》和《注册条款》，并同意", ShadowToast.getTextOfLatestToast());
        click(page.findViewById(R.id.cb_register));
        type(page, R.id.ed_phone, "1390000");
        click(page.findViewById(R.id.bt_register));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(page, R.id.ed_phone, newMobile());
        click(page.findViewById(R.id.bt_register));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(page, R.id.ed_password, "secret123");
        click(page.findViewById(R.id.bt_register));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The send-code link applies the same mobile check before any request.
        type(page, R.id.ed_phone, "1390000");
        click(page.findViewById(R.id.tv_getcode));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(Config.getInstance().getUser());
    }

    @Test
    public void resetAForgottenPassword() {
        String mobile = newMobile();
        registerOnServer(mobile, "secret123");
        BaseActivity login = openLogin();
        // tv_forget opens the reset page as a new activity, unlike tv_register, which switches the
        // page inside the login activity.
        click(login.findViewById(R.id.tv_forget));
        BaseActivity forget = startNext(login);
        assertTrue(forget.getSupportFragmentManager().getFragments().get(0) instanceof ForgetPwdFragment);

        type(forget, R.id.ed_phone, mobile);
        click(forget.findViewById(R.id.tv_getcode));
        // The backend holds the code under the repassword type only once the send request reached
        // it, so the test waits for it to be non-null.
        waitFor("the code", () -> server.smsCode(mobile, "repassword") != null);
        type(forget, R.id.ed_password, "newsecret");
        type(forget, R.id.ed_code, server.smsCode(mobile, "repassword"));
        // On the reset page the submit button uses the bt_register id.
        click(forget.findViewById(R.id.bt_register));
        waitFor("the reset", forget::isFinishing);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        // Direct logins then show the new password accepted with code 0 and the old one refused
        // with code 1.
        assertTrue(post("/user/login", "user_mobile", mobile, "user_password", "newsecret").contains("\"code\":0"));
        assertTrue(post("/user/login", "user_mobile", mobile, "user_password", "secret123").contains("\"code\":1"));
    }

    @Test
    public void offlineLoginRegisterAndResetShowTheConnectionError() {
        BaseActivity login = openLogin();
        // goOffline is called after the login page is open, so only the requests from here on fail
        // to connect.
        goOffline();
        type(login, R.id.ed_phone, newMobile());
        type(login, R.id.ed_password, "secret123");
        click(login.findViewById(R.id.bt_login));
        waitFor("the login's error", () -> "服务器连接错误".equals(ShadowToast.getTextOfLatestToast()));
        click(login.findViewById(R.id.tv_forget));
        BaseActivity forget = startNext(login);
        // After tv_register the login activity holds the register page, so in the loop login
        // covers registration and forget covers the reset page.
        click(login.findViewById(R.id.tv_register));
        settle();
        for (BaseActivity page : new BaseActivity[]{login, forget}) {
            type(page, R.id.ed_phone, newMobile());
            type(page, R.id.ed_password, "secret123");
            type(page, R.id.ed_code, "123456");
            // Only the register page has the consent checkbox, which must be ticked for the button
            // to reach the network.
            if (page == login) click(page.findViewById(R.id.cb_register));
            for (int id : new int[]{R.id.tv_getcode, R.id.bt_register}) {
                // Clearing toasts first makes each wait see a new error, not the one left by the
                // previous button.
                ShadowToast.reset();
                click(page.findViewById(id));
                waitFor("the error", () -> "服务器连接错误".equals(ShadowToast.getTextOfLatestToast()));
            }
        }
        assertNull(Config.getInstance().getUser());
    }

    @Test
    public void registerLinksOpenThePrivacyPolicyAndTheTerms() {
        Activity register = openRegister();
        TextView has = register.findViewById(R.id.tv_has);
        // tv_has must hold exactly two clickable spans; the first must open the privacy policy
        // path and the second the terms, as in paths.
        ClickableSpan[] links = ((Spanned) has.getText()).getSpans(0, has.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] paths = {"/service/conceal", "/service/agreement"};
        for (int i = 0; i < 2; i++) {
            // Calling the span's onClick directly acts as a tap on that part of the text.
            links[i].onClick(has);
            Activity web = startNext(register);
            assertTrue(web instanceof AgentWebActivity);
            // The WebView is the first child of the content view; Robolectric's shadow records the
            // last URL it was asked to load.
            WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(server.url() + paths[i], shadowOf(page).getLastLoadedUrl());
        }
    }

    private static MaterialDialog updateDialog() {
        // The update dialog is picked as the first shown MaterialDialog, so other shown dialogs do
        // not count.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof MaterialDialog) return (MaterialDialog) d;
        return null;
    }

    /** Mine tab (logged out) → the login page. */
    private static BaseActivity openLogin() {
        MainActivity main = startLoggedOut();
        // R.id.five is the Mine tab; when logged out, tapping it starts the login activity.
        click(main.findViewById(R.id.five));
        return startNext(main);
    }

    /** Mine tab (logged out) → the login page → tv_register: the register page in the login page's activity. */
    private static Activity openRegister() {
        Activity login = openLogin();
        click(login.findViewById(R.id.tv_register));
        settle();
        // The consent checkbox being present shows that tv_register has put the register page in
        // place.
        assertNotNull(login.findViewById(R.id.cb_register));
        return login;
    }
}
