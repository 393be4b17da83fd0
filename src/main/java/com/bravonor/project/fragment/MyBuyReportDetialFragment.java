/*
 * Shows one of the user's own purchase requests together with the supplier quotes gathered over
 * one to three rounds, and lets the user accept a quote or withdraw the request. initViews
 * registers the handler with TimeTaskUtil and getFirstData posts to the detail endpoint. The first
 * successful reply goes to updateView, which builds the tabs and the fixed fields, and every later
 * reply goes to updateListView, which only refills the round lists. On each handler tick the
 * countdown is redrawn from the purchase deadlines, and the detail is fetched again once more than
 * five seconds have passed since the last fetch. The tab listener, the tick and both update paths
 * read and write the same fields: stage, mTimes, currentPositon and the three round lists.
 */
package com.bravonor.project.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.bravonor.project.R;
import com.bravonor.project.adapter.ImageStrAdatper;
import com.bravonor.project.adapter.StageReportAdapter;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.bean.MyBuyDetailBean;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.ImageUtil;
import com.bravonor.project.utils.TimeTaskUtil;
import com.bravonor.project.utils.Utils;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.bravonor.project.widget.statelayout.BaseStatusLoaderFragment;
import com.bravonor.project.widget.statelayout.SingleViewAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.PageOption;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.statelayout.StatusLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The loading, empty and error states come from BaseStatusLoaderFragment through a
 * SingleViewAdapter placed around viewTop, and the annotated views are bound from
 * fragment_mybuy_detail.
 */
