/*
 * Covers publishing a post, the customer and supplier feeds, the user's own posts, and the
 * comments and likes received, mixing server setup through post with taps in MainActivity. Results
 * are checked on screen and also on the server, mostly through /user/my_card. browseFeed runs the
 * same all/followed check for both feed fragments, and companyId reads the company id that the
 * like endpoint needs. Offline cases call goOffline and wait for the connection-error toast.
 * Paging cases hand a page's view and its refresh and list ids to nextPageAfterAFailedOne.
 */
package com.bravonor.project.posts;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonor.project.R;
import com.bravonor.project.activity.MainActivity;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.fragment.GuestPostFragment;
import com.bravonor.project.fragment.MyPostFragment;
import com.bravonor.project.fragment.NewPostFragment;
import com.bravonor.project.fragment.SupportPostFragment;
import com.bravonor.project.fragment.ZanListFragment;
import com.bravonor.project.core.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.tabbar.TabControlView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Publishing a post, the lists of posts, and the comments and likes I received. */
public class PostsTest extends PostPages {

    @Test
    public void publishPostWithImagesAndVideo() throws Exception {
        LoginBean me = logIn();
        MainActivity main = startApp(me);
        click(main.findViewById(R.id.bt_post));
        FragmentActivity page = startNext(main);
        NewPostFragment newPost = findFragment(page, NewPostFragment.class);
        File jpeg = smallJpeg("a.jpg");
        // The picker's result is delivered straight to the fragment with request code 1002 and two
        // JPEG files, as if the picker had returned them.
        newPost.onActivityResult(1002, Activity.RESULT_OK, pictureSelectorResult(jpeg, smallJpeg("b.jpg")));
        RecyclerView grid = page.findViewById(R.id.rv_images);
        // The grid counts one item more than the media added: 3 with the two photos, then 4 with
        // the video.
        waitFor("two photos uploaded", () -> grid.getAdapter().getItemCount() == 3);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // The video result uses request code 1003, with a small file written to the app's cache
        // directory.
        newPost.onActivityResult(1003, Activity.RESULT_OK, pictureSelectorResult(video));
        waitFor("the video uploaded", () -> grid.getAdapter().getItemCount() == 4);

        ((EditText) page.findViewById(R.id.ed_content)).setText("新到一批棉布");
        click(page.findViewById(R.id.bt_submit));
        waitFor("the page to close", page::isFinishing);

        JsonObject card = data(post("/user/my_card", "token", me.getData().getToken())).get(0).getAsJsonObject();
        assertEquals("新到一批棉布", card.get("content").getAsString());
        JsonArray images = card.getAsJsonArray("images");
        assertEquals(3, images.size());
        // The server stores three media, and the video comes first with is_video 1.
        assertEquals(1, images.get(0).getAsJsonObject().get("is_video").getAsInt());
        // The stored URL of entry 2 is fetched over HTTP, and its bytes must match a.jpg exactly,
        // so the upload kept the file unchanged.
        byte[] served = new OkHttpClient().newCall(new Request.Builder()
                .url(images.get(2).getAsJsonObject().get("url").getAsString()).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(jpeg.toPath()), served);
    }

