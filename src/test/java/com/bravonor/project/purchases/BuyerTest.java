/*
 * Exercises the buyer side of purchases. Tests create users and purchases on the server through
 * PurchaseTest helpers, open the buys tab, fill the start-purchase form and compare what the list,
 * dialogs and chat history show with what the server returns. openStartBuy is the shared entry to
 * the form, and fillTheRest fills everything but the product name. The validation and offline
 * tests stop before anything is saved and then confirm that nothing was.
 */
package com.bravonor.project.purchases;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonor.project.R;
import com.bravonor.project.activity.MainActivity;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.bean.MyBuyBean;
import com.bravonor.project.fragment.BuySelectFragment;
import com.bravonor.project.fragment.BuysMineFragment;
import com.bravonor.project.fragment.GroupSendFragment;
import com.bravonor.project.fragment.StartBuyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buyer starts a purchase, lists them with their countdowns, invites contacts to quote. */
public class BuyerTest extends PurchaseTest {

    /**
     * The start-purchase button opens a new activity; the form is that activity's
     * StartBuyFragment.
     */
    private static StartBuyFragment openStartBuy(MainActivity main) {
        click(main.findViewById(R.id.tv_start_buy));
        Activity next = startNext(main);
        return findFragment(next, StartBuyFragment.class);
    }

    @Test
    public void startAPurchase() throws Exception {
        LoginBean buyer = signIn(user("买方纺织"));
        MainActivity main = buysTab(buyer, 1);
        StartBuyFragment form = openStartBuy(main);
        View root = form.getView();
        AutoCompleteTextView name = root.findViewById(R.id.ed_product_name);
        name.setText("涤纶");
        waitFor("suggestions", () -> name.getAdapter().getCount() > 0);
        // The first suggestion is used as the name, so the saved product name is one the server
        // offered.
        name.setText((String) name.getAdapter().getItem(0));
        fillTheRest(root);
        click(root.findViewById(R.id.ll_photo));
        // The picker intent is taken from the started-for-result record so the result returns
        // through the activity's own result path and request code.
        Intent picker = shadowOf(form.getActivity()).getNextStartedActivityForResult().intent;
        shadowOf(form.getActivity()).receiveResult(picker, Activity.RESULT_OK, pictureSelectorResult(smallJpeg("photo.jpg")));
        RecyclerView images = root.findViewById(R.id.rv_images);
        waitFor("the upload", () -> images.getAdapter().getItemCount() == 1);

        click(root.findViewById(R.id.bt_submit));
        // The activity may already be gone, so a null activity also counts as closed.
        waitFor("the page to close", () -> form.getActivity() == null || form.getActivity().isFinishing());
        MyBuyBean.DataDTO.ListDTO made = mine(buyer);
        assertEquals(name.getText().toString(), made.getProduct_name());
        assertEquals(500, made.getProduct_cnt());
        // Round 2 was picked two hours after round 1, and 2 × 3600 = 7200, so the deadlines are in
        // seconds.
        assertEquals(made.getOne_deadline() + 7200, made.getTwo_deadline());
        // The attachment count is read as the buyer sees the purchase, proving the uploaded photo
        // was sent with it.
        assertEquals(1, seenBy(buyer, made.getPurchase_id()).getData().getAttachment().size());
        waitFor("the new row in 我的采购", () -> screenTexts(myPurchases(main)).contains(made.getProduct_name()));
    }

    @Test
    public void listMyPurchasesWithCountdown() {
        LoginBean buyer = signIn(user("买方纺织"));
        purchase(buyer, "坯布", 2);
        MainActivity main = buysTab(buyer, 1);
        List<String> row = screenTexts(myPurchases(main));
        assertTrue(row.toString(), row.contains("坯布") && row.contains("当前轮次：1次") && row.contains("距离当前轮次还剩"));
        // The pattern accepts countdowns from 00:50:00 to 00:59:59.
        assertTrue(row.toString(), row.stream().anyMatch(t -> t.matches("00:5\\d:\\d\\d")));
    }

    @Test
    public void aPurchaseNeedsAProductAndAQuantity() {
        LoginBean buyer = signIn(user("买方纺织"));
        StartBuyFragment form = openStartBuy(buysTab(buyer, 1));
        // The second quote time cannot be picked before the first.
        click(form.getView().findViewById(R.id.ll_time2));
        assertEquals("请先选择第一次报价时间", ShadowToast.getTextOfLatestToast());
        click(form.getView().findViewById(R.id.bt_submit));
        assertEquals("请输入产品名称", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getView().findViewById(R.id.ed_product_name)).setText("棉纱");
        click(form.getView().findViewById(R.id.bt_submit));
        assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
        // After settling, the server must list no purchases, proving each refusal stopped before
        // any request.
        settle();
        assertTrue(post("/offer/my_purchase", "token", token(buyer)).contains("\"list\":[]"));
    }

