/*
 * Exercises the supplier's side of purchases against the test server: browsing the open purchases
 * under 报价机会, quoting, revising a quote in round 2, and following won and lost quotes under 我的报价.
 * Setup goes through the PurchaseTest helpers and direct posts. market() or 我的报价's list supplies a
 * RecyclerView, and open() enters the quote page from its first row. Results are checked on screen
 * and, through seenBy, in the buyer's view of the same purchase. Shifting the clock by 3700 s ends
 * round 1, whose deadline is one hour after creation. The offline tests also check that errors and
 * failed page loads leave earlier content in place.
 */
package com.bravonor.project.purchases;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonor.project.R;
import com.bravonor.project.activity.MainActivity;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.bean.MyBuyDetailBean;
import com.bravonor.project.fragment.BuysReportFragment;
import com.bravonor.project.fragment.MoreMoneyNearFragment;
import com.bravonor.project.fragment.MyOfferPurchaseDetailFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The supplier browses open purchases, quotes, revises the quote in a later round and tracks it. */
public class SupplierTest extends PurchaseTest {

    /** Tab 1 (default) → 报价机会: the open purchases to quote on. */
    private static RecyclerView market(MainActivity main) {
        MoreMoneyNearFragment near = findFragment(main, MoreMoneyNearFragment.class);
        click(shownText(near.getView().findViewById(R.id.tc_subtab), "报价机会"));
        RecyclerView list = near.getView().findViewById(R.id.recyclerView);
        // The list fills asynchronously, so it is returned only after a row with the product name
        // has appeared.
        waitFor("the purchases", () -> screenTexts(list).contains("坯布"));
        return list;
    }

    /** Opens the first row of a list: the quote page of that purchase, once it has loaded. */
    private static MyOfferPurchaseDetailFragment open(MainActivity main, RecyclerView list) {
        click(list.getChildAt(0));
        Activity next = startNext(main);
        MyOfferPurchaseDetailFragment detail = findFragment(next, MyOfferPurchaseDetailFragment.class);
        // The quote page loads after the activity starts, so callers get the fragment only once
        // the product name is shown.
        waitFor("the purchase", () -> screenTexts(detail.getView()).contains("坯布"));
        return detail;
    }

    @Test
    public void browseOpenPurchases() {
        LoginBean buyer = user("买方纺织");
        purchase(buyer, "坯布", 2);
        List<String> row = screenTexts(market(startApp(signIn(user("甲供应")))));
        // A purchase just made has no quotes yet and is in its first round, so the row reads 0
        // companies and round 1.
        assertTrue(row.toString(), row.contains("买方纺织") && row.contains("报价企业：0家") && row.contains("当前轮次：1次"));
    }

    @Test
    public void submitMyFirstQuote() {
        LoginBean buyer = user("买方纺织");
        int id = purchase(buyer, "坯布", 2);
        MainActivity main = startApp(signIn(user("甲供应")));
        MyOfferPurchaseDetailFragment detail = open(main, market(main));
        ((EditText) detail.getView().findViewById(R.id.ed_money)).setText("12.5");
        ((EditText) detail.getView().findViewById(R.id.ed_note)).setText("含运费");
        click(detail.getView().findViewById(R.id.tv_ok));
        // Submitting is asynchronous, so this waits on the server state the buyer would see rather
        // than on the page.
        waitFor("my quote", () -> seenBy(buyer, id).getData().getStage_1_list().size() == 1);
        assertEquals(12.5, seenBy(buyer, id).getData().getStage_1_list().get(0).getPrice(), 0);
        assertEquals("含运费", seenBy(buyer, id).getData().getStage_1_list().get(0).getNote());
        waitFor("my price on the page", () -> screenTexts(detail.getView()).toString().contains("第1次报价"));
    }

