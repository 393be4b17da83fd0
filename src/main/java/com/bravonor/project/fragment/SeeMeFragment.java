/*
 * Lists the members who viewed the current user's profile, treating 15 items as a full page, with
 * pull-to-refresh and load-more. The refresh listener sets mPage to 1 and the load-more listener
 * increments it. Both call getData, which reads mPage and collects results in datas. Each
 * successful response ends in showEmpty, showSuccess or showNoMore, which update the adapter, the
 * stateful layout and the refresh footer. Failures on later pages roll mPage back.
 */
package com.bravonor.project.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.bean.SeeMeBean;
import com.bravonor.project.core.BaseFragment;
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

@Page(name = "See_mee")
public class SeeMeFragment extends BaseFragment {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private SeeMeAdapter mListAdatper;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.mLlStateful)
    StatefulLayout mLlStateful;

    /**
     * Holds all pages loaded since the last successful first page, and the whole list is passed to
     * the adapter on each update.
     */
    private List<SeeMeBean.DataDTO> datas = new ArrayList<>();
    /**
     * Current page. The listeners set it, and getData's failure branches decrement it after a
     * failed later page.
     */
    private int mPage = 1;

    @Override
    protected void initData() {
        super.initData();
        title = "谁看过我";
    }

    @Override
    protected void initViews() {
        initRecyclerView();
    }

    /**
     * Takes no argument and reads mPage both when it builds the request and when the response
     * arrives, so the callback sees the field's value at that moment.
     */
    private void getData() {
        OkGo.<SeeMeBean>post("https://api.app.example/user/see_me")
                .cacheMode(CacheMode.NO_CACHE)
                .params("page", mPage)
                .params("token", token)
                .execute(new JsonCallback<SeeMeBean>(self, false) {
                    @Override
                    public void onSuccess(Response<SeeMeBean> response) {
                        SeeMeBean data = response.body();
                        if (data.getCode() == 0) {
                            List<SeeMeBean.DataDTO> add_datas = data.getData();
                            // A successful first page replaces the list, and an empty one shows
                            // the empty state without appending.
                            if (mPage == 1) {
                                datas.clear();
                                if (add_datas.size() == 0) {
                                    showEmpty();
                                    return;
                                }
                            }
                            // Example: a refresh returns 15 items, so load-more stays on; page 2
                            // then returns 4, leaving 19 in datas and calling showNoMore.
                            datas.addAll(data.getData());
                            // a full page of 15 means more may follow
                            if (add_datas.size() == 15) {
                                showSuccess();
                            } else {
                                showNoMore();
                            }
                        } else {
                            // A non-zero code on a later page restores mPage and ends load-more.
                            // On page 1 with nothing listed it shows the empty state; otherwise it
                            // only ends the refresh, so the earlier list stays on screen.
                            if (mPage > 1) {
                                mPage--;
                                mRefreshLayout.finishLoadMore();
                            } else if (datas.size() == 0) {
                                showEmpty();
                            } else {
                                mRefreshLayout.finishRefresh();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<SeeMeBean> response) {
                        // Unlike a non-zero code, a failure on page 1 shows the empty state
                        // whatever datas holds.
                        if (mPage > 1) {
                            mPage--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            showEmpty();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycle_vertical;
    }

    private void initRecyclerView() {
        WidgetUtils.initRecyclerView(mRecyclerView, 0);
        mListAdatper = new SeeMeAdapter(getActivity(), R.layout.item_see_me);
        mRecyclerView.setAdapter(mListAdatper);
        ViewUtils.setViewsFont(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, and getData's failure branches decrement it
                // again.
                mPage++;
                getData();
            }
        });
        // Fires onRefresh once, so page 1 loads as soon as the views are set up.
        mRefreshLayout.autoRefresh();

    }

    /**
     * Turns load-more off until a full page turns it back on through showSuccess, and stops both
     * the refresh and load-more indicators.
     */
    private void showEmpty() {
        mLlStateful.showEmpty("无数据");
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Marks the footer as out of data after a short page. A later showSuccess resets that state.
     */
    private void showNoMore() {
        mListAdatper.refresh(datas);
        mLlStateful.showContent();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Clears any earlier no-more state and turns load-more back on, which showEmpty may have
     * turned off.
     */
    private void showSuccess() {
        mListAdatper.refresh(datas);
        mRefreshLayout.resetNoMoreData();
        mLlStateful.showContent();
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
