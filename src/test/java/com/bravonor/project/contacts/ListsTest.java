/*
 * Exercises the fans, follows and friends lists opened from the Mine tab, and the who-viewed-me
 * page, building data on the test server with post and checking both the rows shown and the server
 * afterwards. ProfileTest.company creates users with a company; the one made with mine=true
 * becomes the app's user. fromMine opens a list page from a fresh MainActivity, and sub picks one
 * of the friends page's child lists by its friendType argument. Paging is checked at 15 rows a
 * page. Load-more failures go through loadMoreFails, which expects the rows to stay and an error
 * toast. The offline step is undone by setting the server.url property back.
 */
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
import com.bravonor.project.core.BaseActivity;
import com.bravonor.project.fragment.ChatFragment;
import com.bravonor.project.fragment.MineFragment;
import com.bravonor.project.fragment.SeeMeFragment;
import com.bravonor.project.fragment.VipCenterFragment;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xpage.core.PageOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.bravonor.project.contacts.ProfileTest.company;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My fans, my follows and my friends from the Mine tab, and the VIP-only "who viewed me" of the Chat tab. */
public class ListsTest extends AppTest {

    @Test
    public void myFansAndFollowingBack() {
        // System.nanoTime keeps my company's name distinct from those made by other tests on the
        // same server.
        LoginBean me = company("我的公司" + System.nanoTime(), true);
        LoginBean fan = company("粉丝公司", false);
        // The fan follows me directly on the server, so its row in my fans shows a follow-back
        // button.
        post("/fans/fans", "token", fan.getData().getToken(), "target_user_id", "" + me.getData().getUser_id());
        Activity fans = fromMine(R.id.ll_fans);
        waitFor("the fan", () -> shownText(fans.getWindow().getDecorView(), "粉丝公司") != null);
        TextView follow = fans.findViewById(R.id.tv_follow);
        assertEquals("关注+", follow.getText().toString());
        click(follow);
        // After the follow-back the label reads 取消关注, and the server's my_follow list must include
        // the fan.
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
        // Each pair is a company name and the source it is filed under among my friends: two under
        // up and one under same.
        for (String[] f : new String[][]{{"甲供应商", "up"}, {"乙供应商", "up"}, {"丙同行", "same"}}) {
            LoginBean other = company(f[0], false);
            // Sex 1, age 41 and year 12 produce the line 男 | 41岁 | 入行12年 checked below.
            post("/user/save_base", "token", other.getData().getToken(), "sex", "1", "age", "41", "year", "12");
            post("/friend/update_source", "token", me.getData().getToken(), "source", f[1],
                    "target_user_id", "" + other.getData().getUser_id());
        }
        Activity friends = fromMine(R.id.ll_friend);
        TabLayout tabs = friends.findViewById(R.id.tab_friend);
        // Tab 1 shows the sub list with friendType 1. As used in this class, type 0 holds down, 1
        // up and 2 same.
        tabs.getTabAt(1).select();
        View suppliers = sub(friends, 1).getView();
        waitFor("the suppliers", () -> shownText(suppliers, "乙供应商") != null);
        assertTrue(screenTexts(suppliers).toString().contains("甲供应商"));
        assertTrue(screenTexts(suppliers).contains("男 | 41岁 | 入行12年"));
        // The company filed under same must not appear among the suppliers.
        assertFalse(screenTexts(suppliers).toString().contains("丙同行"));
        waitFor("the peers", () -> shownText(sub(friends, 2).getView(), "丙同行") != null);
        EditText search = friends.findViewById(R.id.ed_search);
        search.setText("甲");
        // The search runs on the editor action, not on the text change, so both calls are needed.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search counts as done once 乙供应商 drops out; 甲供应商 must remain.
        waitFor("the search", () -> shownText(suppliers, "乙供应商") == null);
        assertTrue(screenTexts(suppliers).toString().contains("甲供应商"));
    }

    @Test
    public void listsShowTheirEmptyState() {
        company("我的公司" + System.nanoTime(), true);
        // The fans and follows pages each get their own fresh MainActivity through fromMine.
        for (int id : new int[]{R.id.ll_fans, R.id.ll_attach}) {
            Activity list = fromMine(id);
            waitFor("the empty state", () -> screenTexts(list).toString().contains("无数据"));
        }
        Activity friends = fromMine(R.id.ll_friend);
        // All three friend sub lists, types 0 to 2, must show 无数据.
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
        // A user who is not VIP gets this dialog on iv_see instead of the page.
        assertTrue(screenTexts(dialog.getWindow().getDecorView()).toString().contains("您还不是会员，暂时不能查看，请开通或者升级会员"));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming opens the VIP centre exactly once: the first queued start is the centre, and
        // the queue is empty afterwards.
        assertEquals(VipCenterFragment.class.getName(), pageOf(shadowOf(main).getNextStartedActivity()));
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
    }

