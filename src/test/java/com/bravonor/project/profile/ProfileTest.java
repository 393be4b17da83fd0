/*
 * Drives the profile pages end to end against the test server. Each test seeds users and company
 * data through post or the PageTest helpers, starts the app, then taps and types on real views. It
 * waits for the screen to change and checks the stored result by querying the server again. The
 * tests cover both onboarding steps, the dashboard counters and certification, editing products
 * and raw materials, step 1's refusals, and the connection-error toasts shown offline. chooseTrade
 * stands in for the trade picker by posting its event, and field reads a fragment's private state.
 */
package com.bravonor.project.profile;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonor.project.R;
import com.bravonor.project.activity.MainActivity;
import com.bravonor.project.adapter.ProductAdapter;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.bean.SelectTrade;
import com.bravonor.project.bean.User;
import com.bravonor.project.fragment.AuthenticationFragment;
import com.bravonor.project.fragment.InfoStep1Framgment;
import com.bravonor.project.fragment.InfoStep2Fragment;
import com.bravonor.project.fragment.MineFragment;
import com.bravonor.project.fragment.MyBaseInfoFragment;
import com.bravonor.project.fragment.MyBaseInfoFuliaoFragment;
import com.bravonor.project.fragment.MyBaseInfoProductFragment;
import com.bravonor.project.utils.Config;
import com.google.gson.Gson;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The profile steps, then products, raw materials, certification and the dashboard. */
public class ProfileTest extends PageTest {

    @Test
    public void newUserCompletesBothProfileStepsAfterLogin() throws Exception {
        // A different user saves the company first, so typing its prefix later has exactly one
        // suggestion and a trade for step 1 to fill in.
        LoginBean other = registerOnServer(newMobile(), "secret123");
        post("/user/save_base", "token", other.getData().getToken(), "company_name", "宁波织造有限公司", "company_business", "棉纺织");
        String mobile = newMobile();
        registerOnServer(mobile, "secret123");
        MainActivity main = startLoggedOut();
        // The tab with id five is tapped while logged out, which must start the login screen
        // picked up below.
        click(main.findViewById(R.id.five));
        Activity login = startNext(main);
        ((TextView) login.findViewById(R.id.ed_phone)).setText(mobile);
        ((TextView) login.findViewById(R.id.ed_password)).setText("secret123");
        click(login.findViewById(R.id.bt_login));
        // Step 1 is started asynchronously after the login reply, so the test waits until an
        // activity has been started before startNext takes it.
        waitFor("step 1 after login", () -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);
        Activity step1 = startNext(login);
        InfoStep1Framgment page = findFragment(step1, InfoStep1Framgment.class);

        AutoCompleteTextView company = step1.findViewById(R.id.ed_company);
        company.setText("宁波织造");
        // One suggestion is expected because only the company saved at the start matches the
        // prefix.
        waitFor("company suggestions", () -> company.isPopupShowing() && company.getAdapter().getCount() == 1);
        assertEquals("宁波织造有限公司", company.getAdapter().getItem(0));
        company.setText("宁波织造有限公司");
        TextView trade = step1.findViewById(R.id.tv_workspace);
        assertEquals("请选择行业", trade.getHint().toString());
        // The trade comes from the server record of the chosen company, replacing the empty hint.
        waitFor("the company's trade", () -> "棉纺织".contentEquals(trade.getText()));

        // The picture result is delivered only once Config holds the upload token.
        waitFor("the upload token", () -> Config.getInstance().getNiuToken() != null);
        page.onActivityResult(2001, Activity.RESULT_OK, pictureSelectorResult(smallJpeg("photo.jpg")));
        // The visibility of iv_refresh is taken as the sign that the logo upload finished.
        waitFor("the logo uploaded", () -> step1.findViewById(R.id.iv_refresh).getVisibility() == View.VISIBLE);

        click(step1.findViewById(R.id.bt_save));
        waitFor("step 2", () -> findFragment(step1, InfoStep2Fragment.class) != null && findFragment(step1, InfoStep2Fragment.class).getView() != null);
        // Saving step 1 must set the base_info flag on the locally stored user.
        assertTrue(Config.getInstance().getUser().getData().isBase_info());
        View step2 = findFragment(step1, InfoStep2Fragment.class).getView();
        ((TextView) step2.findViewById(R.id.ed_nick_name)).setText("王经理");
        FlowTagLayout recommended = step2.findViewById(R.id.flow_recommend);
        // The first recommended tag's text is kept so the final server check can look for it as a
        // product name.
        String product = (String) recommended.getAdapter().getItem(0);
        click(recommended.getChildAt(0));
        click(step2.findViewById(R.id.bt_save));
        // Saving step 2 finishes the whole step activity, not just the fragment.
        waitFor("step 2 saved", step1::isFinishing);

        // The server's record is checked rather than the screen, so this proves both steps were
        // posted. The last condition expects an address under the test server, as left by the logo
        // upload.
        String me = post("/user/get_user_info", "token", Config.getInstance().getUser().getData().getToken());
        assertTrue(me, me.contains("\"company_name\":\"宁波织造有限公司\"") && me.contains("\"company_business\":\"棉纺织\"")
                && me.contains("\"nick_name\":\"王经理\"") && me.contains("\"name\":\"" + product + "\"")
                && me.contains(server.url() + "/"));
    }

