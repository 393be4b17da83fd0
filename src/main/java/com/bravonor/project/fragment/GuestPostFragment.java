/*
 * Shows a paged feed of posts in a pull-to-refresh list, with sub-tabs for all posts and followed
 * posts. Setup and every tab change call autoRefresh. The refresh listener resets the page to 1,
 * and the load-more listener advances it; both then call getData. getData posts to the endpoint
 * chosen by the tab type and fills the shared posts list. It then calls one of the show methods,
 * which set the stateful layout and the refresh footer. The fields mPage, TabType, token and posts
 * are shared state read and written by these callbacks.
 */
package com.bravonor.project.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.adapter.GuestPostAdapter;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.bean.PostBean;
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
import com.xuexiang.xui.widget.tabbar.TabControlView;

import java.util.ArrayList;
import java.util.List;

/**
 * 将Fragment的注册交给XPage框架管理(注解实现)
 */
@Page(name = "moremoney_guestpost")
public class GuestPostFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tc_subtab)
    TabControlView tcSubtab;
    /**
     * Posts gathered across all loaded pages; it is cleared only when a page-1 request succeeds,
     * and the whole list goes to the adapter.
     */
    private List<PostBean.DataDTO> posts = new ArrayList<>();
    /**
     * Sent with every request, but set only when the followed tab is chosen while a user is
     * stored, so it keeps its last value after switching back.
     */
    private String token;
    private GuestPostAdapter guestPostAdapter;
    private int mUserId = 0;
    private int TabType = 0;//0全部 1关注的
    /**
     * One-based page last requested; load-more increments it before the request, and a failed
     * load-more decrements it so the next attempt asks for the same page.
     */
    private int mPage = 1;


    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        // Preselects the tab that matches TabType's initial value of 0.
        tcSubtab.setSelection("所有动态");
        tcSubtab.setOnTabSelectionChangedListener(new TabControlView.OnTabSelectionChangedListener() {
            @Override
            public void newSelection(String title, String smallTitle) {
                // Any other title falls back to type 0.
                if (title.equals("关注动态")) {
                    LoginBean user = Config.getInstance().getUser();
                    if (user != null) {
                        token = user.getData().getToken();
                        mUserId = user.getData().getUser_id();
                    }
                    TabType = 1;
                } else {
                    TabType = 0;
                }
                // Reloads through the refresh listener rather than calling getData directly, so
                // the page resets to 1 and the refresh spinner is shown and closed.
                mRefreshLayout.autoRefresh();
            }
        });
        initRecyclerView();
    }


    /**
     * 获取动态
     *
     * @param page    页码
     * @param tabType 0全部 1关注的
     */
    private void getData(int page, int tabType) {
        String url;
        // Type 1 selects the followed endpoint; any other value selects the full list.
        url = tabType == 1 ? "https://api.service.example/card/down_follow"
                : "https://api.service.example/card/down_list";
        OkGo.<PostBean>post(url)
                .cacheMode(CacheMode.NO_CACHE)
                .params("page", page)
                .params("token", token)
                .execute(new JsonCallback<PostBean>(self, false) {
                    @Override
                    public void onSuccess(Response<PostBean> response) {
                        PostBean bean = response.body();
                        // Code 0 is success; any other code takes the error branch and toasts the
                        // server's message.
                        if (bean.getCode() == 0) {
                            List<PostBean.DataDTO> data = bean.getData();
                            // Page 1 replaces the list; an empty first page shows the empty state
                            // and returns before the adapter is refreshed.
                            if (page == 1) {
                                posts.clear();
                                if (data.size() == 0) {
                                    showEmpty();
                                    return;
                                }
                            }
                            posts.addAll(bean.getData());
                            // A full page of 15 means more may follow, so load-more stays enabled;
                            // fewer marks the end. For example, pages of 15 and then 7 give 22
                            // posts and a no-more footer. A later page of 0 also ends here and
                            // adds nothing.
                            if (data.size() == 15) {
                                showSuccess();
                            } else {
                                showNoMore();
                            }
                        } else {
                            // A failed load-more keeps the shown content; a failed first page
                            // swaps it for the error view.
                            if (page > 1) {
                                mPage--;
                                mRefreshLayout.finishLoadMore();
                            } else {
                                showError();
                                mRefreshLayout.finishRefresh();
                            }
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<PostBean> response) {
                        // Transport errors follow the server-error branch, but the first page
                        // shows the offline view and no toast is raised.
                        if (page > 1) {
                            mPage--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            showOffline();
                            mRefreshLayout.finishRefresh();
                        }
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gusetpost;
    }

    private void initRecyclerView() {
        WidgetUtils.initRecyclerView(mRecyclerView, 0);
        guestPostAdapter = new GuestPostAdapter((XPageActivity) getActivity(), R.layout.item_mypost_drop);
        mRecyclerView.setAdapter(guestPostAdapter);
        ViewUtils.setViewsFont(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                getData(mPage, TabType);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPage++;
                getData(mPage, TabType);
            }
        });
        // Starts the first load through the refresh listener, after both listeners are attached.
        mRefreshLayout.autoRefresh();
    }

    /**
     * 显示异常信息
     */
    private void showError() {
        // Retrying from the error view runs a page-1 refresh; load-more is disabled so the footer
        // cannot request page 2 with no content shown.
        mLlStateful.showError(error -> mRefreshLayout.autoRefresh());
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * 断网
     */
    private void showOffline() {
        mLlStateful.showOffline(v -> mRefreshLayout.autoRefresh());
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * 显示成功
     */
    private void showSuccess() {
        // Passes the whole accumulated list, so every page redraws all rows.
        guestPostAdapter.refresh(posts);
        // Clears a no-more flag left by an earlier end of list, so loading can continue after a
        // refresh.
        mRefreshLayout.resetNoMoreData();
        mLlStateful.showContent();
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * 显示数据为空
     */
    private void showEmpty() {
        mLlStateful.showEmpty("无数据");
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishRefresh();
    }

    /**
     * 显示数据，没有更多数据可加载
     */
    private void showNoMore() {
        guestPostAdapter.refresh(posts);
        mLlStateful.showContent();
        // Finishes both refresh and load-more, because either kind of request can end here.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.finishRefresh();
    }
}
