package com.bravonor.project.purchases;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonor.project.AppTest;
import com.bravonor.project.R;
import com.bravonor.project.activity.MainActivity;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.bean.MyBuyBean;
import com.bravonor.project.bean.MyBuyDetailBean;
import com.bravonor.project.fragment.BuysMineFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the purchase tests: a buyer and a supplier on one server, purchases made on it, the server's clock. */
public abstract class PurchaseTest extends AppTest {
    /**
     * Seconds the server clock has been moved ahead of the wall clock.
     */
    private static long shifted;

    @BeforeClass
    public static void resetClock() {
        // Reset once per class, so shifts from one test carry into later tests of the same class.
        shifted = 0;
    }

    /** A user with a company, registered on the server as the user/login answer leaves it. */
    static LoginBean user(String company) {
        String mobile = newMobile();
        LoginBean bean = registerOnServer(mobile, "secret123");
        // The company is saved before login, so the returned login already reflects it.
        post("/user/save_base", "token", bean.getData().getToken(), "company_name", company);
        return loginOnServer(mobile);
    }

    static String token(LoginBean user) {
        return user.getData().getToken();
    }

    /** Tab 0 (采购) and its sub-tab 0 我的报价 / 1 我的采购. */
    static MainActivity buysTab(LoginBean user, int sub) {
        MainActivity main = startApp(user);
        click(main.findViewById(R.id.one));
        TabLayout tabs = main.findViewById(R.id.tab_buys);
        click(tabs.getTabAt(sub).view);
        settle();
        return main;
    }

    /** 我的采购's list. */
    static RecyclerView myPurchases(MainActivity main) {
        return findFragment(main, BuysMineFragment.class).getView().findViewById(R.id.recyclerView);
    }

    static long serverNow() {
        // In seconds. For example, after shiftClock(3700), this is 3700 s past wall time.
        return System.currentTimeMillis() / 1000 + shifted;
    }

    static void shiftClock(long seconds) {
        // Both are moved together so serverNow keeps matching the server.
        server.shiftClock(seconds);
        shifted += seconds;
    }

    /** A purchase made on the server; round n ends n hours from now (server time). Returns its id. */
    static int purchase(LoginBean buyer, String product, int rounds) {
        long now = serverNow();
        // Delivery is 30 days ahead. Round n ends n × 3600 s from now, and deadlines of unused
        // rounds are sent as 0.
        post("/offer/make", "token", token(buyer), "product_name", product, "product_cnt", "100", "product_unit", "kg",
                "order_time", "" + (now + 30 * 86400), "address", "上海市", "product_desc", "", "is_free_shipping", "1",
                "is_tax", "1", "invoice_type", "1", "offer_type", "1", "offer_times", "" + rounds, "offer_show", "1",
                "one_deadline", "" + (now + 3600), "two_deadline", rounds > 1 ? "" + (now + 7200) : "0",
                "three_deadline", rounds > 2 ? "" + (now + 10800) : "0", "attachment", "");
        // Relies on the newest purchase being listed first.
        return mine(buyer).getPurchase_id();
    }

    static void quote(LoginBean supplier, int purchaseId, String price) {
        post("/offer/shout_offer", "token", token(supplier), "purchase_id", "" + purchaseId, "price", price, "note", "");
    }

    /** The buyer's newest purchase as 我的采购 gets it. */
    static MyBuyBean.DataDTO.ListDTO mine(LoginBean buyer) {
        // Index 0 is the newest. An empty list throws here.
        return new Gson().fromJson(post("/offer/my_purchase", "token", token(buyer)), MyBuyBean.class).getData().getList().get(0);
    }

    /** The purchase with its quotes as the buyer's detail page gets it. */
    static MyBuyDetailBean seenBy(LoginBean buyer, int id) {
        return new Gson().fromJson(post("/offer/my_purchase_detail", "token", token(buyer), "purchase_id", "" + id),
                MyBuyDetailBean.class);
    }

    static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog shown, which pick and the invite check read from.
        return dialog.getWindow().getDecorView();
    }

    /** Turns the wheels of the picker shown last (null leaves a wheel) and presses 确定. */
    static void pick(Integer... wheels) {
        View root = dialogView();
        List<NumberPicker> pickers = new ArrayList<>();
        // Wheels are indexed in view-tree order of the pickers.
        for (View v : viewTree(root, false)) if (v instanceof NumberPicker) pickers.add((NumberPicker) v);
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i] == null) continue;
            NumberPicker p = pickers.get(i);
            int old = p.getValue();
            p.setValue(wheels[i]);
            // setValue does not notify the listener, so it is called by hand for the dialog to see
            // the new value.
            shadowOf(p).getOnValueChangeListener().onValueChange(p, old, wheels[i]);
        }
        click(shownText(root, "确定"));
    }
}
