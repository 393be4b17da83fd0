/*
 * Shows a paged list of members fetched by search name and city, beside a left menu of saved
 * keywords that act as quick searches. getData reads the shared fields searchName, cityName, token
 * and mPage, which the refresh listeners, the search box, menu taps and city events set before
 * each call. The menu is loaded from the server by getDownStream, edited in an edit mode (add,
 * drag, delete), and saved by updateDownStream, which also stores it in Config and posts a
 * FuliaoBean with from set to 1. City choice goes through CitySelectFragment and comes back as a
 * SelectCity event. Both the search box and the add dialog fetch name suggestions once the text
 * has two or more characters.
 */
package com.bravonor.project.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.OkLogger;
import com.bravonor.project.R;
import com.bravonor.project.adapter.SwipeDragTouchListAdapter;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.bean.DownStreamBean;
import com.bravonor.project.bean.FuliaoBean;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.bean.NearMemberBean;
import com.bravonor.project.bean.SelectCity;
import com.bravonor.project.bean.ThinkBean;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.Convert;
import com.bravonor.project.utils.Utils;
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
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 附近上家
 **/
@Page(name = "near_support")
public class NearSupportFragment extends BaseFragment {


    @BindView(R.id.ed_search)
    AutoCompleteTextView edSearch;
    @BindView(R.id.tv_search_name1)
    TextView tvSearchName1;
    @BindView(R.id.rl_search1)
    RelativeLayout rlSearch1;
    @BindView(R.id.edit_add)
    TextView editAdd;
    @BindView(R.id.edit_sure)
    TextView editSure;
    @BindView(R.id.edit_menu)
    TextView editMenu;
    @BindView(R.id.rv_menu)
    SwipeRecyclerView rvMenu;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_report)
    LinearLayout llReport;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;

    /**
     * Adapter for the left keyword menu; updateDownStream reads the current order and content back
     * from it.
     */
    private SwipeDragTouchListAdapter mAdapter;
    /**
     * Keywords shown in the left menu. getDownStream clears and refills this list in place, while
     * onFuliaoEvent and updateDownStream assign a different list to the field.
     */
    private List<String> downStr = new ArrayList<>();
    /**
     * Results from every page loaded so far for the current query; page 1 clears it and later
     * pages append to it.
     */
    private List<NearMemberBean.DataDTO> members = new ArrayList<>();
    private NearMemberAdapter companyListAdapter;
    private String token;
    private int mUserId = 0;
    /**
     * Sent as city_name; stays empty until a SelectCity event with pageFrom 0 arrives.
     */
    private String cityName = "";
    /**
     * One-based page number: load more raises it before the request and a failed request lowers it
     * again.
     */
    private int mPage = 1;
    /**
     * The last chosen city, handed to the city picker when it opens.
     */
    private String selectCity = "";

    /**
     * Suggestions for the main search box; the thinkAdapter instances created in this class read
     * from this list.
     */
    List<String> thinkList=new ArrayList<>();
    ArrayAdapter<String> thinkAdapter;
    /**
     * Suggestions for the input inside the add-keyword dialog, kept apart from the main search
     * list.
     */
    List<String> dialogthinkList=new ArrayList<>();
    ArrayAdapter<String> dialogthinkAdapter;
    /**
     * Value sent as the name filter. Refresh, load more and city changes copy the search box text
     * into it, while a menu tap or an Enter search sets it directly.
     */
    private String searchName="";
    /**
     * Input field of the add-keyword dialog, looked up again each time that dialog opens.
     */
    AutoCompleteTextView edprodcut;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_near_support;
    }




    @Override
    protected TitleBar initTitle() {
        return null;
    }


    @Override
    protected void initViews() {
        // The check prevents registering twice, because EventBus throws if the same subscriber is
        // registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The token must be read before the two init calls below, since each of them starts a
        // request that sends it.
        LoginBean userInfo = Config.getInstance().getUser();
        if(userInfo != null){
            token = userInfo.getData().getToken();
            mUserId = userInfo.getData().getUser_id();
        }

        // Label with no city; onCityEvent appends the chosen city name.
        tvAddress.setText("地区：");

        //左侧下家菜单
        initLeftMenu();

        //企业列表信息
        initRecyclerView();

        // Start in normal mode: only the edit toggle is visible, and drag stays off as set in
        // initLeftMenu.
        editAdd.setVisibility(View.GONE);
        editSure.setVisibility(View.GONE);
        editMenu.setVisibility(View.VISIBLE);

        //搜索框联想初始化
        initThink();


    }

    /**
     * 监听定位
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityEvent(SelectCity event) {
        // Only pageFrom 0, the value this page gives the picker, is handled. The list restarts at
        // page 1 with the new city and the current search box text.
        if(event != null){
            if(event.getPageFrom()==0){
                selectCity = event.getCityName();
                tvAddress.setText("地区：" + selectCity );
                cityName = selectCity;
                searchName=edSearch.getText().toString();
                mPage = 1;
                getData(mPage);

            }
        }
    }

    /**
     * 取消页面EventBus监听
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFuliaoEvent(FuliaoBean event) {
        // Logs the whole event as JSON before any checks.
        XLogger.e(Convert.toJson(event));
        if (event != null) {
            // Events with from 0 or 2 and a non-empty upStream are handled, so the from 1 events
            // this page posts in updateDownStream are skipped. The event's string only acts as a
            // trigger: the menu is rebuilt from Config, e.g. a stored "a,b" gives the entries a
            // and b.
            if (event.getUpStream().length() > 0 && (event.getFrom() ==0 || event.getFrom() ==2)) {
                List<String> list = new ArrayList<>();

                String upStream=Config.getInstance().getUpStream();
                if (!TextUtils.isEmpty(upStream)) {
                    list.addAll(Arrays.asList(upStream.split(",")));
                }
                downStr=list;
                mAdapter.refresh(list);
            }
        }
    }


    /**
     * Posts the current filters with the given page, then updates the list and the refresh state.
     * A reply with exactly 15 items counts as a full page and keeps load more enabled; any other
     * count ends paging. For example, if page 2 returns 7 items, they are appended and showNoMore
     * runs.
     */
    private void getData(int page) {
        PostRequest<NearMemberBean> request= OkGo.<NearMemberBean>post("https://api.shop.example/find_friend/up_list")
                .cacheMode(CacheMode.NO_CACHE);

        request.params("name", TextUtils.isEmpty(searchName)?"":searchName)
                .params("token", token)
                .params("city_name",cityName)
                .params("page", page)

                .execute(new JsonCallback<NearMemberBean>(self,false) {
                    @Override
                    public void onSuccess(Response<NearMemberBean> response) {
                        NearMemberBean result = response.body();
                        if (result.getCode() == 0) {
                            List<NearMemberBean.DataDTO> dtos = result.getData();

                            // Only the first page resets the accumulated list, so later pages
                            // append; an empty first page shows the empty view and stops there.
                            if(page == 1){
                                members.clear();
                                if(dtos.size() == 0){
                                    showEmpty();
                                    return;
                                }
                            }
                            members.addAll(result.getData());


                            // 15 is taken as the page size: a shorter page means the server has no
                            // more rows.
                            if(dtos.size() == 15){
                                showSuccess();
                            }else{
                                showNoMore();
                            }
                        } else {
                            // A failed load more rolls mPage back, so the next attempt asks for
                            // the same page again (e.g. 3 fails, mPage returns to 2, and the next
                            // load more requests 3). A failed first page shows the empty view.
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
                        // Network or parse failure, handled the same way as a non-zero code but
                        // without a toast.
                        if (page > 1) {
                            mPage--;
                            mRefreshLayout.finishLoadMore();
                        } else {
                            showEmpty();
                        }
                    }

                });
    }


    /**
     * Turns off load more so an empty result can't be paged, and stops the pull-to-refresh
     * spinner.
     */
    private void showEmpty(){
        mLlStateful.showEmpty("无数据");
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.finishRefresh();
    }

    /**
     * Shows the gathered rows and marks the footer as having no more data, which blocks further
     * load more until resetNoMoreData is called.
     */
    private void showNoMore(){
        companyListAdapter.refresh(members);
        mLlStateful.showContent();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Clears any earlier no-more-data state left by a previous query, so paging works again after
     * a new search reaches a full page.
     */
    private void showSuccess(){
        companyListAdapter.refresh(members);
        mRefreshLayout.resetNoMoreData();
        mLlStateful.showContent();
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }


    /**
     * The adapter starts with the current downStr, which is empty at first; getDownStream fills it
     * once the server replies.
     */
    private void initLeftMenu() {
        WidgetUtils.initRecyclerView(rvMenu, 0);

        rvMenu.setOnItemMoveListener(onItemMoveListener);
        rvMenu.setAdapter(mAdapter = new SwipeDragTouchListAdapter(downStr, new SwipeDragTouchListAdapter.OnBack() {
            @Override
            public void choice(int i, String key) {
                // A tapped keyword becomes the search name for a fresh page 1. The search box text
                // is not changed, so a later refresh or load more puts the box text back into
                // searchName.
                mPage=1;
                searchName=key;
                getData(mPage);

            }

            @Override
            public void delete(int position) {
                // Removes the item only from the adapter; the server copy changes when edit mode
                // ends through updateDownStream.
                mAdapter.delete(position);

            }
        }));

        //子项是否可拖动，可以在拖拽的时候设置拖拽的方向。
        rvMenu.setLongPressDragEnabled(false);
        //是否开启滑动删除
        rvMenu.setItemViewSwipeEnabled(false);

        getDownStream();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(String state) {
        // A login reset reloads the token, then fetches the menu and the list again with it.
        if(state == "LOGIN_REST"){
            LoginBean userInfo = Config.getInstance().getUser();
            if(userInfo != null){
                token = userInfo.getData().getToken();
                mUserId = userInfo.getData().getUser_id();
            }
            getDownStream();
            mRefreshLayout.autoRefresh();
        }
    }

    private void getDownStream() {

        PostRequest<DownStreamBean> request = OkGo.<DownStreamBean>post("https://api.shop.example/find_friend/get_upstream")
                .cacheMode(CacheMode.NO_CACHE);
        // On code 0 the menu is replaced with the comma-separated upstream string, e.g. "a,b,c"
        // gives three entries and an empty string gives none. Failures are ignored, so the menu
        // keeps its current items.
        request.params("token", token).execute(new JsonCallback<DownStreamBean>(self,true) {
            @Override
            public void onSuccess(Response<DownStreamBean> response) {

                DownStreamBean downStreamBean = response.body();
                if(downStreamBean.getCode() == 0){
                    downStr.clear();
                    String upstream = downStreamBean.getData().getUpstream();
                    if(!TextUtils.isEmpty(upstream)){
                        downStr.addAll(Arrays.asList(upstream.split(",")));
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
     * Handles drag and swipe callbacks from the menu list; the adapter does the reorder or removal
     * itself.
     */
    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {

        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            XLogger.e("移动");
            return mAdapter.onMoveItem(srcHolder, targetHolder);
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            int position = mAdapter.onRemoveItem(srcHolder);
            // The adapter returns a zero-based index, so index 0 is reported as item 1.
            XToastUtils.toast("现在的第" + (position + 1) + "被删除。");
        }
    };

    private void addStream(String key) {
        // Inserts at the top of the menu; the change is only saved when updateDownStream runs.
        mAdapter.add(0, key);
    }

    /**
     * Pull-to-refresh always reloads from page 1, and load more asks for the next page, each time
     * with the current search box text.
     */
    private void initRecyclerView() {
        //RecyclerView初始化
        WidgetUtils.initRecyclerView(mRecyclerView, 0);

        //初始化adapter
        mRecyclerView.setAdapter(companyListAdapter = new NearMemberAdapter(getActivity(), R.layout.item_fuliao,"up"));


        //下拉刷新和上划加载的控件初始化
        ViewUtils.setViewsFont(mRefreshLayout);

        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                searchName=edSearch.getText().toString();
                getData(mPage);
            }
        });

        //加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPage++;
                searchName=edSearch.getText().toString();
                getData(mPage);
            }
        });


        // Starts the first load, which goes through the refresh listener and so runs getData for
        // page 1.
        mRefreshLayout.autoRefresh();//第一次进入触发自动刷新

    }

    /**
     * Wires up suggestions and Enter-to-search for the main search box.
     */
    private void initThink() {

        thinkAdapter = new ArrayAdapter<String>(self,R.layout.item_think,thinkList);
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

                String etStr=edSearch.getText().toString();
                // Suggestions are requested only from two characters up, and a request goes out
                // for every change at that length.
                if(etStr.length()>1){
                    OkLogger.e("输入框输入--"+etStr);
                    getProductList(etStr);
                }

            }
        });

        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_NULL with a key-down event is handled, which is what a plain Enter key
                // sends. Other editor actions return false and fall through to the default
                // handling.
                if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The trimmed text is used for the search, while the untrimmed text is offered
                    // for the menu below.
                    String name = v.getText().toString().trim();
                    mPage=1;
                    searchName=name;
                    getData(mPage);
                    showAddStreamFromSearch(edSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Refills thinkList with the non-empty names returned for the typed text. An empty or failed
     * reply keeps the previous suggestions.
     */
    private void getProductList(String name) {
        PostRequest<ThinkBean> request= OkGo.<ThinkBean>post("https://api.shop.example/find_friend/get_entry_name_list").cacheMode(CacheMode.NO_CACHE);
        request.params("name",name).execute(new JsonCallback<ThinkBean>(self,false) {
            @Override
            public void onSuccess(Response<ThinkBean> response) {

                ThinkBean result = response.body();
                if (result.getCode() == 0) {
                    if(result.getData() != null && result.getData().size() > 0){
                        thinkList.clear();
                        for(int i = 0; i < result.getData().size(); i++){
                            OkLogger.e("获取数据-"+i+"----"+result.getData().get(i).getName());
                            if(!TextUtils.isEmpty(result.getData().get(i).getName())){
                                thinkList.add(result.getData().get(i).getName());
                            }
                        }

                        //如果仅存的一个数据和关键词一致，则不显示联想浮层
                        if(thinkList.size()==1&&thinkList.get(0).equals(edSearch.getText().toString())){
                            OkLogger.e("获取公司相关信息--"+thinkList.get(0));
                        }else {
                            thinkAdapter = new ArrayAdapter<String>(self, R.layout.item_think, thinkList);
                            edSearch.setAdapter(thinkAdapter);
                            edSearch.showDropDown();
                        }
                    }
                }

            }

            @Override
            public void onError(Response<ThinkBean> response) {
            }
        });
    }

    /**
     * Opens a dialog with its own suggestion input. The confirm button adds the typed text to the
     * top of the menu but does not save it; that happens when edit mode is confirmed.
     */
    private void showAddStreamDialog() {
        MaterialDialog mDialog = new MaterialDialog.Builder(self)
                .customView(R.layout.dialog_think, false)
                .cancelable(true)
                .show();


        View customView = mDialog.getCustomView();

        edprodcut=customView.findViewById(R.id.ed_product);
        dialogthinkAdapter = new ArrayAdapter<String>(self,R.layout.item_think,dialogthinkList);
        edprodcut.setAdapter(dialogthinkAdapter);
        edprodcut.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String etStr=edprodcut.getText().toString();
                if(etStr.length()>1){
                    OkLogger.e("输入框输入--"+etStr);
                    getDialogProductList(etStr);
                }

            }
        });



        customView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open and shows a warning instead.
                if(edprodcut.getText().toString().length()>0){
                    addStream(edprodcut.getText().toString());
                    mDialog.dismiss();
                }else{
                    XToastUtils.warning("请输入菜单内容");
                }
            }
        });

        customView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

    }

    /**
     * Same flow as getProductList, but it fills dialogthinkList and drives the dialog's input
     * field.
     */
    private void getDialogProductList(String name) {
        PostRequest<ThinkBean> request= OkGo.<ThinkBean>post("https://api.shop.example/find_friend/get_entry_name_list").cacheMode(CacheMode.NO_CACHE);
        request.params("name",name).execute(new JsonCallback<ThinkBean>(self,false) {
            @Override
            public void onSuccess(Response<ThinkBean> response) {

                ThinkBean result = response.body();
                if (result.getCode() == 0) {
                    if(result.getData() != null && result.getData().size() > 0){
                        dialogthinkList.clear();
                        for(int i = 0; i < result.getData().size(); i++){
                            OkLogger.e("获取数据-"+i+"----"+result.getData().get(i).getName());
                            if(!TextUtils.isEmpty(result.getData().get(i).getName())){
                                dialogthinkList.add(result.getData().get(i).getName());
                            }
                        }

                        //如果仅存的一个数据和关键词一致，则不显示联想浮层
                        if(dialogthinkList.size()==1&&dialogthinkList.get(0).equals(edprodcut.getText().toString())){
                            OkLogger.e("获取公司相关信息--"+dialogthinkList.get(0));
                        }else {
                            dialogthinkAdapter = new ArrayAdapter<String>(self, R.layout.item_think, dialogthinkList);
                            edprodcut.setAdapter(dialogthinkAdapter);
                            edprodcut.showDropDown();
                        }
                    }
                }

            }

            @Override
            public void onError(Response<ThinkBean> response) {
            }
        });
    }

    /**
     * Edit mode: shows the add and confirm buttons, hides the edit toggle, switches the items to
     * view type 1 and allows long-press dragging.
     */
    private void showEditModel() {

        editAdd.setVisibility(View.VISIBLE);
        editSure.setVisibility(View.VISIBLE);
        editMenu.setVisibility(View.GONE);

        mAdapter.setItemViewType(1);
        rvMenu.setLongPressDragEnabled(true);
    }

    /**
     * Leaves edit mode and reverses each edit-mode change, then saves the edited menu to the
     * server.
     */
    private void showNormalModel() {
        editAdd.setVisibility(View.GONE);
        editSure.setVisibility(View.GONE);
        editMenu.setVisibility(View.VISIBLE);

        mAdapter.setItemViewType(0);
        rvMenu.setLongPressDragEnabled(false);
        updateDownStream();
    }


    /**
     * 更新下家菜单
     */
    private void updateDownStream() {
        // Takes the menu from the adapter, so any reorder, add or delete is included. It joins the
        // items with commas and then cuts the trailing comma, e.g. [a, b] becomes "a,b," and then
        // "a,b"; an empty menu sends an empty string. Only after the server accepts it is the list
        // stored in Config and announced with from set to 1.
        downStr=mAdapter.getData();
        String temp="";
        for (String value : downStr) {
            temp+=value+",";
        }

        String upStream="";
        if(temp.length()>0) {
            //截取，去掉最后一个逗号
            upStream = temp.substring(0, temp.length() - 1);
        }



        PostRequest<BaseBean> request= OkGo.<BaseBean>post("https://api.shop.example/find_friend/set_upstream").cacheMode(CacheMode.NO_CACHE);
                request.params("token",token).params("upstream",upStream)
                        .execute(new JsonCallback<BaseBean>(self,false) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        if (response.body().getCode() == 0) {
                            //获取当前上家的菜单列表
                            String upstream = Utils.ListToString(downStr);
                            Config.getInstance().setUpStream(upstream);

                            FuliaoBean fuliaoBean = new FuliaoBean();
                            fuliaoBean.setUpStream(upstream);
                            fuliaoBean.setFrom(1);

                            EventBus.getDefault().post(fuliaoBean);

                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {

                    }
                });
    }

    /**
     * Returns at once if the name already matches a menu entry exactly.
     */
    private void showAddStreamFromSearch(String name) {
        //防止重复添加
        for (String value : downStr) {
            if(name.equals(value)){
                return;
            }else{
                continue;
            }
        }
        new MaterialDialog.Builder(getContext())
                .title("添加至常用菜单栏")
                .content("是否将”" + name + "”" + "添加至左侧常用菜单栏")
                .positiveText(com.bravonor.project.R.string.menu_positivie)
                .onPositive((dialog, which) -> {
                    // Accepting adds the name at the top and saves the menu straight away, with no
                    // trip through edit mode.
                    addStream(name);
                    updateDownStream();
                })
                .negativeText(com.bravonor.project.R.string.menu_nagetive)
                .onNegative((dialog, which) -> {
                    // Declining shows the searched name in the search row instead of adding it to
                    // the menu.
                    rlSearch1.setVisibility(View.VISIBLE);
                    tvSearchName1.setText(name);
                })
                .show();
    }



    @OnClick({R.id.edit_add, R.id.edit_sure, R.id.edit_menu,R.id.tv_address,R.id.tv_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_add:
                showAddStreamDialog();
                break;
            case R.id.edit_sure:
                showNormalModel();
                break;
            case R.id.edit_menu:
                showEditModel();
                break;
            //选择地区
            case R.id.tv_address:
            // Both location views open the city picker with the current city and pageFrom 0, which
            // is the only value onCityEvent acts on.
            case R.id.tv_area://选择地区
                SelectCity city = new SelectCity();
                city.setCityName(selectCity);
                //启动选择城市页面 0：附近上家
                city.setPageFrom(0);
                openNewPage(CitySelectFragment.class, "citys", city);
                break;
        }
    }


}
