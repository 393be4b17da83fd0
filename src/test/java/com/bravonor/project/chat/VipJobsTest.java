/*
 * Covers the VIP flow from the Mine tab: the package web page, the payment page with WeChat and
 * Alipay, and the order list, checking orders and VIP status on the test server with post. Before
 * each test, the @Before method logs out RongIM, logs in a user with a company into me, starts
 * MainActivity into main and opens tab five. vipPay builds on vipCentre, opening the payment page
 * from the centre. isVip asks the server for the user's VIP flag after each purchase attempt.
 */
package com.bravonor.project.chat;

import android.webkit.WebView;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bravonor.project.AppTest;
import com.bravonor.project.R;
import com.bravonor.project.activity.MainActivity;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.core.BaseActivity;
import com.bravonor.project.fragment.VipCenterFragment;
import com.bravonor.project.fragment.VipPayFragment;
import com.bravonor.project.wxapi.WXPayEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP centre, buying a package (nothing pays it here), my VIP orders. */
public class VipJobsTest extends AppTest {
    /**
     * Set before each test. Its token and user id feed every server call here.
     */
    private LoginBean me;
    private MainActivity main;

    @Before
    public void logInAndOpenMine() {
        // Logging RongIM out first keeps a connection left by an earlier test out of this login.
        RongIM.getInstance().logout();
        me = logInWithCompany("会员测试");
        main = startApp(null);
        click(main.findViewById(R.id.five));
    }

    @Test
    public void vipCentreShowsThePackagesPageAndOpensPayment() {
        BaseActivity center = vipCentre();
        WebView web = center.findViewById(R.id.webview);
        // The centre loads its packages as HTML from the test server. The shadow reports the last
        // URL handed to the WebView.
        assertEquals(server.url() + "/vip/package_list_html", shadowOf(web).getLastLoadedUrl());
        click(center.findViewById(R.id.bt_vip));
        assertNotNull(findFragment(startNext(center), VipPayFragment.class));
    }

    @Test
    public void buyingAPackageFailsWithoutAPaymentAndLeavesMeNonVip() {
        BaseActivity pay = vipPay();
        click(pay.findViewById(R.id.bt_vip));                       // WeChat, the default
        // No WeChat client exists here, so the payment stops at this toast; the WeChat reply is
        // then fed by hand below.
        waitFor("the WeChat answer", () -> "没有安装微信客户端".equals(latestToast()));
        // Built directly because no WeChat app can call it in this setup.
        WXPayEntryActivity wechat = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();                          // as the WeChat app hands back a cancelled payment
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wechat.onResp(cancelled);
        // A cancelled reply must close the entry activity and show 支付失败.
        assertTrue(wechat.isFinishing() && "支付失败".equals(latestToast()));
        click(pay.findViewById(R.id.layout_alipay));
        click(pay.findViewById(R.id.bt_vip));
        // With no preset result, the Alipay attempt is expected to answer 支付失败.
        waitFor("the Alipay answer", () -> "支付失败".equals(latestToast()));
        // After the failure the payment page stays open and the server still reports the user as
        // non-VIP.
        assertTrue(!pay.isFinishing() && !isVip());
        String orders = post("/order/list", "token", me.getData().getToken(), "page", "1");
        // The placed order must be listed as 待支付 with no 已支付 entry, so placing an order alone does
        // not mark it paid.
        assertTrue(orders, orders.contains("SVIP PLUS会员1年") && orders.contains("待支付") && !orders.contains("已支付"));
    }

    @Test
    public void alipayAnsweringPaidShowsSuccessButMakesNoOneVip() {
        BaseActivity pay = vipPay();
        click(pay.findViewById(R.id.layout_alipay));
        // Presets 9000 as the next Alipay result. The app then shows 支付成功 and closes the page, yet
        // the server's VIP flag stays unchanged.
        PayTask.setNextResultForTest("9000");
        click(pay.findViewById(R.id.bt_vip));
        waitFor("the Alipay answer", () -> "支付成功".equals(latestToast()));
        assertTrue(pay.isFinishing() && !isVip());
    }

