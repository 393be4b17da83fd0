/*
 * Shows the signed-in user's own entries as a paged list, with pull-to-refresh, load-more and an
 * empty, offline or content state. initViews registers for EventBus, reads the token, builds the
 * list (whose autoRefresh starts the first load) and starts a timer. Each timer tick passes the
 * current time in seconds to the adapter. The adapter's time-over callback, a manual refresh and
 * the two handled EventBus strings all reload from page 1. The reports list is the state shared
 * across requests: pages are appended to it and the whole list is handed to the adapter after each
 * successful load.
 */
package com.bravonor.project.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.bravonor.project.R;
import com.bravonor.project.adapter.BuysReportAdapter;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.bean.ReportBean;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.TimeTaskUtil;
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

/**
 * 我的求购/报价
 */
@Page(name = "menu_buys_report")
public class BuysReportFragment extends BaseFragment {
    /**
     * Holds every page loaded so far, for example up to 30 items after page 2. It is cleared only
     * when a page-1 response arrives, so a failed page-1 request leaves the old items in place.
     */
    private List<ReportBean.DataDTO.ListDTO> reports = new ArrayList<>();
    /**
     * 1-based page number. Load-more increments it before the request, and onError decrements it
     * again, so retrying asks for the same page.
     */
    private int mPage = 1;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_tip)
    TextView tv_tip;

    private BuysReportAdapter buysReportAdapter;

    /**
     * Stays null when no user is stored at initViews or at a LOGIN_REST event.
     */
    private String token;

    /**
     * Runs for every message TimeTaskUtil sends after startTimeTask. It truncates milliseconds to
     * whole seconds (12345678 ms becomes 12345). buysReportAdapter must already exist; initViews
     * guarantees this by calling initRecyclerView before startTimeTask.
     */
    final Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long currentTimeMillis = System.currentTimeMillis();
            int nowTime = (int) (currentTimeMillis / 1000);
            buysReportAdapter.reFreshTime(nowTime);
        }
    };

    /**
     * Posts the token and page number. The callback either replaces the list (page 1) or appends
     * to it, then picks the view state from the size of the returned page.
     */
    private void getData(int page) {
        PostRequest<ReportBean> request = OkGo.<ReportBean>post("https://api.app.example/offer/my_offer_purchase")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("page", page);
        request.execute(new JsonCallback<ReportBean>(self,false) {

            @Override
            public void onSuccess(Response<ReportBean> response) {
                ReportBean resp = response.body();
                if (resp.getCode() == 0) {
                    ReportBean.DataDTO data = resp.getData();
                    List<ReportBean.DataDTO.ListDTO> list = data.getList();
                    // A first page replaces the list. If that first page is empty, the empty state
                    // is shown and nothing is appended.
                    if (page == 1) {
                        reports.clear();
                        if (list.size() == 0) {
                            showEmpty();
                            return;
                        }
                    }
                    reports.addAll(resp.getData().getList());
                    // Exactly 15 items counts as a full page, so load-more stays on. For example 7
                    // items ends paging with the no-more footer, and a last page of exactly 15
                    // needs one more request that returns fewer.
                    if (list.size() == 15) {
                        showSuccess();
                    } else {
                        showNoMore();
                    }
                }else{
                    // A non-zero code shows the empty state on any page, not only page 1.
                    showEmpty();
                }
            }

            @Override
            public void onError(Response<ReportBean> response) {
                // A failed load-more only rolls back mPage and closes the footer, so already
                // loaded items stay visible. A failed page-1 request switches to the offline view,
                // whose retry calls autoRefresh.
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


    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        WidgetUtils.initRecyclerView(mRecyclerView, 0);
        // The adapter is given the current time in seconds as its starting reference. Its
        // onTimeOver callback restarts loading from page 1.
        mRecyclerView.setAdapter(buysReportAdapter = new BuysReportAdapter((XPageActivity) getActivity(),
                (int) (System.currentTimeMillis() / 1000),
                R.layout.item_layout_buys_report, new BuysReportAdapter.CallBack() {
            @Override public void onTimeOver() {
                mPage = 1;
                getData(mPage);
            }
        }));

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
                mPage++;
                getData(mPage);
            }
        });
        // autoRefresh fires the OnRefreshListener above, so the first load goes through the same
        // page-1 path as a pull-down.
        mRefreshLayout.autoRefresh();
    }

    /**
     * 显示响应为空
     */
    private void showEmpty() {
        mLlStateful.showEmpty("无数据");
        // Load-more is disabled so the footer cannot request a next page of an empty list.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishRefresh();
    }

    /**
     * 请求错误
     */
    private void showError() {
        mLlStateful.showError(v -> mRefreshLayout.autoRefresh());
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * Used when the last page was short. It closes both the refresh header and the load-more
     * footer and leaves the footer in its no-more-data state.
     */
    private void showNoMore() {
        buysReportAdapter.refresh(reports);
        mLlStateful.showContent();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.finishRefresh();
    }

    /**
     * 网络错误
     */
    private void showOffline() {
        mLlStateful.showOffline(v -> mRefreshLayout.autoRefresh());
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * 显示成功
     */
    private void showSuccess() {
        buysReportAdapter.refresh(reports);
        // resetNoMoreData clears a no-more state left by an earlier short page, so load-more works
        // again after a refresh.
        mRefreshLayout.resetNoMoreData();
        mLlStateful.showContent();
        mRefreshLayout.setEnableLoadMore(true);

        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    private void startTimeTask() {
        TimeTaskUtil.getInstance().add(handler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buys_report;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }


    @Override
    protected void initViews() {
        // The check prevents a second register call, which EventBus rejects with an exception, if
        // initViews runs again while the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LoginBean user = Config.getInstance().getUser();
        if (user != null) {
            this.token = user.getData().getToken();
        }
        initRecyclerView();
        startTimeTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The timer is tied to the view's lifetime, while the EventBus registration lasts until
     * onDestroy.
     */
    @Override public void onDestroyView() {
        //关闭定时器清除消息
        TimeTaskUtil.getInstance().remove(handler);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(String msg) {
        if (msg == "LOGIN_REST") {
            LoginBean user = Config.getInstance().getUser();
            if (user != null) {
                this.token = user.getData().getToken();
                mUserId = user.getData().getUser_id();
            }

            this.mPage = 1;
            getData(mPage);
        } else if (msg == "PAGE_OFFER_REFRESH") {
            this.mPage = 1;
            getData(mPage);
        }
    }

    /**
     * Lets other code trigger the same pull-down refresh animation and page-1 load.
     */
    public void refresh() {
        mRefreshLayout.autoRefresh();
    }
}