    @Test
    public void anEmptyPostIsRefused() {
        LoginBean me = logIn();
        MainActivity main = startApp(me);
        click(main.findViewById(R.id.bt_post));
        FragmentActivity page = startNext(main);
        click(page.findViewById(R.id.bt_submit));
        settle();
        // A submit with no text is refused by the page with a toast, and nothing reaches the
        // server.
        assertEquals("请输入状态内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, data(post("/user/my_card", "token", me.getData().getToken())).size());
    }

    @Test
    public void myPostsShowUnderMine() {
        String mobile = newMobile();
        // The user is registered on the server with a known mobile, so that logInThroughTheApp can
        // sign in with it.
        LoginBean me = registerOnServer(mobile, "secret123");
        post("/user/save_base", "token", me.getData().getToken(), "company_name", "我的公司");
        card(me, "我的第一条动态", "");
        card(other("路人"), "别人的动态", "");
        MainActivity main = startLoggedOut();
        logInThroughTheApp(main, mobile);
        click(main.findViewById(R.id.five));
        TabLayout tabs = main.findViewById(R.id.tb_mine);
        // Tab 1 of tb_mine on the fifth screen holds MyPostFragment; autoRefresh then loads it.
        tabs.getTabAt(1).select();
        MyPostFragment page = findFragment(main, MyPostFragment.class);
        ((SmartRefreshLayout) page.getView().findViewById(R.id.refresh_layout)).autoRefresh();
        RecyclerView list = list(page, R.id.recycler_view);
        row(list, R.id.tv_content, "我的第一条动态");
        // Another user's post exists too, yet the list holds only the user's own post.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void customersPostsAllAndFollowed() {
        browseFeed(GuestPostFragment.class, "客户");
    }

    @Test
    public void suppliersPostsAllAndFollowed() {
        browseFeed(SupportPostFragment.class, "上家");
    }

    /** The feed page shows everyone's posts, and under "关注动态" only those of the users I follow. */
    private void browseFeed(Class<? extends BaseFragment> feed, String who) {
        LoginBean me = logIn();
        LoginBean followed = other("关注的" + who);
        card(followed, who + "甲的动态", "");
        card(other("没关注的" + who), who + "乙的动态", "");
        // The user follows only the first author, by user id, so 关注动态 must drop the second
        // author's post.
        post("/fans/fans", "token", me.getData().getToken(), "target_user_id", "" + followed.getData().getUser_id());
        MainActivity main = startApp(me);
        BaseFragment page = findFragment(main, feed);
        RecyclerView list = list(page, R.id.recyclerView);
        row(list, R.id.tv_content, who + "乙的动态");
        row(list, R.id.tv_content, who + "甲的动态");

        ((TabControlView) page.getView().findViewById(R.id.tc_subtab)).setSelection("关注动态");
        // This waits for the unfollowed post to leave, since the switch to 关注动态 reloads the list.
        waitFor("only followed posts", () -> find(list, R.id.tv_content, who + "乙的动态") == null);
        assertNotNull(row(list, R.id.tv_content, who + "甲的动态"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void commentsAndRepliesToMe() {
        LoginBean me = logIn();
        LoginBean b = other("评论者");
        String mine = card(me, "我的动态", "");
        post("/card/card_discuss", "token", b.getData().getToken(), "card_id", mine, "content", "价格多少？");
        String theirs = card(b, "他的动态", "");
        post("/card/card_discuss", "token", me.getData().getToken(), "card_id", theirs, "content", "我的评论");
        // The user's comment is the only one on that post, so entry 0 of its list is it.
        String myComment = data(post("/card/discuss_list", "card_id", theirs, "page", "1")).get(0).getAsJsonObject().get("id").getAsString();
        post("/card/answer_discuss", "token", b.getData().getToken(), "discuss_id", myComment, "content", "回你的评论");
        MainActivity main = startApp(me);
        click(main.findViewById(R.id.iv_comment));
        FragmentActivity page = startNext(main);
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        // Replies to the user's comment show the post they belong to in tv_content.
        assertEquals("他的动态", ((TextView) row(list, R.id.tv_content_back, "回你的评论").findViewById(R.id.tv_content)).getText().toString());
        View comment = row(list, R.id.tv_content_back, "价格多少？");
        assertEquals("评论者", ((TextView) comment.findViewById(R.id.tv_name)).getText().toString());
        // Clicking a comment on the user's own post opens that post's detail page.
        click(comment);
        FragmentActivity detail = startNext(page);
        waitFor("the post", () -> ((TextView) detail.findViewById(R.id.tv_content)).getText().toString().equals("我的动态"));
    }

    @Test
    public void likesReceived() {
        LoginBean me = logIn();
        post("/user/save_base", "token", me.getData().getToken(), "company_name", "我的纺织公司");
        String company = companyId(me);
        String liker = other("点赞者").getData().getToken();
        // Two likes of different types land on the user's company; the service list then shows one
        // like, and its selected tab reads "服务 1".
        post("/user/user_zan", "token", liker, "type", "service", "company_id", company);
        post("/user/user_zan", "token", liker, "type", "quality", "company_id", company);
        MainActivity main = startApp(me);
        click(main.findViewById(R.id.rl_service));
        FragmentActivity page = startNext(main);
        View like = row(page.findViewById(R.id.recyclerView), R.id.tv_name, "点赞者");
        assertEquals("服务", ((TextView) like.findViewById(R.id.tv_zan_tip)).getText().toString());
        TabLayout tabs = page.findViewById(R.id.tab_zan);
        assertEquals("服务 1", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());

        // iv_zan opens a second likes page that lists the same liker.
        click(main.findViewById(R.id.iv_zan));
        row(startNext(main).findViewById(R.id.recyclerView), R.id.tv_name, "点赞者");
    }

    @Test
    public void offlinePublishingAndMyPostsShowTheConnectionError() {
        MainActivity main = startApp(logIn());
        click(main.findViewById(R.id.bt_post));
        FragmentActivity page = startNext(main);
        goOffline();
        ((EditText) page.findViewById(R.id.ed_content)).setText("断网时发的动态");
        click(page.findViewById(R.id.bt_submit));
        waitFor("the error", () -> "服务器连接错误".equals(ShadowToast.getTextOfLatestToast()));
        // On a failed publish the page stays open, so the text is not lost.
        assertFalse(page.isFinishing());

        ShadowToast.reset();
        click(main.findViewById(R.id.five));
        ((TabLayout) main.findViewById(R.id.tb_mine)).getTabAt(1).select();
        MyPostFragment mine = findFragment(main, MyPostFragment.class);
        ((SmartRefreshLayout) mine.getView().findViewById(R.id.refresh_layout)).autoRefresh();
        waitFor("the error", () -> "服务器连接错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedAndMyPostsKeepTheirPostsWhenTheNextPageFails() {
        LoginBean me = logIn();
        // Sixteen posts give the feed and the user's post list a next page for
        // nextPageAfterAFailedOne.
        for (int i = 1; i <= 16; i++) card(me, "第" + i + "条动态", "");
        MainActivity main = startApp(me);
        nextPageAfterAFailedOne(findFragment(main, GuestPostFragment.class).getView(), R.id.refreshLayout, R.id.recyclerView);
        click(main.findViewById(R.id.five));
        ((TabLayout) main.findViewById(R.id.tb_mine)).getTabAt(1).select();
        nextPageAfterAFailedOne(findFragment(main, MyPostFragment.class).getView(), R.id.refresh_layout, R.id.recycler_view);
    }

    /** A failed first page of either feed shows the error (logged out, 关注动态) or the offline state with 重试,
     *  and 重试 back online loads the posts. */
    @Test
    public void feedsShowTheErrorOrOfflineStateWithARetryWhenTheFirstPageFails() {
        card(other("发帖人"), "重试后的动态", "");
        MainActivity main = startLoggedOut();
        // The same app instance runs both feeds, so the second pass goes offline again after the
        // first restored the URL.
        for (Class<? extends BaseFragment> feed : Arrays.asList(GuestPostFragment.class, SupportPostFragment.class)) {
            View page = findFragment(main, feed).getView();
            ((TabControlView) page.findViewById(R.id.tc_subtab)).setSelection("关注动态");
            waitFor("the error", () -> shownText(page, "加载失败") != null);
            // Logged out, 关注动态 fails with 加载失败 and a toast asking the user to log in.
            assertEquals("请先登录", latestToast());
            goOffline();
            ((TabControlView) page.findViewById(R.id.tc_subtab)).setSelection("所有动态");
            waitFor("the offline state", () -> shownText(page, "网络连接失败，请检查网络") != null);
            // server.url is set back to the test server's URL before 重试 is clicked, so the retry's
            // request reaches the server.
            System.setProperty("server.url", server.url());
            click(shownText(page, "重试"));
            row(page.findViewById(R.id.recyclerView), R.id.tv_content, "重试后的动态");
        }
    }

    @Test
    public void likesKeepTheirRowsWhenTheNextPageFailsAndCommentsShowTheEmptyStateOffline() {
        LoginBean me = logIn();
        post("/user/save_base", "token", me.getData().getToken(), "company_name", "受赞的公司");
        String company = companyId(me);
        for (int i = 1; i <= 16; i++) {
            // Each like comes from a new user, giving sixteen rows and so a next page.
            post("/user/user_zan", "token", other("点赞者" + i).getData().getToken(), "type", "quality", "company_id", company);
        }
        MainActivity main = startApp(me);
        click(main.findViewById(R.id.iv_zan));
        nextPageAfterAFailedOne(findFragment(startNext(main), ZanListFragment.class).getView(), R.id.refreshLayout, R.id.recyclerView);

        goOffline();
        click(main.findViewById(R.id.iv_comment));
        FragmentActivity comments = startNext(main);
        // Offline, the comments page shows its 无数据 empty state.
        waitFor("the empty state", () -> screenTexts(comments).contains("无数据"));
    }

    /** The company id the server gave the user's company. */
    private static String companyId(LoginBean me) {
        // The company id sits at data.user_info.company_id in get_user_info's answer and is read
        // as a string.
        return JsonParser.parseString(post("/user/get_user_info", "token", me.getData().getToken(), "user_id",
                "" + me.getData().getUser_id())).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("user_info")
                .get("company_id").getAsString();
    }
}
