/*
 * Shows a paged list of posts fetched with the current token and user id, with pull-to-refresh and
 * load-more. The refresh layout's listeners set the page counter and call getData. Its callback
 * appends the results to the shared posts list and picks one of the show methods, which hand the
 * list to the adapter and settle the refresh layout. A page of exactly 15 items keeps load-more
 * open, and anything shorter ends paging. The first load starts from autoRefresh in
 * initRecyclerView.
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
import com.bravonor.project.bean.PostBean;
import com.bravonor.project.core.BaseFragment;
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

@Page(name = "mine_mypost")
public class MyPostFragment extends BaseFragment {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;


    private GuestPostAdapter guestPostAdapter;
    /**
     * Accumulates every loaded page. It is cleared only when page 1 succeeds, and it is handed
     * whole to the adapter on each display.
     */
    private List<PostBean.DataDTO> posts = new ArrayList<>();
    /**
     * Page last requested. onLoadMore raises it before the request, and a failed later page lowers
     * it back.
     */
    private int mPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mypost;
    }

    @Override
    protected void initViews() {
        initRecyclerView();
    }


    /**
     * 初始化标题
     */
    @Override
    protected TitleBar initTitle() {
        return null;
    }

    /**
     * Requests one page with caching off. page is captured as final so the callback can tell a
     * first load (replace the list) from a load-more (append), whatever mPage holds by then.
     */
    private void getData(final int page) {
        OkGo.<PostBean>post("https://api.project.example/user/my_card")
                .cacheMode(CacheMode.NO_CACHE)
                .params("page", page)
                .params("token", token)
                .params("user_id", mUserId)
                .execute(new JsonCallback<PostBean>(self,false) {
                    @Override
                    public void onSuccess(Response<PostBean> response) {
                        PostBean postBean = response.body();
                        // Code 0 is the accepted case. Any other code goes to the else branch,
                        // which shows the server's errmsg.
                        if (postBean.getCode() == 0) {
                            List<PostBean.DataDTO> data = postBean.getData();
                            if (page == 1) {
                                posts.clear();
                                // Only an empty first page shows the empty state. An empty later
                                // page falls through, adds nothing and ends paging through
                                // showNoMore.
                                if (data.size() == 0) {
                                    showEmpty();
                                    return;
                                }
                            }
                            posts.addAll(postBean.getData());
                            // A full page of 15 means more may follow, so load-more stays enabled.
                            // For example, 15 items lead to showSuccess, while 9 items lead to
                            // showNoMore and the footer reports no more data.
                            if (data.size() == 15) {
                                showSuccess();
                            } else {
                                showNoMore();
                            }
                        } else {
                            // A failed later page undoes the increment from onLoadMore. From mPage
                            // 3 it returns to 2, so the next load-more asks for page 3 again. A
                            // failed first page shows the empty state.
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
                    public void onError(Response<PostBean> response) {
                        if (page > 1) {
                            mPage--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            showEmpty();
                        }
                        // Shows the HTTP status code when a raw response exists, and a fixed
                        // connection message otherwise.
                        XToastUtils.info("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));
                    }
                });
    }

    private void initRecyclerView() {
        WidgetUtils.initRecyclerView(mRecyclerView, 0);
        // The adapter takes the hosting activity cast to XPageActivity, so this fragment has to be
        // shown inside one.
        mRecyclerView.setAdapter(this.guestPostAdapter = new GuestPostAdapter((XPageActivity) getActivity(), R.layout.item_mypost_drop));
        ViewUtils.setViewsFont(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh always restarts from page 1, which makes the callback clear the
                // list.
                mPage = 1;
                getData(mPage);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mPage++;
                getData(mPage);
            }
        });
        // Fires the refresh listener, which performs the first load.
        mRefreshLayout.autoRefresh();
    }

    private void showEmpty() {
        mLlStateful.showEmpty("无数据");
        // Load-more is switched off so an empty list cannot be paged further, and finishRefresh
        // ends the pull animation.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishRefresh();
    }

    private void showError() {
        mLlStateful.showError((v) -> {
            mRefreshLayout.autoRefresh();
        });
        mRefreshLayout.setEnableLoadMore(false);
    }

    private void showNoMore() {
        guestPostAdapter.refresh(posts);
        mLlStateful.showContent();
        // Marks the end of paging. The footer keeps showing no more data until showSuccess calls
        // resetNoMoreData.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.finishRefresh();
    }

    private void showOffline() {
        mLlStateful.showOffline((v) -> {
            mRefreshLayout.autoRefresh();
        });
        mRefreshLayout.setEnableLoadMore(false);
    }

    private void showSuccess() {
        guestPostAdapter.refresh(posts);
        // Clears any earlier no-more-data flag and re-enables load-more. It then ends whichever of
        // refresh or load-more is running.
        mRefreshLayout.resetNoMoreData();
        mLlStateful.showContent();
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }


}