    @Test
    public void reviseMyQuoteInRoundTwo() {
        LoginBean buyer = user("买方纺织"), me = user("甲供应");
        int id = purchase(buyer, "坯布", 2);
        quote(me, id, "12.5");
        // Passes round 1's deadline so that the page offers editing the earlier price in round 2.
        shiftClock(3700);
        MainActivity main = buysTab(signIn(me), 0);
        RecyclerView mine = findFragment(main, BuysReportFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor("my quotes", () -> screenTexts(mine).contains("坯布"));
        MyOfferPurchaseDetailFragment detail = open(main, mine);
        // tv_edit_money is looked up until it exists, which happens only after the page has drawn
        // my round-1 price.
        waitFor("my price", () -> detail.getView().findViewById(R.id.tv_edit_money) != null);
        click(detail.getView().findViewById(R.id.tv_edit_money));
        firstShown(dialogView(), EditText.class).setText("11");
        click(shownText(dialogView(), "确定"));
        waitFor("my new quote", () -> seenBy(buyer, id).getData().getStage_2_list().size() == 1);
        assertEquals(11.0, seenBy(buyer, id).getData().getStage_2_list().get(0).getPrice(), 0);
        waitFor("my prices on the page", () -> screenTexts(detail.getView()).toString().contains("第2次报价"));
    }

    @Test
    public void trackMyQuotesWonOrLost() {
        LoginBean buyer = user("买方纺织"), me = user("甲供应"), other = user("乙供应");
        // Both purchases have one round, so after the clock shift both are over and make_accept
        // can choose a quote. The buyer picks me on won and the other supplier on lost.
        int won = purchase(buyer, "坯布", 1);
        quote(me, won, "12");
        int lost = purchase(buyer, "坯布", 1);
        quote(me, lost, "12");
        quote(other, lost, "11");
        shiftClock(3700);
        post("/offer/make_accept", "token", token(buyer), "offer_id", "" + offerOf(buyer, won, "甲供应"));
        post("/offer/make_accept", "token", token(buyer), "offer_id", "" + offerOf(buyer, lost, "乙供应"));
        MainActivity main = buysTab(signIn(me), 0);
        RecyclerView mine = findFragment(main, BuysReportFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor("won and lost", () -> screenTexts(mine).containsAll(Arrays.asList("恭喜选中", "非常遗憾")));
    }

    @Test
    public void aQuoteNeedsAPriceAndRoundOne() {
        LoginBean buyer = user("买方纺织"), me = user("甲供应");
        int id = purchase(buyer, "坯布", 2);
        MainActivity main = startApp(signIn(me));
        MyOfferPurchaseDetailFragment detail = open(main, market(main));
        click(detail.getView().findViewById(R.id.tv_ok));
        // An empty price is rejected on the device with a toast; the final assertion confirms no
        // quote reached the server.
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        shiftClock(3700); // round 1 ends while the page is open: I missed it
        String lockedOut = "第一轮报价已结束，因您未参与第一轮报价，无法查看相关详情";
        // The open page polls. Once a poll sees round 1 over with no quote from me, it shows this
        // dialog, and confirming it closes the page.
        waitFor("the lock-out", () -> ShadowDialog.getLatestDialog() != null && screenTexts(dialogView()).contains(lockedOut));
        confirm();
        waitFor("the page to close", () -> detail.getActivity() == null || detail.getActivity().isFinishing());
        assertEquals(0, seenBy(buyer, id).getData().getStage_1_list().size());
    }

    /**
     * Looks only in round 1's quotes and returns the first one whose company name matches. Finding
     * none throws AssertionError, so the test fails with the company name.
     */
    private static int offerOf(LoginBean buyer, int id, String company) {
        for (MyBuyDetailBean.DataDTO.StageListDTO row : seenBy(buyer, id).getData().getStage_1_list()) {
            if (company.equals(row.getCompany_name())) return row.getId();
        }
        throw new AssertionError("no quote by " + company);
    }

    @Test
    public void offlineQuotePageShowsTheConnectionError() {
        purchase(user("买方纺织"), "坯布", 2);
        MainActivity main = startApp(signIn(user("甲供应")));
        MyOfferPurchaseDetailFragment detail = open(main, market(main));
        goOffline();
        // Clears older toasts so only the error from the offline submit can match.
        ShadowToast.reset();
        ((EditText) detail.getView().findViewById(R.id.ed_money)).setText("12.5");
        click(detail.getView().findViewById(R.id.tv_ok));
        waitFor("the quote's error", () -> "服务器连接错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.getActivity().isFinishing());
        waitFor("the reload's error", () -> screenTexts(detail.getActivity()).contains("加载失败"));
    }

    @Test
    public void myQuotesShowAfterAStoredLoginPageByPage() {
        LoginBean buyer = user("买方纺织"), me = user("甲供应");
        // 15 purchases, each quoted once. The first page shows exactly these 15, so the load-more
        // below finds nothing and the count stays at 15.
        for (int i = 0; i < 15; i++) quote(me, purchase(buyer, "坯布", 2), "12");
        signIn(me);
        MainActivity main = startApp(null); // the app opened again: no login event follows
        click(main.findViewById(R.id.one));
        BuysReportFragment quotes = findFragment(main, BuysReportFragment.class);
        RecyclerView mine = quotes.getView().findViewById(R.id.recyclerView);
        waitFor("a first page of my quotes", () -> mine.getAdapter().getItemCount() == 15);
        ((SmartRefreshLayout) quotes.getView().findViewById(R.id.refreshLayout)).autoLoadMore();
        settle();
        assertEquals(15, mine.getAdapter().getItemCount());
    }

    @Test
    public void myQuotesStayShownWhenTheNetworkFails() {
        LoginBean buyer = user("买方纺织"), me = user("甲供应");
        // 16 quotes are one more than the first page of 15 shows, so a second page holds one row.
        for (int i = 0; i < 16; i++) quote(me, purchase(buyer, "坯布", 2), "12");
        MainActivity main = buysTab(signIn(me), 0);
        View quotes = findFragment(main, BuysReportFragment.class).getView();
        RecyclerView mine = quotes.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = quotes.findViewById(R.id.refreshLayout);
        waitFor("a first page of my quotes", () -> mine.getAdapter().getItemCount() == 15);
        goOffline();
        // A load-more that fails offline keeps the rows already shown instead of replacing them
        // with 无数据.
        refresh.autoLoadMore();
        settle();
        assertTrue(screenTexts(quotes).contains("坯布") && !screenTexts(quotes).contains("无数据"));
        // Sets server.url back to the test server's address so the next load-more reaches it and
        // brings the 16th row.
        System.setProperty("server.url", server.url());
        refresh.autoLoadMore();
        waitFor("the second page", () -> mine.getAdapter().getItemCount() == 16);
        goOffline();
        // A full refresh that fails offline shows the network error text in the list area.
        refresh.autoRefresh();
        waitFor("the offline state", () -> screenTexts(quotes).contains("网络连接失败，请检查网络"));
    }

    @Test
    public void theLockOutShowsOnceWhileThePagePolls() {
        purchase(user("买方纺织"), "坯布", 2);
        shiftClock(3700); // round 1 is over and I did not quote in it
        MainActivity main = startApp(signIn(user("甲供应")));
        open(main, market(main));
        // Waits seven seconds of real time, which the label counts as two of the page's polls.
        long end = System.currentTimeMillis() + 7000;
        waitFor("two polls", () -> System.currentTimeMillis() > end);
        String lockedOut = "第一轮报价已结束，因您未参与第一轮报价，无法查看相关详情";
        // Exactly one showing dialog carries the lock-out text, so a later poll that sees the same
        // state does not open a second one.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .filter(d -> screenTexts(d.getWindow().getDecorView()).contains(lockedOut)).count());
    }
}
