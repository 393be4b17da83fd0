/*
 * Lets the user pick trades from a three-level tree loaded from the backend, or type a name and
 * choose from server-side suggestions. initViews attaches the search watcher and then requests the
 * tree. A successful reply is rebuilt into TreeData nodes, per-node selection counts are computed,
 * and the RecyclerView adapter is created. Tapping a third-level item toggles it, recounts every
 * level and rebuilds selectStr. selectStr and fromPage are seeded by initData from the "trades"
 * argument and sent back in a SelectTrade over EventBus, either by the title-bar confirm action or
 * by an exact single suggestion, before the page pops.
 */
package com.bravonor.project.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.goweii.swipedragtreerecyclerviewlibrary.adapter.BaseTypeAdapter;
import com.goweii.swipedragtreerecyclerviewlibrary.entity.TreeData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.bravonor.project.R;
import com.bravonor.project.adapter.TradeThinkAdapter;
import com.bravonor.project.adapter.TradeTreeAdapter;
import com.bravonor.project.bean.SelectTrade;
import com.bravonor.project.bean.ThinkBean;
import com.bravonor.project.bean.TradeBean;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Page(name = "trade_select")
public class TradeSelectFragment extends BaseFragment {
    @BindView(R.id.ed_search)
    AutoCompleteTextView edSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.rv_trade)
    RecyclerView rvTrade;
    /**
     * Initial adapter over thinkList; getTrade replaces it with a TradeThinkAdapter on the same
     * list once suggestions arrive.
     */
    ArrayAdapter<String> thinkAdapter;

    private TradeTreeAdapter tradeTreeAdapter;
    /**
     * Stays null until the first successful getData; refreshData and refreshDataWithSet return
     * early while it is null or empty.
     */
    private ArrayList<TreeData> mDatas = null;

    /**
     * Raw level-one rows from the server, cleared and refilled on each successful reply before the
     * tree is rebuilt from them.
     */
    private List<TradeBean.DataDTO> tradeList = new ArrayList<>();
    TradeThinkAdapter tradeThinkAdapter;
    /**
     * Shared backing list for both suggestion adapters, cleared only when a non-empty suggestion
     * reply arrives.
     */
    List<String> thinkList = new ArrayList<>();

    /**
     * Comma-joined names of the selected third-level items, for example "A,B". It is seeded from
     * the argument, checked with contains in initTradeDta to pre-mark items, and rebuilt by
     * refreshDataWithSet.
     */
    private String selectStr = "";
    /**
     * Copied from the argument and passed back unchanged in every posted SelectTrade; only the
     * value 2 changes the layout here.
     */
    private int fromPage = 0;

    /**
     * Sends the user token and, on code 0, runs three steps in order: initTradeDta creates mDatas,
     * refreshData fills the counts, and only then does initRecyclerView hand mDatas to the
     * adapter.
     */
    private void getData() {

        OkGo.<TradeBean>post("https://backend.sample-app.example/find_friend/get_trade")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", Config.getInstance().getUser().getData().getToken())
                .execute(new JsonCallback<TradeBean>(self, true) {

                    @Override
                    public void onSuccess(Response<TradeBean> response) {
                        TradeBean responseData = response.body();
                        if (responseData.getCode() == 0) {
                            tradeList.clear();
                            tradeList.addAll(responseData.getData());
                            initTradeDta();
                            refreshData();
                            initRecyclerView();
                        } else {
                            // A nonzero code leaves the current tree untouched and only shows the
                            // server message.
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<TradeBean> response) {
                        // Shows a fixed connection-error text when there is no raw response,
                        // otherwise the HTTP status code.
                        XToastUtils.info("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));
                    }
                });
    }

    /**
     * Posts the typed text as "name". A failed, empty or nonzero reply leaves thinkList and the
     * dropdown as they were.
     */
    private void getTrade(String tradeStr) {
        OkGo.<ThinkBean>post("https://backend.sample-app.example/find_friend/get_entry_list")
                .cacheMode(CacheMode.NO_CACHE)
                .params("name", tradeStr)
                .execute(new JsonCallback<ThinkBean>(self, false) {
                    @Override
                    public void onSuccess(Response<ThinkBean> response) {
                        ThinkBean data = response.body();
                        if (data.getCode() == 0 && data.getData() != null && data.getData().size() > 0) {
                            thinkList.clear();
                            for (int i = 0; i < data.getData().size(); i++) {
                                OkLogger.e("获取数据-" + i + "----" + data.getData().get(i).getName());
                                // Blank names are skipped, so they never count toward the
                                // single-suggestion check below.
                                if (!TextUtils.isEmpty(data.getData().get(i).getName()))
                                    thinkList.add(data.getData().get(i).getName());
                            }

                            // A single suggestion that matches the input exactly is taken as the choice
                            if (thinkList.size() == 1) {
                                // For example, typing "Retail" with the lone suggestion "Retail"
                                // posts it and closes the page, while "Reta" with the same
                                // suggestion only shows the dropdown.
                                if (edSearch.getText().toString().equals(thinkList.get(0))) {
                                    OkLogger.e("获取公司相关信息--" + thinkList.get(0));
                                    // In this path selectStr is replaced by the single matched
                                    // name, discarding any ticks made in the tree.
                                    selectStr = thinkList.get(0);
                                    SelectTrade selectTrade = new SelectTrade();
                                    selectTrade.setTradeName(selectStr);
                                    selectTrade.setPageFrom(fromPage);
                                    EventBus.getDefault().post(selectTrade);
                                    // Runs after the post, so the listener gets the choice before
                                    // this page is removed.
                                    popToBack();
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

                    @Override
                    public void onError(Response<ThinkBean> response) {

                    }
                });
    }

    /**
     * Builds a fresh adapter on every call, so each successful getData replaces the adapter and
     * its click listener.
     */
    private void initRecyclerView() {
        rvTrade.setLayoutManager(new LinearLayoutManager(self, RecyclerView.VERTICAL, false));
        tradeTreeAdapter = new TradeTreeAdapter();
        rvTrade.setAdapter(tradeTreeAdapter);
        tradeTreeAdapter.init(mDatas);

        tradeTreeAdapter.setOnItemViewClickListener(new BaseTypeAdapter.OnItemViewClickListener() {
            @Override
            public void onItemViewClick(View view, int position) {
                // getPositions gives the index path of the clicked row, and its length is the
                // depth. For example, [0,2,1] means mDatas[0], its child 2, then that child's
                // child 1.
                int[] indexArr = tradeTreeAdapter.getPositions(position);
                if (indexArr.length == 1) {
                    // Level-one and level-two clicks only rebind the clicked row.
                    tradeTreeAdapter.notifyItemChanged(position);
                } else if (indexArr.length == 2) {
                    tradeTreeAdapter.notifyItemChanged(position);
                } else if (indexArr.length == 3) {
                    // Only third-level items can be toggled
                    TradeBean.DataDTO.SonListDTO.GrandsonListDTO cNode = (TradeBean.DataDTO.SonListDTO.GrandsonListDTO)
                            mDatas.get(indexArr[0]).getList().get(indexArr[1]).getList().get(indexArr[2]).getData();
                    if (cNode.isSelect()) {
                        cNode.setSelect(false);
                    } else {
                        cNode.setSelect(true);
                    }
                    // Counts and selectStr are recomputed before notifyDataSetChanged, so the
                    // parent rows redraw with the new totals.
                    refreshDataWithSet();
                    tradeTreeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Each edit calls getTrade once the field holds at least two characters, so typing "abc" sends
     * two requests, one for "ab" and one for "abc".
     */
    private void initThink() {
        thinkAdapter = new ArrayAdapter<>(self, R.layout.item_think, thinkList);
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
                String txt = edSearch.getText().toString();
                if (txt.length() > 1) {
                    OkLogger.e("输入框输入--" + txt);
                    getTrade(txt);
                }
            }
        });
    }

    /**
     * Mirrors tradeList as level-1, level-2 and level-3 TreeData nodes, each holding its bean and
     * a list of child nodes; third-level nodes always get an empty child list.
     */
    private void initTradeDta() {
        mDatas = new ArrayList<>();
        for (int i = 0; i < tradeList.size(); i++) {
            ArrayList<TreeData> secList = new ArrayList<>();
            TradeBean.DataDTO level1Bean = tradeList.get(i);
            // A level-one row with no sons is still added, with an empty child list.
            if (level1Bean == null||level1Bean.getSonList().size()==0){
                mDatas.add(new TreeData(level1Bean, 1, secList));
            }else {
                for (int j = 0; j < level1Bean.getSonList().size(); j++) {
                    ArrayList<TreeData> thirdList = new ArrayList<>();
                    TradeBean.DataDTO.SonListDTO level2Bean = level1Bean.getSonList().get(j);
                    if (level2Bean == null||level2Bean.getGrandsonList().size()==0) {
                        secList.add(new TreeData(level2Bean, 2, thirdList));
                    }else {
                        for (int k = 0; k < level2Bean.getGrandsonList().size(); k++) {
                            ArrayList<TreeData> forList = new ArrayList<>();
                            TradeBean.DataDTO.SonListDTO.GrandsonListDTO chBean = level2Bean.getGrandsonList().get(k);
                            // Third-level items with empty names are dropped from the tree
                            // entirely.
                            if (!TextUtils.isEmpty(chBean.getName())) {
                                // Substring test: with selectStr "IT,Finance", items named "IT" or
                                // "Finance" start ticked.
                                if (selectStr.contains(chBean.getName())) {
                                    chBean.setSelect(true);
                                }
                                thirdList.add(new TreeData(chBean, 3, forList));
                            }
                        }
                        secList.add(new TreeData(level2Bean, 2, thirdList));
                    }
                }
                mDatas.add(new TreeData(level1Bean, 1, secList));
            }
        }
    }

    /**
     * Counts bottom-up: each level-two bean gets its number of ticked children, and each level-one
     * bean gets the sum over its sons. For example, sons with 2 and 1 ticked give the parent 3.
     * selectStr is left unchanged.
     */
    private void refreshData() {
        if (mDatas == null || mDatas.size() <= 0)
            return;
        int levelTwoCount;
        for (int i = 0; i < mDatas.size(); i++) {
            levelTwoCount = 0;
            TreeData level1Node = mDatas.get(i);
            TradeBean.DataDTO level1Bean = (TradeBean.DataDTO) level1Node.getData();
            if (level1Node != null && level1Node.getList().size() > 0) {
                for (int j = 0; j < level1Node.getList().size(); j++) {
                    TreeData level2Node = level1Node.getList().get(j);
                    TradeBean.DataDTO.SonListDTO level2Bean = (TradeBean.DataDTO.SonListDTO) level2Node.getData();
                    int levelThreeCount = 0;
                    if (level2Node != null && level2Node.getList().size() > 0) {
                        for (int k = 0; k < level2Node.getList().size(); k++) {
                            TreeData level3Node = level2Node.getList().get(k);
                            TradeBean.DataDTO.SonListDTO.GrandsonListDTO level3Bean = (TradeBean.DataDTO.SonListDTO.GrandsonListDTO) level3Node.getData();
                            if (level3Bean.isSelect()) {
                                levelThreeCount++;
                            }
                        }
                        level2Bean.setSelectNum(levelThreeCount);
                    } else {
                        level2Bean.setSelectNum(levelThreeCount);
                    }
                    levelTwoCount += levelThreeCount;
                }
                level1Bean.setSelectNum(levelTwoCount);
            } else {
                level1Bean.setSelectNum(levelTwoCount);
            }
        }
    }

    /**
     * Same counting as refreshData, but it also rebuilds selectStr in tree order from the ticked
     * third-level items.
     */
    private void refreshDataWithSet() {
        // Cleared before the early return, so an empty or missing tree leaves selectStr empty.
        selectStr = "";
        if (mDatas == null || mDatas.size() <= 0)
            return;
        for (int i = 0; i < mDatas.size(); i++) {
            int levelTwoCount = 0;
            TreeData level1Node = mDatas.get(i);
            TradeBean.DataDTO level1Bean = (TradeBean.DataDTO) level1Node.getData();
            if (level1Node != null && level1Node.getList().size() > 0) {
                for (int j = 0; j < level1Node.getList().size(); j++) {
                    TreeData level2Node = level1Node.getList().get(j);
                    TradeBean.DataDTO.SonListDTO level2Bean = (TradeBean.DataDTO.SonListDTO) level2Node.getData();
                    int levelThreeCount = 0;
                    if (level2Node != null && level2Node.getList().size() > 0) {
                        for (int k = 0; k < level2Node.getList().size(); k++) {
                            TreeData level3Node = level2Node.getList().get(k);
                            TradeBean.DataDTO.SonListDTO.GrandsonListDTO level3Bean = (TradeBean.DataDTO.SonListDTO.GrandsonListDTO) level3Node.getData();
                            if (level3Bean.isSelect()) {
                                levelThreeCount++;
                                selectStr += level3Bean.getName() + ",";
                            }
                        }
                        level2Bean.setSelectNum(levelThreeCount);
                    } else {
                        level2Bean.setSelectNum(levelThreeCount);
                    }
                    levelTwoCount += levelThreeCount;
                }
                level1Bean.setSelectNum(levelTwoCount);
            } else {
                level1Bean.setSelectNum(levelTwoCount);
            }
        }
        // Drops the trailing separator, so "A,B," becomes "A,B". With nothing ticked the string
        // stays empty.
        if (selectStr.length() > 0) {
            selectStr = selectStr.substring(0, selectStr.length() - 1);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        title = "行业选择";

        // selectStr and fromPage come from the "trades" argument the opening page passes in.
        SelectTrade selectTrade = (SelectTrade) getArguments().getSerializable("trades");
        selectStr = selectTrade.getTradeName();

        fromPage = selectTrade.getPageFrom();
        // Only fromPage 2 makes the search bar visible; any other value keeps the layout's own
        // visibility.
        if (fromPage == 2) {
            llSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        // The confirm action posts whatever selectStr holds, even when it is empty, and then pops
        // back.
        titleBar.addAction(new TitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {
                SelectTrade selectTrade = new SelectTrade();
                selectTrade.setTradeName(selectStr);
                selectTrade.setPageFrom(fromPage);
                EventBus.getDefault().post(selectTrade);
                popToBack();
            }
        });
        return titleBar;
    }

    @Override
    protected void initViews() {
        // The watcher is attached before the tree request is sent.
        initThink();
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade;
    }


}
