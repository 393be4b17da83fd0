/*
 * Lists members from a paged search filtered by name and city, with pull-to-refresh, load-more, a
 * search box and a city picker. Each entry point sets mPage and the filters, then calls getData:
 * refresh, load-more, the keyboard search action, a city event and a login event. getData posts
 * them, and its callback fills members and picks a display state. Choosing a city is a round trip:
 * onViewClicked opens CitySelectFragment tagged with pageFrom 1, and onCityEvent accepts only
 * events carrying that tag. EventBus registration in initViews is paired with unregistration in
 * onDestroy.
 */
package com.bravonor.project.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.bean.NearMemberBean;
import com.bravonor.project.bean.SelectCity;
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
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(name = "less_near_member")
public class NearMemberFragment extends BaseFragment {
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.ll_report)
    LinearLayout llReport;
    @BindView(R.id.rv_menu)
    RecyclerView rvMenu;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;


    private NearMemberAdapter companyListAdapter;
    /**
     * Credentials read from the stored user. They stay null and 0 when no user is stored, and they
     * are re-read on a LOGIN_REST event.
     */
    private String token;
    private List<NearMemberBean.DataDTO> members = new ArrayList<>();
    private int mUserId = 0;
    /**
     * City sent with each request. It stays an empty string until a city event arrives.
     */
    private String cityName = "";
    private int mPage = 1;
    /**
     * City shown in the label and passed back to the picker, so the picker opens on the current
     * choice.
     */
    private String selectCity = "";
    /**
     * Name filter. Refresh and load-more copy the box text as typed, while the search action
     * stores it trimmed.
     */
    private String searchName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_naer_member;
    }

    @Override
    protected void initViews() {
        // EventBus refuses to register the same subscriber twice, so this check keeps a repeated
        // initViews from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LoginBean user = Config.getInstance().getUser();
        if (user != null) {
            token = user.getData().getToken();
            mUserId = user.getData().getUser_id();
        }

        tvAddress.setText("地区：");
        initRecyclerView();
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed here. Returning false for other
                // actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final String tempContent = v.getText().toString().trim();
                    mPage = 1;

                    searchName = tempContent;
                    getData(mPage);
                    return true;
                }
                return false;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityEvent(SelectCity selectCmp) {
        // pageFrom 1 matches the tag set in onViewClicked, so city picks meant for other pages are
        // ignored.
        if (selectCmp != null && selectCmp.getPageFrom() == 1) {
            selectCity = selectCmp.getCityName();
            tvAddress.setText("地区：" + selectCity);
            cityName = selectCity;
            searchName = edSearch.getText().toString();
            // A new city restarts at page 1 with the current box text, which replaces the list.
            mPage = 1;
            getData(mPage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(String state) {
        // After a login reset the credentials are re-read before refreshing, so the reload sends
        // the new token.
        if ("LOGIN_REST".equals(state)) {
            LoginBean user = Config.getInstance().getUser();
            if (user != null) {
                token = user.getData().getToken();
                mUserId = user.getData().getUser_id();
            }
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * 初始化标题
     */
    @Override
    protected TitleBar initTitle() {
        return null;
    }

    private void getData(final int page) {
        OkGo.<NearMemberBean>post("https://api.project.example/find_friend/same_list")
                .cacheMode(CacheMode.NO_CACHE)
                .params("name",TextUtils.isEmpty(searchName)?"":searchName)
                .params("token", token)
                .params("city_name", cityName)
                .params("page", page)
                .execute(new JsonCallback<NearMemberBean>(self, false) {
                    @Override
                    public void onSuccess(Response<NearMemberBean> response) {
                        NearMemberBean nearMemberBean = response.body();

                        if (nearMemberBean.getCode() == 0) {
                            List<NearMemberBean.DataDTO> data = nearMemberBean.getData();
                            if (page == 1) {
                                members.clear();
                                // Only an empty first page shows the empty state. An empty later
                                // page ends paging through showNoMore.
                                if (data.size() == 0) {
                                    showEmpty();
                                    return;
                                }
                            }
                            members.addAll(nearMemberBean.getData());
                            // 15 is the full-page size here as well: 15 rows keep load-more open,
                            // and fewer end paging.
                            if (data.size() == 15) {
                                showSuccess();
                            } else {
                                showNoMore();
                            }
                        } else {
                            // A failed later page lowers mPage, so the next load-more retries the
                            // same page number. A failed first page shows the empty state.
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
                    public void onError(Response<NearMemberBean> response) {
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
        // The adapter gets the hosting activity and the guest type "same", which it forwards when
        // a row opens the detail page.
        mRecyclerView.setAdapter(this.companyListAdapter = new NearMemberAdapter(this.getActivity(), R.layout.item_fuliao, "same"));
        ViewUtils.setViewsFont(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mPage = 1;
                searchName = edSearch.getText().toString();
                getData(mPage);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mPage++;
                // Load-more re-reads the box, so text edited without pressing search still applies
                // to the next page.
                searchName = edSearch.getText().toString();
                getData(mPage);
            }
        });
        // Fires the refresh listener, which performs the first load.
        mRefreshLayout.autoRefresh();
    }

    private void showEmpty() {
        mLlStateful.showEmpty("无数据");
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishRefresh();
    }

    private void showNoMore() {
        companyListAdapter.refresh(members);
        mLlStateful.showContent();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.finishRefresh();
    }

    private void showSuccess() {
        companyListAdapter.refresh(members);
        mRefreshLayout.resetNoMoreData();
        mLlStateful.showContent();
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so the bus holds no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(value = {R.id.tv_address, R.id.tv_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_address:
            case R.id.tv_area:
                // Both labels open the picker with the current city and the pageFrom tag. The
                // choice comes back through onCityEvent.
                SelectCity selectCity = new SelectCity();
                selectCity.setCityName(this.selectCity);
                selectCity.setPageFrom(1);
                openNewPage(CitySelectFragment.class, "citys", selectCity);
                break;
        }
    }
}
