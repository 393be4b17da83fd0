/*
 * Tests the discovery screens: the customer search on MoreMoneyNearFragment, with its trade and
 * city filters and its editable keyword and product menus, plus the supplier list of
 * NearSupportFragment and the peer list of NearMemberFragment. Users are made with companyUser
 * from a mobile, company name, trade and extra field pairs; the app starts logged out and often
 * logs in through its own screens. searchCustomers types a keyword and declines the add-to-menu
 * offer. pickTrades walks the trade tree. drag sends a long press and moves as touch events to
 * reorder a menu row before it is deleted. Saved menus are checked on the server or in the Config
 * user detail.
 */
package com.bravonor.project.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonor.project.R;
import com.bravonor.project.activity.MainActivity;
import com.bravonor.project.activity.login.LoginFragment;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.fragment.MoreMoneyNearFragment;
import com.bravonor.project.fragment.NearMemberFragment;
import com.bravonor.project.fragment.NearSupportFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.Convert;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trade and city pickers, the customers and their keyword menu, the suppliers and the peers. */
public class DiscoveryTest extends PageTest {

    @Test
    public void findsCustomersBySearchCitiesAndPages() {
        for (int i = 0; i < 16; i++) {
            // Customer 0 is in 安庆, customer 1 in 保定 and the other fourteen in 温州, so picking 安庆
            // and 保定 later leaves exactly 2.
            companyUser(newMobile(), "客户" + i + "号丝绸厂", "丝绸印染", "city", i == 0 ? "安庆" : i == 1 ? "保定" : "温州");
        }
        MainActivity main = startLoggedOut();
        View near = searchCustomers(main, "丝绸印染");
        settle();
        assertEquals("丝绸印染", ((TextView) near.findViewById(R.id.tv_search_name1)).getText().toString());
        RecyclerView list = near.findViewById(R.id.recyclerView);
        // The first page shows 15 of the 16 customers; autoLoadMore brings the sixteenth.
        waitFor("a first page of customers", () -> list.getAdapter().getItemCount() == 15);
        ((SmartRefreshLayout) near.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 16);

        click(near.findViewById(R.id.tv_address));
        Activity cities = startNext(main);
        waitFor("the cities", () -> shownText(cities.getWindow().getDecorView(), "安庆") != null);
        tap(cities.getWindow().getDecorView(), "安庆");
        // B is tapped before 保定, which tap has to find as shown text.
        tap(cities.getWindow().getDecorView(), "B");
        tap(cities.getWindow().getDecorView(), "保定");
        tap(cities.getWindow().getDecorView(), "确定");
        assertTrue(cities.isFinishing());
        // The chosen cities join with a comma after the 地区： prefix.
        assertEquals("地区：安庆,保定", ((TextView) near.findViewById(R.id.tv_address)).getText().toString());
        waitFor("customers in those cities", () -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void picksTradesForTheFilterAndKeepsTheKeywordMenu() {
        String mobile = newMobile();
        companyUser(mobile, "上海男装有限公司", "男装");
        MainActivity main = startLoggedOut();
        logInThroughTheApp(main, mobile);
        View near = findFragment(main, MoreMoneyNearFragment.class).getView();
        click(near.findViewById(R.id.tv_workspace));
        pickTrades(startNext(main), "棉纺织");
        assertEquals("行业：棉纺织", ((TextView) near.findViewById(R.id.tv_workspace)).getText().toString());

        click(near.findViewById(R.id.edit_menu));
        click(near.findViewById(R.id.edit_add));
        pickTrades(startNext(main), "棉纺织", "印染");
        RecyclerView menu = near.findViewById(R.id.rv_menu);
        waitFor("both trades in the menu", () -> menu.getAdapter().getItemCount() == 2);
        settle();
        // The row at position 1 is deleted; the check below reads exactly 印染 (the closing quote
        // rules out a longer list), so that row held 棉纺织.
        click(menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete));
        click(near.findViewById(R.id.edit_sure));
        settle();
        // The token comes from Config, because this user logged in through the app.
        String token = Config.getInstance().getUser().getData().getToken();
        waitFor("the menu saved", () -> post("/find_friend/get_downstream", "token", token).contains("\"downstream\":\"印染\""));

        click(shownText(near.findViewById(R.id.tc_subtab), "报价机会"));      // the quote tab's menu holds my products
        click(near.findViewById(R.id.edit_menu));
        click(near.findViewById(R.id.edit_add));
        // Adding to the product menu opens a MaterialDialog whose custom view holds the product
        // field.
        View add = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        ((EditText) add.findViewById(R.id.ed_product)).setText("西装");
        click(add.findViewById(R.id.tv_sure));
        click(near.findViewById(R.id.edit_sure));
        waitFor("my products saved", () -> Convert.toJson(Config.getInstance().getUserDetail().getData().getUser_info().getProduct()).contains("西装"));
    }

    @Test
    public void findsSuppliersOfMyMaterialsAndPeersOfMyTrade() {
        // Only this company sells 锦纶丝, the user's upstream, so it is the one supplier expected.
        companyUser(newMobile(), "嘉兴化纤有限公司", "化纤纺织", "city", "嘉兴", "product", "[{\"name\":\"锦纶丝\",\"size\":\"\"}]");
        companyUser(newMobile(), "绍兴电容有限公司", "电子元件", "city", "绍兴");
        companyUser(newMobile(), "无锡电阻有限公司", "电子元件", "city", "无锡");
        String mobile = newMobile();
        String token = companyUser(mobile, "南京电子有限公司", "电子元件").getData().getToken();
        post("/find_friend/set_upstream", "token", token, "upstream", "锦纶丝");
        MainActivity main = startLoggedOut();
        logInThroughTheApp(main, mobile);
        click(main.findViewById(R.id.three));
        View support = findFragment(main, NearSupportFragment.class).getView();
        waitFor("my suppliers", () -> shownText(support, "嘉兴化纤有限公司") != null && shownText(support, "锦纶丝") != null);

        View peers = findFragment(main, NearMemberFragment.class).getView();
        waitFor("my peers", () -> shownText(peers, "绍兴电容有限公司") != null && shownText(peers, "无锡电阻有限公司") != null);
        // Peers share the user's trade, 电子元件, yet the user is left out, and so is the 化纤纺织
        // company.
        assertTrue(shownText(peers, "南京电子有限公司") == null && shownText(peers, "嘉兴化纤有限公司") == null);
        EditText search = peers.findViewById(R.id.ed_search);
        search.setText("无锡");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search for 无锡 keeps only the peer whose name contains it.
        waitFor("the peer searched", () -> shownText(peers, "绍兴电容有限公司") == null && shownText(peers, "无锡电阻有限公司") != null);
        search.setText("没有这家");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the empty state", () -> shownText(peers, "无数据") != null);
    }

    @Test
    public void tradeFilterAndMenuAddAskLoggedOutUsersToLogIn() {
        MainActivity main = startLoggedOut();
        View near = findFragment(main, MoreMoneyNearFragment.class).getView();
        click(near.findViewById(R.id.tv_workspace));
        // pageOf reads which page the started intent asks for; logged out, both the trade filter
        // and the menu's add lead to the login page.
        assertEquals(LoginFragment.class.getName(), pageOf(shadowOf(main).getNextStartedActivity()));
        click(near.findViewById(R.id.edit_menu));
        click(near.findViewById(R.id.edit_add));
        assertEquals(LoginFragment.class.getName(), pageOf(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void offlinePickersShowTheConnectionError() {
        String mobile = newMobile();
        companyUser(mobile, "上海男装有限公司", "男装");
        // Here the login comes from the server and is handed to startApp, not typed in the app.
        MainActivity main = startApp(signIn(loginOnServer(mobile)));
        View near = findFragment(main, MoreMoneyNearFragment.class).getView();
        goOffline();
        ShadowToast.reset();
        click(near.findViewById(R.id.tv_workspace));
        Activity trades = startNext(main);
        waitFor("the trades' error", () -> "服务器连接错误".equals(latestToast()));
        ShadowToast.reset();
        click(near.findViewById(R.id.tv_address));
        Activity cities = startNext(main);
        waitFor("the cities' error", () -> "服务器连接错误".equals(latestToast()));
        // When offline the pickers show the error but stay open.
        assertTrue(!trades.isFinishing() && !cities.isFinishing());
    }

    @Test
    public void suppliersAndPeersKeepTheirRowsWhenTheNextPageFails() {
        // The nanoTime suffix makes the trade unique, so only these sixteen companies match it.
        String trade = "纽扣" + System.nanoTime();
        for (int i = 0; i < 16; i++) {
            companyUser(newMobile(), trade + "厂" + i, trade, "product", "[{\"name\":\"" + trade + "\",\"size\":\"\"}]");
        }
        String mobile = newMobile();
        // With its upstream set to the same trade, the user has the sixteen companies as suppliers
        // and, by shared trade, as peers, so both lists get a next page.
        post("/find_friend/set_upstream", "token", companyUser(mobile, "我的" + trade + "厂", trade).getData().getToken(),
                "upstream", trade);
        MainActivity main = startLoggedOut();
        logInThroughTheApp(main, mobile);
        click(main.findViewById(R.id.three));
        nextPageAfterAFailedOne(findFragment(main, NearSupportFragment.class).getView(), R.id.refreshLayout, R.id.recyclerView);
        nextPageAfterAFailedOne(findFragment(main, NearMemberFragment.class).getView(), R.id.refreshLayout, R.id.recyclerView);
    }

    @Test
    public void aPeerWithoutPostsShowsNoOtherPeersPost() {
        String trade = "拉链" + System.nanoTime();
        String token = companyUser(newMobile(), "甲拉链厂", trade).getData().getToken();
        post("/card/into_card", "token", token, "content", "甲厂的新款拉链", "images", "p1.jpg");
        companyUser(newMobile(), "乙拉链厂", trade);
        String mobile = newMobile();
        companyUser(mobile, "我的拉链厂", trade);
        MainActivity main = startLoggedOut();
        logInThroughTheApp(main, mobile);
        click(main.findViewById(R.id.three));
        View peers = findFragment(main, NearMemberFragment.class).getView();
        RecyclerView list = peers.findViewById(R.id.recyclerView);
        EditText search = peers.findViewById(R.id.ed_search);
        search.setText("甲拉链厂");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching 甲拉链厂 gives one row that shows its post.
        waitFor("the peer's post", () -> list.getAdapter().getItemCount() == 1 && shownText(list, "甲厂的新款拉链") != null);
        search.setText("乙拉链厂");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the peer without posts", () -> shownText(list, "乙拉链厂") != null);
        // After searching 乙拉链厂, 甲's post must not show on 乙's row, and 乙's image area stays GONE.
        assertNull(shownText(list, "甲厂的新款拉链"));
        View row = shownText(list, "乙拉链厂");
        while (row.getParent() != list) row = (View) row.getParent();
        assertEquals(View.GONE, row.findViewById(R.id.ll_images).getVisibility());
    }

    @Test
    public void customerRowsShowOnlyTheirOwnLastPost() {
        companyUser(newMobile(), "保定蚕丝厂", "蚕丝被", "city", "保定");
        LoginBean poster = companyUser(newMobile(), "安庆蚕丝厂", "蚕丝被", "city", "安庆");
        post("/card/into_card", "token", poster.getData().getToken(), "content", "新到一批蚕丝", "images", "a.jpg");
        MainActivity main = startLoggedOut();
        View near = searchCustomers(main, "蚕丝被");
        RecyclerView list = near.findViewById(R.id.recyclerView);
        // The customer with a post comes first, as child 0 shows its text.
        waitFor("the poster first", () -> list.getAdapter().getItemCount() == 2 && shownText(list.getChildAt(0), "新到一批蚕丝") != null);

        click(near.findViewById(R.id.tv_address));
        Activity cities = startNext(main);
        waitFor("the cities", () -> shownText(cities.getWindow().getDecorView(), "安庆") != null);
        tap(cities.getWindow().getDecorView(), "B");
        tap(cities.getWindow().getDecorView(), "保定");
        tap(cities.getWindow().getDecorView(), "确定");
        // Only 保定 is picked this time, so one customer is left.
        waitFor("the customer in 保定", () -> list.getAdapter().getItemCount() == 1);
        settle();
        assertEquals("保定蚕丝厂", ((TextView) list.getChildAt(0).findViewById(R.id.tv_company)).getText().toString());
        // The 保定 row shows no post text and no image area.
        assertTrue(shownText(list, "新到一批蚕丝") == null && !list.getChildAt(0).findViewById(R.id.ll_images).isShown());
    }

    @Test
    public void deletesTheDraggedKeywordAndProductFromTheMenus() {
        String mobile = newMobile();
        String token = companyUser(mobile, "苏州针织有限公司", "针织",
                "product", "[{\"name\":\"西装\",\"size\":\"\"},{\"name\":\"衬衫\",\"size\":\"\"}]").getData().getToken();
        // The keyword menu starts as 棉纺织 then 印染, which the drag below reorders.
        post("/find_friend/set_downstream", "token", token, "downstream", "棉纺织,印染");
        MainActivity main = startLoggedOut();
        logInThroughTheApp(main, mobile);
        View near = findFragment(main, MoreMoneyNearFragment.class).getView();
        RecyclerView menu = near.findViewById(R.id.rv_menu);
        waitFor("my keywords", () -> menu.getChildCount() == 2);
        click(near.findViewById(R.id.edit_menu));
        settle();
        // Dragging child 0 down past child 1 moves 棉纺织 to position 1, as the next line asserts,
        // and that row is then deleted.
        drag(menu, menu.getChildAt(0));                                     // 棉纺织 below 印染
        View moved = menu.getChildAt(1);
        assertEquals("棉纺织", ((TextView) moved.findViewById(R.id.tv_name)).getText().toString());
        click(moved.findViewById(R.id.iv_delete));
        assertEquals("[印染]", screenTexts(menu).toString());
        click(near.findViewById(R.id.edit_sure));
        // Read from Config because the login came through the app.
        String now = Config.getInstance().getUser().getData().getToken();
        waitFor("the menu saved", () -> post("/find_friend/get_downstream", "token", now).contains("\"downstream\":\"印染\""));

        click(shownText(near.findViewById(R.id.tc_subtab), "报价机会"));      // the quote tab's menu holds my products
        waitFor("my products", () -> shownText(menu, "西装") != null && menu.getChildCount() == 2);
        click(near.findViewById(R.id.edit_menu));
        settle();
        // The same drag on the products tab moves 西装 below 衬衫 before it is deleted.
        drag(menu, menu.getChildAt(0));                                     // 西装 below 衬衫
        click(menu.getChildAt(1).findViewById(R.id.iv_delete));
        assertEquals("[衬衫]", screenTexts(menu).toString());
        click(near.findViewById(R.id.edit_sure));
        waitFor("my products saved", () -> !Convert.toJson(Config.getInstance().getUserDetail().getData().getUser_info().getProduct()).contains("西装"));
    }

    /** Long-presses the row and drags it down by its height and a little, past the row below, as a finger does. */
    private static void drag(RecyclerView list, View row) {
        long down = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the main looper for one second while the finger is down lets the long press fire
        // before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float to = y + row.getHeight() + 5;
        // Moves go in 5 px steps, each followed by 20 ms of idle time; for a 100 px row with its
        // top at 0, y runs from 50 to 155 in 22 moves, ending 5 px past the next row.
        for (float dy = y; dy <= to; dy += 5) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, dy, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        settle();
    }

    /** In the trade tree: opens each trade's branch, ticks the level-3 trades, and confirms. */
    private static void pickTrades(Activity picker, String... trades) {
        View root = picker.getWindow().getDecorView();
        // The picker is checked to show no search bar here.
        assertEquals(View.GONE, picker.findViewById(R.id.ll_search).getVisibility());
        // 纺织服装, then 纺织, are tapped before the trades, which appear only inside that branch.
        waitFor("the trade tree", () -> shownText(root, "纺织服装") != null);
        tap(root, "纺织服装");
        tap(root, "纺织");
        for (String trade : trades) tap(root, trade);
        tap(root, "确定");
        // The picker finishes on 确定; settle then lets the screen that opened it update.
        assertTrue(picker.isFinishing());
        settle();
    }

    /** The first screen's customers searched by the keyword, the offer to add it to the menu declined. */
    private static View searchCustomers(MainActivity main, String keyword) {
        View near = findFragment(main, MoreMoneyNearFragment.class).getView();
        EditText search = near.findViewById(R.id.ed_search);
        search.setText(keyword);
        // The search starts on an ENTER key-down sent to the field, not on an editor action.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor("the add-to-menu offer", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // The keyword is offered for the menu in a MaterialDialog; its negative button declines,
        // so the menu stays as it was.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        return near;
    }
}
