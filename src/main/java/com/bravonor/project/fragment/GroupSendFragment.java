/*
 * Lets the user pick contacts from one of four paged lists and send each of them the same private
 * chat message. The tab position is stored in Type, and the pull-to-refresh layout drives loading:
 * it resets or advances mPage and calls getMainData. The loader that getMainData picks fills the
 * shared userList, then shows content, a no-more footer or the empty state. Checkbox and
 * select-all clicks set a send flag on userList entries, and getSelectList copies the flagged
 * entries into selectUserList. After confirmation, one private IM message goes to each selected
 * user, either the purchase card or plain text, and the page closes once every send has succeeded.
 */
package com.bravonor.project.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.adapter.GroupSelectAdapter;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.bean.FansBean;
import com.bravonor.project.bean.FollowBean;
import com.bravonor.project.bean.FriendListBean;
import com.bravonor.project.bean.MyBuyBean;
import com.bravonor.project.bean.UserDataDTO;
import com.bravonor.project.chat.IMManager;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

@Page(name = "group_send")
public class GroupSendFragment extends BaseFragment {

    /**
     * Values of Type; they match the tab positions in the order initTabLayout adds the tabs, so
     * tab 0 loads collects and tab 3 loads fans.
     */
    private static final int ALL = 0;
    private static final int FRIEND = 1;
    private static final int FOLLOW = 2;
    private static final int FANS = 3;