    @Test
    public void dashboardShowsCompanyCountersBadgesThenCertification() throws Exception {
        String mobile = newMobile();
        // The company id is read back from the server because the like below is posted against the
        // company, not the user.
        LoginBean me = companyUser(mobile, "杭州印染有限公司", "印染");
        int companyId = new Gson().fromJson(post("/user/get_user_info", "token", me.getData().getToken()), User.class)
                .getData().getUser_info().getCompany_id();
        LoginBean fan = companyUser(newMobile(), "苏州纺机有限公司", "通用机械");
        // One follow and one quality like from a second user should show as 1 in the fans and
        // quality counters and as a fans badge of 1.
        post("/fans/fans", "token", fan.getData().getToken(), "target_user_id", "" + me.getData().getUser_id());
        post("/user/user_zan", "token", fan.getData().getToken(), "type", "quality", "company_id", "" + companyId);
        MainActivity main = startApp(signIn(loginOnServer(mobile)));
        click(main.findViewById(R.id.five));
        View mine = findFragment(main, MineFragment.class).getView();
        waitFor("the dashboard", () -> "杭州印染有限公司".contentEquals(((TextView) mine.findViewById(R.id.tv_name)).getText()));
        assertEquals("1", ((TextView) mine.findViewById(R.id.tv_qulity)).getText().toString());
        assertEquals("1", ((TextView) mine.findViewById(R.id.tv_fans)).getText().toString());
        // Shown before certification; the company tip changes once certification succeeds.
        assertEquals("当前 普通用户", ((TextView) mine.findViewById(R.id.tv_vip_level)).getText().toString());
        TextView fansBadge = mine.findViewById(R.id.dv_fans_num);
        waitFor("the fans badge", () -> fansBadge.getVisibility() == View.VISIBLE && "1".contentEquals(fansBadge.getText()));
        assertEquals("进行企业认证后打招呼扩充至20条/天", ((TextView) mine.findViewById(R.id.tv_company_tip)).getText().toString());

        click(mine.findViewById(R.id.tv_renzheng));
        Activity auth = startNext(main);
        ((TextView) auth.findViewById(R.id.ed_credit_code)).setText("91330100MA2B3C4D5E");
        click(auth.findViewById(R.id.bt_submit));
        // Submitting without a licence picture is refused with a toast and no request.
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        // The picker result is fed straight to the fragment under request code 2101.
        findFragment(auth, AuthenticationFragment.class).onActivityResult(2101, Activity.RESULT_OK, pictureSelectorResult(smallJpeg("photo.jpg")));
        // licenseUrl is private, so it is read through field once the upload sets it.
        waitFor("the licence uploaded", () -> !"".equals(field(findFragment(auth, AuthenticationFragment.class), "licenseUrl")));
        click(auth.findViewById(R.id.bt_submit));
        waitFor("certified", auth::isFinishing);
        // The dashboard fragment updates after the auth activity closes, hiding the certification
        // entry.
        waitFor("the dashboard updated", () -> mine.findViewById(R.id.tv_renzheng).getVisibility() == View.GONE);
        assertEquals("企业已认证", ((TextView) mine.findViewById(R.id.tv_company_tip)).getText().toString());
        // The server must now report is_real_name as 1.
        assertTrue(post("/user/get_user_info", "token", Config.getInstance().getUser().getData().getToken()).contains("\"is_real_name\":1"));
    }

