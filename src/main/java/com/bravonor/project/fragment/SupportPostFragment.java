/*
 * Shows a paged list of posts in a pull-to-refresh layout, with a sub-tab that switches between
 * two feeds. The tab listener sets TabType (and, for the followed feed, the login token) and then
 * starts a refresh. A refresh resets mPage to 1 and a load-more increments it; both call getData
 * with the current tab. The request callback merges each page into the shared posts list and calls
 * one of the show methods, which set the stateful layout, the adapter and the refresh footer
 * together.
 */
package com.bravonor.project.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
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

@Page(name = "less_support_post")
public class SupportPostFragment extends BaseFragment {


    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tc_subtab)
    TabControlView tcSubtab;


    private GuestPostAdapter guestPostAdapter;

    /**
     * Holds every page loaded so far for the current feed; the adapter is refreshed from this
     * list.
     */
    private List<PostBean.DataDTO> posts = new ArrayList<PostBean.DataDTO>();
    /**
     * Filled only when the followed tab is chosen with a logged-in user, then sent with every
     * later request from either tab.
     */
    private String token;
    private int mUserId = 0;
    private int TabType =0;//0=所有动态，1=关注动态
    /**
     * One-based page of the last request; kept in step with the callback so that a failed
     * load-more can be retried on the same page.
     */
    private int mPage = 1;


    private void initRecyclerView() {
        WidgetUtils.initRecyclerView(mRecyclerView, 0);

           // The adapter is created before the refresh listeners are attached, because the first
           // autoRefresh below leads to a show method that uses it.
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
        // Starts the first load: it fires onRefresh, which requests page 1 of the feed for the
        // current TabType.
        mRefreshLayout.autoRefresh();
    }



    /**
     * Loads one page of posts; type 1 loads the followed posts.
     *
     * @param page
     */
    private void getData(int page, int Type) {
        String url;
        if (Type==1){
          url="https://api.cardapp.example/card/up_follow";
        }else {
            url="https://api.cardapp.example/card/up_list";
        }
        PostRequest<PostBean> infoRequest = OkGo.<PostBean>post(url)
                .cacheMode(CacheMode.NO_CACHE)
                .params("page", page)
                .params("token", token);
        infoRequest.execute(new JsonCallback<PostBean>(self, false) {
            @Override
            public void onError(Response<PostBean> response) {
                // The page number checked here is the value captured when the request was sent. A
                // failed page 3 sets mPage back to 2, so the next pull asks for page 3 again.
                if (page > 1) {
                    mPage--;
                    mRefreshLayout.finishLoadMore();
                } else {
                    showOffline();
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onSuccess(Response<PostBean> response) {
                PostBean bean = response.body();
                if (bean.getCode() == 0) {
                    List<PostBean.DataDTO> items = bean.getData();
                    // Page 1 replaces the list instead of adding to it. An empty first page shows
                    // the empty view and returns before any adapter refresh.
                    if (page == 1){
                        posts.clear();
                        if (items.size() == 0){
                            showEmpty();
                            return;
                        }
                    }
                    posts.addAll(bean.getData());
                    if (items.size() == 15) {
                        showSuccess();
                    } else {
                        showNoMore();
                    }

                } else {
                    // A reply with a non-zero code is handled like a network failure, but page 1
                    // shows the error view instead of the offline view. The server's message is
                    // then shown as a toast.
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
        });

    }

    private void showSuccess() {

        guestPostAdapter.refresh(posts);
        // Clears any earlier no-more-data state left by showNoMore, so paging works again after a
        // refresh.
        mRefreshLayout.resetNoMoreData();
        mLlStateful.showContent();
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

    }
    private void showNoMore() {
        guestPostAdapter.refresh(posts);
        mLlStateful.showContent();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.finishRefresh();
    }
    private void showOffline() {
        // The retry action calls autoRefresh, so a tap restarts from page 1.
        mLlStateful.showOffline(v -> mRefreshLayout.autoRefresh());
        mRefreshLayout.setEnableLoadMore(false);
    }

    private void showError() {
        mLlStateful.showError(v -> mRefreshLayout.autoRefresh());
        mRefreshLayout.setEnableLoadMore(false);
    }

    private void showEmpty() {
        mLlStateful.showEmpty("无数据");
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishRefresh();
    }



    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_support_post;
    }

    @Override
    protected void initViews() {
        // The selection is set before the listener is attached; the first load comes from
        // initRecyclerView.
        tcSubtab.setSelection("所有动态");
        tcSubtab.setOnTabSelectionChangedListener(new TabControlView.OnTabSelectionChangedListener() {
            @Override
            public void newSelection(String identifier, String value) {
                // The selected tab is matched by its identifier string, so this text must match
                // the tab labels defined for tcSubtab.
                if (identifier.equals("关注动态")) {
                    LoginBean user = Config.getInstance().getUser();
                    if (user != null) {
                        token = user.getData().getToken();
                        mUserId = user.getData().getUser_id();
                    }
                    TabType=1;
                } else {
                    TabType=0;
                }
                // Changing tabs always reloads from page 1 through the refresh listener.
                mRefreshLayout.autoRefresh();
            }
        });
        initRecyclerView();
    }

}
