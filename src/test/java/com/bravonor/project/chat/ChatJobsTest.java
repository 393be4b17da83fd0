package com.bravonor.project.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonor.project.AppTest;
import com.bravonor.project.R;
import com.bravonor.project.activity.MainActivity;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.core.BaseActivity;
import com.bravonor.project.fragment.GroupSendFragment;
import com.bravonor.project.fragment.VipCenterFragment;
import com.bravonor.project.widget.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;
import com.xuexiang.xpage.core.PageOption;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat, report, purchase card, hellos, group send (VIP), badges, shortcuts to tab 0. */
public class ChatJobsTest extends AppTest {
    private LoginBean me;
    private MainActivity main;

    @Before
    public void logInAndStart() {
        me = logInWithCompany("我的公司");
    }

    @Test
    public void chatWithAContactFromTheirHello() {
        LoginBean other = contact("down", "你好，想采购");
        ConversationActivity chat = chatWith(R.id.view_up);
        // user() sets the company name to "公司" plus the user id, so the header shows the contact's
        // record.
        assertEquals("公司" + other.getData().getUser_id(), ((TextView) chat.findViewById(R.id.tv_company_name)).getText().toString());
        send(chat, "我们有货");
        assertEquals("我们有货", lastText(other));
        // Connecting as the contact moves the single RongIM client to that user, which delivers
        // the message; the connect below switches back to me before the chat view is read.
        RongIM.connect(other.getData().getIm_token(), null);        // the contact, not yet connected, gets it on connecting
        List<Message> received = RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE,
                String.valueOf(me.getData().getUser_id()));
        assertEquals("我们有货", ((TextMessage) received.get(received.size() - 1).getContent()).getContent());
        RongIM.connect(me.getData().getIm_token(), null);
        assertTrue(screenTexts(chat.findViewById(R.id.rong_content)).contains("我们有货"));
        chat.finish();
        View list = main.findViewById(R.id.container);   // the Chat tab's list names the contact (IM user info from the server)
        // The list is measured and laid out at a fixed size so its rows get views whose texts can
        // be read.
        waitFor("the conversation row", () -> screenTexts(layOut(list)).containsAll(Arrays.asList("联系人" + other.getData().getUser_id(), "我们有货")));
    }

    @Test
    public void sendingIsBlockedWithTheServersReasonForAStranger() {
        LoginBean stranger = user();
        startMain();
        // No hello has passed between us, so the server refuses the chat and the page shows its
        // reason.
        IMManager.startConversation(main, String.valueOf(stranger.getData().getUser_id()), "x");
        ConversationActivity chat = startChat(main);
        send(chat, "在吗");
        assertTrue(RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE,
                String.valueOf(stranger.getData().getUser_id())).stream().noneMatch(m -> m.getContent() instanceof TextMessage));
        assertTrue(screenTexts(chat.findViewById(R.id.rong_content)).contains("请先打招呼，对方回复后可聊天"));
    }

    @Test
    public void reportTheUserFromTheChat() {
        contact("same", "hi");
        ConversationActivity chat = chatWith(R.id.view_same);
        click(chat.findViewById(R.id.bt_report));
        confirm();
        waitFor("the report answer", () -> "举报成功，我们会尽快处理".equals(latestToast()));
    }

    @Test
    public void sendOneOfMyPurchasesIntoTheChat() {
        // Times are in epoch seconds: the order is due in 90000 s (25 hours) and offers close in
        // 3600 s (one hour), before the order time.
        long now = System.currentTimeMillis() / 1000;
        post("/offer/make", "token", me.getData().getToken(), "product_name", "棉纱", "product_cnt", "10", "product_unit", "吨",
                "address", "上海", "order_time", "" + (now + 90000), "one_deadline", "" + (now + 3600), "offer_times", "1");
        LoginBean other = contact("up", "hi");
        ConversationActivity chat = chatWith(R.id.view_down);
        click(chat.findViewById(R.id.tv_right));
        BaseActivity select = startNext(chat);
        RecyclerView list = select.findViewById(R.id.recyclerView);
        waitFor("my purchase", () -> list.getAdapter().getItemCount() == 1);
        click(select.findViewById(R.id.bt_submit));
        // Submitting with nothing selected only shows a toast; the page stays open for the row tap
        // below.
        assertEquals("请选择采购单", latestToast());
        click(row(list, 0));
        click(select.findViewById(R.id.bt_submit));
        waitFor("the sent toast", () -> "发送成功".equals(latestToast()));
        assertTrue(lastText(other), lastText(other).startsWith("[采购单] 棉纱\n数量：10吨\n交付："));
    }

    @Test
    public void readTheHellosOfTheThreeKinds() {
        // source is how the sender sees me, so a "down" hello is listed under view_up. The three
        // arrays below are matched by index: view_up gets the "down" hello, view_same the "same"
        // hello and view_down the "up" hello.
        contact("down", "我是你的客户");   // they see me as a supplier: "来自供应商的招呼"
        contact("up", "我是你的供应商");
        contact("same", "我们是同行");
        startMain();
        click(main.findViewById(R.id.four));
        int[] rows = {R.id.view_up, R.id.view_same, R.id.view_down};
        String[] titles = {"来自供应商的招呼", "来自同行的招呼", "来自潜在客户的招呼"};
        String[] hellos = {"我是你的客户", "我们是同行", "我是你的供应商"};
        for (int i = 0; i < 3; i++) {
            click(main.findViewById(rows[i]));
            BaseActivity page = startNext(main);
            RecyclerView list = page.findViewById(R.id.mRecyclerView);
            waitFor("the hellos", () -> list.getAdapter().getItemCount() == 1);
            List<String> shown = screenTexts(page.getWindow().getDecorView());
            assertTrue(shown.toString(), shown.contains(titles[i]) && shown.contains(hellos[i]));
        }
    }

    @Test
    public void groupMessageIsForVipsOnly() {
        startMain();
        click(main.findViewById(R.id.four));
        click(main.findViewById(R.id.tv_group_message));
        AlertDialog upsell = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(screenTexts(upsell.getWindow().getDecorView()).contains("您还不是会员，暂时不能查看，请开通或者升级会员"));
        click(upsell.getButton(DialogInterface.BUTTON_POSITIVE));
        BaseActivity center = startNext(main);
        assertTrue(center.getSupportFragmentManager().getFragments().get(0) instanceof VipCenterFragment);

        // a VIP (none can be made here) gets GroupSend after the text dialog: one IM message per chosen contact
        LoginBean a = user(), b = user();
        for (LoginBean u : new LoginBean[]{a, b}) {
            post("/user/user_collect", "token", me.getData().getToken(), "target_user_id", "" + u.getData().getUser_id());
        }
        new PageOption(GroupSendFragment.class).putString("group_message", "新品到货").setNewActivity(true).open(main);
        BaseActivity group = startNext(main);
        RecyclerView list = group.findViewById(R.id.rv_friend);
        waitFor("my collected contacts", () -> list.getAdapter().getItemCount() == 2);
        click(group.findViewById(R.id.bt_send));
        // Sending with nobody chosen only shows a toast; bt_all then selects every row.
        assertEquals("请您选选择需要邀请报价的朋友", latestToast());
        click(group.findViewById(R.id.bt_all));
        click(group.findViewById(R.id.bt_send));
        confirm();
        settle();
        assertEquals("新品到货", lastText(a));
        assertEquals("新品到货", lastText(b));
    }

    @Test
    public void badgesShowUnreadCountsAndImMessages() {
        LoginBean other = contact("down", "hi");          // a hello: Chat's "来自供应商的招呼" row
        // Other follows me and opens my profile, which the Mine badges and the who-viewed-me badge
        // count.
        post("/fans/fans", "token", other.getData().getToken(), "target_user_id", "" + me.getData().getUser_id());
        post("/user/get_user_info", "token", other.getData().getToken(), "user_id", "" + me.getData().getUser_id());
        RongIM.connect(me.getData().getIm_token(), null);  // my IM store exists, as after an earlier session
        RongIM.connect(other.getData().getIm_token(), null);
        IMManager.sendTextMessage(me.getData().getIm_token(), Conversation.ConversationType.PRIVATE, "在吗", null);
        // Logging out lets startMain connect as me, so the unread count comes from the stored IM
        // history.
        RongIM.getInstance().logout();
        startMain();
        waitFor("the IM unread badge", () -> "1".equals(text(main, R.id.dv_message_num)));
        waitFor("the Mine badges", () -> "2".equals(text(main, R.id.dv_message_mine))  // a new fan and a new friend
                && "1".equals(text(main, R.id.dv_fans_num)));
        waitFor("the who-viewed-me badge", () -> "1".equals(text(main, R.id.dv_see_num)));
        View upRow = main.findViewById(R.id.view_up);
        waitFor("the hello badge", () -> "1".equals(((TextView) upRow.findViewById(R.id.dv_chat_num)).getText().toString()));
    }

    @Test
    public void chatAndMineShortcutsOpenMyQuotesAndPurchases() {
        startMain();
        NoScrollViewPager tabs = main.findViewById(R.id.viewPager);
        click(main.findViewById(R.id.four));
        click(main.findViewById(R.id.iv_report));
        assertEquals(0, tabs.getCurrentItem());
        assertEquals(0, ((NoScrollViewPager) main.findViewById(R.id.vp_buys)).getCurrentItem());
        click(main.findViewById(R.id.five));
        click(main.findViewById(R.id.ll_ask));
        assertEquals(0, tabs.getCurrentItem());
        assertEquals(1, ((NoScrollViewPager) main.findViewById(R.id.vp_buys)).getCurrentItem());
    }

    @Test
    public void theImBadgeIsOnTheMainScreenOpenedAgain() {
        // This first main screen is later destroyed while the IM stays connected. The badge must
        // then appear on the new instance and not on the old one.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the IM connection", () -> me.getData().getIm_token().equals(RongIM.getInstance().getCurrentUserId()));
        settle();
        first.pause().stop().destroy();                             // the user leaves the app; the IM stays connected
        startMain();
        LoginBean other = user();
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "" + other.getData().getUser_id(),
                "" + other.getData().getUser_id(), null, TextMessage.obtain("在吗"), null);
        waitFor("the IM unread badge", () -> "1".equals(text(main, R.id.dv_message_num)));
        assertFalse("1".equals(text(first.get(), R.id.dv_message_num)));
    }

    @Test
    public void keysOtherThanBackAreLeftToTheSystem() {
        main = startApp(null);
        // onKeyDown returns false for any key but Back. Back returns true, shows the press-again
        // toast and does not finish on the first press.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void hellosKeepTheirRowsWhenTheNextPageFails() {
        // 16 hellos give the list a next page, which is failed once and then loaded.
        for (int i = 0; i < 16; i++) contact("down", "你好" + i);
        startMain();
        click(main.findViewById(R.id.four));
        click(main.findViewById(R.id.view_up));
        BaseActivity page = startNext(main);
        nextPageAfterAFailedOne(page.getWindow().getDecorView(), R.id.mRefreshLayout, R.id.mRecyclerView);
    }

    @Test
    public void groupSendKeepsItsRowsAndShowsTheConnectionErrorOffline() {
        for (int i = 0; i < 16; i++) {
            post("/user/user_collect", "token", me.getData().getToken(), "target_user_id", "" + user().getData().getUser_id());
        }
        startMain();
        new PageOption(GroupSendFragment.class).putString("group_message", "新品到货").setNewActivity(true).open(main);
        BaseActivity group = startNext(main);
        nextPageAfterAFailedOne(group.getWindow().getDecorView(), R.id.refreshLayout, R.id.rv_friend);
        goOffline();
        TabLayout tabs = group.findViewById(R.id.tab_friend);
        // Tabs 1 to 3 each make their own request. The toast is reset each time so every tab must
        // produce its own error.
        for (int i = 1; i < 4; i++) {
            ShadowToast.reset();
            tabs.getTabAt(i).select();
            waitFor("the error", () -> "服务器连接错误".equals(latestToast()));
        }
    }

    @Test
    public void aGroupMessageThatFailsIsNotShownAsSent() {
        LoginBean a = user();
        post("/user/user_collect", "token", me.getData().getToken(), "target_user_id", "" + a.getData().getUser_id());
        startMain();
        new PageOption(GroupSendFragment.class).putString("group_message", "新品到货").setNewActivity(true).open(main);
        BaseActivity group = startNext(main);
        waitFor("my collected contact", () -> ((RecyclerView) group.findViewById(R.id.rv_friend)).getAdapter().getItemCount() == 1);
        click(group.findViewById(R.id.bt_all));
        // With the IM logged out, the send fails: the page stays open and nothing is stored, so
        // lastText is null.
        RongIM.getInstance().logout();             // the IM connection is lost
        click(group.findViewById(R.id.bt_send));
        confirm();
        settle();
        assertEquals("发送失败", latestToast());
        assertFalse(group.isFinishing());
        assertNull(lastText(a));
    }

    @Test
    public void aChatsSendingRuleStaysWithThatChatAndEndsWithIt() {
        LoginBean stranger = user(), contact = contact("down", "hi"), collected = user();
        post("/user/user_collect", "token", me.getData().getToken(), "target_user_id", "" + collected.getData().getUser_id());
        startMain();
        IMManager.startConversation(main, String.valueOf(stranger.getData().getUser_id()), "x");
        ActivityController<ConversationActivity> blocked = chat(main);
        // Calls follow the order Android uses for a stack: pause the lower chat, start the upper
        // one, then stop the lower one. Going back pauses the upper one, restarts the lower one,
        // then destroys the upper one. The stranger's sending rule must stay with its own chat
        // through all of this.
        blocked.pause();                                                   // the contact's chat opens on top, then closes
        IMManager.startConversation(blocked.get(), String.valueOf(contact.getData().getUser_id()), "y");
        ActivityController<ConversationActivity> open = chat(blocked.get());
        blocked.stop();
        send(open.get(), "有货");
        assertEquals("有货", lastText(contact));
        click(open.get().findViewById(R.id.iv_back));
        open.pause();
        blocked.restart().resume();
        open.stop().destroy();
        send(blocked.get(), "在吗");
        assertTrue(RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE,
                String.valueOf(stranger.getData().getUser_id())).stream().noneMatch(m -> m.getContent() instanceof TextMessage));
        assertTrue(screenTexts(blocked.get().findViewById(R.id.rong_content)).contains("请先打招呼，对方回复后可聊天"));

        click(blocked.get().findViewById(R.id.iv_back));                   // closed, it blocks no message sent elsewhere
        blocked.pause().stop().destroy();
        // With the blocked chat destroyed, a group message to a collected user goes through.
        new PageOption(GroupSendFragment.class).putString("group_message", "新品到货").setNewActivity(true).open(main);
        BaseActivity group = startNext(main);
        RecyclerView list = group.findViewById(R.id.rv_friend);
        waitFor("my collected contact", () -> list.getAdapter().getItemCount() == 1);
        click(group.findViewById(R.id.bt_all));
        click(group.findViewById(R.id.bt_send));
        confirm();
        settle();
        assertEquals("新品到货", lastText(collected));
    }

    @Test
    public void chatHeaderWithoutTheContactsDetailsOfflineDoesNothing() {
        LoginBean other = contact("down", "hi");
        startMain();
        // Offline, the contact's details never load, so the follow button and the company name
        // must do nothing: the label stays the same and no page starts.
        goOffline();
        IMManager.startConversation(main, String.valueOf(other.getData().getUser_id()), "x");
        ConversationActivity chat = startChat(main);
        click(chat.findViewById(R.id.bt_post));
        click(chat.findViewById(R.id.tv_company_name));
        assertEquals("关注TA", ((TextView) chat.findViewById(R.id.bt_post)).getText().toString());
        assertTrue(shadowOf(chat).getNextStartedActivity() == null);
    }

    // ------------------------------------------------------------------------------------------------ helpers

    private static LoginBean user() {
        // Each call registers a fresh number. The company and nick names are built from the user
        // id so tests can predict the shown texts.
        LoginBean u = registerOnServer(newMobile(), "secret123");
        post("/user/save_base", "token", u.getData().getToken(), "company_name", "公司" + u.getData().getUser_id(),
                "nick_name", "联系人" + u.getData().getUser_id());
        return u;
    }

    /** Another user who says hello to me, seeing me as source (down: a customer, up: a supplier, same: a peer). */
    private LoginBean contact(String source, String content) {
        LoginBean u = user();
        post("/friend/hello", "token", u.getData().getToken(), "target_user_id", "" + me.getData().getUser_id(),
                "source", source, "content", content);
        return u;
    }

    private void startMain() {
        main = startApp(null);
        waitFor("the IM connection", () -> me.getData().getIm_token().equals(RongIM.getInstance().getCurrentUserId()));
        settle();
        // Drops any intent started during startup, so the next startNext or startChat reads the
        // page opened by the test.
        shadowOf(main).getNextStartedActivity(); // none expected; drop any
    }

    /** Chat tab → the hello row (view_up/view_same/view_down) → SayHi → its first row → the conversation. */
    private ConversationActivity chatWith(int helloRow) {
        startMain();
        click(main.findViewById(R.id.four));
        click(main.findViewById(helloRow));
        BaseActivity page = startNext(main);
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        waitFor("the hello", () -> list.getAdapter().getItemCount() > 0);
        click(row(list, 0));
        ConversationActivity chat = startChat(page);
        // Waits for the header so the contact's details have loaded before the test uses the chat.
        waitFor("the contact's header", () -> ((TextView) chat.findViewById(R.id.tv_company_name)).getText().length() > 0);
        return chat;
    }

    /** Starts the conversation that RongIM asked for with its rong:// intent, resolved through the manifest. */
    private static ConversationActivity startChat(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        settle();
        return chat;
    }

    /** The conversation that RongIM asked for, started and resumed, with its controller for the steps after. */
    private static ActivityController<ConversationActivity> chat(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        settle();
        return chat;
    }

    /** Types the text into the conversation's input and taps 发送. */
    private static void send(ConversationActivity chat, String text) {
        List<View> views = viewTree(chat.findViewById(R.id.rong_content), false);
        // Every EditText gets the text and every Button is clicked, so the conversation view must
        // contain no Button other than send.
        for (View v : views) if (v instanceof EditText) ((EditText) v).setText(text);
        for (View v : views) if (v instanceof Button) click(v);
        settle();
    }

    /** The text of the last message in my conversation with the user. */
    private static String lastText(LoginBean other) {
        List<Message> messages = RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE,
                String.valueOf(other.getData().getUser_id()));
        // Returns null for an empty history; the cast requires the last message to be a
        // TextMessage.
        return messages.isEmpty() ? null : ((TextMessage) messages.get(messages.size() - 1).getContent()).getContent();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int i) {
        // Laying out first is needed because an unlaid list has no view holder for the position.
        layOut(list);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static View layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }
}
