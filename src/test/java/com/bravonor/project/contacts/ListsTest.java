package com.bravonor.project.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonor.project.AppTest;
import com.bravonor.project.R;
import com.bravonor.project.activity.MainActivity;
import com.bravonor.project.activity.mine.FriendListFragment;
import com.bravonor.project.activity.mine.FriendListSubFragment;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.fragment.ChatFragment;
import com.bravonor.project.fragment.MineFragment;
import com.bravonor.project.fragment.VipCenterFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bravonor.project.contacts.ProfileTest.company;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 44-47: my fans, my follows and my friends from the Mine tab, and the VIP-only "who viewed me" of the Chat tab. */
public class ListsTest extends AppTest {

    @Test
    public void myFansAndFollowingBack() {
        LoginBean me = company("我的公司" + System.nanoTime(), true);
        LoginBean fan = company("粉丝公司", false);
        post("/fans/fans", "token", fan.getData().getToken(), "target_user_id", "" + me.getData().getUser_id());
        Activity fans = fromMine(R.id.ll_fans);
        waitFor("the fan", () -> shownText(fans.getWindow().getDecorView(), "粉丝公司") != null);
        TextView follow = fans.findViewById(R.id.tv_follow);
        assertEquals("关注+", follow.getText().toString());
        click(follow);
        waitFor("followed back", () -> follow.getText().toString().equals("取消关注"));
        assertTrue(post("/fans/my_follow", "token", me.getData().getToken()).contains("粉丝公司"));
    }

    @Test
    public void whoIFollowAndUnfollowing() {
        LoginBean me = company("我的公司" + System.nanoTime(), true);
        LoginBean followed = company("关注公司", false);
        post("/fans/fans", "token", me.getData().getToken(), "target_user_id", "" + followed.getData().getUser_id());
        Activity follows = fromMine(R.id.ll_attach);
        waitFor("the followed company", () -> shownText(follows.getWindow().getDecorView(), "关注公司") != null);
        TextView follow = follows.findViewById(R.id.tv_follow);
        assertEquals("取消关注", follow.getText().toString());
        click(follow);
        waitFor("unfollowed", () -> follow.getText().toString().equals("关注+"));
        assertFalse(post("/fans/my_follow", "token", me.getData().getToken()).contains("关注公司"));
    }

    @Test
    public void myFriendsByTypeAndSearch() {
        LoginBean me = company("我的公司" + System.nanoTime(), true);
        for (String[] f : new String[][]{{"甲供应商", "up"}, {"乙供应商", "up"}, {"丙同行", "same"}}) {
            LoginBean other = company(f[0], false);
            post("/user/save_base", "token", other.getData().getToken(), "sex", "1", "age", "41", "year", "12");
            post("/friend/update_source", "token", me.getData().getToken(), "source", f[1],
                    "target_user_id", "" + other.getData().getUser_id());
        }
        Activity friends = fromMine(R.id.ll_friend);
        TabLayout tabs = friends.findViewById(R.id.tab_friend);
        tabs.getTabAt(1).select();
        View suppliers = sub(friends, 1).getView();
        waitFor("the suppliers", () -> shownText(suppliers, "乙供应商") != null);
        assertTrue(screenTexts(suppliers).toString().contains("甲供应商"));
        assertTrue(screenTexts(suppliers).contains("男 | 41岁 | 入行12年"));
        assertFalse(screenTexts(suppliers).toString().contains("丙同行"));
        waitFor("the peers", () -> shownText(sub(friends, 2).getView(), "丙同行") != null);
        EditText search = friends.findViewById(R.id.ed_search);
        search.setText("甲");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the search", () -> shownText(suppliers, "乙供应商") == null);
        assertTrue(screenTexts(suppliers).toString().contains("甲供应商"));
    }

    @Test
    public void listsShowTheirEmptyState() {
        company("我的公司" + System.nanoTime(), true);
        for (int id : new int[]{R.id.ll_fans, R.id.ll_attach}) {
            Activity list = fromMine(id);
            waitFor("the empty state", () -> screenTexts(list).toString().contains("无数据"));
        }
        Activity friends = fromMine(R.id.ll_friend);
        for (int i = 0; i < 3; i++) {
            View page = sub(friends, i).getView();
            waitFor("the empty state", () -> screenTexts(page).toString().contains("无数据"));
        }
    }

    @Test
    public void whoViewedMeIsForVipOnly() {
        company("我的公司" + System.nanoTime(), true);
        MainActivity main = startApp(null);
        click(main.findViewById(R.id.four));
        ChatFragment chat = findFragment(main, ChatFragment.class);
        click(chat.getView().findViewById(R.id.iv_see));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(screenTexts(dialog.getWindow().getDecorView()).toString().contains("您还不是会员，暂时不能查看，请开通或者升级会员"));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(VipCenterFragment.class.getName(), pageOf(shadowOf(main).getNextStartedActivity()));
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
    }

    @Test
    public void followTogglesKeepTheirStateWhenScrolledBackAndShowTheConnectionErrorOffline() {
        LoginBean me = company("我的公司" + System.nanoTime(), true);
        for (int i = 0; i < 6; i++) {
            LoginBean fan = company("粉丝" + i, false), followed = company("关注" + i, false);
            post("/fans/fans", "token", fan.getData().getToken(), "target_user_id", "" + me.getData().getUser_id());
            post("/fans/fans", "token", me.getData().getToken(), "target_user_id", "" + followed.getData().getUser_id());
        }
        TextView unfollow = followButton(fromMine(R.id.ll_attach), "关注5", "取消关注", "关注+");
        TextView followBack = followButton(fromMine(R.id.ll_fans), "粉丝5", "关注+", "取消关注");
        goOffline();
        for (TextView button : new TextView[]{followBack, unfollow}) {
            String shown = button.getText().toString();
            ShadowToast.reset();
            click(button);
            waitFor("the connection error", () -> "服务器连接错误".equals(latestToast()));
            assertEquals(shown, button.getText().toString());
        }
    }

    /** Taps the follow button of the list's first row (the company), scrolls the list to its end and back, and answers
     *  the first row's button, which must show the new state. */
    private static TextView followButton(Activity page, String company, String before, String after) {
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        waitFor("the list", () -> shownText(list, company) != null);
        TextView follow = list.getChildAt(0).findViewById(R.id.tv_follow);
        assertEquals(before, follow.getText().toString());
        click(follow);
        waitFor("the answer", () -> follow.getText().toString().equals(after));
        for (int i = 0; i < 30; i++) list.scrollBy(0, 100);
        for (int i = 0; i < 30; i++) list.scrollBy(0, -100);
        assertTrue(shownText(list.getChildAt(0), company) != null);
        TextView shown = list.getChildAt(0).findViewById(R.id.tv_follow);
        assertEquals(after, shown.getText().toString());
        return shown;
    }

    /** MainActivity → the Mine tab → the entry → the list page opened in a new activity. */
    private static Activity fromMine(int entry) {
        MainActivity main = startApp(null);
        click(main.findViewById(R.id.five));
        click(findFragment(main, MineFragment.class).getView().findViewById(entry));
        return startNext(main);
    }

    private static Fragment sub(Activity friends, int type) {
        FriendListFragment page = findFragment(friends, FriendListFragment.class);
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof FriendListSubFragment && f.getArguments().getInt("friendType") == type) return f;
        }
        throw new AssertionError("no friend list " + type);
    }
}