    @Test
    public void myOrdersListTheOrderPlaced() {
        BaseActivity pay = vipPay();
        click(pay.findViewById(R.id.layout_alipay));
        click(pay.findViewById(R.id.bt_vip));
        waitFor("the Alipay answer", () -> "支付失败".equals(latestToast()));
        click(main.findViewById(R.id.iv_order));
        BaseActivity orders = startNext(main);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // Exactly one row: the order left by the failed Alipay attempt.
        waitFor("my order", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        List<String> shown = screenTexts(orders);
        // 998元 matches the price on the pay button that vipPay waits for.
        assertTrue(shown.toString(), shown.contains("SVIP PLUS会员1年") && shown.contains("998元") && shown.contains("待支付"));
    }

    @Test
    public void loadingMoreOrdersOfflineOrLoggedOutKeepsTheListAndShowsTheError() {
        // Fifteen orders placed directly on the server fill the first page that the list is waited
        // on below.
        for (int i = 0; i < 15; i++) post("/order/plance", "token", me.getData().getToken(), "package_id", "1");
        click(main.findViewById(R.id.iv_order));
        BaseActivity orders = startNext(main);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        waitFor("a full page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 15);
        // The regex keeps only the digits of user_mobile from the JSON reply. loginOnServer needs
        // that number.
        String mobile = post("/user/get_user_info", "token", me.getData().getToken()).replaceAll(".*\"user_mobile\":\"(\\d+)\".*", "$1");
        goOffline();
        loadMoreFails(orders, "服务器连接错误");
        // Pointing server.url back at the test server lets requests reach it again, so the next
        // failure comes from the refused token, not the network.
        System.setProperty("server.url", server.url());
        loginOnServer(mobile);                                       // logged in elsewhere: this token stops working
        loadMoreFails(orders, "请先登录");
    }

    private static void loadMoreFails(BaseActivity orders, String error) {
        // Cleared first so a toast from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        // Must return true, meaning a load-more was actually started.
        assertTrue(((SmartRefreshLayout) orders.findViewById(R.id.refresh_layout)).autoLoadMore());
        waitFor("the error", () -> error.equals(latestToast()));
        settle();
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // After the failed page the 15 rows are still shown and 无数据 has not replaced them.
        assertTrue(list.isShown() && list.getAdapter().getItemCount() == 15);
        assertFalse(screenTexts(orders).contains("无数据"));
    }

    // ------------------------------------------------------------------------------------------------ helpers

    /** Mine → 升级会员 → the VIP centre. */
    private BaseActivity vipCentre() {
        click(main.findViewById(R.id.bt_vip_update));
        BaseActivity center = startNext(main);
        // Fails early if the started activity does not host VipCenterFragment.
        assertNotNull(findFragment(center, VipCenterFragment.class));
        return center;
    }

    /** The VIP centre → 开通会员 → the payment page, its packages loaded. */
    private BaseActivity vipPay() {
        BaseActivity center = vipCentre();
        click(center.findViewById(R.id.bt_vip));
        BaseActivity pay = startNext(center);
        Button bt = pay.findViewById(R.id.bt_vip);
        // The button reads 立即支付998元 only after the packages have arrived.
        waitFor("the packages", () -> "立即支付998元".equals(bt.getText().toString()));
        return pay;
    }

    private boolean isVip() {
        // Sends both the token and the user id.
        String info = post("/user/get_user_info", "token", me.getData().getToken(), "user_id", "" + me.getData().getUser_id());
        // Checking that a vip field exists makes a missing field fail, instead of being counted as
        // VIP.
        assertTrue(info, info.contains("\"vip\":"));
        // A reply containing "vip":2 counts as not VIP; anything else counts as VIP.
        return !info.contains("\"vip\":2");
    }
}
