/*
 * Shows the current user's purchase offers in a paged, pull-to-refresh list loaded from a remote
 * POST endpoint. Refresh, load-more, the adapter's time-over callback and EventBus string events
 * all lead to getData with a page number kept in mPage. The response fills the shared buys list,
 * and one of the show helpers then updates the adapter, the stateful layout and the refresh
 * footer. While the view exists, a Handler registered with TimeTaskUtil passes the current second
 * to the adapter. initViews must run first, since it creates the adapter that the handler and
 * callbacks use.
 */
package com.bravonor.project.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.adapter.MyBuysAdapter;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.bean.MyBuyBean;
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

@Page(name = "menu_buys_mine")
public class BuysMineFragment extends BaseFragment {


    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_start_report)
    TextView tvStartReport;
    @BindView(R.id.tv_start_buy)
    TextView tvStartBuy;
    /**
     * Rows gathered across loaded pages. The list is cleared only when page 1 succeeds, then
     * passed whole to the adapter on each refresh.
     */
    private List<MyBuyBean.DataDTO.ListDTO> buys = new ArrayList<>();
    /**
     * Page of the latest request, starting at 1. It is raised before load-more and rolled back if
     * that request fails.
     */
    private int mPage = 1;
    private MyBuysAdapter myBuysAdapter;

    /**
     * Each message it receives turns the current time into whole seconds, e.g. 12345678 ms becomes
     * 12345, and hands that to the adapter. It relies on initRecyclerView having already created
     * myBuysAdapter.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int nowTime = (int) (System.currentTimeMillis() / 1000);
            myBuysAdapter.reFreshTime(nowTime);
        }

    };

    /**
     * Requests one page with the stored token and bypasses the cache. The callback captures
     * pageNum, so its handlers know whether this was a first-page reload or an appended page.
     */
    private void getData(int pageNum) {
        OkGo.<MyBuyBean>post("https://api.shop.example/offer/my_purchase")//
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("page", pageNum)
                .execute(new JsonCallback<MyBuyBean>(self, false) {
                    @Override
                    public void onSuccess(Response<MyBuyBean> response) {
                        MyBuyBean bean = response.body();
                        // A non-zero code is handled like an empty result: the list is hidden and
                        // load-more is disabled.
                        if (bean.getCode() == 0) {
                            List<MyBuyBean.DataDTO.ListDTO> res = bean.getData().getList();

                            // Only a first-page reply replaces the list. An empty first page shows
                            // the empty state and returns before the adapter is refreshed.
                            if (pageNum == 1) {
                                buys.clear();
                                if (res.size() == 0) {
                                    showEmpty();
                                    return;
                                }
                            }

                            buys.addAll(bean.getData().getList());
                            // A full page of 15 rows means more may follow, so load-more stays
                            // enabled. For example, 15 rows on page 1 then 7 on page 2 gives
                            // showSuccess, then showNoMore.
                            if (res.size() == 15) {
                                showSuccess();
                            } else {
                                showNoMore();
                            }
                        } else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onError(Response<MyBuyBean> response) {
                        // A failed later page rolls mPage back and keeps the current list. For
                        // example, if page 3 fails, mPage returns to 2, so the next load-more asks
                        // for page 3 again. A failed first page switches to the offline view
                        // instead.
                        if (pageNum > 1) {
                            mPage--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            showOffline();
                            mRefreshLayout.finishRefresh();
                        }
                    }
                });
    }

    private void initRecyclerView() {
        WidgetUtils.initRecyclerView(mRecyclerView, 0);
        // The adapter starts from the current second and gets a callback that reloads from page 1
        // when it reports that time is over.
        myBuysAdapter = new MyBuysAdapter((XPageActivity) getActivity(), (int) (System.currentTimeMillis() / 1000),R.layout.item_layout_buys_mine, new MyBuysAdapter.CallBack() {
            @Override
            public void onTimeOver() {
                mPage = 1;
                getData(mPage);
            }
        });
        mRecyclerView.setAdapter(myBuysAdapter);

        ViewUtils.setViewsFont(mRefreshLayout);
        //设置刷新监听器,当触发刷新时，会回调该方法
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                getData(mPage);
            }
        });
        //设置加载更多监听器，当触发加载更多时，会回调该方法
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPage++;
                getData(mPage);
            }
        });
        // Fires the refresh listener, so page 1 loads as soon as the views are set up.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Also used for a non-zero server code. Load-more is disabled so paging cannot continue from
     * an empty list.
     */
    private void showEmpty() {
        mLlStateful.showEmpty("无数据");
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishRefresh();
    }

    private void showError() {
        mLlStateful.showError((View view) -> {
            mRefreshLayout.autoRefresh();
        });
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * Pushes the rows and marks the footer as having no more data, so further load-more gestures
     * do not reach getData until resetNoMoreData.
     */
    private void showNoMore() {
        myBuysAdapter.refresh(buys);
        mLlStateful.showContent();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.finishRefresh();
    }

    /**
     * The retry action re-triggers a full refresh from page 1.
     */
    private void showOffline() {
        mLlStateful.showOffline((View view) -> {
            mRefreshLayout.autoRefresh();
        });
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * resetNoMoreData undoes an earlier no-more state, e.g. when a refresh follows a short final
     * page.
     */
    private void showSuccess() {
        myBuysAdapter.refresh(buys);
        mRefreshLayout.resetNoMoreData();
        mLlStateful.showContent();
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buys_mine;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    // 接收订阅方法，事件将在UI线程中传递
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(String msg) {
        // Both events restart from page 1. The login event first reloads token and mUserId from
        // the stored user, and keeps the old values if none is stored.
        if (msg == "LOGIN_REST") {
            LoginBean user = Config.getInstance().getUser();
            if (user != null) {
                token = user.getData().getToken();
                mUserId = user.getData().getUser_id();
            }
            mPage = 1;
            getData(mPage);
        } else if (msg == "PAGE_BUY_REFRESH") {
            mPage = 1;
            getData(mPage);
        }
    }

    @Override
    protected void initViews() {
        // Unregistering happens only in onDestroy, so this check avoids a second registration when
        // initViews runs again on a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initRecyclerView();
        startTimeTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void stopTimeTask() {
        TimeTaskUtil.getInstance().remove(handler);
    }

    private void startTimeTask() {
        TimeTaskUtil.getInstance().add(handler);
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks together with the view, pairing with startTimeTask in initViews, since
        // the handler drives this view's adapter.
        stopTimeTask();
        super.onDestroyView();
    }

    @OnClick({R.id.tv_start_buy, R.id.tv_start_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start_buy:
                openNewPage(StartBuyFragment.class);
                break;
            case R.id.tv_start_report:
                // Opens the selection page with the argument fromPage set to 1.
                openNewPage(BuySelectFragment.class, "fromPage", 1);
                break;
        }
    }

    /**
     * Lets callers force a reload through the refresh listener, which resets mPage to 1.
     */
    public void refresh() {
        mRefreshLayout.autoRefresh();
    }
}
