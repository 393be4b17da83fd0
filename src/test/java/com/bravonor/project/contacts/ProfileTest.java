/*
 * Opens a company's profile from the nearby list on the first screen and checks what its buttons
 * do, both on screen and on the test server. openProfile runs before each test. It creates my
 * company and another one that posts a card, starts the app as me, taps the other company's row in
 * MoreMoneyNearFragment, and keeps the started activity in profile. Endpoints such as my_follow,
 * my_collect and receive_hello_list confirm each action. company is static and is also used by
 * ListsTest to build users.
 */
package com.bravonor.project.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonor.project.AppTest;
import com.bravonor.project.R;
import com.bravonor.project.activity.MainActivity;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.fragment.MoreMoneyNearFragment;
import com.bravonor.project.fragment.VipCenterFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A company's profile (GuestDetailFragment) opened from the first screen's list, and what it offers. */
public class ProfileTest extends AppTest {
    private LoginBean me;
    private LoginBean other;
    /**
     * Made unique with System.nanoTime, so the row found in the nearby list belongs to this test's
     * company.
     */
    private String company;
    private Activity profile;
    private MainActivity main;

    @Before
    public void openProfile() {
        me = company("我的公司" + System.nanoTime(), true);
        company = "远方纺织" + System.nanoTime();
        other = company(company, false);
        // The card text is the post that viewProfile waits for.
        post("/card/into_card", "token", other.getData().getToken(), "content", "新到一批棉纱");
        main = startApp(me);
        View list = findFragment(main, MoreMoneyNearFragment.class).getView();
        waitFor("the nearby list", () -> shownText(list, company) != null);
        // The match is a text view inside the row. The loop below walks up its parents to the view
        // whose parent is the RecyclerView, so the tap lands on the row itself.
        View row = shownText(list, company);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        click(row);
        profile = startNext(main);
        // The profile counts as loaded once tv_name shows the company name.
        waitFor("the profile", () -> profile.<TextView>findViewById(R.id.tv_name).getText().toString().equals(company));
    }

    @Test
    public void viewProfile() {
        waitFor("the posts", () -> screenTexts(profile).toString().contains("新到一批棉纱"));
        // 远方人 is the nick name that company() gives users other than mine.
        assertTrue(screenTexts(profile).toString().contains("远方人"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_bottom).getVisibility());
        // Opening the profile must have recorded me as a viewer of the other company.
        assertTrue(post("/user/see_me", "token", other.getData().getToken()).contains("\"user_id\":" + me.getData().getUser_id()));
    }

    @Test
    public void followAndUnfollow() {
        TextView follow = profile.findViewById(R.id.bt_follow);
        click(follow);
        waitFor("followed", () -> follow.getText().toString().equals("取消关注"));
        assertTrue(post("/fans/my_follow", "token", me.getData().getToken()).contains(company));
        click(follow);
        // The unfollowed label on this page is "+ 关注", unlike 关注+ in the lists.
        waitFor("unfollowed", () -> follow.getText().toString().equals("+ 关注"));
        assertTrue(!post("/fans/my_follow", "token", me.getData().getToken()).contains(company));
    }

    @Test
    public void sayHello() {
        click(profile.findViewById(R.id.bt_hello));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        firstShown(dialog.getWindow().getDecorView(), EditText.class).setText("你好，想买棉纱");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the toast", () -> "打招呼成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the other user's received hellos, with an empty source, to find the text sent from
        // the dialog.
        assertTrue(post("/friend/receive_hello_list", "token", other.getData().getToken(), "source", "")
                .contains("你好，想买棉纱"));
    }

