/*
 * Shows the user's orders in a paged list with pull-to-refresh and load-more. Each refresh or
 * load-more posts a page number and token to the order list endpoint, and the callback appends the
 * returned rows to friendlist, the one backing list handed to the adapter. mPage tracks the last
 * requested page and is rolled back when a later page fails. The three show helpers decide whether
 * the stateful layout shows content or the empty state, and whether further loading stays enabled.
 */
package com.bravonor.project.activity.mine;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.adapter.OrderListAdapter;
import com.bravonor.project.bean.OrderListBean;
import com.bravonor.project.core.BaseFragment;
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

@Page(name = "mine_order")
public class MyOrderFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;

    private OrderListAdapter mAdapter;

    /**
     * Accumulates rows across pages; it is cleared only when page 1 succeeds and is passed whole
     * to the adapter on each refresh.
     */
    private List<OrderListBean.DataDTO> friendlist =  new ArrayList<>();
    /**
     * Page last requested, starting at 1; reset to 1 on refresh and incremented before each
     * load-more.
     */
    private int mPage = 1;

    private void getData(int page) {
        OkGo.<OrderListBean>post("https://api.shop.example/order/list")
                .cacheMode(CacheMode.NO_CACHE)
                .params("page",page)
                .params("token",token)
                .execute(new JsonCallback<OrderListBean>(self,false) {
                    @Override
                    public void onSuccess(Response<OrderListBean> response) {
                        OrderListBean listBean = response.body();
                        // Code 0 means success; any other code is handled like a failed request,
                        // with the server message shown as an error toast.
                        if(listBean.getCode() == 0){
                            List<OrderListBean.DataDTO> list = listBean.getData();
                            // Only the first page replaces earlier rows, so a pull-to-refresh
                            // discards what load-more appended; an empty first page shows the
                            // empty state instead of the list.
                            if(page == 1){
                                friendlist.clear();

                                if(list.size() == 0){
                                    showEmpty();
                                    return;
                                }
                            }
                            friendlist.addAll(listBean.getData());
                            // A full page of 15 rows means more may follow, so load-more stays
                            // enabled; fewer rows mark the end. For example, pages of 15 then 9
                            // rows give 24 rows, with load-more finished after the second page.
                            if(list.size() == 15){
                                showSuccess();
                            }else {
                                showNoMore();
                            }
                        }else {
                            // Rolling mPage back makes the next load-more ask for the same page
                            // again: a failure at page 3 leaves mPage at 2, so the next pull
                            // requests page 3 again.
                            if (page > 1) {
                                mPage--;
                                mRefreshLayout.finishLoadMore();
                            } else {
                                showEmpty();
                            }
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<OrderListBean> response) {
                        if (page > 1) {
                            mPage--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            showEmpty();
                        }
                        // Shows the HTTP status code, or a connection error text when no raw
                        // response arrived.
                        XToastUtils.info(""+(response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));
                    }
                });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        WidgetUtils.initRecyclerView(mRecyclerView, 0);
        mRecyclerView.setAdapter(mAdapter = new OrderListAdapter(R.layout.item_order));
        ViewUtils.setViewsFont(mRefreshLayout);
        // 刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                getData(mPage);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPage = mPage + 1;
                getData(mPage);

            }
        });
        // Starts the first load through the refresh listener, which requests page 1.
        mRefreshLayout.autoRefresh();
    }


    @Override
    protected void initData() {
        title = "我的订单";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mypost;
    }

    @Override
    protected void initViews() {
        initRecyclerView();
    }


    /**
     * Also disables load-more, so an empty list cannot be pulled for a second page.
     */
    private void showEmpty() {
        mLlStateful.showEmpty("无数据");
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishRefresh();
    }
    private void showNoMore() {
        mAdapter.refresh(friendlist);
        mLlStateful.showContent();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.finishRefresh();
    }
    private void showSuccess() {
        mAdapter.refresh(friendlist);
        // Clears the no-more state left by showNoMore, so a refresh after reaching the end can
        // load further pages again.
        mRefreshLayout.resetNoMoreData();
        mLlStateful.showContent();
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

}
