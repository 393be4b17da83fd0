/*
 * Runs a two-tab screen that lists nearby companies (tabType 0) or quotes (tabType 1). Both lists
 * are filtered by a search name and a city, and quotes also by an industry. The left menu in
 * rvMenu holds saved shortcut entries for the active tab: plain names on tab 0 and ProductDTO
 * objects on tab 1. Each is loaded from and saved back to the server, and tapping one runs a
 * page-1 search. Every list load goes through getMainData, which uses tabType and the shared
 * fields mPage, cityName, entryname and token; results are shown by showSuccess, showNoMore or
 * showEmpty, based on a page size of 15. City, industry and login changes arrive as EventBus
 * events, and edit mode disables the tab control until a save callback turns it back on.
 */
package com.bravonor.project.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.bravonor.project.R;
import com.bravonor.project.activity.login.LoginFragment;
import com.bravonor.project.adapter.CompanyListAdapter;
import com.bravonor.project.adapter.MoreMoneyReportAdapter;
import com.bravonor.project.adapter.SwipeDragTouchListAdapter;
import com.bravonor.project.adapter.SwipeGragTouchProductListAdapter;
import com.bravonor.project.adapter.TradeThinkAdapter;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.bean.DownStreamBean;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.bean.NearBusinessBean;
import com.bravonor.project.bean.ProductDTO;
import com.bravonor.project.bean.ReportBean;
import com.bravonor.project.bean.SelectCity;
import com.bravonor.project.bean.SelectTrade;
import com.bravonor.project.bean.ThinkBean;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.Convert;
import com.bravonor.project.utils.TimeTaskUtil;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;
import com.xuexiang.xui.widget.tabbar.TabControlView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(name = "moremoney_near")
public class MoreMoneyNearFragment extends BaseFragment {

