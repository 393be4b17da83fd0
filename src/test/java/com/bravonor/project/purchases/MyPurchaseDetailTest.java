/*
 * Exercises the buyer's purchase detail page end to end against the test server. Each test first
 * sets up users, purchases and quotes through the PurchaseTest helpers, and shiftClock moves the
 * server clock past round deadlines. The test then signs the buyer in, opens the first row of 我的采购
 * through openDetail, and checks both the page and the server's answers for that purchase.
 * purchase() puts round n's deadline n·3600 seconds after creation, so each shiftClock(3700)
 * passes exactly one more deadline.
 */
package com.bravonor.project.purchases;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonor.project.R;
import com.bravonor.project.activity.MainActivity;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.fragment.MyBuyReportDetialFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The buyer's detail page of a purchase: the quotes round by round, accepting one, withdrawing. */
public class MyPurchaseDetailTest extends PurchaseTest {

    /** 我的采购 → the first row → its detail page, once it has loaded. */
    private static MyBuyReportDetialFragment openDetail(MainActivity main) {
        click(myPurchases(main).getChildAt(0));
        MyBuyReportDetialFragment detail = findFragment(startNext(main), MyBuyReportDetialFragment.class);
        // The detail loads asynchronously, so callers get the fragment only after its product name
        // is on screen and its views are filled.
        waitFor("the detail", () -> screenTexts(detail.getView()).contains("坯布"));
        return detail;
    }

    @Test
    public void viewTheQuotesRoundByRound() {
        LoginBean a = user("甲供应"), b = user("乙供应"), buyer = user("买方纺织");
        int id = purchase(buyer, "坯布", 2);
        quote(a, id, "12.5");
        quote(b, id, "13");
        // 3700 s passes round 1's deadline (now + 3600) but not round 2's (now + 7200), so the
        // next quote lands in round 2.
        shiftClock(3700);
        quote(a, id, "11");
        MyBuyReportDetialFragment detail = openDetail(buysTab(signIn(buyer), 1));
        RecyclerView quotes = detail.getView().findViewById(R.id.rv_stage);
        // -1.50 is 11 minus a's round-1 price of 12.5. The page opens on round 2, where only 甲供应
        // quoted, which is why the next check expects 乙供应 to be absent.
        waitFor("round 2", () -> screenTexts(quotes).contains("较上轮：-1.50"));
        assertTrue(screenTexts(quotes).toString(), screenTexts(quotes).contains("甲供应") && !screenTexts(quotes).contains("乙供应"));
        TabLayout rounds = detail.getView().findViewById(R.id.tab_stage);
        // Tab index 1 holds round 1, in which both suppliers quoted.
        click(rounds.getTabAt(1).view);
        waitFor("round 1", () -> screenTexts(quotes).containsAll(Arrays.asList("甲供应", "乙供应")));
    }

    @Test
    public void acceptAQuoteAfterTheRounds() {
        LoginBean a = user("甲供应"), buyer = user("买方纺织");
        int id = purchase(buyer, "坯布", 1);
        quote(a, id, "12.5");
        // With a single round, passing its only deadline ends the purchase, so the accept button
        // tv_change_price is offered. Before the end it is hidden, as the stage test checks.
        shiftClock(3700);
        MainActivity main = buysTab(signIn(buyer), 1);
        MyBuyReportDetialFragment detail = openDetail(main);
        RecyclerView quotes = detail.getView().findViewById(R.id.rv_stage);
        waitFor("the quote", () -> quotes.getChildCount() == 1);
        click(quotes.getChildAt(0).findViewById(R.id.tv_change_price));
        confirm();
        // The buyer's newest purchase reads status 1 on the server once a quote is accepted; the
        // withdrawal test waits for status 2.
        waitFor("the choice", () -> mine(buyer).getStatus() == 1);
        waitFor("the page to lock", () -> detail.getView().findViewById(R.id.ll_cancel).getVisibility() == View.GONE);
        waitFor("the list to show it", () -> screenTexts(myPurchases(main)).contains("已选中"));
    }

    @Test
    public void withdrawMyPurchase() {
        LoginBean buyer = user("买方纺织");
        purchase(buyer, "坯布", 2);
        MainActivity main = buysTab(signIn(buyer), 1);
        MyBuyReportDetialFragment detail = openDetail(main);
        click(detail.getView().findViewById(R.id.tv_refuse));
        confirm();
        waitFor("the withdrawal", () -> mine(buyer).getStatus() == 2);
        // Once the page closes, the fragment may already be detached (null activity) or its
        // activity may be finishing, so either state counts.
        waitFor("the page to close", () -> detail.getActivity() == null || detail.getActivity().isFinishing());
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        waitFor("the list to show it", () -> screenTexts(myPurchases(main)).contains("已撤销"));
    }

    @Test
    public void theStageFollowsTheDeadlinesAndAcceptWaitsForTheEnd() {
        LoginBean a = user("甲供应"), buyer = user("买方纺织");
        int id = purchase(buyer, "坯布", 2);
        quote(a, id, "12.5");
        MyBuyReportDetialFragment detail = openDetail(buysTab(signIn(buyer), 1));
        RecyclerView quotes = detail.getView().findViewById(R.id.rv_stage);
        waitFor("the quote", () -> quotes.getChildCount() == 1);
        // Round 1 is still open here, so accepting the quote is not offered yet.
        assertEquals(View.GONE, quotes.getChildAt(0).findViewById(R.id.tv_change_price).getVisibility());
        shiftClock(3700); // 我的采购, opened again, shows the round the deadlines make
        assertTrue(screenTexts(myPurchases(buysTab(buyer, 1))).contains("当前轮次：2次"));
        // Now 7400 s have passed, beyond now + 7200, the last deadline of a two-round purchase, so
        // the list reports the purchase as finished.
        shiftClock(3700);
        assertTrue(screenTexts(myPurchases(buysTab(buyer, 1))).contains("当前轮次：已完结"));
    }

    @Test
    public void offlineDetailShowsTheConnectionError() {
        LoginBean buyer = user("买方纺织");
        purchase(buyer, "坯布", 2);
        MyBuyReportDetialFragment detail = openDetail(buysTab(signIn(buyer), 1));
        goOffline();
        // Clears earlier toasts so the wait below can only match the error raised after going
        // offline.
        ShadowToast.reset();
        click(detail.getView().findViewById(R.id.tv_refuse));
        confirm();
        waitFor("the withdrawal's error", () -> "服务器连接错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed withdrawal keeps the detail page open, and the page's reload then shows its own
        // failure text.
        assertFalse(detail.getActivity().isFinishing());
        waitFor("the reload's error", () -> screenTexts(detail.getActivity()).contains("加载失败"));
    }
}