    @Test
    public void whoViewedMeKeepsItsRowsWhenTheNextPageFails() {
        String mobile = newMobile();
        LoginBean me = signInWithCompany(mobile);
        // Each of 30 other companies asks for my user info with its own token and my user_id,
        // which the server records as a view of me. Thirty rows make two pages of 15.
        for (int i = 0; i < 30; i++) {
            post("/user/get_user_info", "token", company("看过我的公司" + i, false).getData().getToken(),
                    "user_id", "" + me.getData().getUser_id());
        }
        MainActivity main = startApp(null);
        new PageOption(SeeMeFragment.class).setNewActivity(true).open(main);   // a VIP's iv_see (none can be made here)
        Activity page = startNext(main);
        SmartRefreshLayout refresh = page.findViewById(R.id.mRefreshLayout);
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 15);
        goOffline();
        // With load-more failing offline, the list must stay visible rather than give way to an
        // empty state.
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(View.VISIBLE, list.getVisibility());
        System.setProperty("server.url", server.url());
        // Back online, the same load-more must succeed and reach 30 rows, so the failed attempt
        // did not block paging.
        assertTrue(refresh.autoLoadMore());
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 30);

        loginOnServer(mobile);                  // logged in on another device: the server refuses the app's token
        // With the token refused, load-more fails again and the list must still be visible.
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(refresh.autoLoadMore());     // the failed load-more was finished
    }

    @Test
    public void searchMyFriendsOnTheTurnedScreenAndBeyondAPage() {
        LoginBean me = company("我的公司" + System.nanoTime(), true);
        // Sixteen companies filed under down, one more than a page, so the sixteenth row needs a
        // load-more. Index 0 is 乙客户; the others are 甲客户1 to 甲客户15.
        for (int i = 0; i < 16; i++) {
            LoginBean other = company(i == 0 ? "乙客户" : "甲客户" + i, false);
            post("/friend/update_source", "token", me.getData().getToken(), "source", "down",
                    "target_user_id", "" + other.getData().getUser_id());
        }
        MainActivity main = startApp(null);
        click(main.findViewById(R.id.five));
        click(findFragment(main, MineFragment.class).getView().findViewById(R.id.ll_friend));
        // The started intent is built as a BaseActivity under a controller so that it can be
        // recreated below.
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        settle();
        Activity friends = screen.recreate().get();                  // the phone is turned: the page is made anew
        settle();
        View customers = sub(friends, 0).getView();
        // The customers list, type 0, first shows one page of 15 rows.
        waitFor("the first page", () -> rows(customers) == 15);
        firstShown(customers, SmartRefreshLayout.class).autoLoadMore();
        waitFor("the second page", () -> rows(customers) == 16);
        search(friends, "乙");
        // Searching 乙 must leave just the one row.
        waitFor("the search", () -> rows(customers) == 1);
        assertTrue(screenTexts(customers).contains("乙客户"));
        search(friends, "甲");
        // Searching 甲 matches 15 companies, which fits within one page.
        waitFor("the search", () -> rows(customers) == 15);
        // A load-more on the search results must add nothing: 15 rows stay and 乙客户 does not come
        // back.
        firstShown(customers, SmartRefreshLayout.class).autoLoadMore();
        settle();
        assertEquals(15, rows(customers));
        assertNull(shownText(customers, "乙客户"));
    }

    @Test
    public void loadingMoreOfflineOrLoggedOutKeepsTheListsAndShowsTheError() {
        String mobile = newMobile();
        LoginBean me = signInWithCompany(mobile);
        for (int i = 0; i < 15; i++) {
            LoginBean other = company("联系公司" + i, false);
            String id = "" + other.getData().getUser_id();
            post("/fans/fans", "token", other.getData().getToken(), "target_user_id", "" + me.getData().getUser_id());
            post("/fans/fans", "token", me.getData().getToken(), "target_user_id", id);
            post("/friend/update_source", "token", me.getData().getToken(), "source", "down", "target_user_id", id);
        }
        List<View> lists = new ArrayList<>();
        // Collects the fans and follows pages' decor views and the friends page's customers list,
        // so the same checks run on all three.
        for (int id : new int[]{R.id.ll_fans, R.id.ll_attach}) lists.add(fromMine(id).getWindow().getDecorView());
        lists.add(sub(fromMine(R.id.ll_friend), 0).getView());
        for (View list : lists) waitFor("a full page", () -> rows(list) == 15);
        goOffline();
        // Offline, every list must keep its 15 rows and show 服务器连接错误.
        for (View list : lists) loadMoreFails(list, "服务器连接错误");
        System.setProperty("server.url", server.url());
        loginOnServer(mobile);                                       // logged in elsewhere: this token stops working
        loadMoreFails(lists.get(2), "请先登录");                      // fans and follows, asked by user id, need none
    }

    private static void loadMoreFails(View list, String error) {
        // Cleared so a toast left by the previous list cannot satisfy the wait.
        ShadowToast.reset();
        assertTrue(firstShown(list, SmartRefreshLayout.class).autoLoadMore());
        waitFor("the error", () -> error.equals(latestToast()));
        settle();
        // rows counts the first RecyclerView under the given view, so each page's list is the one
        // checked.
        assertEquals(15, rows(list));
        assertFalse(screenTexts(list).contains("无数据"));
    }

    /** The rows of the first list under the view. */
    private static int rows(View root) {
        RecyclerView list = firstShown(root, RecyclerView.class);
        // Gives 0 while the list or its adapter is not there yet, so waits on a row count keep
        // polling instead of throwing.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Types the name into the friends page's search box and presses search. */
    private static void search(Activity friends, String name) {
        EditText search = friends.findViewById(R.id.ed_search);
        search.setText(name);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void followTogglesKeepTheirStateWhenScrolledBackAndShowTheConnectionErrorOffline() {
        LoginBean me = company("我的公司" + System.nanoTime(), true);
        for (int i = 0; i < 6; i++) {
            // Six fans and six followed companies. followButton expects 关注5 and 粉丝5 in the first
            // row of their lists.
            LoginBean fan = company("粉丝" + i, false), followed = company("关注" + i, false);
            post("/fans/fans", "token", fan.getData().getToken(), "target_user_id", "" + me.getData().getUser_id());
            post("/fans/fans", "token", me.getData().getToken(), "target_user_id", "" + followed.getData().getUser_id());
        }
        // Each button is toggled online first, so the offline tap below would toggle it back.
        TextView unfollow = followButton(fromMine(R.id.ll_attach), "关注5", "取消关注", "关注+");
        TextView followBack = followButton(fromMine(R.id.ll_fans), "粉丝5", "关注+", "取消关注");
        goOffline();
        for (TextView button : new TextView[]{followBack, unfollow}) {
            // The label before the offline tap must be the one still shown after the connection
            // error.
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
        // Child 0 must be the company's row, as the javadoc states.
        TextView follow = list.getChildAt(0).findViewById(R.id.tv_follow);
        assertEquals(before, follow.getText().toString());
        click(follow);
        waitFor("the answer", () -> follow.getText().toString().equals(after));
        // Thirty steps of 100 pixels each way scroll the first row out and back, so its view can
        // be recycled and bound again.
        for (int i = 0; i < 30; i++) list.scrollBy(0, 100);
        for (int i = 0; i < 30; i++) list.scrollBy(0, -100);
        assertTrue(shownText(list.getChildAt(0), company) != null);
        // Looked up again because after scrolling, child 0 may be a different view object.
        TextView shown = list.getChildAt(0).findViewById(R.id.tv_follow);
        assertEquals(after, shown.getText().toString());
        return shown;
    }

    /** Registers the mobile with a company saved and stores it as the app's logged-in user. */
    private static LoginBean signInWithCompany(String mobile) {
        LoginBean me = registerOnServer(mobile, "secret123");
        // Saves a company under a name made unique by System.nanoTime.
        post("/user/save_base", "token", me.getData().getToken(), "company_name", "我的公司" + System.nanoTime());
        // base_info is set on the bean before signIn stores it as the app's user.
        me.getData().setBase_info(true);
        return signIn(me);
    }

    /** MainActivity → the Mine tab → the entry → the list page opened in a new activity. */
    private static Activity fromMine(int entry) {
        MainActivity main = startApp(null);
        click(main.findViewById(R.id.five));
        // Looked up in MineFragment's view, so the entry id must belong to that fragment's layout.
        click(findFragment(main, MineFragment.class).getView().findViewById(entry));
        return startNext(main);
    }

    /**
     * Scans the FriendListFragment's child fragments for the FriendListSubFragment whose
     * friendType argument equals type. If there is none it throws an AssertionError; for example,
     * sub(friends, 2) fails if no list of type 2 exists yet.
     */
    private static Fragment sub(Activity friends, int type) {
        FriendListFragment page = findFragment(friends, FriendListFragment.class);
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof FriendListSubFragment && f.getArguments().getInt("friendType") == type) return f;
        }
        throw new AssertionError("no friend list " + type);
    }
}