    @BindView(R.id.ed_search)
    AutoCompleteTextView edSearch;
    @BindView(R.id.swipe_dragTouch_list)
    SwipeRecyclerView rvMenu;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_workspace)
    TextView tvWorkspace;
    @BindView(R.id.ll_report)
    LinearLayout llReport;
    @BindView(R.id.rl_search_1)
    RelativeLayout rlSearch1;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_search_name_1)
    TextView tvSearchName1;
    @BindView(R.id.rl_search_2)
    RelativeLayout rlSearch2;
    @BindView(R.id.tv_search_name_2)
    TextView tvSearchName2;
    @BindView(R.id.tc_subtab)
    TabControlView tcSubtab;
    @BindView(R.id.tv_menu_title)
    TextView tvMenuTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    @BindView(R.id.edit_add)
    TextView editAdd;
    @BindView(R.id.edit_sure)
    TextView editSure;
    @BindView(R.id.edit_menu)
    TextView editMenu;
    /**
     * mAdapter serves the tab-0 menu and is rebuilt by initLeftMenu on every switch to tab 0;
     * mProductAdapter is rebuilt the same way by initProductMenu, so each is current only for the
     * tab that last built it.
     */
    private SwipeDragTouchListAdapter mAdapter;
    private CompanyListAdapter companyListAdapter;
    /**
     * Stays null until the first switch to the quote tab creates it; handler, showSuccess and
     * showNoMore all write into it once tab 1 is active.
     */
    private MoreMoneyReportAdapter buysReportAdapter;
    private SwipeGragTouchProductListAdapter mProductAdapter;
    /**
     * Holds the text field of the most recently opened add-item dialog, so getDialogProductList
     * can reach that field after its request returns.
     */
    AutoCompleteTextView edprodcut;

    /**
     * Read by getMainData, the menu and edit methods and the suggestion watcher to choose the
     * endpoint, adapter and list to work on.
     */
    private int tabType = 0;// 当前选中的标签 0:潜在客户 1:报价
    /**
     * Rows gathered across pages for tab 0; cleared only when page 1 arrives, so each load-more
     * appends to what is already there.
     */
    private List<NearBusinessBean.DataDTO> companies = new ArrayList<>();
    /**
     * Quote rows gathered across pages, with the same page-1 reset as companies.
     */
    private List<ReportBean.DataDTO.ListDTO> mReports = new ArrayList<>();
    private int mUserId = 0;
    private String token;
    /**
     * Names in the tab-0 menu, parsed from the server's comma string; showAddStreamFromSearch also
     * checks it so a name already in the menu is not offered again.
     */
    private List<String> downStr = new ArrayList<>();
    /**
     * Product entries in the tab-1 menu; also checked by showAddStreamFromSearch for duplicates by
     * name.
     */
    private List<ProductDTO> mPorducts = new ArrayList<>();
    /**
     * Industry filter, sent as entry_name only by getReportData; set from SelectTrade events with
     * pageFrom 1.
     */
    private String entryname = "";
    /**
     * City filter, sent as city_name by both list requests; set from a city picker result or a
     * SelectCity event.
     */
    private String cityName = "";
    /**
     * Page cursor starting at 1; every new search resets it to 1 and load-more increments it. It
     * is the value actually sent, whatever page argument getMainData receives.
     */
    private int mPage = 1;
    private String selectCity = ""; // 选择的地区
    private String selectTrade = ""; // 选择的行业
    private String selectLeftTrade = ""; // 选择的添加到左侧行业

    /**
     * Remember that the user declined to add a search term to the menu, so the shortcut row for
     * that term is shown again when its tab is reselected.
     */
    private boolean isSearch1Show = false;
    private boolean isSearch2Show = false;

    /**
     * Request code that onFragmentResult matches to accept a city result.
     */
    public static final int CITY_DATA = 3001;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_moremoney_near;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    /**
     * Sets up the screen: registers for events, reads the stored login, builds the tab-0 menu and
     * the main list (which auto-refreshes page 1), then installs the tab listener and the search
     * suggestions.
     */
    @Override
    protected void initViews() {
        // The guard stops a repeated initViews from registering twice, which EventBus rejects by
        // throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            //加载的时候注册
            EventBus.getDefault().register(this);
        }

        // With no stored user, token stays null and mUserId stays 0 until a "LOGIN_REST" event
        // fills them.
        LoginBean user = Config.getInstance().getUser();
        if (user != null) {
            token = user.getData().getToken();
            mUserId = user.getData().getUser_id();
        }
        tvAddress.setText("地区：");
        tvWorkspace.setText("行业：");
        initLeftMenu();

        initRecyclerView();



        // Start in normal mode, where only the edit button shows; showEditModel and
        // showNormalModel swap these three views.
        editAdd.setVisibility(View.GONE);
        editSure.setVisibility(View.GONE);
        editMenu.setVisibility(View.VISIBLE);
        tcSubtab.setSelection("潜在客户");
        tvMenuTitle.setText("潜在客户");


        // A tab change swaps both the main adapter and the left menu. autoRefresh then fires the
        // onRefresh listener, which reloads page 1 for the new tab.
        tcSubtab.setOnTabSelectionChangedListener(new TabControlView.OnTabSelectionChangedListener() {
            @Override
            public void newSelection(String title, String desc) {
                tvMenuTitle.setText(title);

                // Tab 0 reuses the existing companyListAdapter, but initLeftMenu builds a fresh
                // menu adapter and fetches the saved list again.
                if ("潜在客户".equals(title)) {
                    tabType = 0;
                    mRecyclerView.setAdapter(companyListAdapter);
                    initLeftMenu();
                    if (isSearch1Show) {
                        rlSearch1.setVisibility(View.VISIBLE);
                    }
                    rlSearch2.setVisibility(View.GONE);
                } else {
                    tabType = 1;
                    // Only on the first visit is the quote adapter created, given the current time
                    // in epoch seconds, and the timer started; later visits reuse the same adapter
                    // and timer.
                    if (buysReportAdapter == null) {

                        startTimeTask();

                        mPage = 1;
                        buysReportAdapter = new MoreMoneyReportAdapter(getActivity(), (int) (System.currentTimeMillis() / 1000), R.layout.item_absolute_report, new MoreMoneyReportAdapter.CallBack() {

                            // When the adapter reports that time is over, page 1 of the quotes is
                            // reloaded with whatever is in the search box.
                            @Override
                            public void onTimeOver() {
                                mPage = 1;
                                searchName = edSearch.getText().toString();
                                getMainData(mPage, searchName);
                            }
                        });
                        searchName = edSearch.getText().toString();
                        getMainData(mPage, searchName);
                    }
                    // The product menu is rebuilt and fetched again on every switch to this tab.
                    initProductMenu();
                    mRecyclerView.setAdapter(buysReportAdapter);
                    if (isSearch2Show) {
                        rlSearch2.setVisibility(View.VISIBLE);
                    }
                    rlSearch1.setVisibility(View.GONE);
                }
                mRefreshLayout.autoRefresh();
            }
        });
        initThink();

    }

    /**
     * Undoes the registration made in initViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Detaches the timer before the views go away, because handler writes into
        // buysReportAdapter on each message.
        TimeTaskUtil.getInstance().remove(handler);
        super.onDestroyView();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a successful result with data is applied. mPage is not reset here, so the page
        // currently held in mPage is requested with the new city.
        if (requestCode == CITY_DATA && resultCode == Activity.RESULT_OK && data != null) {
            cityName = data.getExtras().getString("citys");
            tvAddress.setText(cityName);
            searchName = edSearch.getText().toString();
            getMainData(mPage, searchName);
            XToastUtils.info(cityName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(SelectCity selectCity) {
        if (selectCity == null) {
            return;
        }
        // pageFrom 2 is the value this fragment sets when it opens the city picker; events with
        // any other value are ignored.
        if (selectCity.getPageFrom() != 2) {
            return;
        }
        this.selectCity = selectCity.getCityName();
        tvAddress.setText("地区：" + this.selectCity);
        cityName = this.selectCity;
        searchName = edSearch.getText().toString();
        mPage = 1;
        getMainData(mPage, searchName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeEvent(SelectTrade selectTrade) {
        if (selectTrade == null) {
            return;
        }
        // pageFrom 1 matches the industry-filter request from tv_workspace, and pageFrom 3 matches
        // the add-to-menu request from edit_add; any other value is ignored.
        if (selectTrade.getPageFrom() == 1) {
            this.selectTrade = selectTrade.getTradeName();
            tvWorkspace.setText("行业：" + this.selectTrade);
            entryname = this.selectTrade;
            searchName = edSearch.getText().toString();
            mPage = 1;
            getMainData(mPage, searchName);
        } else if (selectTrade.getPageFrom() == 3) {
            this.selectLeftTrade = selectTrade.getTradeName();
            if (!TextUtils.isEmpty(selectLeftTrade)) {
                // A comma-separated pick adds each name at the top in turn, so "A,B" ends with B
                // above A. The entry type depends on tabType at the moment the event arrives.
                String[] trades = selectLeftTrade.split(",");
                for (String trade : trades) {
                    addStream(trade);
                }
            }

            // Cleared after each pick, so the next add request opens the picker with no
            // preselection.
            selectLeftTrade = "";
        }
    }

    @OnClick({R.id.edit_add, R.id.edit_sure, R.id.edit_menu,
            R.id.ll_address, R.id.tv_address, R.id.rl_search_1, R.id.rl_search_2, R.id.tv_workspace})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_menu:
                // Edit mode disables the tabs so the tab cannot change while the edited menu is
                // unsaved; the save callbacks in updateDownStream and updateProduct turn them back
                // on.
                setTabControlEnable(false);
                showEditModel();
                break;
            // Adding needs a login. On tab 0, industries are picked in TradeSelectFragment and
            // come back as a pageFrom 3 event; on tab 1, a product is typed into a dialog.
            case R.id.edit_add:
                if (Config.getInstance().getUser() == null) {
                    openNewPage(LoginFragment.class);
                    return;
                }
                if (tabType == 0) {
                    SelectTrade selectTrade = new SelectTrade();
                    selectTrade.setTradeName(selectLeftTrade);
                    selectTrade.setPageFrom(3);
                    openNewPage(TradeSelectFragment.class, "trades", selectTrade);
                } else if (tabType == 1) {
                    showAddStreamDialog();
                }

                break;
            case R.id.edit_sure:
                showNormalModel();
                break;
            // Opens the city picker with the current selection; the choice comes back through
            // onMoonEvent(SelectCity).
            case R.id.ll_address:
            case R.id.tv_address:
                SelectCity selectCity = new SelectCity();
                selectCity.setCityName(this.selectCity);
                selectCity.setPageFrom(2);
                openNewPage(CitySelectFragment.class, "citys", selectCity);
                break;
            // Each shortcut row reruns a page-1 search for the declined term it displays.
            case R.id.rl_search_1:
                mPage = 1;
                searchName = tvSearchName1.getText().toString();
                getMainData(mPage, searchName);
                break;
            case R.id.rl_search_2:
                mPage = 1;
                searchName = tvSearchName2.getText().toString();
                getMainData(mPage, searchName);
                break;
            // Changing the industry filter needs a login; the choice returns as a SelectTrade
            // event with pageFrom 1.
            case R.id.tv_workspace:
                if (Config.getInstance().getUser() == null) {
                    openNewPage(LoginFragment.class);
                    return;
                }
                SelectTrade selectTrade = new SelectTrade();
                selectTrade.setTradeName(this.selectTrade);
                selectTrade.setPageFrom(1);
                openNewPage(TradeSelectFragment.class, "trades", selectTrade);
                break;
        }
    }

    /**
     * Loads the saved tab-0 menu as one comma-separated string, so "A,B" becomes ["A","B"]. An
     * empty string leaves the menu empty. Errors and non-zero codes leave the current list as it
     * is.
     */
    private void getDownStream() {
        OkGo.<DownStreamBean>post("https://api.app.example/find_friend/get_downstream")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token).execute(new JsonCallback<DownStreamBean>(self, false) {
            @Override
            public void onSuccess(Response<DownStreamBean> response) {
                DownStreamBean entity = response.body();
                if (entity.getCode() == 0) {
                    downStr.clear();
                    String str = entity.getData().getDownstream();
                    if (!TextUtils.isEmpty(str)) {
                        List<String> temp = Arrays.asList(str.split(","));
                        downStr.addAll(temp);
                    }
                    mAdapter.refresh(downStr);
                }
            }

            @Override
            public void onError(Response<DownStreamBean> response) {
            }
        });
    }

    /**
     * Loads the saved product menu. An error, or an empty or null product list on code 0, shows an
     * empty menu.
     */
    private void getProductStream() {
        OkGo.<DownStreamBean>post("https://api.app.example/find_friend/get_product")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token).execute(new JsonCallback<DownStreamBean>(self, false) {
            @Override
            public void onError(Response<DownStreamBean> response) {
                mPorducts.clear();
                mProductAdapter.refresh(mPorducts);
            }

            @Override
            public void onSuccess(Response<DownStreamBean> response) {
                DownStreamBean entity = response.body();
                mPorducts.clear();
                if (entity.getCode() == 0) {
                    downStr.clear();
                    if (entity.getData().getProduct() != null && entity.getData().getProduct().size() > 0) {
                        mPorducts.addAll(entity.getData().getProduct());
                    }
                    mProductAdapter.refresh(mPorducts);
                }
            }
        });
    }

    /**
     * Builds a new menu adapter over downStr, attaches the shared move listener and fetches the
     * saved list. Choosing an item starts a page-1 search for that name.
     */
    private void initLeftMenu() {
        WidgetUtils.initRecyclerView(rvMenu, 0);
        rvMenu.setOnItemMoveListener(onItemMoveListener);  // 监听拖拽，更新UI。
        rvMenu.setAdapter(mAdapter = new SwipeDragTouchListAdapter(downStr, new SwipeDragTouchListAdapter.OnBack() {
            @Override
            public void choice(int position, String entity) {
                mPage = 1;
                searchName = entity;
                getMainData(mPage, searchName);
            }

            // Removal happens only in the adapter; the server learns of it when edit mode ends and
            // updateDownStream runs.
            @Override
            public void delete(int position) {
                mAdapter.delete(position);
            }
        }));
        // Dragging stays off until showEditModel turns it on. Swiping is off, so a swipe never
        // reaches onItemDismiss.
        rvMenu.setLongPressDragEnabled(false); // 关闭长按拖拽。
        rvMenu.setItemViewSwipeEnabled(false);
        getDownStream();
    }


    /**
     * Same flow as initLeftMenu, but over mPorducts; choosing an item searches by the product's
     * name.
     */
    private void initProductMenu() {
        WidgetUtils.initRecyclerView(rvMenu, 0);
        rvMenu.setOnItemMoveListener(onItemMoveListener);  // 监听拖拽，更新UI。
        rvMenu.setAdapter(mProductAdapter = new SwipeGragTouchProductListAdapter(mPorducts, new SwipeGragTouchProductListAdapter.OnBack() {
            @Override
            public void choice(int position, ProductDTO entity) {
                mPage = 1;
                searchName = entity.getName();
                getMainData(mPage, searchName);
            }

            @Override
            public void delete(int position) {
                mProductAdapter.delete(position);
            }
        }));
        rvMenu.setLongPressDragEnabled(false); // 关闭长按拖拽。
        rvMenu.setItemViewSwipeEnabled(false);
        getProductStream();
    }

    /**
     * The main list starts with the company adapter. Pull-to-refresh restarts at page 1, and
     * load-more moves mPage forward; both use the current search-box text.
     */
    private void initRecyclerView() {
        // 创建默认的线性LayoutManager
        WidgetUtils.initRecyclerView(mRecyclerView, 0);
        companyListAdapter = new CompanyListAdapter(getActivity(), R.layout.item_company, "down");
        mRecyclerView.setAdapter(companyListAdapter);

        // 下拉刷新
        ViewUtils.setViewsFont(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                searchName = edSearch.getText().toString();
                getMainData(mPage, searchName);

            }

        });

        //上拉加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // mPage goes up before the request and is not stepped back if the request fails.
                mPage++;
                XLogger.e(mPage + "");
                searchName = edSearch.getText().toString();
                getMainData(mPage, searchName);
            }

        });

        //进入页面自动刷新
        mRefreshLayout.autoRefresh();
    }

    /**
     * Picks the company or quote request by tabType. Both requests send the mPage field, so
     * callers set mPage before calling.
     */
    private void getMainData(int page, String name) {

        if (tabType == 0) {
            getData(mPage, name);
        } else {
            getReportData(mPage, name);
        }
    }

    /**
     * Requests one page of nearby companies for the search name and city. Page 1 replaces
     * companies and later pages append. For example, pages of 15 and 7 rows leave 22 companies
     * shown with "no more data".
     */
    private void getData(int page, String name) {
        OkLogger.e("获取潜在客户：" + page);
        OkGo.<NearBusinessBean>post("https://api.app.example/find_friend/down_list")
                .cacheMode(CacheMode.NO_CACHE)
                .params("name", name)
                .params("token", token)
                .params("city_name", cityName)
                .params("page", page).execute(new JsonCallback<NearBusinessBean>(self, false) {
            @Override
            public void onError(Response<NearBusinessBean> response) {
                showEmpty();
            }

            @Override
            public void onSuccess(Response<NearBusinessBean> response) {
                NearBusinessBean entity = response.body();
                OkLogger.e("获取潜在客户：success");
                if (entity.getCode() == 0) {
                    List<NearBusinessBean.DataDTO> temp = entity.getData();
                    // An empty first page shows the empty state rather than an empty list.
                    if (page == 1) {
                        companies.clear();
                        if (temp.size() == 0) {
                            showEmpty();
                            return;
                        }
                    }
                    companies.addAll(entity.getData());
                    // Exactly 15 rows counts as a full page, so load-more stays open. A final page
                    // of exactly 15 therefore needs one more empty load before showNoMore ends
                    // paging.
                    if (temp.size() == 15) {
                        OkLogger.e("获取潜在客户：success");
                        showSuccess();
                    } else {

                        OkLogger.e("获取潜在客户：nomore");
                        showNoMore();
                    }
                } else {
                    showEmpty();
                    XToastUtils.error(response.body().getErrmsg());
                }
            }
        });
    }

    /**
     * Quote version of getData: industry is sent as entry_name and rows come from data.list, with
     * the same page-1 reset and 15-row rule.
     */
    private void getReportData(int page, String name) {
        OkGo.<ReportBean>post("https://api.app.example/find_friend/offer_list")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("name", name)
                .params("city_name", cityName)
                .params("entry_name", entryname)
                .params("page", page).execute(new JsonCallback<ReportBean>(self, false) {
            @Override
            public void onError(Response<ReportBean> response) {
                showEmpty();
            }

            @Override
            public void onSuccess(Response<ReportBean> response) {
                ReportBean entity = response.body();
                // A non-zero code shows the empty state and the server's errmsg, even when earlier
                // pages are already loaded.
                if (entity.getCode() == 0) {
                    List<ReportBean.DataDTO.ListDTO> temp = entity.getData().getList();
                    if (page == 1) {
                        mReports.clear();
                        if (temp.size() == 0) {
                            showEmpty();
                            return;
                        }
                    }
                    mReports.addAll(entity.getData().getList());
                    if (temp.size() == 15) {
                        showSuccess();
                    } else {
                        showNoMore();
                    }
                } else {
                    showEmpty();
                    XToastUtils.error(response.body().getErrmsg());
                }
            }
        });
    }

    /**
     * 正常模式
     */
    private void showNormalModel() {
        // Leaves edit mode: puts the active menu back to item view type 0, turns dragging off and
        // saves that tab's menu. The save callback is what re-enables the tabs.
        editAdd.setVisibility(View.GONE);
        editSure.setVisibility(View.GONE);
        editMenu.setVisibility(View.VISIBLE);
        if (tabType == 0) {
            mAdapter.setItemViewType(0);
        } else {
            mProductAdapter.setItemViewType(0);
        }
        rvMenu.setLongPressDragEnabled(false); // 关闭长按拖拽。
        rvMenu.setVisibility(View.VISIBLE);
        if (tabType == 0) {
            updateDownStream();
        } else {
            updateProduct();
        }
    }

    /**
     * 编辑模式
     */
    private void showEditModel() {
        // Enters edit mode: sets item view type 1 on the active menu and turns on long-press
        // dragging, so showNormalModel saves the order chosen here.
        editAdd.setVisibility(View.VISIBLE);
        editSure.setVisibility(View.VISIBLE);
        editMenu.setVisibility(View.GONE);
        if (tabType == 0) {
            mAdapter.setItemViewType(1);
        } else {
            mProductAdapter.setItemViewType(1);
        }
        rvMenu.setLongPressDragEnabled(true); // 长按进入拖拽。
    }

    /**
     * Saves the tab-0 menu in its current adapter order, joined with commas, which is the reverse
     * of the split in getDownStream. The tabs come back on an error or on code 0.
     */
    private void updateDownStream() {
        List<String> downDatas = mAdapter.getData();
        String downStreamString = "";
        for (String str : downDatas) {
            downStreamString += str + ",";
        }
        // Drops the trailing comma, so ["A","B"] builds "A,B," and sends "A,B"; an empty menu
        // sends "".
        if (downStreamString.length() > 0) {
            downStreamString = downStreamString.substring(0, downStreamString.length() - 1);
        }

        OkGo.<BaseBean>post("https://api.app.example/find_friend/set_downstream")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("downstream", downStreamString).execute(new JsonCallback<BaseBean>(self, false) {
            @Override
            public void onError(Response<BaseBean> response) {
                setTabControlEnable(true);
            }

            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean entity = response.body();
                if (entity.getCode() == 0) {
                    setTabControlEnable(true);
                }
            }
        });

    }

    /**
     * Saves the product menu as JSON. On code 0 it updates the stored user detail and posts
     * "PRODUCT_REST" for other subscribers. On an error or a non-zero code the tabs stay disabled.
     */
    private void updateProduct() {
        List<ProductDTO> product = mProductAdapter.getData();
        OkGo.<BaseBean>post("https://api.app.example/user/save_base")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("product", Convert.toJson(product)).execute(new JsonCallback<BaseBean>(self, false) {
            @Override
            public void onError(Response<BaseBean> response) {

            }

            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean entity = response.body();
                if (entity.getCode() == 0) {
                    // mUser must be non-null at this point; a "LOGIN_REST" event reloads it from
                    // Config.
                    mUser.getData().getUser_info().setProduct(product);
                    Config.getInstance().setUserDetail(Convert.toJson(mUser));
                    EventBus.getDefault().post("PRODUCT_REST");
                    setTabControlEnable(true);
                }
            }
        });

    }

    /**
     * Assumes every child of the tab control is a RadioButton; any other child type would throw
     * ClassCastException on the cast.
     */
    private void setTabControlEnable(boolean status) {
        for (int i = 0; i < tcSubtab.getChildCount(); i++) {
            RadioButton rb = (RadioButton) tcSubtab.getChildAt(i);
            rb.setEnabled(status);
        }
    }

    /**
     * 显示加载错误布局
     */
    private void showError() {
        // Retry auto-refreshes, which reloads page 1; load-more stays off until content is shown
        // again.
        mLlStateful.showError(v -> mRefreshLayout.autoRefresh());
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * 显示加载离线布局
     */
    private void showOffline() {
        // Same retry path as showError, for the offline layout.
        mLlStateful.showOffline(v -> {
            mRefreshLayout.autoRefresh();
        });
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * 显示加载数据布局
     */
    private void showSuccess() {
        // Pushes the whole accumulated list to the active adapter, clears any earlier no-more
        // flag, re-enables load-more and ends the refresh and load-more indicators.
        if (tabType == 0) {
            companyListAdapter.refresh(companies);
        } else {
            buysReportAdapter.refresh(mReports);
        }
        mRefreshLayout.resetNoMoreData();
        mLlStateful.showContent();
        //恢复刷新和加载
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * 显示为空布局
     */
    private void showEmpty() {
        // Load-more is turned off here, so only a refresh or a new search can leave this state.
        mLlStateful.showEmpty("无数据");
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishRefresh();
    }

    /**
     * 显示为没有更多数据布局
     */
    private void showNoMore() {
        // Shows the full list and marks paging finished, so further pulls no longer call
        // onLoadMore until resetNoMoreData runs in showSuccess.
        if (tabType == 0) {
            companyListAdapter.refresh(companies);
        } else {
            buysReportAdapter.refresh(mReports);
        }
        mLlStateful.showContent();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Item移动监听
     */
    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        // 当Item移动时候的回调，返回true时Item移动到目的位置。
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            XLogger.e("移动");
            // Moves the item within whichever menu adapter matches tabType; returning true lets it
            // take the target slot.
            return tabType == 0 ? mAdapter.onMoveItem(srcHolder, targetHolder) : mProductAdapter.onMoveItem(srcHolder, targetHolder);
        }

        // 当Item侧滑删除时的回调
        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            // Removal always goes through mAdapter, the tab-0 menu adapter.
            int position = mAdapter.onRemoveItem(srcHolder);
            XToastUtils.toast("现在的第" + (position + 1) + "被删除。");
        }
    };


    /**
     * Puts a name at the top of the active menu: a plain string on tab 0, or a ProductDTO with
     * that name and an empty size on tab 1. Nothing is sent to the server here.
     */
    private void addStream(String downStreamString) {

        if (tabType == 0) {
            mAdapter.add(0, downStreamString);
        } else {
            ProductDTO product = new ProductDTO();
            product.setName(downStreamString);
            product.setSize("");
            mProductAdapter.add(0, product);
        }
        rvMenu.smoothScrollToPosition(0);
    }

    /**
     * Timer target: each message sets the quote adapter's reference time to the current epoch
     * seconds.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            buysReportAdapter.reFreshTime((int) (System.currentTimeMillis() / 1000));
        }
    };

    /**
     * Registers handler with the shared timer; onDestroyView removes it again.
     */
    private void startTimeTask() {
        TimeTaskUtil.getInstance().add(handler);
    }

    ArrayAdapter<String> thinkAdapter;
    ArrayAdapter<String> dialogthinkAdapter;
    TradeThinkAdapter tradeThinkAdapter;
    List<String> thinkList = new ArrayList<>();
    List<String> dialogthinkList = new ArrayList<>();
    /**
     * The last search name; each search path overwrites it before calling getMainData.
     */
    private String searchName = "";

    // 搜索提示
    private void initThink() {
        // Once the search box holds two or more characters, each change fetches industry names
        // (tab 0) or product names (tab 1) as suggestions.
        thinkAdapter = new ArrayAdapter<String>(self, R.layout.item_think, thinkList);
        edSearch.setAdapter(thinkAdapter);
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String data = edSearch.getText().toString();
                if (data.length() > 1) {
                    OkLogger.e("输入框输入--" + data);
                    if (tabType == 0) {
                        getTrade(data);

                    } else {
                        getProductList(data);
                    }
                }
            }
        });
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an Enter key-down runs the search, and returning true consumes it. The
                // search uses the trimmed text, while the add-to-menu offer uses the untrimmed
                // text.
                if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String keyword = v.getText().toString().trim();
                    mPage = 1;
                    searchName = keyword;
                    getMainData(mPage, searchName);
                    showAddStreamFromSearch(edSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });

    }

    // 显示添加常用菜单项对话框
    private void showAddStreamDialog() {
        // Dialog for typing a new product menu item, with its own suggestions. The field is also
        // stored in edprodcut so the async suggestion callback can update it.
        MaterialDialog mDialog = new MaterialDialog.Builder(self)
                .customView(R.layout.dialog_think, false)
                .cancelable(true)
                .show();
        View view = mDialog.getCustomView();
        AutoCompleteTextView edProduct = view.findViewById(R.id.ed_product);
        edprodcut = edProduct;


        dialogthinkAdapter = new ArrayAdapter<String>(self, R.layout.item_think, dialogthinkList);
        edProduct.setAdapter(dialogthinkAdapter);
        edProduct.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String data = edProduct.getText().toString();
                if (data.length() > 1) {
                    OkLogger.e("输入框输入--" + data);
                    getDialogProductList(data);
                }
            }
        });

        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open and shows a warning. The item is added only to
                // the menu; the save happens when edit mode ends.
                if (edprodcut.getText().toString().length() > 0) {
                    addStream(edprodcut.getText().toString());
                    mDialog.dismiss();
                } else {
                    XToastUtils.warning("请输入菜单内容");
                }
            }
        });


        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });


    }

    /**
     * Fetches industry suggestions for tab 0 and drops empty names. An empty or null result keeps
     * the previous suggestions. A single suggestion equal to the typed text opens no dropdown,
     * since it would only repeat the input.
     */
    private void getTrade(String data) {
        OkGo.<ThinkBean>post("https://api.app.example/find_friend/get_entry_list")
                .cacheMode(CacheMode.NO_CACHE)
                .params("name", data).execute(new JsonCallback<ThinkBean>(self, false) {
            @Override
            public void onError(Response<ThinkBean> response) {

            }

            @Override
            public void onSuccess(Response<ThinkBean> response) {
                ThinkBean entity = response.body();
                if (entity.getCode() == 0) {
                    if (entity.getData() != null && entity.getData().size() > 0) {
                        thinkList.clear();
                        for (int i = 0; i < entity.getData().size(); i++) {
                            OkLogger.e("获取数据-" + i + "----" + entity.getData().get(i).getName());
                            if (!TextUtils.isEmpty(entity.getData().get(i).getName())) {
                                thinkList.add(entity.getData().get(i).getName());
                            }

                        }
                        // For example, typing a full name that the server returns alone just logs
                        // it; two or more matches always open the dropdown.
                        if (thinkList.size() == 1) {
                            if (edSearch.getText().toString().equals(thinkList.get(0))) {
                                OkLogger.e("获取公司相关信息--" + thinkList.get(0));
                            } else {

                                tradeThinkAdapter = new TradeThinkAdapter(self, thinkList);
                                edSearch.setAdapter(tradeThinkAdapter);
                                edSearch.showDropDown();
                            }
                        } else {
                            tradeThinkAdapter = new TradeThinkAdapter(self, thinkList);
                            edSearch.setAdapter(tradeThinkAdapter);
                            edSearch.showDropDown();
                        }

                    }
                }
            }
        });
    }

    /**
     * Same rules as getProductList, but fills dialogthinkList and drives the dialog's field
     * through edprodcut.
     */
    private void getDialogProductList(String data) {
        OkGo.<ThinkBean>post("https://api.app.example/find_friend/get_entry_name_list")
                .cacheMode(CacheMode.NO_CACHE)
                .params("name", data).execute(new JsonCallback<ThinkBean>(self, false) {
            @Override
            public void onError(Response<ThinkBean> response) {

            }

            @Override
            public void onSuccess(Response<ThinkBean> response) {
                ThinkBean entity = response.body();
                if (entity.getCode() == 0) {
                    if (entity.getData() != null && entity.getData().size() > 0) {
                        dialogthinkList.clear();
                        for (int i = 0; i < entity.getData().size(); i++) {
                            OkLogger.e("获取数据-" + i + "----" + entity.getData().get(i).getName());
                            if (!TextUtils.isEmpty(entity.getData().get(i).getName())) {
                                dialogthinkList.add(entity.getData().get(i).getName());
                            }

                        }
                        if (dialogthinkList.size() == 1) {
                            if (dialogthinkList.get(0).equals(edprodcut.getText().toString())) {
                                OkLogger.e("获取公司相关信息--" + dialogthinkList.get(0));
                            } else {
                                dialogthinkAdapter = new ArrayAdapter<String>(self, R.layout.item_think, dialogthinkList);
                                edprodcut.setAdapter(dialogthinkAdapter);
                                edprodcut.showDropDown();
                            }
                        } else {
                            dialogthinkAdapter = new ArrayAdapter<String>(self, R.layout.item_think, dialogthinkList);
                            edprodcut.setAdapter(dialogthinkAdapter);
                            edprodcut.showDropDown();
                        }

                    }
                }
            }
        });
    }

    /**
     * Product-name suggestions for the search box on tab 1. It follows getTrade's rules but uses a
     * plain ArrayAdapter over thinkList.
     */
    private void getProductList(String data) {
        OkGo.<ThinkBean>post("https://api.app.example/find_friend/get_entry_name_list")
                .cacheMode(CacheMode.NO_CACHE)
                .params("name", data).execute(new JsonCallback<ThinkBean>(self, false) {
            @Override
            public void onError(Response<ThinkBean> response) {

            }

            @Override
            public void onSuccess(Response<ThinkBean> response) {
                ThinkBean entity = response.body();
                if (entity.getCode() == 0) {
                    if (entity.getData() != null && entity.getData().size() > 0) {
                        thinkList.clear();
                        for (int i = 0; i < entity.getData().size(); i++) {
                            OkLogger.e("获取数据-" + i + "----" + entity.getData().get(i).getName());
                            if (!TextUtils.isEmpty(entity.getData().get(i).getName())) {
                                thinkList.add(entity.getData().get(i).getName());
                            }

                        }
                        if (thinkList.size() == 1) {
                            if (thinkList.get(0).equals(edSearch.getText().toString())) {
                                OkLogger.e("获取公司相关信息--" + thinkList.get(0));
                            } else {
                                thinkAdapter = new ArrayAdapter<String>(self, R.layout.item_think, thinkList);
                                edSearch.setAdapter(thinkAdapter);
                                edSearch.showDropDown();
                            }
                        } else {
                            thinkAdapter = new ArrayAdapter<String>(self, R.layout.item_think, thinkList);
                            edSearch.setAdapter(thinkAdapter);
                            edSearch.showDropDown();
                        }

                    }
                }
            }
        });
    }


    /**
     * After a search, offers to add the term to the active menu unless an exact, case-sensitive
     * match is already in downStr or among the product names.
     */
    private void showAddStreamFromSearch(String temp) {
        if (tabType == 0) {
            for (String downStreamString : downStr) {
                if (temp.equals(downStreamString)) {
                    return;
                }
            }
        } else {
            for (ProductDTO product : mPorducts) {
                if (temp.equals(product.getName())) {
                    return;
                }
            }
        }

        new MaterialDialog.Builder(getContext())
                .title("添加至常用菜单栏")
                .content("是否将”" + temp + "”添加至左侧常用菜单栏")
                .positiveText(R.string.menu_positivie)
                .negativeText(R.string.menu_nagetive)
                .onPositive((dialog, which) -> {
                    // Accepting adds the term and saves the menu right away, outside edit mode.
                    addStream(temp);
                    if (tabType == 0) {
                        updateDownStream();
                    } else {
                        updateProduct();
                    }

                })
                .onNegative((dialog, which) -> {
                    // Declining keeps the term as a one-tap shortcut row for this tab and hides
                    // the other tab's row.
                    if (tabType == 0) {
                        isSearch1Show = true;
                        rlSearch1.setVisibility(View.VISIBLE);
                        rlSearch2.setVisibility(View.GONE);
                        tvSearchName1.setText(temp);
                    } else {
                        isSearch2Show = true;
                        rlSearch1.setVisibility(View.GONE);
                        rlSearch2.setVisibility(View.VISIBLE);
                        tvSearchName2.setText(temp);
                    }

                })
                .show();
    }

    /**
     * Handles only "LOGIN_REST": it reloads token, user id and user detail, then fetches the tab-0
     * menu again. Any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(String msg) {
        if ("LOGIN_REST".equals(msg)) {
            LoginBean user = Config.getInstance().getUser();
            if (user != null) {
                token = user.getData().getToken();
                mUserId = user.getData().getUser_id();
            }
            mUser = Config.getInstance().getUserDetail();
            getDownStream();
        }
    }
}
