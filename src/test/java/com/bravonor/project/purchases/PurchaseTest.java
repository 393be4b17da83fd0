package com.bravonor.project.purchases;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonor.project.AppTest;
import com.bravonor.project.MyApp;
import com.bravonor.project.R;
import com.bravonor.project.activity.MainActivity;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.bean.MyBuyBean;
import com.bravonor.project.bean.MyBuyDetailBean;
import com.bravonor.project.fragment.BuysMineFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.SettingUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the purchase tests: a buyer and a supplier on one server, purchases made on it, the server's clock. */
public abstract class PurchaseTest extends AppTest {
    private static long shifted;

    @BeforeClass
    public static void resetClock() {
        shifted = 0;
    }

    /** A user with a company, registered on the server as the user/login answer leaves it. */
    static LoginBean user(String company) {
        String mobile = newMobile();
        LoginBean bean = registerOnServer(mobile, "secret123");
        post("/user/save_base", "token", bean.getData().getToken(), "company_name", company);
        String json = post("/user/login", "user_mobile", mobile, "user_password", "secret123", "device", "test");
        return new Gson().fromJson(json, LoginBean.class);
    }

    /** Stores the user as the app's logged-in user. */
    static LoginBean signIn(LoginBean user) {
        Config.getInstance().setUser(new Gson().toJson(user));
        SettingUtils.setIsAgreePrivacy(true);
        MyApp.getContext().initSDK();
        return user;
    }

    static String token(LoginBean user) {
        return user.getData().getToken();
    }

    /** The app started with the user signed in (MineFragment reacts to the login as after user/login). */
    static MainActivity start(LoginBean user) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(user);
        waitFor("the user detail", () -> Config.getInstance().getUserDetail() != null);
        settle();
        return main;
    }

    /** Tab 0 (采购) and its sub-tab 0 我的报价 / 1 我的采购. */
    static MainActivity buysTab(LoginBean user, int sub) {
        MainActivity main = start(user);
        click(main.findViewById(R.id.one));
        TabLayout tabs = main.findViewById(R.id.tab_buys);
        click(tabs.getTabAt(sub).view);
        settle();
        return main;
    }

    /** 我的采购's list. */
    static RecyclerView myPurchases(MainActivity main) {
        return page(main, BuysMineFragment.class).getView().findViewById(R.id.recyclerView);
    }

    static long serverNow() {
        return System.currentTimeMillis() / 1000 + shifted;
    }

    static void shiftClock(long seconds) {
        server.shiftClock(seconds);
        shifted += seconds;
    }

    /** A purchase made on the server; round n ends n hours from now (server time). Returns its id. */
    static int purchase(LoginBean buyer, String product, int rounds) {
        long now = serverNow();
        post("/offer/make", "token", token(buyer), "product_name", product, "product_cnt", "100", "product_unit", "kg",
                "order_time", "" + (now + 30 * 86400), "address", "上海市", "product_desc", "", "is_free_shipping", "1",
                "is_tax", "1", "invoice_type", "1", "offer_type", "1", "offer_times", "" + rounds, "offer_show", "1",
                "one_deadline", "" + (now + 3600), "two_deadline", rounds > 1 ? "" + (now + 7200) : "0",
                "three_deadline", rounds > 2 ? "" + (now + 10800) : "0", "attachment", "");
        return mine(buyer).getPurchase_id();
    }

    static void quote(LoginBean supplier, int purchaseId, String price) {
        post("/offer/shout_offer", "token", token(supplier), "purchase_id", "" + purchaseId, "price", price, "note", "");
    }

    /** The buyer's newest purchase as 我的采购 gets it. */
    static MyBuyBean.DataDTO.ListDTO mine(LoginBean buyer) {
        return new Gson().fromJson(post("/offer/my_purchase", "token", token(buyer)), MyBuyBean.class).getData().getList().get(0);
    }

    /** The purchase with its quotes as the buyer's detail page gets it. */
    static MyBuyDetailBean seenBy(LoginBean buyer, int id) {
        return new Gson().fromJson(post("/offer/my_purchase_detail", "token", token(buyer), "purchase_id", "" + id),
                MyBuyDetailBean.class);
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirm() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static <T extends Fragment> T page(Activity activity, Class<T> cls) {
        T found = find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), cls);
        if (found == null) throw new AssertionError(cls.getSimpleName() + " is not shown");
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) return (T) f;
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), cls) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The texts a person sees in a view. */
    static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        collect(v, texts, null);
        return texts;
    }

    /** The visible view showing exactly this text. */
    static View withText(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, new ArrayList<>(), found);
        for (View v : found) if (text.equals(((TextView) v).getText().toString())) return v;
        throw new AssertionError("no \"" + text + "\" in " + texts(root));
    }

    private static void collect(View v, List<String> texts, List<View> views) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
            if (views != null) views.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts, views);
        }
    }

    static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** Turns the wheels of the picker shown last (null leaves a wheel) and presses 确定. */
    static void pick(Integer... wheels) {
        View root = dialogView();
        List<NumberPicker> pickers = new ArrayList<>();
        findPickers(root, pickers);
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i] == null) continue;
            NumberPicker p = pickers.get(i);
            int old = p.getValue();
            p.setValue(wheels[i]);
            shadowOf(p).getOnValueChangeListener().onValueChange(p, old, wheels[i]);
        }
        click(withText(root, "确定"));
    }

    private static void findPickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findPickers(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