@Page(name = "buy_mine_detail")
public class MyBuyReportDetialFragment extends BaseStatusLoaderFragment {

    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_product_num)
    TextView tvProductNum;
    @BindView(R.id.tv_product_unit)
    TextView tvProductUnit;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_type_description)
    TextView tvTypeDescription;
    @BindView(R.id.tv_logistics)
    TextView tvLogistics;
    @BindView(R.id.tv_tax)
    TextView tvTax;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rv_images)
    RecyclerView rvImages;
    @BindView(R.id.tv_report_num)
    TextView tvReportNum;
    @BindView(R.id.tv_report_type)
    TextView tvReportType;
    @BindView(R.id.rv_stage)
    RecyclerView rvStage;

    @BindView(R.id.view_top)
    CoordinatorLayout viewTop;
    /**
     * A single adapter serves every round; the round it shows is switched by calling updateStage
     * and then refresh with that round's list.
     */
    private StageReportAdapter stageReportAdapter;
    /**
     * Created in initTab only for rounds up to mTimes, so the tabs of unused rounds stay null.
     * They are added newest round first, so position 0 is always the highest round.
     */
    private TabLayout.Tab report1, report2, report3;
    /**
     * Read from the "puchaseId" argument in initData and sent as purchase_id to both the detail
     * and the cancel endpoints.
     */
    private int puchaseId = 0;
    /**
     * Holds the first successful reply; once it is non-null, later replies go to updateListView
     * instead of rebuilding the page.
     */
    private MyBuyDetailBean myBuyDetailBean = null;
    /**
     * Latest purchase section; the handler does nothing while this is null, so the countdown and
     * polling start only after the first reply is shown.
     */
    private MyBuyDetailBean.DataDTO.PurchaseDTO mPurchase = null;
    /**
     * Current round: 1 to 3 as sent by the server, or 4 once every deadline has passed;
     * refreshTimeView also overwrites it from the clock.
     */
    private int stage = 0;
    /**
     * Last round the countdown switched to on its own, so the jump to round 2 or round 3 happens
     * once rather than on every tick.
     */
    private int stageForTime = 0;
    /**
     * The three round lists are cleared and refilled in place on each reply, so the adapter is
     * always refreshed from these same list objects.
     */
    private List<MyBuyDetailBean.DataDTO.StageListDTO> stageList1 = new ArrayList<>();
    private List<MyBuyDetailBean.DataDTO.StageListDTO> stageList2 = new ArrayList<>();
    private List<MyBuyDetailBean.DataDTO.StageListDTO> stageList3 = new ArrayList<>();
    /**
     * Tab position whose list is on screen; when a tab for a round not yet reached is tapped, the
     * listener selects this position again.
     */
    private int currentPositon = 2;
    @BindView(R.id.tv_step1_time)
    TextView tvStep1Time;
    @BindView(R.id.tv_step2_time)
    TextView tvStep2Time;
    @BindView(R.id.tv_step3_time)
    TextView tvStep3Time;
    @BindView(R.id.tv_step1_tip)
    TextView tvStep1Tip;
    @BindView(R.id.tv_step2_tip)
    TextView tvStep2Tip;
    @BindView(R.id.tv_step3_tip)
    TextView tvStep3Tip;
    @BindView(R.id.iv_step1)
    ImageView ivStep1;
    @BindView(R.id.iv_step2)
    ImageView ivStep2;
    @BindView(R.id.iv_step3)
    ImageView ivStep3;
    @BindView(R.id.iv_step_line0)
    View ivStepLine0;
    @BindView(R.id.iv_step_line1)
    View ivStepLine1;
    @BindView(R.id.iv_step_line2)
    View ivStepLine2;
    @BindView(R.id.tab_stage)
    TabLayout tabStage;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_refuse)
    Button tvRefuse;
    @BindView(R.id.rl_time1)
    RelativeLayout rlTime1;
    @BindView(R.id.rl_time2)
    RelativeLayout rlTime2;
    @BindView(R.id.rl_time3)
    RelativeLayout rlTime3;
    @BindView(R.id.ll_stage)
    LinearLayout llStage;
    @BindView(R.id.ll_cancel)
    LinearLayout llCancel;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    /**
     * Width in pixels of one attachment thumbnail, computed in initData and handed to
     * ImageStrAdatper.
     */
    private int mWidth;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mybuy_detail;
    }

    @Override
    protected void initViews() {
        // Registered before the first load so that ticks are already arriving when mPurchase is
        // set; it is removed in onDestroyView, or earlier by showChoicePrice.
        TimeTaskUtil.getInstance().add(handler);
        initRecycleView();
        // The loading state stays until getData's callback switches to content, empty or error.
        showLoading();

    }

    @Override
    protected void initData() {
        super.initData();
        title = "报价详情";
        // Bundle.getInt returns 0 when the key is missing, but getArguments must not be null here.
        puchaseId = getArguments().getInt("puchaseId");
        OkLogger.e("" + puchaseId);
        // One fifth of two thirds of the screen width minus 23dp, using integer division; for
        // example, with 1080 px and 23dp at 69 px: (720 - 69) / 5 = 130 px.
        mWidth = (Config.getInstance().getmScreenWidth() * 2 / 3 - Utils.dp2px(self, 23.0f)) / 5;


    }

    @Override
    protected void getFirstData() {
        // Called by the base class for the first load; polling and acceptReport also reuse
        // getData.
        getData();

    }

    @Override
    protected View getWrapView() {
        // Tells the status loader which view to switch between content and the loading, empty or
        // error views.
        return viewTop;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the views are torn down, so no tick can redraw views that are no
        // longer bound.
        TimeTaskUtil.getInstance().remove(handler);
        super.onDestroyView();
    }

    @Override
    protected StatusLoader.Adapter getStatusLoaderAdapter() {
        return new SingleViewAdapter();
    }


    /**
     * Posts the token and purchase id without caching. The same request serves the first load,
     * each five-second poll and the reload after an accept, and the reply is routed by whether
     * myBuyDetailBean is set.
     */
    private void getData() {
        OkGo.<MyBuyDetailBean>post("https://api.tender.example/offer/my_purchase_detail")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("purchase_id", puchaseId)
                .execute(new JsonCallback<MyBuyDetailBean>(self, false) {

                    @Override
                    public void onError(Response<MyBuyDetailBean> response) {
                        // A failed poll also switches to the error view, even if content was
                        // already showing; the toast shows the HTTP status code, or a connection
                        // message when there was no raw response.
                        showError();
                        XToastUtils.info("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));

                    }

                    @Override
                    public void onSuccess(Response<MyBuyDetailBean> response) {
                        MyBuyDetailBean bean = response.body();
                        // Code 0 means success; only the first such reply fills the fixed fields
                        // and builds the tabs.
                        if (bean.getCode() == 0) {
                            if (myBuyDetailBean == null) {
                                myBuyDetailBean = bean;
                                updateView(bean);
                            } else {
                                updateListView(bean);
                            }
                            showContent();

                        } else {
                            // A non-zero code shows the empty state along with the server's
                            // message.
                            showEmpty();
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }
                });
    }

    private void initRecycleView() {

        WidgetUtils.initRecyclerView(rvStage, Utils.dp2px(self, 1.0f), getResources().getColor(R.color.color_F8F8F8));
        // When the user picks a quote, its id is passed on to acceptReport as the offer id.
        stageReportAdapter = new StageReportAdapter((XPageActivity) self, R.layout.item_mybuy_detail_list, new StageReportAdapter.CallBack() {
            @Override
            public void choicePrice(int position, int stage, MyBuyDetailBean.DataDTO.StageListDTO dto) {
                acceptReport(dto.getId(), stage);
            }
        });
        rvStage.setAdapter(stageReportAdapter);

    }


    /**
     * Builds one tab per round, newest first. With mTimes 3, position 0 is round 3, position 1 is
     * round 2 and position 2 is round 1; with mTimes 2, position 0 is round 2 and position 1 is
     * round 1. The listener is added after the tabs, so adding them fires no callback; updateView
     * calls this only once.
     */
    private void initTab() {
        if (mTimes == 1) {
            report1 = tabStage.newTab();
            report1.setText("第一轮报价");
            tabStage.addTab(report1);
        } else if (mTimes == 2) {
            report2 = tabStage.newTab();
            report2.setText("第二轮报价");
            tabStage.addTab(report2);
            report1 = tabStage.newTab();
            report1.setText("第一轮报价");
            tabStage.addTab(report1);
        } else if (mTimes == 3) {
            report3 = tabStage.newTab();
            report3.setText("第三轮报价");
            tabStage.addTab(report3);
            report2 = tabStage.newTab();
            report2.setText("第二轮报价");
            tabStage.addTab(report2);
            report1 = tabStage.newTab();
            report1.setText("第一轮报价");
            tabStage.addTab(report1);
        }
        // A tab for a round that has not started is refused by selecting currentPositon again,
        // which calls this listener once more for that tab. For example, with mTimes 3 and stage
        // 1, tapping position 0 or 1 returns to the previous tab, while position 2 always shows
        // round 1.
        tabStage.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int temp = tab.getPosition();
                if (mTimes == 3) {
                    if (temp == 0) {
                        // Round 3 is shown only when stage is 3, or 4 after every deadline has
                        // passed.
                        if (stage > 2) {
                            stageReportAdapter.updateStage(3);//保存点击的进度
                            stageReportAdapter.refresh(stageList3);
                            currentPositon = temp;
                        } else {

                            tabStage.selectTab(tabStage.getTabAt(currentPositon));
                        }

                    } else if (temp == 1) {
                        // Round 2 opens for stage 2 and above; any lower stage falls through to
                        // reselecting the previous tab.
                        if (stage == 3) {
                            stageReportAdapter.updateStage(2);//保存点击的进度
                            stageReportAdapter.refresh(stageList2);
                            currentPositon = temp;
                        } else if (stage == 2) {
                            stageReportAdapter.updateStage(2);//保存点击的进度
                            stageReportAdapter.refresh(stageList2);
                            currentPositon = temp;
                        } else if (stage > 2) {
                            stageReportAdapter.updateStage(2);//保存点击的进度
                            stageReportAdapter.refresh(stageList2);
                            currentPositon = temp;
                        } else {

                            tabStage.selectTab(tabStage.getTabAt(currentPositon));
                        }
                    } else if (temp == 2) {
                        // Round 1 is always open, so its tab never bounces back.
                        stageReportAdapter.updateStage(1);//保存点击的进度
                        stageReportAdapter.refresh(stageList1);
                        currentPositon = temp;
                    } else {
                        tabStage.selectTab(tabStage.getTabAt(currentPositon));
                    }
                } else if (mTimes == 2) {
                    // With two rounds, position 0 is round 2 and needs stage 2 or more; stage 4
                    // passes through the stage > 1 check.
                    if (temp == 0) {
                        if (stage == 3) {
                            stageReportAdapter.updateStage(2);//保存点击的进度
                            stageReportAdapter.refresh(stageList2);
                            currentPositon = temp;
                        } else if (stage == 2) {
                            stageReportAdapter.updateStage(2);//保存点击的进度
                            stageReportAdapter.refresh(stageList2);
                            currentPositon = temp;
                        } else if (stage > 1) {
                            stageReportAdapter.updateStage(2);//保存点击的进度
                            stageReportAdapter.refresh(stageList2);
                            currentPositon = temp;
                        } else {

                            tabStage.selectTab(tabStage.getTabAt(currentPositon));
                        }

                    } else if (temp == 1) {
                        stageReportAdapter.updateStage(1);//保存点击的进度
                        stageReportAdapter.refresh(stageList1);
                        currentPositon = temp;
                    } else {
                        tabStage.selectTab(tabStage.getTabAt(currentPositon));
                    }
                } else if (mTimes == 1) {
                    // With one round there is only position 0, which is round 1.
                    if (temp == 0) {
                        stageReportAdapter.updateStage(1);//保存点击的进度
                        stageReportAdapter.refresh(stageList1);
                        currentPositon = temp;
                    } else {

                        tabStage.selectTab(tabStage.getTabAt(currentPositon));
                    }
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    // Ticks periodically: refreshes the countdown and reloads the data every few seconds
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Until the first reply sets mPurchase, ticks do nothing.
            if (mPurchase != null) {
                int nowTime = (int) (System.currentTimeMillis() / 1000);
                refreshTimeView(nowTime);
                // orginalTime starts at 0, so the first tick after data arrives fetches again at
                // once. After that, a fetch runs only when the clock is more than 5 s past the
                // last one; for example, with the last fetch at 100, the next runs at 106.
                if (nowTime - 5 > orginalTime) {
                    orginalTime = nowTime;
                    getData();
                }

            }


        }
    };
    /**
     * Epoch second of the last poll started by the handler.
     */
    private int orginalTime;
    /**
     * Number of quote rounds, taken from offer_times; it decides which tabs exist and how tab
     * positions map to rounds.
     */
    private int mTimes=0;

    /**
     * Deadlines are in epoch seconds and are checked in turn: round 1 is running if its deadline
     * is in the future, otherwise round 2, otherwise round 3, otherwise everything has ended. For
     * example, with deadlines 1000/2000/3000 and now at 1500, timeL is -500 and timeL2 is 500, so
     * round 2 counts down 500 s.
     */
    private void refreshTimeView(int nowTime) {
        int endTime1 = mPurchase.getOne_deadline();
        int endTime2 = mPurchase.getTwo_deadline();
        int endTime3 = mPurchase.getThree_deadline();


        int timeL = endTime1 - nowTime;
        if (timeL > 0) {
            // The clock overrides the server's stage here, and the tab listener uses this value to
            // decide which rounds can be opened.
            stage = 1;

            tvStep1Time.setTextColor(getResources().getColor(R.color.color_0065FF));
            tvStep2Time.setTextColor(getResources().getColor(R.color.color_999999));
            tvStep3Time.setTextColor(getResources().getColor(R.color.color_999999));

            tvStep1Time.setText(Utils.formatSeconds(timeL));
            tvStep1Tip.setText("距离第一轮报价截至还剩");
            ivStep1.setImageResource(R.drawable.shape_grey_big_dot);
            ivStepLine1.setBackgroundColor(getResources().getColor(R.color.color_999999));

            // Later rounds show their absolute deadline; multiplying by 1000L turns it into
            // milliseconds in long arithmetic, so the product cannot overflow int.
            tvStep2Time.setText(Utils.formatData(endTime2 * 1000L));
            tvStep2Tip.setText("第二轮报价截至时间");
            ivStep2.setImageResource(R.drawable.shape_grey_big_dot);
            ivStepLine2.setBackgroundColor(getResources().getColor(R.color.color_999999));

            tvStep3Time.setText(Utils.formatData(endTime3 * 1000L));
            tvStep3Tip.setText("第三轮报价截至时间");
            ivStep3.setImageResource(R.drawable.shape_grey_big_dot);
        } else {
            int timeL2;
            tvStep1Time.setText("0天 00:00:00");
            tvStep1Tip.setText("已结束");
            ivStep1.setImageResource(R.drawable.icon_right_blue_sub);
            ivStepLine1.setBackgroundColor(getResources().getColor(R.color.color_0065FF));

            timeL2 = endTime2 - nowTime;
            if (timeL2 > 0) {
                // The first tick inside round 2 switches the list and the tab once. Later ticks
                // leave the user's tab choice alone because stageForTime already equals 2. stage
                // is set before selectTab, so the listener accepts the round 2 tab.
                if (stageForTime != 2) {
                    stageForTime = stage = 2;
                    stageReportAdapter.updateStage(2);//保存点击的进度
                    stageReportAdapter.refresh(stageList2);
                    tabStage.selectTab(report2);
                    OkLogger.e("跳转1-2");
                }
                tvStep1Time.setTextColor(getResources().getColor(R.color.color_999999));
                tvStep2Time.setTextColor(getResources().getColor(R.color.color_0065FF));
                tvStep3Time.setTextColor(getResources().getColor(R.color.color_999999));

                tvStep2Time.setText(Utils.formatSeconds(timeL2));
                tvStep2Tip.setText("距离第二轮报价截至还剩");
                ivStep2.setImageResource(R.drawable.shape_grey_big_dot);
                ivStepLine2.setBackgroundColor(getResources().getColor(R.color.color_999999));

                tvStep3Time.setText(Utils.formatData(endTime3 * 1000L));
                XLogger.e("" + endTime3 * 1000);
                tvStep3Tip.setText("第三轮报价截至时间");
                ivStep3.setImageResource(R.drawable.shape_grey_big_dot);
            } else {
                int timeL3;
                tvStep2Time.setText("0天 00:00:00");
                tvStep2Tip.setText("已结束");
                ivStep2.setImageResource(R.drawable.icon_right_blue_sub);
                ivStepLine2.setBackgroundColor(getResources().getColor(R.color.color_0065FF));

                // Reached only when the round 2 deadline has also passed.
                timeL3 = endTime3 - nowTime;

                if (timeL3 > 0 ) {
                    // Same one-time switch as for round 2, here to round 3 and its tab.
                    if (stageForTime != 3) {
                        stageForTime = stage = 3;
                        stageReportAdapter.updateStage(3);//保存点击的进度
                        stageReportAdapter.refresh(stageList3);
                        tabStage.selectTab(report3);
                        OkLogger.e("跳转1-3");
                    }
                    tvStep1Time.setTextColor(getResources().getColor(R.color.color_999999));
                    tvStep2Time.setTextColor(getResources().getColor(R.color.color_999999));
                    tvStep3Time.setTextColor(getResources().getColor(R.color.color_0065FF));

                    tvStep3Time.setText(Utils.formatSeconds(timeL3));
                    tvStep3Tip.setText("距离第三轮报价截至还剩");
                    ivStep3.setImageResource(R.drawable.shape_grey_big_dot);
                } else {
                    // All deadlines have passed; the tab and list are left as they are, and every
                    // row is drawn as finished.
                    stage = 4;

                    tvStep1Time.setTextColor(getResources().getColor(R.color.color_999999));
                    tvStep2Time.setTextColor(getResources().getColor(R.color.color_999999));
                    tvStep3Time.setTextColor(getResources().getColor(R.color.color_999999));

                    tvStep3Time.setText("0天 00:00:00");
                    tvStep3Tip.setText("已结束");
                    ivStep3.setImageResource(R.drawable.icon_right_blue_sub);
                }
            }
        }

    }


    private void setTimeView() {
        if (mPurchase.getOffer_times() == 1) {
            rlTime2.setVisibility(View.GONE);
            rlTime3.setVisibility(View.GONE);
            ivStepLine1.setVisibility(View.GONE);
        } else if (mPurchase.getOffer_times() == 2) {

            rlTime3.setVisibility(View.GONE);
            ivStepLine2.setVisibility(View.GONE);
        }

    }

    /**
     * Scans the quotes of all three rounds. The first quote with status 1 hides the cancel bar and
     * the adapter's choice buttons and stops the loop. With empty lists nothing changes.
     */
    private void showChoicePrice() {
        List<MyBuyDetailBean.DataDTO.StageListDTO> tempList = new ArrayList<>();
        tempList.addAll(stageList1);
        tempList.addAll(stageList2);
        tempList.addAll(stageList3);
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).getStatus() == 1) {
                llCancel.setVisibility(View.GONE);
                stageReportAdapter.hideChoiceView(true);
                if (handler != null) {
                    // 1200 ms later the handler is unregistered, which stops both the countdown
                    // and the polling for this page.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TimeTaskUtil.getInstance().remove(handler);
                        }
                    }, 1200);
                }
                return;
            }

        }
    }


    /**
     * Used for every reply after the first. It takes stage and mTimes from the server again,
     * refills the lists and refreshes only the round behind the currently selected tab, using the
     * same position-to-round mapping as initTab. It does not change the tab selection or the fixed
     * fields.
     */
    private void updateListView(MyBuyDetailBean bean) {
        if (bean != null && bean.getData() != null && bean.getData().getPurchase() != null) {
            stage = bean.getData().getPurchase().getStage();
            int nowTime = (int) (System.currentTimeMillis() / 1000);
            mPurchase = bean.getData().getPurchase();
            int endTime1 = mPurchase.getOne_deadline();
            int endTime2 = mPurchase.getTwo_deadline();
            int endTime3 = mPurchase.getThree_deadline();
            // The server's stage is replaced with 4 once every deadline is behind the clock; for
            // example, with deadlines 1000/2000/3000 and now at 3500, stage becomes 4.
            if (nowTime > endTime1 && nowTime > endTime2 && nowTime > endTime3) {
                stage = 4;
            }
            mTimes = bean.getData().getPurchase().getOffer_times();//报价次数
            stageList1.clear();
            stageList1.addAll(bean.getData().getStage_1_list());
            stageList2.clear();
            stageList2.addAll(bean.getData().getStage_2_list());
            stageList3.clear();
            stageList3.addAll(bean.getData().getStage_3_list());

            // Runs on every poll, so accepting a quote elsewhere also hides the choice buttons and
            // stops polling here.
            showChoicePrice();
            stageReportAdapter.updateCurrentStage(stage);
            stageReportAdapter.updateMAXStage(mTimes);
            // getSelectedTabPosition returns -1 when no tab is selected, and then none of the
            // branches refreshes the list.
            int current = tabStage.getSelectedTabPosition();
            if (mTimes == 3) {
                if (current == 0) {
                    stageReportAdapter.updateStage(3);
                    stageReportAdapter.refresh(stageList3);
                } else if (current == 1) {
                    stageReportAdapter.updateStage(2);//保存点击的进度
                    stageReportAdapter.refresh(stageList2);
                } else if (current == 2) {
                    stageReportAdapter.updateStage(1);//保存点击的进度
                    stageReportAdapter.refresh(stageList1);
                }
            } else if (mTimes == 2) {
                if (current == 0) {
                    stageReportAdapter.updateStage(2);
                    stageReportAdapter.refresh(stageList2);
                } else if (current == 1) {
                    stageReportAdapter.updateStage(1);//保存点击的进度
                    stageReportAdapter.refresh(stageList1);
                }
            } else if (mTimes == 1) {
                if (current == 0) {
                    stageReportAdapter.updateStage(1);//保存点击的进度
                    stageReportAdapter.refresh(stageList1);
                }
            }


        }


    }

    /**
     * Runs once, for the first successful reply. It fills the fixed fields, builds the tabs and
     * the attachment grid, then either shows the cancelled layout or fills the round lists and
     * opens the tab for the current round.
     */
    public void updateView(MyBuyDetailBean bean) {

        if (bean != null && bean.getData() != null && bean.getData().getPurchase() != null) {
            stage = bean.getData().getPurchase().getStage();
            // mTimes must be set before initTab, which reads it to decide how many tabs to create.
            mTimes = bean.getData().getPurchase().getOffer_times();//报价次数
            initTab();

            MyBuyDetailBean.DataDTO.PurchaseDTO mMyPurchaseBean = bean.getData().getPurchase();
            // Setting mPurchase is what makes the handler start redrawing the countdown and
            // polling.
            mPurchase = mMyPurchaseBean;

            tvCompanyName.setText(bean.getData().getCompany_name());
            tvProductName.setText(mMyPurchaseBean.getProduct_name());
            tvProductNum.setText(mMyPurchaseBean.getProduct_cnt() + "");
            tvProductUnit.setText(mMyPurchaseBean.getProduct_unit());
            tvEndTime.setText(bean.getData().getOrder_time_string());
            tvTypeDescription.setText(mMyPurchaseBean.getProduct_desc());
            tvLogistics.setText(mMyPurchaseBean.getIs_free_shipping() == 1 ? "是" : "否");
            // The adapter also receives the free-shipping flag, so it can use it when drawing each
            // quote.
            stageReportAdapter.updateLogicos(mMyPurchaseBean.getIs_free_shipping());
            tvTax.setText(mMyPurchaseBean.getIs_tax() == 1 ? "是" : "否");
            tvAddress.setText(mMyPurchaseBean.getAddress());
            tvReportNum.setText(mMyPurchaseBean.getOffer_times() + "次");
            tvReportType.setText(mMyPurchaseBean.getOffer_type() == 1 ? "单价" : "总价");
            // Must run after mPurchase is assigned, because setTimeView reads offer_times from it.
            setTimeView();
            // Attachments are URL or path strings shown in a 5-column grid. A parallel LocalMedia
            // list is built in the same order, so a tap at a given position opens that same image
            // in the picture viewer.
            if (bean.getData().getAttachment() != null && bean.getData().getAttachment().size() > 0) {
                List<String> list = bean.getData().getAttachment();
                WidgetUtils.initGridRecyclerView(rvImages, 5, Utils.dp2px(self, 2), self.getResources().getColor(R.color.white));
                List<LocalMedia> medias = new ArrayList<>();
                for (String imageId : list) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(imageId);//地址
                    medias.add(localMedia);
                    OkLogger.e("" + imageId);
                }
                SmartRecyclerAdapter<String> mAdatper = new ImageStrAdatper(self, mWidth, R.layout.item_new_post_image, new ImageStrAdatper.CallBack() {

                    @Override
                    public void show(int position) {
                        //点击效果
                        ImageUtil.startShowPictures(self, position, medias);
                    }
                });
                mAdatper.refresh(list);
                rvImages.setAdapter(mAdatper);
            }
            // Status 2 shows the cancelled notice and hides the cancel bar, the round steps, the
            // tabs and the quote list; the round lists are left empty in this branch.
            if (mMyPurchaseBean.getStatus() == 2) {
                tvCancel.setVisibility(View.VISIBLE);
                llCancel.setVisibility(View.GONE);
                llStage.setVisibility(View.GONE);
                tabStage.setVisibility(View.GONE);
                rvStage.setVisibility(View.GONE);
            } else {
                stageList1.clear();
                stageList1.addAll(bean.getData().getStage_1_list());
                stageList2.clear();
                stageList2.addAll(bean.getData().getStage_2_list());
                stageList3.clear();
                stageList3.addAll(bean.getData().getStage_3_list());

                stageReportAdapter.updateCurrentStage(stage);

                OkLogger.e("更新当前阶段" + stage);
                stageReportAdapter.updateMAXStage(mTimes);
                showChoicePrice();
                // Picks the starting round from the server's stage: below 2 opens round 1, and 2
                // or 3 open that round. Anything higher opens the last round, for example report2
                // when mTimes is 2 and stage is 4. The list is refreshed directly because
                // TabLayout does not call onTabSelected for a tab that is already selected.
                if (stage < 2) {
                    stageReportAdapter.updateStage(1);//保存点击的进度
                    stageReportAdapter.refresh(stageList1);
                    tabStage.selectTab(report1);
                    OkLogger.e("跳转1-1");
                } else if (stage == 2) {
                    stageReportAdapter.updateStage(2);//保存点击的进度
                    stageReportAdapter.refresh(stageList2);
                    tabStage.selectTab(report2);
                    OkLogger.e("跳转1-2");
                } else if (stage == 3) {
                    stageReportAdapter.updateStage(3);//保存点击的进度
                    stageReportAdapter.refresh(stageList3);
                    tabStage.selectTab(report3);
                    OkLogger.e("跳转1-3");
                } else {
                    if (mTimes == 1) {
                        stageReportAdapter.updateStage(1);//保存点击的进度
                        stageReportAdapter.refresh(stageList1);
                        tabStage.selectTab(report1);
                        OkLogger.e("跳转2-1");
                    } else if (mTimes == 2) {
                        stageReportAdapter.updateStage(2);//保存点击的进度
                        stageReportAdapter.refresh(stageList2);
                        tabStage.selectTab(report2);
                        OkLogger.e("跳转2-2");
                    } else if (mTimes == 3) {
                        stageReportAdapter.updateStage(3);//保存点击的进度
                        stageReportAdapter.refresh(stageList3);
                        tabStage.selectTab(report3);
                        OkLogger.e("跳转2-3");
                    }
                }


            }

        }

    }

    /**
     * The first argument is sent as offer_id; the choice callback passes the quote's id here. On
     * success the detail is fetched again, which goes through updateListView, and the string event
     * PAGE_BUY_REFRESH is posted on the default EventBus.
     */
    public void acceptReport(int position, int whichTimes) {
        OkGo.<BaseBean>post("https://api.tender.example/offer/make_accept")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("offer_id", position)
                .execute(new JsonCallback<BaseBean>(self, true) {

                    @Override
                    public void onError(Response<BaseBean> response) {
                        XToastUtils.info("服务器连接错误");

                    }

                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        if (response.body().getCode() == 0) {
                            getData();
                            EventBus.getDefault().post("PAGE_BUY_REFRESH");
                        } else {
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }
                });

    }

    /**
     * Opens GuestDetailFragment in a new activity, with the purchase's user_id as company_id and
     * an empty guesttype. It reads myBuyDetailBean, which is set by the first successful reply.
     */
    @OnClick({R.id.tv_company_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_company_name:
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", myBuyDetailBean.getData().getPurchase().getUser_id())
                        .putString("guesttype","")
                        .setNewActivity(true)
                        .open((XPageActivity) self);

                break;
        }
    }

    /**
     * Asks for confirmation first; only the positive button sends the cancel request for this
     * purchase id.
     */
    @OnClick({R.id.tv_refuse})
    public void cancelReport() {
        new MaterialDialog.Builder(self).title(R.string.title_reminder)
                .content("您确定撤销此次采购吗？")
                .positiveText(R.string.menu_positivie)
                .negativeText(R.string.menu_cancel)
                .onPositive((materialDialog, dialogAction) -> {
                    OkGo.<BaseBean>post("https://api.tender.example/offer/cancel")
                            .cacheMode(CacheMode.NO_CACHE)
                            .params("token", token)
                            .params("purchase_id", puchaseId)
                            .execute(new CancelPurchaseCallback(this, self, true));
                }).show();


    }

    /**
     * Static nested callback that holds the fragment explicitly, so it can leave the page once the
     * cancel succeeds.
     */
    static class CancelPurchaseCallback extends JsonCallback<BaseBean> {
        final MyBuyReportDetialFragment fragment;

        CancelPurchaseCallback(MyBuyReportDetialFragment fragment, Activity activity, boolean showDialog){
            super(activity, showDialog);
            this.fragment = fragment;
        }

        @Override
        public void onError(Response<BaseBean> response) {
            // Shows the HTTP status code, or a connection message when no raw response came back.
            XToastUtils.info((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()) + "");
        }

        @Override
        public void onSuccess(Response<BaseBean> response) {
            BaseBean bean = response.body();
            // On code 0 it shows the server's message, posts PAGE_BUY_REFRESH and pops this page;
            // any other code shows the server's message as an error, and the page stays open.
            if (bean.getCode() == 0) {
                XToastUtils.success(bean.getErrmsg());
                EventBus.getDefault().post("PAGE_BUY_REFRESH");
                this.fragment.popToBack();
            } else {
                XToastUtils.error(response.body().getErrmsg());
            }
        }
    }
}
