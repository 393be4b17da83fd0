/*
 * Shows a paged list of greetings received from one group of members, chosen by the GUEST_TYPE
 * argument, which is sent as the source parameter. initViews sets up a SmartRefreshLayout.
 * Pull-to-refresh resets mPage to 1 and load-more increments it, and both call getData.
 * autoRefresh then starts the first fetch. getData posts the page number with the token, collects
 * results in messages, and ends in showEmpty, showSuccess or showNoMore, which share the adapter,
 * the stateful layout and the refresh layout.
 */
package com.bravonor.project.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.adapter.HiMessageAdapter;
import com.bravonor.project.bean.HiMessageBean;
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

@Page(name = "hi_Message")
public class SayHiFragment extends BaseFragment {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private HiMessageAdapter hiListAdatper;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.mLlStateful)
    StatefulLayout mLlStateful;
    /**
     * Read from the fragment arguments in initData. It picks the title label and is sent as the
     * source parameter on each request.
     */
    private String GUEST_TYPE="";


    /**
     * Holds every page loaded since the last refresh. It is cleared only when page 1 succeeds, and
     * the whole list is handed to the adapter each time.
     */
    private List<HiMessageBean.DataDTO> messages = new ArrayList<>();
    /**
     * Page number of the latest request. It starts at 1 and is rolled back by one when a later
     * page fails, so the next load-more asks for that page again.
     */
    private int mPage = 1;

    @Override
    protected void initData() {
        super.initData();
        // The arguments must hold GUEST_TYPE, and its value is turned into the label shown in the
        // title.
        GUEST_TYPE = getArguments().getString("GUEST_TYPE");
        title="来自"+getMemberStr(GUEST_TYPE)+"的招呼";
    }

    @Override
    protected void initViews() {
        initRecyclerView();
    }
    /**
     * Maps the three known source codes to display labels. Any other code falls to the default and
     * yields an empty string, which leaves the title without a label.
     */
    private String getMemberStr(String tp){
        String res="";
        switch (tp) {
            case "same":
                res="同行";
                break;
            case "up":
                res="供应商";
                break;
            case "down":
                res="潜在客户";
                break;
            default:
                break;
        }
        return res;
    }
    /**
     * The callback captures page, so each response is judged against the page that was requested,
     * not the current value of mPage.
     */
    private void getData(int page) {
        OkGo.<HiMessageBean>post("https://api.app.example/friend/receive_hello_list")
                .cacheMode(CacheMode.NO_CACHE)
                .params("page", page)
                .params("token", token)
                .params("source", GUEST_TYPE)
                .execute(new JsonCallback<HiMessageBean>(self, false) {
                    @Override
                    public void onSuccess(Response<HiMessageBean> response) {
                        HiMessageBean data = response.body();
                        if (data.getCode() == 0) {
                            List<HiMessageBean.DataDTO> add_datas = data.getData();
                            // A successful first page replaces the list. An empty first page shows
                            // the empty state and returns before anything is appended.
                            if (page == 1) {
                                messages.clear();
                                if (add_datas.size() == 0) {
                                    showEmpty();
                                    return;
                                }
                            }
                            // Later pages append to the list. Example: page 1 returns 15 items, so
                            // showSuccess keeps load-more on; page 2 then returns 6, leaving 21 in
                            // messages and calling showNoMore.
                            messages.addAll(data.getData());
                            // a full page of 15 means more may follow
                            if (add_datas.size() == 15) {
                                showSuccess();
                            } else {
                                showNoMore();
                            }
                        }else {
                            // A non-zero code on a later page undoes the increment made by
                            // onLoadMore and ends the load-more spinner, keeping the rows already
                            // listed. On page 1 it shows the empty state.
                            if (page > 1) {
                                mPage--;
                                mRefreshLayout.finishLoadMore();
                            } else {
                                showEmpty();
                            }
                        }
                    }
                    // A network or parse failure is handled the same way as a non-zero code.
                    @Override
                    public void onError(Response<HiMessageBean> response) {
                        if (page > 1) {
                            mPage--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            showEmpty();
                        }
                    }
                });
    }
    private void initRecyclerView() {
        WidgetUtils.initRecyclerView(mRecyclerView, 0);
        hiListAdatper = new HiMessageAdapter(getActivity(), R.layout.item_sayhi);
        mRecyclerView.setAdapter(hiListAdatper);
        ViewUtils.setViewsFont(mRefreshLayout);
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
                // Incremented before the request, and getData's failure paths decrement it again.
                mPage++;
                getData(mPage);
            }
        });
        // Starts the refresh animation and fires onRefresh, which loads page 1.
        mRefreshLayout.autoRefresh();

    }
    /**
     * Turns load-more off; it stays off until a later full page calls showSuccess.
     */
    private void showEmpty() {
        mLlStateful.showEmpty("无数据");
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishRefresh();
    }

    /**
     * Marks the footer as having no more data after a short page. finishRefresh ends a
     * pull-to-refresh that landed here.
     */
    private void showNoMore() {
        hiListAdatper.refresh(messages);
        mLlStateful.showContent();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.finishRefresh();
    }

    /**
     * resetNoMoreData clears any earlier no-more state so load-more works again after a refresh.
     * Both finish calls stop whichever spinner started this request.
     */
    private void showSuccess() {
        hiListAdatper.refresh(messages);
        mRefreshLayout.resetNoMoreData();
        mLlStateful.showContent();
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycle_vertical;
    }
}