    @Test
    public void editsProductsAndRawMaterialsFromBaseInfo() {
        String mobile = newMobile();
        companyUser(mobile, "温州纽扣有限公司", "服装");
        MainActivity main = startApp(signIn(loginOnServer(mobile)));
        click(main.findViewById(R.id.five));
        View info = findFragment(main, MyBaseInfoFragment.class).getView();
        // Waiting for the phone number ensures the base info fragment has loaded before its
        // product child is used.
        waitFor("my base info", () -> mobile.contentEquals(((TextView) info.findViewById(R.id.tv_phone)).getText()));
        click(findFragment(main, MyBaseInfoProductFragment.class).getView().findViewById(R.id.tv_add));
        Activity set = startNext(main);
        ((TextView) set.findViewById(R.id.ed_product_name)).setText("树脂纽扣");
        ((TextView) set.findViewById(R.id.ed_size)).setText("15mm");
        // The product is added to the page's list with tv_add and only then submitted; submitting
        // alone would send the list as it was.
        click(set.findViewById(R.id.tv_add));
        click(set.findViewById(R.id.bt_submit));
        waitFor("products saved", set::isFinishing);
        View products = findFragment(main, MyBaseInfoProductFragment.class).getView();
        ProductAdapter listed = (ProductAdapter) ((RecyclerView) products.findViewById(R.id.recyclerView)).getAdapter();
        // Exactly one row is expected, so a duplicate save would fail here.
        waitFor("my product listed", () -> listed.getItemCount() == 1 && "树脂纽扣".equals(listed.getListData().get(0).getName()));
        // The stored product keeps name and size together in one JSON object.
        assertTrue(post("/user/get_user_info", "token", Config.getInstance().getUser().getData().getToken())
                .contains("{\"name\":\"树脂纽扣\",\"size\":\"15mm\"}"));

        // bt_fuliao switches the base info page to the raw-material fragment used next.
        click(info.findViewById(R.id.bt_fuliao));
        click(findFragment(main, MyBaseInfoFuliaoFragment.class).getView().findViewById(R.id.tv_add));
        Activity fuliao = startNext(main);
        AutoCompleteTextView input = fuliao.findViewById(R.id.ed_fuliao);
        input.setText("涤纶");
        // At least two suggestions show that the prefix search ran; the full name typed next need
        // not be among them.
        waitFor("material suggestions", () -> input.isPopupShowing() && input.getAdapter().getCount() >= 2);
        input.setText("涤纶短纤");
        click(fuliao.findViewById(R.id.tv_add));
        click(fuliao.findViewById(R.id.bt_submit));
        waitFor("materials saved", fuliao::isFinishing);
        // The raw-material button label carries the saved count, here one.
        assertEquals("原辅料（1）", ((TextView) info.findViewById(R.id.bt_fuliao)).getText().toString());
        assertTrue(post("/find_friend/get_upstream", "token", Config.getInstance().getUser().getData().getToken())
                .contains("\"upstream\":\"涤纶短纤\""));
    }

