/*
 * Shows the accounts the signed-in user follows as a paged list from a POST endpoint. initViews
 * caches the token and user id, then builds the list; the closing autoRefresh runs onRefresh and
 * so the first page-1 request. Pull-to-refresh restarts at page 1 and load-more moves to the next
 * page. Every successful page is added to the shared follows list, which is then passed whole to
 * the adapter. mPage is undone when a later page fails, and any page shorter than 15 rows marks
 * the end.
 */
package com.bravonor.project.activity.mine;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.adapter.FollowListAdapter;
import com.bravonor.project.bean.FollowBean;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

import java.util.ArrayList;
import java.util.List;

@Page(name = "mine_follow")
public class FollowListFragment extends BaseFragment {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.mLlStateful)
    StatefulLayout mLlStateful;
    /**
     * All rows loaded so far across pages. A successful page 1 clears it first, and a failed page
     * 1 leaves it as it was.
     */
    private List<FollowBean.DataDTO> follows = new ArrayList<>();
    private FollowListAdapter followListAdapter;
    private int mUserId=0;
    /**
     * Read once in initViews and sent with every request.
     */
    private String token;
    /**
     * Page of the latest request: reset to 1 on refresh, increased before load-more, decreased
     * when that load fails.
     */
    private int mPage=1;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycle_vertical;
    }

    @Override
    protected void initViews() {
        // Both values must be set before initRecyclerView, since its autoRefresh sends the first
        // request with them.
        token = Config.getInstance().getUser().getData().getToken();
        mUserId=Config.getInstance().getUser().getData().getUser_id();
        initRecyclerView();
    }
    /**
     * 请求初始化数据
     */
    private void getData(int page) {


        // NO_CACHE makes each call reach the server. The handlers below check the captured page
        // argument rather than mPage.
        OkGo.<FollowBean>post("https://api.shop.example/fans/my_follow")
                .cacheMode(CacheMode.NO_CACHE)
                .params("page", page)
                .params("token", token)
                .params("user_id", mUserId)
                .execute(new JsonCallback<FollowBean>(self,false) {
                    @Override
                    public void onError(Response<FollowBean> response) {
                        if (page > 1) {
                            // Undo the increment so the same page is requested again: mPage 4
                            // failing goes back to 3, and the next load-more retries 4.
                            mPage--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            // If the first page fails, the empty view appears, load-more is
                            // disabled and the refresh spinner stops.
                            showEmpty();
                        }
                        // Shows the HTTP status code when there is a raw response, otherwise a
                        // connection-error text.
                        XToastUtils.info(""+(response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));
                    }

                    @Override
                    public void onSuccess(Response<FollowBean> response) {
                        FollowBean mbean = response.body();
                        // Any code other than 0 is handled like a network error, with the server's
                        // errmsg as the toast.
                        if (mbean.getCode()==0){
                            List<FollowBean.DataDTO> list = mbean.getData();
                            if (page == 1) {
                                follows.clear();
                                // An empty first page shows the empty view and returns without
                                // touching the adapter.
                                if (list.size() == 0) {
                                    showEmpty();
                                    return;
                                }
                            }
                            follows.addAll(mbean.getData());
                            // A page of exactly 15 rows keeps load-more enabled. Fewer rows, for
                            // example 9 on page 2, go to showNoMore and end paging.
                            if (list.size() == 15) {
                                showSuccess();
                            } else {
                                showNoMore();
                            }
                        }else {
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
        // The same item layout as the fans list is used; the adapter reference is kept for the
        // show methods.
        mRecyclerView.setAdapter(followListAdapter =new FollowListAdapter(getActivity(), R.layout.item_fans));
        ViewUtils.setViewsFont(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage=1;
                getData(mPage);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPage++;
                getData(mPage);
            }
        });
        // Fires onRefresh from code, which makes the first request for page 1.
        mRefreshLayout.autoRefresh();
    }
    @Override
    protected void initData() {
        title="关注";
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
     * resetNoMoreData is needed so that a refresh after the end of the list lets load-more work
     * again.
     */
    private void showSuccess() {
        followListAdapter.refresh(follows);
        mRefreshLayout.resetNoMoreData();
        mLlStateful.showContent();
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * The no-more-data footer remains until a later showSuccess clears it.
     */
    private void showNoMore() {
        followListAdapter.refresh(follows);
        mLlStateful.showContent();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.finishRefresh();
    }
}
