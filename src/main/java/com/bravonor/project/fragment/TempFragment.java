/*
 * Shows a list of demo data with pull-to-refresh and load-more, each answered after a 2000 ms
 * delay. Setup runs from initViews and ends with an automatic refresh. A refresh replaces the data
 * and re-enables load-more, load-more appends until more than 30 items are present, and the
 * offline and error views disable load-more and offer a retry that refreshes again.
 */
package com.bravonor.project.fragment;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bravonor.project.R;
import com.bravonor.project.adapter.SimpleRecyclerAdapter;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.DemoDataProvider;
import com.bravonor.project.utils.XToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.xuexiang.xui.widget.tabbar.TabControlView;

@Page(name = "temp_fragment")
public class TempFragment extends BaseFragment {




    /**
     * These are assigned by the binding class from the inflated layout and set to null on unbind,
     * so they are usable only between those two points.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tc_subtab)
    TabControlView tcSubtab;
    @BindView(R.id.tv_workspace)
    TextView tvWorkspace;
    @BindView(R.id.tv_address)
    TextView tvAddress;


    private SimpleRecyclerAdapter mAdapter;

    private void initRecyclerView() {
        WidgetUtils.initRecyclerView(mRecyclerView, 0);
        mAdapter = new SimpleRecyclerAdapter(R.layout.item_layout_buys_report);
        mRecyclerView.setAdapter(mAdapter);

        // A refresh swaps in fresh data, clears the no-more-data flag and turns load-more back on,
        // undoing any earlier end-of-list, offline or error state.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refreshLayout.getLayout().postDelayed(() -> {
            getRefreshStatus();
            mAdapter.refresh(DemoDataProvider.getDemoData());
            mRefreshLayout.resetNoMoreData();
            mLlStateful.showContent();
            mRefreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh();
        }, 2000));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> refreshLayout.getLayout().postDelayed(() -> {
            // With more than 30 items the toast reports that all data is loaded and the footer
            // switches to no-more-data, which the next refresh resets.
            if (mAdapter.getItemCount() > 30) {
                XToastUtils.toast("数据全部加载完毕");
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mAdapter.loadMore(DemoDataProvider.getDemoData());
                refreshLayout.finishLoadMore();
            }
        }, 2000));
        // Starts the first load at once through the refresh listener above.
        mRefreshLayout.autoRefresh();
    }

    private enum Status {

        SUCCESS,
        EMPTY,
        ERROR,
        NO_NET
    }

    private Status getRefreshStatus() {
        // index is 0 to 9 and the divisors are tested in order, so 0,2,4,6,8 give SUCCESS, 3 and 9
        // EMPTY, 5 ERROR, and 7 and 1 NO_NET: 50%, 20%, 10% and 20%.
        int index = (int) (Math.random() * 10);
        if (index % 2 == 0) {
            return Status.SUCCESS;
        } else if (index % 3 == 0) {
            return Status.EMPTY;
        } else if (index % 5 == 0) {
            return Status.ERROR;
        } else if (index % 7 == 0) {
            return Status.NO_NET;
        } else {
            return Status.NO_NET;
        }
    }


    private void showOffline() {
        // The retry click starts a full refresh, which shows the content again when it finishes.
        mLlStateful.showOffline(v -> mRefreshLayout.autoRefresh());
        mRefreshLayout.setEnableLoadMore(false);
    }

    private void showError() {
        mLlStateful.showError(v -> mRefreshLayout.autoRefresh());
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temp;
    }

    @Override
    protected void initViews() {
        initRecyclerView();
    }

}