    @Test
    public void helloQuotaOpensTheVipDialog() {
        // Ten hellos sent on the server first use up the day's count, so the one sent through the
        // dialog must be refused.
        for (int i = 0; i < 10; i++) {
            post("/friend/hello", "token", me.getData().getToken(), "target_user_id", "" + other.getData().getUser_id(),
                    "source", "", "content", "hi");
        }
        click(profile.findViewById(R.id.bt_hello));
        AlertDialog hi = (AlertDialog) ShadowDialog.getLatestDialog();
        firstShown(hi.getWindow().getDecorView(), EditText.class).setText("再打一次");
        click(hi.getButton(DialogInterface.BUTTON_POSITIVE));
        // Waits for any dialog newer than the hello dialog.
        waitFor("the VIP dialog", () -> ShadowDialog.getLatestDialog() != hi);
        AlertDialog vip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(screenTexts(vip.getWindow().getDecorView()).toString().contains("当日打招呼次数已用完"));
        // The refused hello must not reach the other user.
        assertTrue(!post("/friend/receive_hello_list", "token", other.getData().getToken(), "source", "").contains("再打一次"));
        click(vip.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(VipCenterFragment.class.getName(), pageOf(shadowOf(profile).getNextStartedActivity()));
    }

    @Test
    public void likeQuality() {
        click(profile.findViewById(R.id.rl_qulity));
        // One tap makes the count 1, and the server's company_quality_cnt for the other user must
        // agree.
        waitFor("the count", () -> profile.<TextView>findViewById(R.id.tv_qulity).getText().toString().equals("1"));
        assertTrue(post("/user/get_user_info", "user_id", "" + other.getData().getUser_id())
                .contains("\"company_quality_cnt\":1"));
    }

    @Test
    public void addToGroupSendAndRemove() {
        TextView edit = profile.findViewById(R.id.tv_edit);
        assertEquals("添加至群发", edit.getText().toString());
        click(edit);
        waitFor("added", () -> edit.getText().toString().equals("已添加"));
        // The server's my_collect list backs the 已添加 label.
        assertTrue(post("/user/my_collect", "token", me.getData().getToken()).contains(company));
        click(edit);
        waitFor("removed", () -> edit.getText().toString().equals("添加至群发"));
        assertTrue(!post("/user/my_collect", "token", me.getData().getToken()).contains(company));
    }

    @Test
    public void reclassifyAsSupplier() {
        click(profile.findViewById(R.id.iv_more));
        Activity change = startNext(profile);
        TextView source = change.findViewById(R.id.tv_source);
        // The company starts as 同行 and one tap on iv_right moves it to 上游. Leaving by the title
        // bar's left text saves it, and the server's up list must hold the company.
        assertEquals("同行", source.getText().toString());
        click(change.findViewById(R.id.iv_right));
        assertEquals("上游", source.getText().toString());
        click(firstShown(change.getWindow().getDecorView(), TitleBar.class).getLeftText());
        waitFor("the page to close", change::isFinishing);
        assertTrue(post("/friend/get_list", "token", me.getData().getToken(), "source", "up").contains(company));
    }

    @Test
    public void offlineReclassifyShowsTheConnectionError() {
        click(profile.findViewById(R.id.iv_more));
        Activity change = startNext(profile);
        click(change.findViewById(R.id.iv_right));
        goOffline();
        ShadowToast.reset();
        click(firstShown(change.getWindow().getDecorView(), TitleBar.class).getLeftText());
        waitFor("the error", () -> "服务器连接错误".equals(latestToast()));
        // After the connection error the page stays open, so the choice is not lost.
        assertFalse(change.isFinishing());
    }

    @Test
    public void offlineProfileShowsTheConnectionErrorAndOneNotLoadedIgnoresTaps() {
        goOffline();
        // Each action tried offline must end in the connection error. The hello first needs its
        // dialog filled and confirmed.
        for (int id : new int[]{R.id.bt_follow, R.id.tv_edit, R.id.rl_qulity, R.id.bt_hello}) {
            ShadowToast.reset();
            click(profile.findViewById(id));
            if (id == R.id.bt_hello) {
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                firstShown(dialog.getWindow().getDecorView(), EditText.class).setText("断网时打招呼");
                click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            }
            waitFor("the error", () -> "服务器连接错误".equals(ShadowToast.getTextOfLatestToast()));
        }

        // Opens the same profile again while offline; nothing loads, so it shows 无数据.
        View row = shownText(findFragment(main, MoreMoneyNearFragment.class).getView(), company);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        click(row);
        Activity offline = startNext(main);
        waitFor("the empty state", () -> screenTexts(offline).contains("无数据"));
        // Taps on follow and hello in the unloaded profile must open no new dialog: the latest
        // dialog is still the one from before.
        Dialog shown = ShadowDialog.getLatestDialog();
        click(offline.findViewById(R.id.bt_follow));
        click(offline.findViewById(R.id.bt_hello));
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }

    /** A user with a company on the server; with mine=true, also the app's logged-in user. */
    static LoginBean company(String name, boolean mine) {
        // mine=true logs in through logIn. Otherwise a fresh mobile is registered with password
        // secret123.
        LoginBean bean = mine ? logIn() : registerOnServer(newMobile(), "secret123");
        post("/user/save_base", "token", bean.getData().getToken(), "company_name", name,
                "company_business", "纺织", "nick_name", mine ? "我" : "远方人");
        if (mine) {
            // base_info is set on the bean before signIn makes it the app's logged-in user.
            bean.getData().setBase_info(true);
            signIn(bean);
        }
        return bean;
    }
}
