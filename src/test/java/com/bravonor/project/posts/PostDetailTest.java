/*
 * Checks the post detail page by seeding users, posts, comments and replies on the server through
 * post calls, then driving the app under Robolectric and checking both the screen and the server.
 * Each test builds its data first, then calls open, which starts MainActivity for a login (null
 * means logged out), clicks the post's row in the GuestPostFragment list and returns the activity
 * that click started. Comments go in through send, which types into the reply box and fires the
 * IME send action. The server side is checked through comments, which returns page 1 of the post's
 * comment list as JSON text for substring checks.
 */
package com.bravonor.project.posts;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonor.project.R;
import com.bravonor.project.activity.MainActivity;
import com.bravonor.project.activity.PictureExternalPreviewActivity;
import com.bravonor.project.activity.login.LoginFragment;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.fragment.GuestPostFragment;
import com.bravonor.project.fragment.PostDetailFragment;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's detail page, reached from the customers' feed (tab 1), its comments, reports and deletes. */
public class PostDetailTest extends PostPages {

    /**
     * Set by each open call, so a test that opens the page again replaces it; tests reach the feed
     * behind the detail page through it.
     */
    private MainActivity main;

    /** Opens the post from its row in the customers' feed of the app started for the user (or logged out). */
    private FragmentActivity open(LoginBean me, String content) {
        main = startApp(me);
        // The row is matched by its tv_content text, so each test's post content is what
        // identifies its post in the feed.
        click(row(list(findFragment(main, GuestPostFragment.class), R.id.recyclerView), R.id.tv_content, content));
        return startNext(main);
    }

    private static void send(FragmentActivity detail, String text) {
        // Calling onEditorAction with IME_ACTION_SEND reaches the page's editor action handling
        // without a keyboard; settle then runs before the caller looks at the list or the server.
        EditText box = detail.findViewById(R.id.ed_replay);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
    }

    private static String comments(String cardId) {
        // The data array comes back as JSON text, so an empty comment list reads "[]", which the
        // logged-out test compares against.
        return data(post("/card/discuss_list", "card_id", cardId, "page", "1")).toString();
    }

