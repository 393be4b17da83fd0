/*
 * Lists the current user's friends in one category, chosen by the friendType argument, from a
 * paged POST endpoint with an optional name filter. initViews registers on EventBus, reads the
 * token, maps the type to the source value the server expects, then builds the list; autoRefresh
 * sends the first request. Pull-to-refresh and the "PAGE_FRIEND_REFRESH" event both clear the
 * filter and reload page 1. searchfromData sets the filter and reloads page 1, and load-more pages
 * keep using that filter. Rows build up in friendlist, and a page shorter than 15 rows stops
 * paging.
 */
package com.bravonor.project.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.adapter.FriendListAdapter;
import com.bravonor.project.bean.FriendListBean;
import com.bravonor.project.bean.UserDataDTO;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(name = "friendlist_sub")
public class FriendListSubFragment extends BaseFragment {
    /**
     * Category codes passed as friendType. initSrouce turns them into the source values down, up
     * and same.
     */
    public static final int GUEST = 0;
    public static final int SUPPORTER = 1;
    public static final int TONGHANG = 2;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;

    private int TYPE = GUEST;
    /**
     * Any friendType other than 0, 1 or 2 leaves this default in place.
     */
    private String source = "up"; //down:潜在客户  up:供应商   same:同行
    private List<UserDataDTO> friendlist = new ArrayList<>();
    private String token;
    private FriendListAdapter mAdapter;
    private int mPage = 1;
    /**
     * Empty means no filter. It is kept through load-more so later pages match the first, and
     * refresh or the bus event clears it.
     */
    private String searchName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friendlist_sub;
    }

    @Override
    protected void initViews() {
        // The check is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        token = Config.getInstance().getUser().getData().getToken();
        // Depends on the bundle set by newInstance.
        TYPE = getArguments().getInt("friendType");
        // Must run before initRecyclerView, because the adapter receives source when it is
        // created.
        initSrouce(TYPE);
        initRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initViews so the bus no longer holds this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    /**
     * Every String posted on the bus arrives here, and only the exact refresh key acts. MAIN
     * delivery keeps the reload and its UI updates on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(String event) {
        if ("PAGE_FRIEND_REFRESH".equals(event)) {
            mPage = 1;
            searchName = "";
            getData(1);
        }
    }

    /**
     * @param type 0代表潜在客户 1代表供应商 2代表同行
     */
    private void initSrouce(int type) {
        if (type == GUEST) {
            source = "down";
        } else if (type == SUPPORTER) {
            source = "up";
        } else if (type == TONGHANG) {
            source = "same";
        }
    }

    public static FriendListSubFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("friendType", type);
        FriendListSubFragment fragment = new FriendListSubFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 请求初始化数据
     */
    private void getData(int page) {
        // The page argument, not mPage, decides below whether this was a first-page or later-page
        // response.
        OkGo.<FriendListBean>post("https://api.shop.example/friend/get_list")
                .cacheMode(CacheMode.NO_CACHE)
                .params("page", page)
                .params("token", token)
                .params("name", TextUtils.isEmpty(searchName) ? "" : searchName)
                .params("source", source)
                .execute(new JsonCallback<FriendListBean>(self, false) {
                    @Override
                    public void onError(Response<FriendListBean> response) {
                        if (page > 1) {
                            // Step back so the next load-more asks for the failed page again: if
                            // mPage 2 fails it returns to 1, and the next swipe asks for 2.
                            mPage--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            showEmpty();
                        }
                        // Toasts the HTTP status code when there is a raw response, otherwise a
                        // connection-error text.
                        XToastUtils.info("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));
                    }

                    @Override
                    public void onSuccess(Response<FriendListBean> response) {
                        FriendListBean mbean = response.body();
                        // Only code 0 counts as success; other codes roll back like a failure and
                        // toast errmsg.
                        if (mbean.getCode() == 0) {
                            List<UserDataDTO> list = mbean.getData();
                            if (page == 1) {
                                friendlist.clear();
                                // A search or refresh with no match shows the empty view and does
                                // not refresh the adapter.
                                if (list.size() == 0) {
                                    showEmpty();
                                    return;
                                }
                            }
                            friendlist.addAll(mbean.getData());
                            // Exactly 15 rows counts as a full page and keeps load-more on. A
                            // shorter page, 3 rows say, ends paging with showNoMore.
                            if (list.size() == 15) {
                                showSuccess();
                            } else {
                                showNoMore();
                            }
                        } else {
                            if (page > 1) {
                                mPage--;
                                mRefreshLayout.finishLoadMore();
                            } else {
                                showEmpty();
                            }
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }
                });
    }

    private void initRecyclerView() {
        WidgetUtils.initRecyclerView(mRecyclerView, 0);
        mRecyclerView.setAdapter(mAdapter = new FriendListAdapter(R.layout.item_friend, (XPageActivity) self, source));

        ViewUtils.setViewsFont(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                // A pull-to-refresh drops any search filter and reloads everything.
                searchName = "";
                getData(mPage);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // searchName is left as it is, so later pages of a search stay filtered.
                mPage++;
                getData(mPage);
            }
        });
        // Starts the first load by running onRefresh from code.
        mRefreshLayout.autoRefresh();
    }

    private void showOffline() {
        mLlStateful.showOffline(view -> {
            mRefreshLayout.autoRefresh();
        });
        mRefreshLayout.setEnableLoadMore(false);
    }

    private void showEmpty() {
        mLlStateful.showEmpty("无数据");
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishRefresh();
    }

    private void showError() {
        mLlStateful.showError(view -> {
            mRefreshLayout.autoRefresh();
        });
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * resetNoMoreData lets load-more work again after a new search or refresh follows an earlier
     * end of list.
     */
    private void showSuccess() {
        mAdapter.refresh(friendlist);
        mRefreshLayout.resetNoMoreData();
        mLlStateful.showContent();
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * The footer keeps its no-more-data state until showSuccess resets it.
     */
    private void showNoMore() {
        mAdapter.refresh(friendlist);
        mLlStateful.showContent();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Called from the host's search action. Because the page is 1, the result replaces the list;
     * an empty name fetches the unfiltered list.
     */
    public void searchfromData(String name) {
        searchName = name;
        mPage = 1;
        getData(mPage);
    }
}
