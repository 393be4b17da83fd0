/*
 * Shows a paged list of likes the user has received, split into quality, service and pay tabs
 * whose labels carry server counts. initData reads the starting kind from the arguments, initTab
 * selects its tab, and initRecyclerView wires pull-to-refresh and load-more to getData before
 * triggering the first refresh. getData sends page, user id, token and type. Its callback updates
 * all tab counts, takes the list for the current type, then replaces the rows on page 1 or appends
 * them after. mPage, type and datas are shared between the listeners and that callback.
 */
package com.bravonor.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.bean.ZanBean;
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

@Page(name = "zan_list")
public class ZanListFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tab_zan)
    TabLayout tabZan;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zan_list;
    }


    private ZanListAdapter mListAdatper;
    /**
     * Rows accumulated across pages. They are cleared only when a page-1 response arrives.
     */
    private List<ZanBean.DataDTO.ZanTypeQualityListDTO> datas = new ArrayList<ZanBean.DataDTO.ZanTypeQualityListDTO>();
    /**
     * One-based page number. It is incremented before a load-more request and stepped back if that
     * request fails.
     */
    private int mPage = 1;
    /**
     * One of quality, service or pay. It is sent to the server and used to pick both the list and
     * the adapter's icon.
     */
    private String type = "quality";
    TabLayout.Tab tabQuality, tabService, tabPay;
    private int currentPositon;


    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // The pageFrom value may be empty or null. initTab falls back to quality in that case.
        type = bundle.getString("pageFrom");
        title = "点赞";
    }


    @Override
    protected void initViews() {
        initTab();
        initRecyclerView();
    }

    //获取当前列表数据
    private List<ZanBean.DataDTO.ZanTypeQualityListDTO> getCurrentData(String type, ZanBean zanBean) {
        // Builds a new list, which stays empty when the type is unknown or the matching server
        // list is null or empty.
        List<ZanBean.DataDTO.ZanTypeQualityListDTO> list = new ArrayList<ZanBean.DataDTO.ZanTypeQualityListDTO>();
        if ("quality".equals(type) && zanBean.getData().getZan_type_quality_list() !=null && zanBean.getData().getZan_type_quality_list().size() > 0) {
            list.addAll(zanBean.getData().getZan_type_quality_list());
        } else if ("service".equals(type) && zanBean.getData().getZan_type_service_list() !=null && zanBean.getData().getZan_type_service_list().size() > 0) {
            list.addAll(zanBean.getData().getZan_type_service_list());
        } else if ("pay".equals(type) && zanBean.getData().getZan_type_pay_list() !=null && zanBean.getData().getZan_type_pay_list().size() > 0) {
            list.addAll(zanBean.getData().getZan_type_pay_list());
        }
        return list;
    }


    //获取数据
    private void getData() {

        OkGo.<ZanBean>post("https://api.shop.example/message/zan_me")
                .cacheMode(CacheMode.NO_CACHE)
                .params("page", mPage)
                .params("user_id", mUserId)
                .params("token", token)
                .params("type", type)
                .execute(new JsonCallback<ZanBean>(self, false) {


                    @Override
                    public void onSuccess(Response<ZanBean> response) {
                        ZanBean bean = response.body();
                        if (bean.getCode() == 0) {
                            // All three counts are refreshed on every response, whichever tab is
                            // active.
                            tabQuality.setText("质量" + " " + bean.getData().getZan_type_quality_cnt());
                            tabService.setText("服务" + " " + bean.getData().getZan_type_service_cnt());
                            tabPay.setText("付款" + " " + bean.getData().getZan_type_pay_cnt());
                            List<ZanBean.DataDTO.ZanTypeQualityListDTO> list = getCurrentData(type, bean);
                            // The adapter's type is updated with each response so the row icons
                            // match the list shown.
                            mListAdatper.setType(type);

                            // Page 1 replaces the rows. An empty first page shows the empty state
                            // and returns without refreshing the adapter.
                            if (mPage == 1) {
                                datas.clear();
                                if (list.size() == 0) {
                                    showEmpty();
                                    return;
                                }
                            }
                            datas.addAll(list);
                            // Exactly 15 rows is treated as a full page, meaning more may follow,
                            // and fewer means the end. With 22 items, page 1 returns 15 and calls
                            // showSuccess, then page 2 returns 7 and calls showNoMore, leaving 22
                            // in datas.
                            if (list.size() == 15) {
                                showSuccess();
                            } else {
                                showNoMore();
                            }
                        } else {
                            // Stepping the page back makes the next load-more retry the same page.
                            if (mPage > 1) {
                                mPage--;
                                mRefreshLayout.finishLoadMore();
                            } else {
                                showEmpty();
                            }
                        }

                    }

                    @Override
                    public void onError(Response<ZanBean> response) {
                        if (mPage > 1) {
                            mPage--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            showEmpty();
                        }
                    }
                });
    }

    //初始化列表
    private void initRecyclerView() {
        WidgetUtils.initRecyclerView(mRecyclerView, 0);
        // The adapter starts at quality, and the real type is applied in onSuccess.
        mRecyclerView.setAdapter(mListAdatper = new ZanListAdapter(getActivity(), R.layout.item_zan_list, "quality"));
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
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mPage++;
                getData();
            }
        });
        // Fires onRefresh, which resets the page to 1 and loads, so this is the first data
        // request.
        mRefreshLayout.autoRefresh();
    }

    //初始化tab
    private void initTab() {
        tabQuality = tabZan.newTab();
        tabQuality.setText("质量");
        tabZan.addTab(tabQuality);

        tabService = tabZan.newTab();
        tabService.setText("服务");
        tabZan.addTab(tabService);

        tabPay = tabZan.newTab();
        tabPay.setText("付款");
        tabZan.addTab(tabPay);
        // An empty type falls back to quality. The first tab added is already selected by
        // TabLayout, so only the other two need selectTab.
        if (TextUtils.isEmpty(type)) {
            type = "quality";
        } else if ("service".equals(type)) {
            tabZan.selectTab(tabService);
        } else if ("pay".equals(type)) {
            tabZan.selectTab(tabPay);
        }

        // Added after the initial selection, so selectTab above does not trigger a reload. The
        // first load comes from autoRefresh in initRecyclerView.
        tabZan.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0, 1 and 2 follow the order the tabs were added in initTab.
                currentPositon = tab.getPosition();
                if (currentPositon == 0) {
                    type = "quality";

                } else if (currentPositon == 1) {
                    type = "service";
                } else if (currentPositon == 2) {
                    type = "pay";
                }
                // Reloads page 1 for the newly chosen type.
                mRefreshLayout.autoRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Turns off load-more so an empty list cannot page further.
     */
    private void showEmpty() {
        mLlStateful.showEmpty("无数据");
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishRefresh();
    }


    /**
     * Marks the end of data so the footer stops asking for more pages.
     */
    private void showNoMore() {
        mListAdatper.refresh(datas);
        mLlStateful.showContent();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.finishRefresh();

    }


    /**
     * resetNoMoreData clears an earlier end-of-data mark, for example after a pull-to-refresh
     * following a short page.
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