    @Test
    public void inviteContactsToQuote() {
        LoginBean a = user("甲供应"), b = user("乙供应"), buyer = user("买方纺织");
        // Collecting the two suppliers makes them the buyer's contacts offered for the invitation.
        post("/user/user_collect", "token", token(buyer), "target_user_id", "" + a.getData().getUser_id());
        post("/user/user_collect", "token", token(buyer), "target_user_id", "" + b.getData().getUser_id());
        purchase(buyer, "坯布", 2);
        MainActivity main = buysTab(signIn(buyer), 1);
        click(findFragment(main, BuysMineFragment.class).getView().findViewById(R.id.tv_start_report));
        Activity next = startNext(main);
        RecyclerView buys = findFragment(next, BuySelectFragment.class).getView().findViewById(R.id.recyclerView);
        // Only the one open purchase should be listed for selection.
        waitFor("my open purchases", () -> buys.getChildCount() == 1);
        click(buys.getChildAt(0));
        click(next.findViewById(R.id.bt_submit));
        settle();
        GroupSendFragment send = findFragment(next, GroupSendFragment.class);
        RecyclerView contacts = send.getView().findViewById(R.id.rv_friend);
        // Two rows, one per collected supplier.
        waitFor("my contacts", () -> contacts.getChildCount() == 2);
        click(send.getView().findViewById(R.id.bt_all));
        click(send.getView().findViewById(R.id.bt_send));
        // The count in the dialog comes from selecting all contacts, here two.
        assertTrue(screenTexts(dialogView()).contains("您将邀请2位朋友参与坯布的报价"));
        confirm();
        // Each invited contact must receive exactly one private message starting with the purchase
        // tag and product name.
        for (LoginBean contact : new LoginBean[]{a, b}) {
            List<Message> sent = RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE,
                    "" + contact.getData().getUser_id());
            assertEquals(1, sent.size());
            assertTrue(((TextMessage) sent.get(0).getContent()).getContent().startsWith("[采购单] 坯布"));
        }
    }

    @Test
    public void myPurchasesLoadPageByPage() {
        LoginBean buyer = signIn(user("买方纺织"));
        // Fifteen purchases are made before the list first loads.
        for (int i = 0; i < 15; i++) purchase(buyer, "坯布", 1);
        MainActivity main = buysTab(buyer, 1);
        RecyclerView list = myPurchases(main);
        waitFor("a first page", () -> list.getAdapter().getItemCount() == 15);
        ((SmartRefreshLayout) findFragment(main, BuysMineFragment.class).getView().findViewById(R.id.refreshLayout)).autoLoadMore();
        settle();
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void offlineStartBuyShowsTheConnectionError() {
        // The form is opened online so the page itself loads before the network drops.
        StartBuyFragment form = openStartBuy(buysTab(signIn(user("买方纺织")), 1));
        View root = form.getView();
        goOffline();
        ShadowToast.reset();
        ((EditText) root.findViewById(R.id.ed_product_name)).setText("涤纶");
        waitFor("the suggestions' error", () -> "服务器连接错误".equals(latestToast()));
        ShadowToast.reset();
        fillTheRest(root);
        click(root.findViewById(R.id.bt_submit));
        waitFor("the submit's error", () -> "服务器连接错误".equals(latestToast()));
        // The form stays open after the failed submit.
        assertFalse(form.getActivity().isFinishing());
    }

    /** Fills the form but the product name: amount, unit, address, description, delivery time, round 1 in a year and
     *  round 2 two hours later. */
    private static void fillTheRest(View root) {
        ((EditText) root.findViewById(R.id.ed_product_num)).setText("500");
        ((EditText) root.findViewById(R.id.ed_product_unit)).setText("公斤");
        ((EditText) root.findViewById(R.id.ed_get_address)).setText("上海市浦东新区");
        ((EditText) root.findViewById(R.id.ed_desc)).setText("40支精梳");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The end time is set two years out before the rounds, so with the current year Y, round 1
        // in Y+1 falls before the end in Y+2.
        click(root.findViewById(R.id.ll_endtime));
        pick(year + 2);
        click(root.findViewById(R.id.ll_time1));
        pick(year + 1);
        // Round 2 is picked after round 1 because the form refuses it otherwise.
        click(root.findViewById(R.id.ll_time2));
        pick(2); // 2小时 after round 1
    }
}