    @Test
    public void viewPostWithCommentsAndPictures() {
        LoginBean b = other("布商");
        String id = card(b, "春季新品", "p1.jpg,p2.jpg");
        // This comment is made before the page opens, so it is part of the first load rather than
        // something the page adds.
        post("/card/card_discuss", "token", other("看客").getData().getToken(), "card_id", id, "content", "有现货吗");
        FragmentActivity detail = open(logIn(), "春季新品");
        // Waiting for tv_see to read "查看 1" makes sure the post has loaded before the name,
        // comments and pictures are read.
        waitFor("the post", () -> ((TextView) detail.findViewById(R.id.tv_see)).getText().toString().equals("查看 1"));
        assertEquals("布商", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        row(detail.findViewById(R.id.recycler_view), R.id.tv_content, "有现货吗");
        RecyclerView pictures = detail.findViewById(R.id.rv_images);
        // card was given "p1.jpg,p2.jpg", a comma-separated pair, so the picture list holds 2
        // items; clicking child 1 opens the second one, and the preview title "2/2" gives position
        // and total.
        assertEquals(2, pictures.getAdapter().getItemCount());
        click(pictures.getChildAt(1));
        PictureExternalPreviewActivity preview = startNext(detail);
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void commentOnAPost() {
        String id = card(other("布商"), "求购涤纶", "");
        FragmentActivity detail = open(logIn(), "求购涤纶");
        send(detail, "我有货");
        row(detail.findViewById(R.id.recycler_view), R.id.tv_content, "我有货");
        assertTrue(comments(id).contains("我有货"));
    }

    @Test
    public void replyToAComment() {
        String id = card(other("布商"), "出售库存布", "");
        post("/card/card_discuss", "token", other("问价者").getData().getToken(), "card_id", id, "content", "怎么卖");
        FragmentActivity detail = open(logIn(), "出售库存布");
        click(row(detail.findViewById(R.id.recycler_view), R.id.tv_content, "怎么卖").findViewById(R.id.tv_content));
        // Clicking a comment's text turns the reply box into a reply to that comment's author,
        // whose nick name was set by other.
        assertEquals("回复：问价者", ((EditText) detail.findViewById(R.id.ed_replay)).getHint().toString());
        send(detail, "十元一米");
        assertTrue(row(detail.findViewById(R.id.recycler_view), R.id.tv_content_sub, "十元一米").findViewById(R.id.tv_content_sub).isShown());
        // Besides the reply text, the stored comment's answer_list must be a non-empty array,
        // which proves the reply was filed under the comment and not as a new comment.
        assertTrue(comments(id).contains("\"answer_list\":[{") && comments(id).contains("十元一米"));
    }

    @Test
    public void deleteMyCommentOnly() {
        LoginBean me = logIn();
        String id = card(other("布商"), "纱线特价", "");
        post("/card/card_discuss", "token", other("别人").getData().getToken(), "card_id", id, "content", "别人的评论");
        post("/card/card_discuss", "token", me.getData().getToken(), "card_id", id, "content", "我的评论");
        FragmentActivity detail = open(me, "纱线特价");
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        click(row(list, R.id.tv_content, "我的评论").findViewById(R.id.iv_more));
        // choose returns how many items the menu offered, so 1 means the menu on one's own comment
        // offers the delete alone.
        assertEquals(1, choose(0));
        confirm("是否需要删除评论内容");
        // find is used instead of row because row waits for a row to appear, while this waits for
        // it to go away.
        waitFor("my comment gone", () -> find(list, R.id.tv_content, "我的评论") == null);
        // The other user's comment keeps its menu button hidden, so only the author can delete a
        // comment.
        assertEquals(View.GONE, row(list, R.id.tv_content, "别人的评论").findViewById(R.id.iv_more).getVisibility());
        assertTrue(!comments(id).contains("我的评论") && comments(id).contains("别人的评论"));
    }

    @Test
    public void reportAPostFromTheDetailAndFromTheList() {
        card(other("布商"), "低价清仓", "");
        FragmentActivity detail = open(logIn(), "低价清仓");
        click(detail.findViewById(R.id.iv_more));
        assertEquals(1, choose(0));
        confirm("是否需要举报动态内容");
        waitFor("the answer", () -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));

        // The first report's toast is cleared so the second waitFor cannot pass on the earlier
        // message.
        ShadowToast.reset();
        // The feed still sits in main behind the detail activity, so the same post is reported a
        // second time from its feed row.
        RecyclerView feed = list(findFragment(main, GuestPostFragment.class), R.id.recyclerView);
        click(row(feed, R.id.tv_content, "低价清仓").findViewById(R.id.iv_more));
        assertEquals(1, choose(0));
        confirm("是否需要举报动态内容");
        waitFor("the answer", () -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deleteMyPost() {
        LoginBean me = logIn();
        card(me, "这条要删掉", "");
        FragmentActivity detail = open(me, "这条要删掉");
        // The menu is opened only once the post's content is on screen.
        waitFor("the post", () -> ((TextView) detail.findViewById(R.id.tv_content)).length() > 0);
        click(detail.findViewById(R.id.iv_more));
        // For one's own post the menu has two items, and item 1 is the delete; the server's
        // my_card list is empty afterwards.
        assertEquals(2, choose(1));
        confirm("是否需要删除动态内容");
        waitFor("the page to close", detail::isFinishing);
        assertEquals(0, data(post("/user/my_card", "token", me.getData().getToken())).size());
    }

    @Test
    public void commentAndMenuNeedALoginAndAnEmptyCommentIsIgnored() {
        String id = card(other("布商"), "游客可看", "");
        FragmentActivity detail = open(null, "游客可看");
        RecyclerView feed = list(findFragment(main, GuestPostFragment.class), R.id.recyclerView);
        // Logged out, the feed row's menu button is hidden.
        assertEquals(View.GONE, find(feed, R.id.tv_content, "游客可看").findViewById(R.id.iv_more).getVisibility());
        send(detail, "未登录的评论");
        assertNotNull(findFragment(detail, LoginFragment.class));
        // open starts a new app and detail page, since the previous detail page now shows the
        // login page.
        detail = open(null, "游客可看");
        click(detail.findViewById(R.id.iv_more));
        assertNotNull(findFragment(detail, LoginFragment.class));
        detail = open(logIn(), "游客可看");
        send(detail, "");
        // An empty comment sent while logged in stores nothing, so the list stays "[]".
        assertEquals("[]", comments(id));
    }

    @Test
    public void offlineCommentsShowTheConnectionErrorAndAPostNotLoadedIgnoresTaps() {
        LoginBean me = logInWithCompany("我的公司");
        String id = card(other("布商"), "断网前打开的动态", "");
        post("/card/card_discuss", "token", me.getData().getToken(), "card_id", id, "content", "我的评论");
        FragmentActivity detail = open(me, "断网前打开的动态");
        // The row is captured while online; the same view is tapped later, after going offline.
        View mine = row(detail.findViewById(R.id.recycler_view), R.id.tv_content, "我的评论");
        goOffline();
        send(detail, "断网的评论");
        assertEquals("服务器连接错误", latestToast());
        ShadowToast.reset();
        click(mine.findViewById(R.id.tv_content));
        send(detail, "断网的回复");
        assertEquals("服务器连接错误", latestToast());
        ShadowToast.reset();
        click(mine.findViewById(R.id.iv_more));
        choose(0);
        confirm("是否需要删除评论内容");
        waitFor("the error", () -> "服务器连接错误".equals(latestToast()));

        ShadowToast.reset();
        // Opening the post again while offline fails to load it; taps on the head, the name and
        // the menu then start no activity.
        click(row(list(findFragment(main, GuestPostFragment.class), R.id.recyclerView), R.id.tv_content, "断网前打开的动态"));
        FragmentActivity offline = startNext(main);
        waitFor("the error", () -> "服务器连接错误".equals(latestToast()));
        for (int tapped : new int[]{R.id.iv_head, R.id.tv_name, R.id.iv_more}) click(offline.findViewById(tapped));
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void commentsKeepTheirRowsWhenTheNextPageFails() {
        String id = card(other("布商"), "评论很多的动态", "");
        String token = other("看客").getData().getToken();
        // Sixteen comments give the list a next page, which nextPageAfterAFailedOne needs.
        for (int i = 1; i <= 16; i++) post("/card/card_discuss", "token", token, "card_id", id, "content", "评论" + i);
        FragmentActivity detail = open(logIn(), "评论很多的动态");
        nextPageAfterAFailedOne(findFragment(detail, PostDetailFragment.class).getView(), R.id.refresh_layout, R.id.recycler_view);
    }

    @Test
    public void repliesStayWithTheirCommentWhenRowsAreReused() {
        String id = card(other("布商"), "回复很多", "");
        LoginBean asker = other("问价者");
        for (int i = 0; i < 6; i++) post("/card/card_discuss", "token", asker.getData().getToken(), "card_id", id, "content", "评论" + i);
        JsonArray all = data(post("/card/discuss_list", "card_id", id, "page", "1"));
        // Six comments exist, newest first, so index 0 is 评论5 and index 5 is 评论0; the label 5 - k
        // puts 回复5-0 to 回复5-2 on 评论5 and 回复0-0 to 回复0-2 on 评论0.
        for (int k : new int[]{0, 5}) {                                    // the newest (shown first) and the oldest
            String discuss = all.get(k).getAsJsonObject().get("id").getAsString();
            for (int j = 0; j < 3; j++) {
                post("/card/answer_discuss", "token", asker.getData().getToken(), "discuss_id", discuss, "content", "回复" + (5 - k) + "-" + j);
            }
        }
        FragmentActivity detail = open(logIn(), "回复很多");
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        assertTrue(row(list, R.id.tv_content, "评论5").findViewById(R.id.tv_sub_num).isShown());
        send(detail, "新评论");                                             // the new comment takes the first row
        // The new comment takes the first row, and its reply count must be hidden, since it has no
        // replies.
        assertFalse(row(list, R.id.tv_content, "新评论").findViewById(R.id.tv_sub_num).isShown());

        click(row(list, R.id.tv_content, "评论5").findViewById(R.id.tv_sub_num));
        // Thirty steps of 100 px scroll 评论0 into view, so rows are recycled before 评论5 is scrolled
        // back and checked.
        for (int i = 0; i < 30; i++) list.scrollBy(0, 100);
        click(row(list, R.id.tv_content, "评论0").findViewById(R.id.tv_sub_num));
        for (int i = 0; i < 30; i++) list.scrollBy(0, -100);
        String replies = screenTexts(row(list, R.id.tv_content, "评论5").findViewById(R.id.ll_sub_comment)).toString();
        // Only 评论5's own last reply may be in its expanded reply area; the text list is the
        // failure message.
        assertTrue(replies, replies.contains("回复5-2") && !replies.contains("回复0-2"));
    }
}