    /**
     * Users loaded for the current tab across all pages so far; cleared when page 1 succeeds,
     * appended on later pages, and indexed by the row positions the check callback reports.
     */
    private List<UserDataDTO> userList = new ArrayList<>();
    /**
     * Entries of userList whose send flag is set, rebuilt by getSelectList; its size is the count
     * shown in the dialog and the number of messages sent.
     */
    private List<UserDataDTO> selectUserList = new ArrayList<>();
    /**
     * 1-based page number sent with each list request; refresh resets it to 1, load-more
     * increments it before the request, and a failed later page steps it back.
     */
    private int mPage = 1;
    /**
     * Position of the selected tab, one of ALL to FANS, read by getMainData to choose the request.
     */
    private int Type = 0;

    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.tab_friend)
    TabLayout tabFriend;
    @BindView(R.id.bt_all)
    Button btAll;
    @BindView(R.id.bt_send)
    Button btSend;
    @BindView(R.id.rv_friend)
    RecyclerView rvFriend;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private GroupSelectAdapter groupSelectAdapter;
    private MyBuyBean.DataDTO.ListDTO mPurchase;

    private String messageText;
    /**
     * Send mode set in initData: 1 when a purchase was passed, so the purchase card is sent,
     * otherwise 0 for plain text.
     */
    private int type = 0;
    /**
     * Reset to zero at the start of each group send and compared with selectUserList.size() to
     * decide when to close the page.
     */
    private int mSentCount;//已发送成功的条数

    @Override
    protected void initData() {
        super.initData();
        title = "选择群发人";
        // getArguments() must be non-null here; both keys are optional, and a missing purchase
        // leaves mPurchase null.
        mPurchase = (MyBuyBean.DataDTO.ListDTO) getArguments().getSerializable("purchase");
        messageText = getArguments().getString("group_message");
        // The purchase argument fixes the mode for the whole page: with one, sending invites the
        // selected users to quote on it; without one, the group_message text is sent.
        if (mPurchase != null) {
            type = 1;
        }else{
            type = 0;
        }
    }

    @Override
    protected void initViews() {
        // Tabs are set up before the list because initRecyclerView ends with autoRefresh, which
        // loads using the current Type.
        initTabLayout();
        initRecyclerView();
    }

    /**
     * Adds four tabs whose positions 0 to 3 become the Type values.
     */
    private void initTabLayout() {
        TabLayout.Tab tab = tabFriend.newTab();
        tab.setText("收藏夹");
        tabFriend.addTab(tab);

        TabLayout.Tab tab1 = tabFriend.newTab();
        tab1.setText("好友");
        tabFriend.addTab(tab1);

        TabLayout.Tab tab2 = tabFriend.newTab();
        tab2.setText("关注");
        tabFriend.addTab(tab2);

        TabLayout.Tab tab3 = tabFriend.newTab();
        tab3.setText("粉丝");
        tabFriend.addTab(tab3);

        // The listener is attached only after this selection, so selecting the first tab here
        // starts no request; the first load comes from autoRefresh in initRecyclerView.
        tabFriend.selectTab(tab);

        tabFriend.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The position is stored before autoRefresh because the refresh listener resets
                // mPage to 1 and getMainData reads Type to pick the request. Reselecting the
                // current tab does nothing.
                Type = position;
                mRefreshLayout.autoRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Loads one page of collected users; the body data is already a list of UserDataDTO, so it is
     * appended to userList directly.
     */
    private void getAllcollects() {
        OkGo.<FriendListBean>post("https://api.app-server.example/user/my_collect")
                .cacheMode(CacheMode.NO_CACHE)
                .params("page", mPage)
                .params("token", token)
                .params("source", "")
                .execute(new JsonCallback<FriendListBean>(self, false) {
                    @Override
                    public void onSuccess(Response<FriendListBean> response) {
                        FriendListBean body = response.body();
                        // Code 0 means success; any other code takes the failure branch and shows
                        // the server's errmsg.
                        if (body.getCode() == 0) {
                            List<UserDataDTO> data = body.getData();
                            // Only page 1 clears the list, so a refresh replaces the old rows; an
                            // empty first page shows the empty state and skips the rest.
                            if (mPage == 1) {
                                userList.clear();
                                if (data.size() == 0) {
                                    showEmpty();
                                    return;
                                }

                            }
                            userList.addAll(body.getData());
                            // A full page of 15 means more may follow. For example, page 2
                            // returning 7 items, or 0 items, goes to showNoMore, which stops
                            // further load-more.
                            if (data.size() == 15) {
                                showSuccess();
                            } else {
                                showNoMore();
                            }

                        } else {
                            // Rolling mPage back on a failed later page makes the next load-more
                            // ask for the same page again: a failed page 3 leaves mPage at 2, and
                            // the next pull requests 3 again. A failed first page shows the empty
                            // state.
                            if (mPage > 1) {
                                mPage--;
                                mRefreshLayout.finishLoadMore();
                            } else {
                                showEmpty();
                            }
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<FriendListBean> response) {
                        if (mPage > 1) {
                            mPage--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            showEmpty();
                        }
                        // Shows the HTTP status code when a raw response exists, otherwise a
                        // connection error text.
                        XToastUtils.info("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));
                    }
                });
    }

    /**
     * Same paging, rollback and state handling as getAllcollects, applied to the friend list.
     */
    private void getFriends() {
        OkGo.<FriendListBean>post("https://api.app-server.example/friend/get_list")
                .cacheMode(CacheMode.NO_CACHE)
                .params("page", mPage)
                .params("token", token)
                .params("source", "")
                .execute(new JsonCallback<FriendListBean>(self, false) {
                    @Override
                    public void onSuccess(Response<FriendListBean> response) {
                        FriendListBean body = response.body();
                        if (body.getCode() == 0) {
                            List<UserDataDTO> data = body.getData();
                            if (mPage == 1) {
                                userList.clear();
                                if (data.size() == 0) {
                                    showEmpty();
                                    return;
                                }

                            }
                            userList.addAll(body.getData());
                            if (data.size() == 15) {
                                showSuccess();
                            } else {
                                showNoMore();
                            }

                        } else {
                            if (mPage > 1) {
                                mPage--;
                                mRefreshLayout.finishLoadMore();
                            } else {
                                showEmpty();
                            }
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<FriendListBean> response) {
                        if (mPage > 1) {
                            mPage--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            showEmpty();
                        }
                        XToastUtils.info("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));
                    }
                });
    }

    /**
     * Loads the users followed by mUserId; each entry wraps a user in user_data, which is
     * unwrapped into userList.
     */
    private void getFollows() {
        OkGo.<FollowBean>post("https://api.app-server.example/fans/my_follow")
                .cacheMode(CacheMode.NO_CACHE)
                .params("page", mPage)
                .params("token", token)
                .params("user_id", mUserId)
                .execute(new JsonCallback<FollowBean>(self, false) {
                    @Override
                    public void onSuccess(Response<FollowBean> response) {
                        FollowBean body = response.body();
                        if (body.getCode() == 0) {
                            List<FollowBean.DataDTO> data = body.getData();
                            if (mPage == 1) {
                                userList.clear();
                                if (data.size() == 0) {
                                    showEmpty();
                                    return;
                                }

                            }
                            for (FollowBean.DataDTO datum : data) {
                                // Entries that are null or lack user_data are skipped, so fewer
                                // users than entries may be added.
                                if (datum != null && datum.getUser_data() != null) {
                                    userList.add(datum.getUser_data());
                                }
                            }
                            // The page-size test counts raw entries, not added users: 15 entries
                            // with two skipped still shows that more may follow.
                            if (data.size() == 15) {
                                showSuccess();
                            } else {
                                showNoMore();
                            }

                        } else {
                            if (mPage > 1) {
                                mPage--;
                                mRefreshLayout.finishLoadMore();
                            } else {
                                showEmpty();
                            }
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<FollowBean> response) {
                        if (mPage > 1) {
                            mPage--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            showEmpty();
                        }
                        XToastUtils.info("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));
                    }
                });
    }

    /**
     * Same as getFollows but for the fans of mUserId, unwrapping user_data from each FansBean
     * entry.
     */
    private void getFans() {
        OkGo.<FansBean>post("https://api.app-server.example/fans/my_fans")
                .cacheMode(CacheMode.NO_CACHE)
                .params("page", mPage)
                .params("token", token)
                .params("user_id", mUserId)
                .execute(new JsonCallback<FansBean>(self, false) {
                    @Override
                    public void onSuccess(Response<FansBean> response) {
                        FansBean body = response.body();
                        if (body.getCode() == 0) {
                            List<FansBean.DataDTO> data = body.getData();
                            if (mPage == 1) {
                                userList.clear();
                                if (data.size() == 0) {
                                    showEmpty();
                                    return;
                                }

                            }
                            for (FansBean.DataDTO datum : data) {
                                if (datum != null && datum.getUser_data() != null) {
                                    userList.add(datum.getUser_data());
                                }
                            }
                            if (data.size() == 15) {
                                showSuccess();
                            } else {
                                showNoMore();
                            }

                        } else {
                            if (mPage > 1) {
                                mPage--;
                                mRefreshLayout.finishLoadMore();
                            } else {
                                showEmpty();
                            }
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<FansBean> response) {
                        if (mPage > 1) {
                            mPage--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            showEmpty();
                        }
                        XToastUtils.info("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));
                    }
                });
    }

    /**
     * Dispatches to the loader for the current tab; a Type outside ALL to FANS sends no request.
     */
    private void getMainData() {
        switch (Type) {
            case ALL:
                getAllcollects();
                break;
            case FRIEND:
                getFriends();
                break;
            case FOLLOW:
                getFollows();
                break;
            case FANS:
                getFans();
                break;
        }
    }

    private void initRecyclerView() {
        WidgetUtils.initRecyclerView(rvFriend, 1, getResources().getColor(R.color.color_F8F8F8));
        // Each checkbox change reports its new state and its row position through CallBack.check.
        groupSelectAdapter = new GroupSelectAdapter((XPageActivity) getActivity(), R.layout.item_group_send, new GroupSelectAdapter.CallBack() {
            @Override
            public void check(boolean ischeck, int pos) {
                // pos is an index into userList; the flag is stored on the user object, and
                // getSelectList then rebuilds the selection from all flags.
                userList.get(pos).setSendSelect(ischeck);
                groupSelectAdapter.notifyItemChanged(pos);
                getSelectList();
            }
        });

        rvFriend.setAdapter(groupSelectAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts again from page 1, which makes the loader clear userList
                // on success.
                mPage = 1;
                getMainData();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; the loaders undo this on failure.
                mPage++;
                getMainData();
            }
        });
        // Starts the first load by triggering onRefresh with the Type set by the tabs.
        mRefreshLayout.autoRefresh();
    }


    @OnClick({R.id.bt_all, R.id.bt_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_all:
                // Select-all covers only the users loaded so far; rows on pages not yet loaded are
                // not selected.
                for (int i = 0; i < userList.size(); i++) {
                    userList.get(i).setSendSelect(true);
                }
                groupSelectAdapter.notifyDataSetChanged();
                getSelectList();
                break;
            case R.id.bt_send:
                // With nothing selected, a warning is shown and nothing is sent.
                if (selectUserList.size() > 0) {
                    // Mode 1 sends the purchase card to each selected user after confirmation; the
                    // dialog text includes the selection count and the product name.
                    if(type == 1){
                        new MaterialDialog.Builder(self)
                                .title(R.string.title_reminder)
                                .content("您将邀请" + selectUserList.size() + "位朋友参与" + mPurchase.getProduct_name() + "的报价")
                                .positiveText(R.string.menu_submit)
                                .negativeText(R.string.menu_nagetive)
                                .onPositive((dialog, which) -> {
                                    sendGroupMessage();
                                })
                                .show();
                    } else {
                        new MaterialDialog.Builder(self)
                                .title(R.string.title_reminder)
                                .content("您将发送消息给" + selectUserList.size() + "位朋友")                                .positiveText(R.string.menu_submit)
                                .negativeText(R.string.menu_nagetive)
                                .onPositive((dialog, which) -> {
                                    // An empty or missing message falls back to the literal hi.
                                    sendGroupTextMessage(TextUtils.isEmpty(messageText) ? "hi":messageText);
                                })
                                .show();
                    }
                } else {
                    XToastUtils.warning("请您选选择需要邀请报价的朋友");
                }
                break;
        }
    }

    private void getSelectList() {
        // Rebuilt from scratch on each call so that unchecked users drop out; the order follows
        // userList.
        selectUserList.clear();
        for (int i = 0; i < userList.size(); i++) {
            UserDataDTO userDataDTO = userList.get(i);
            if (userDataDTO.isSendSelect()) {
                selectUserList.add(userDataDTO);
            }
        }
        // The send button label shows the current selection count.
        btSend.setText("发去群发（已选" + selectUserList.size() + "位）");
    }

    /**
     * Used when a full page arrived. resetNoMoreData lifts an earlier no-more state. Both finish
     * calls run because either a refresh or a load-more may have started the request.
     */
    private void showSuccess() {
        groupSelectAdapter.refresh(userList);
        mRefreshLayout.resetNoMoreData();
        mLlStateful.showContent();
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Used for a short page: the footer switches to its no-more state, so load-more stops firing
     * until the next showSuccess.
     */
    private void showNoMore() {
        groupSelectAdapter.refresh(userList);
        mLlStateful.showContent();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Disables load-more so an empty list cannot page further; a later successful full page turns
     * it back on through showSuccess.
     */
    private void showEmpty() {
        mLlStateful.showEmpty("无数据");
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishRefresh();
    }

    private void showError() {
        mLlStateful.showError(v -> mRefreshLayout.autoRefresh());
        mRefreshLayout.setEnableLoadMore(false);
    }

    private void showOffline() {
        mLlStateful.showOffline(v -> mRefreshLayout.autoRefresh());
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * 发送消息给群发人
     */
    private void sendMessage() {
        String ids = "";
        for (int i = 0; i < selectUserList.size(); i++) {
            ids += selectUserList.get(i).getUser_id() + ",";
        }
        if (!(TextUtils.isEmpty(ids))) {
            ids = ids.substring(0, ids.length() - 1);
        }

        OkGo.<BaseBean>post("https://api.app-server.example/offer/group_send").cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("purchase_id", mPurchase.getPurchase_id())
                .params("user_ids", ids)
                .execute(new JsonCallback<BaseBean>(self, true) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (body.getCode() == 0) {
                            XToastUtils.success("邀请成功");
                            self.finish();
                        } else {
                            XToastUtils.error(body.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        XToastUtils.error("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().message()));
                    }
                });
    }

    /**
     * 发送消息给群发人
     */
    private void sendTextMessge() {
        String ids = "";
        for (int i = 0; i < selectUserList.size(); i++) {
            ids += selectUserList.get(i).getUser_id() + ",";
        }
        if (!(TextUtils.isEmpty(ids))) {
            ids = ids.substring(0, ids.length() - 1);
        }

        OkGo.<BaseBean>post("https://api.app-server.example/im/send_group").cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("content", messageText)
                .params("target_user_ids", ids)
                .execute(new JsonCallback<BaseBean>(self, true) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (body.getCode() == 0) {
                            XToastUtils.success("发送成功");
                            self.finish();
                        } else {
                            XToastUtils.error(body.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        XToastUtils.error("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().message()));
                    }
                });
    }
    /**
     * 发送群发消息
     */
    private void sendGroupMessage() {
        // Sends one private message per selected user, keyed by user_id as a string, each carrying
        // mPurchase; mSentCount is reset so that only this round's successes count.
        mSentCount = 0;
        for (int i = 0; i < selectUserList.size(); i++) {
            IMManager.sendMessage(String.valueOf(selectUserList.get(i).getUser_id()), Conversation.ConversationType.PRIVATE, mPurchase, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {
                    // The page finishes only when the number of successes equals the selection
                    // size; for example, 3 selected users close the page on the third success. A
                    // failure shows a toast and is not counted.
                    if (++mSentCount == selectUserList.size()) {
                        XToastUtils.success("发送成功");
                        self.finish();
                    }
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    XToastUtils.error("发送失败");
                }
            });
        }
    }
    /**
     * 发送群发消息
     */
    private void sendGroupTextMessage(String text) {
        // Same counting as sendGroupMessage, but each message carries the given text instead of
        // the purchase.
        mSentCount = 0;
        for (int i = 0; i < selectUserList.size(); i++) {
            IMManager.sendTextMessage(String.valueOf(selectUserList.get(i).getUser_id()), Conversation.ConversationType.PRIVATE, text, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {
                    if (++mSentCount == selectUserList.size()) {
                        XToastUtils.success("发送成功");
                        self.finish();
                    }
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    XToastUtils.error("发送失败");
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_send;
    }
}