    @Test
    public void stepOneRefusesMissingOrSeveralTradesAndAnEmptyName() {
        // The logged-in user has no company yet, so the app opens step 1 on start.
        logIn();
        MainActivity main = startApp(null);
        Activity step1 = startNext(main);
        // Tapping the trade row with an empty company name is refused first.
        click(step1.findViewById(R.id.ll_trade));
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        click(step1.findViewById(R.id.bt_save));
        assertEquals("请选择您所在的行业", ShadowToast.getTextOfLatestToast());
        // Two trades joined by a comma stand for a multiple choice, which step 1 rejects on save.
        chooseTrade("棉纺织,印染");
        click(step1.findViewById(R.id.bt_save));
        assertEquals("只可以选择一个行业信息", ShadowToast.getTextOfLatestToast());
        chooseTrade("棉纺织");
        click(step1.findViewById(R.id.bt_save));
        // With one trade chosen, the empty company name is the only remaining fault.
        assertEquals("请输入您的公司名称", ShadowToast.getTextOfLatestToast());
        // Letting queued work run proves no late step 2 appears after the refusals.
        settle();
        assertNull(findFragment(step1, InfoStep2Fragment.class));
    }

    @Test
    public void offlineProfilePagesShowMyStoredDetailsAndTheConnectionError() {
        String mobile = newMobile();
        LoginBean me = signIn(registerOnServer(mobile, "secret123")); // no company yet: step 1 opens at the start
        // The user detail is stored before going offline, so the base info page can show the phone
        // without the network.
        Config.getInstance().setUserDetail(post("/user/get_user_info", "token", me.getData().getToken()));
        goOffline();
        MainActivity main = startApp(null);
        Activity step1 = startNext(main);
        View info = findFragment(main, MyBaseInfoFragment.class).getView();
        assertEquals(mobile, ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());

        // The toast history is reset before each wait so an earlier identical error cannot satisfy
        // the next one.
        ShadowToast.reset();
        ((TextView) step1.findViewById(R.id.ed_company)).setText("宁波织造");
        waitFor("the suggestions' error", () -> "服务器连接错误".equals(latestToast()));
        ShadowToast.reset();
        click(step1.findViewById(R.id.ll_trade));
        waitFor("the company's error", () -> "服务器连接错误".equals(latestToast()));
        ShadowToast.reset();
        chooseTrade("棉纺织");
        System.setProperty("server.url", server.url()); // the trade's products arrive, then the network drops
        // performClick is used here, with goOffline on the next line.
        step1.findViewById(R.id.bt_save).performClick();
        goOffline();
        waitFor("the save's error", () -> "服务器连接错误".equals(latestToast()));
        // The failed save leaves the user on step 1.
        assertNull(findFragment(step1, InfoStep2Fragment.class));

        click(info.findViewById(R.id.bt_fuliao));
        click(findFragment(main, MyBaseInfoFuliaoFragment.class).getView().findViewById(R.id.tv_add));
        Activity fuliao = startNext(main);
        ShadowToast.reset();
        ((TextView) fuliao.findViewById(R.id.ed_fuliao)).setText("涤纶");
        waitFor("the suggestions' error", () -> "服务器连接错误".equals(latestToast()));
        ShadowToast.reset();
        click(fuliao.findViewById(R.id.tv_add));
        click(fuliao.findViewById(R.id.bt_submit));
        waitFor("the submit's error", () -> "服务器连接错误".equals(latestToast()));
        // A failed submit keeps the raw-material page open so the entries are not lost.
        assertFalse(fuliao.isFinishing());
    }

    /** The answer TradeSelect gives step 1 (pageFrom 2) on "确定". */
    private static void chooseTrade(String trades) {
        // One SelectTrade may carry several comma-separated names; step 1 decides whether that is
        // allowed.
        SelectTrade choice = new SelectTrade();
        choice.setTradeName(trades);
        choice.setPageFrom(2);
        // Posting on the default bus reaches the subscriber that the trade picker would; settle
        // lets it run before the test continues.
        EventBus.getDefault().post(choice);
        settle();
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField finds only fields declared in the object's own class, not inherited
            // ones.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so a renamed field fails the test.
            throw new AssertionError(e);
        }
    }
}
