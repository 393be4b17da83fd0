/*
 * Shows the detail page of one purchase request that the user bids on. It renders the request and
 * the offers, keeps the three-round deadline timeline counting down, and lets the user place or
 * edit a price. Data enters through getData. The first successful response builds the whole page
 * in updateView, and later responses rebuild only the offer area through updateBottomView. A
 * Handler registered with TimeTaskUtil drives each tick: it redraws the countdown through
 * refreshTimeView and re-fetches the detail once more than five seconds have passed. The shared
 * fields mPurchase and stage link the network result, the timer and the offer rows.
 */
package com.bravonor.project.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.bravonor.project.R;
import com.bravonor.project.adapter.ImageStrAdatper;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.bean.OfferBean;
import com.bravonor.project.bean.PurchaseDetailBean;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.ImageUtil;
import com.bravonor.project.utils.MoneyTextWatcher;
import com.bravonor.project.utils.TimeTaskUtil;
import com.bravonor.project.utils.Utils;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.bravonor.project.widget.ReportDialog;
import com.bravonor.project.widget.statelayout.BaseStatusLoaderFragment;
import com.bravonor.project.widget.statelayout.SingleViewAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.core.PageOption;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.statelayout.StatusLoader;

import java.util.ArrayList;
import java.util.List;

@Page(name = "myoffer_purchase")
public class MyOfferPurchaseDetailFragment extends BaseStatusLoaderFragment {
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
    @BindView(R.id.tv_step1_time)
    TextView tvStep1Time;
    @BindView(R.id.tv_step1_tip)
    TextView tvStep1Tip;
    @BindView(R.id.iv_step_1)
    ImageView ivStep1;
    @BindView(R.id.iv_step_line_1)
    View ivStepLine1;
    @BindView(R.id.tv_step2_time)
    TextView tvStep2Time;
    @BindView(R.id.tv_step2_tip)
    TextView tvStep2Tip;
    @BindView(R.id.iv_step_2)
    ImageView ivStep2;
    @BindView(R.id.iv_step_line_2)
    View ivStepLine2;
    @BindView(R.id.tv_step3_time)
    TextView tvStep3Time;
    @BindView(R.id.tv_step3_tip)
    TextView tvStep3Tip;
    @BindView(R.id.iv_step_3)
    ImageView ivStep3;
    @BindView(R.id.rl_time_1)
    RelativeLayout rlTime1;
    @BindView(R.id.iv_step_line_0)
    View ivStepLine0;
    @BindView(R.id.rl_time_2)
    RelativeLayout rlTime2;
    @BindView(R.id.rl_time_3)
    RelativeLayout rlTime3;
    @BindView(R.id.tv_report_num)
    TextView tvReportNum;
    @BindView(R.id.tv_report_type)
    TextView tvReportType;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.ll_current_report)
    LinearLayout llCurrentReport;
    @BindView(R.id.ll_report_list)
    LinearLayout llReportList;
    @BindView(R.id.tv_report_detail_tip)
    TextView tvReportDetailTip;
    @BindView(R.id.ll_report_detail_tip)
    LinearLayout llReportDetailTip;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_cancel)
    LinearLayout llCancel;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.tv_wait_pick)
    TextView tvWaitPick;
    @BindView(R.id.ed_note)
    EditText edNote;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    /**
     * Used to inflate each offer row and each price line added to llReportList.
     */
    private LayoutInflater inflater;
    /**
     * Other bidders' offers from the latest response; cleared and refilled on every rebuild so
     * rows are not duplicated.
     */
    List<OfferBean> offerBeans = new ArrayList<>();
    /**
     * Epoch second of the last poll; it starts at 0, so the first tick after mPurchase is set
     * re-fetches at once.
     */
    private int orginalTime;
    /**
     * Latest response body; it stays null until the first successful response, which is how
     * getData tells a first load from a refresh.
     */
    private PurchaseDetailBean purchaseDetailBean = null;
    private OfferBean myoffer;
    /**
     * Purchase from the first response only; the timer does nothing until this is non-null, and
     * later polls do not replace it.
     */
    private PurchaseDetailBean.DataDTO.PurchaseDTO mPurchase = null;
    private int puchaseId = 0;
    /**
     * Current round, 1 to 3, or 4 once every deadline has passed. It starts as the server's stage
     * and is then overwritten by refreshTimeView on each tick. refreshMyReport reads it to decide
     * whether the edit button appears.
     */
    private int stage = 0;
    /**
     * Edit button of the latest own price line, kept from the last rebuild.
     */
    private View editView;
    private ReportDialog dialog;
    /**
     * Amount last typed into edMoney, updated by the MoneyTextWatcher callback; submit rejects it
     * while empty.
     */
    private String money;
    @BindView(R.id.et_money)
    EditText edMoney;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    /**
     * Pixel width given to each attachment thumbnail in the 5-column grid.
     */
    private int mWidth;

    /**
     * The scroll view is the content that the status loader swaps with its loading, empty and
     * error states.
     */
    @Override
    protected View getWrapView() {
        return scrollView;
    }

    @Override
    protected StatusLoader.Adapter getStatusLoaderAdapter() {
        return new SingleViewAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myoffer_purchase;
    }

    /**
     * Sets the page title and reads the purchase id, so the page must be opened with a "puchaseId"
     * int argument.
     */
    @Override
    protected void initData() {
        super.initData();
        title = "报价详情";
        // Two thirds of the screen width minus 23dp, split across five columns. For example, at
        // 1080px wide and 3x density: 720 - 69 = 651, and 651 / 5 = 130px, with integer division
        // dropping the rest.
        mWidth = ((Config.getInstance().getmScreenWidth() * 2 / 3) - Utils.dp2px(self, 23)) / 5;
        puchaseId = getArguments().getInt("puchaseId");
    }

    /**
     * Registers the tick handler before loading. Ticks that arrive before the first response are
     * ignored because mPurchase is still null.
     */
    @Override
    protected void initViews() {
        inflater = LayoutInflater.from(self);
        TimeTaskUtil.getInstance().add(handler);
        showLoading();
    }

    /**
     * Unregisters the handler before the views go away, so later ticks no longer redraw released
     * views or start new requests.
     */
    @Override
    public void onDestroyView() {
        TimeTaskUtil.getInstance().remove(handler);
        super.onDestroyView();
    }

    /**
     * Opens the buyer's detail page in a new activity, keyed by the purchase's user_id. This works
     * only after a successful load, because purchaseDetailBean is null until then.
     */
    @OnClick({ R.id.tv_company_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_company_name:
                new PageOption(GuestDetailFragment.class)
                        .putInt("company_id", purchaseDetailBean.getData().getPurchase().getUser_id())
                        .putString("guesttype", "")
                        .setNewActivity(true)
                        .open((XPageActivity) self);
                break;
        }
    }

    /**
     * Tick handler. It recomputes the countdown from the wall clock in seconds rather than
     * counting ticks, so late ticks still show the right time. For example, with orginalTime at
     * 100, a tick at 105 does not poll because 100 > 100 is false. A tick at 106 polls and stores
     * 106.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mPurchase != null) {
                int currentTime = (int) (System.currentTimeMillis() / 1000);
                refreshTimeView(currentTime);
                if (currentTime - 5 > orginalTime) {
                    orginalTime = currentTime;
                    getData();
                }
            }
        }
    };


    /**
     * Called for the first load; the timer handler later calls the same getData for refreshes.
     */
    @Override
    protected void getFirstData() {
        getData();
    }

    /**
     * 请求采购详情
     */
    private void getData() {
        // The request sends the inherited token and the purchase id and bypasses the cache, so
        // every poll gets fresh offers.
        OkGo.<PurchaseDetailBean>post("https://api.shop.example/offer/purchase_detail")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("purchase_id", puchaseId)
                .execute(new JsonCallback<PurchaseDetailBean>(self, false) {
                    @Override
                    public void onSuccess(Response<PurchaseDetailBean> response) {
                        PurchaseDetailBean bean = response.body();
                        if (bean.getCode() == 0) {
                            // A first success renders the whole page. Later polls only refresh the
                            // offer area below, so header fields keep their first values.
                            if (purchaseDetailBean == null) {
                                purchaseDetailBean = bean;
                                updateView(bean);
                            } else {
                                purchaseDetailBean = bean;
                                updateBottomView(purchaseDetailBean);
                            }
                            showContent();
                        } else {
                            // A non-zero code toasts the server message and switches to the empty
                            // state; this applies to timer polls as well.
                            XToastUtils.error(response.body().getErrmsg());
                            showEmpty();
                        }
                    }

                    @Override
                    public void onError(Response<PurchaseDetailBean> response) {
                        // Shows the HTTP status code, or a connection-error text when there is no
                        // raw response, and switches to the error state.
                        XToastUtils.info((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()) + "");
                        showError();
                    }
                });


    }

    /**
     * Fills the header fields and the timeline from the first response, then builds the offer
     * area. Setting mPurchase here is what turns on the timer's countdown and polling. It does
     * nothing unless data and purchase are both present.
     */
    public void updateView(PurchaseDetailBean bean) {

        if (bean != null && bean.getData() != null && bean.getData().getPurchase() != null) {
            stage = bean.getData().getPurchase().getStage();
            PurchaseDetailBean.DataDTO.PurchaseDTO purchase = bean.getData().getPurchase();
            mPurchase = purchase;
            tvCompanyName.setText(bean.getData().getCompany_name());
            tvProductName.setText(purchase.getProduct_name());
            tvProductNum.setText("" + purchase.getProduct_cnt());
            tvProductUnit.setText(purchase.getProduct_unit());
            tvEndTime.setText(bean.getData().getOrder_time_string());
            tvTypeDescription.setText(purchase.getProduct_desc());
            tvLogistics.setText(purchase.getIs_free_shipping() == 1 ? "是" : "否");
            tvTax.setText(purchase.getIs_tax() == 1 ? "是" : "否");
            tvAddress.setText(purchase.getAddress());
            tvReportNum.setText(purchase.getOffer_times() + "次");
            tvReportType.setText(purchase.getOffer_type() == 1 ? "单价" : "总价");
            setTimeView();
            // Stages past 3 show the waiting-for-selection label. setMineReport and setOtherReport
            // hide it again if any offer has status 1.
            if (stage > 3) {
                tvWaitPick.setVisibility(View.VISIBLE);
            }
            // Thumbnails appear only when attachments exist: a 5-column grid with 2dp white
            // spacing.
            if (bean.getData().getAttachment() != null && bean.getData().getAttachment().size() > 0) {

                List<String> imags = bean.getData().getAttachment();
                WidgetUtils.initGridRecyclerView(rvImage, 5, Utils.dp2px(self, 2), self.getResources().getColor(R.color.white));
                // Builds a media list in the same order as the URLs, so a clicked adapter position
                // opens the same picture in the full-screen viewer.
                List<LocalMedia> medias = new ArrayList<>();
                for (String img:imags){
                    LocalMedia media = new LocalMedia();
                    media.setPath(img);
                    medias.add(media);
                }
                SmartRecyclerAdapter<String> adapter = new ImageStrAdatper(self, mWidth, R.layout.item_new_post_image, new ImageStrAdatper.CallBack() {
                    @Override
                    public void show(int position) {
                        ImageUtil.startShowPictures(self,position,medias);
                    }
                });
                adapter.refresh(imags);
                rvImage.setAdapter(adapter);
            }
            // Status 2 shows the cancel label and hides both the offer panel and the input panel.
            if (mPurchase.getStatus() == 2) {
                tvCancel.setVisibility(View.VISIBLE);
                llCancel.setVisibility(View.GONE);
                llCurrentReport.setVisibility(View.GONE);
            } else {
                // Shows a non-cancelable dialog whose button leaves the page. Removing the handler
                // stops the countdown and polling, and returning early leaves the offer list
                // unbuilt.
                if (bean.getData().getDetail_flag() == 0) {//未参与第一轮报价，无法查看详情
                    new MaterialDialog.Builder(self)
                            .title(R.string.unable_to_see_detiall)
                            .content("第一轮报价已结束，因您未参与第一轮报价，无法查看相关详情")
                            .positiveText(R.string.has_know)
                            .canceledOnTouchOutside(false) //dialog以外不可点
                            .cancelable(false)  //back键不可点
                            .onPositive((dialog, which) -> {
                                dialog.dismiss();
                                popToBack();
                            }).show();
                    TimeTaskUtil.getInstance().remove(handler);
                    llCancel.setVisibility(View.GONE);
                    llCurrentReport.setVisibility(View.GONE);
                    return;
                }
                tvCancel.setVisibility(View.GONE);
                llCancel.setVisibility(View.VISIBLE);
                // With no own prices yet, the input panel for a first offer is shown instead of
                // the list.
                if (bean.getData() == null || bean.getData().getMy_offers() == null || bean.getData().getMy_offers().getPrice() == null
                        || bean.getData().getMy_offers().getPrice().size() == 0) {
                    llCurrentReport.setVisibility(View.VISIBLE);
                    llReportDetailTip.setVisibility(View.GONE);
                    updateCurrentReport();
                    return;
                }
                llCurrentReport.setVisibility(View.GONE);
                llReportDetailTip.setVisibility(View.VISIBLE);
                // Clears the previous rows first, so rebuilding from a new response does not stack
                // duplicates.
                offerBeans.clear();
                llReportList.removeAllViews();

                // The user's own offer always goes first in the list, with an edit action on its
                // latest price.
                if (bean.getData().getMy_offers() != null && bean.getData().getMy_offers().getPrice() != null && bean.getData().getMy_offers().getPrice().size() > 0) {
                    myoffer = bean.getData().getMy_offers();
                    View view = inflater.inflate(R.layout.item_buy_detial_report_list, null);
                    setMineReport(myoffer, view);
                    llReportList.addView(view);
                }

                if (bean.getData().getOther_offers() != null && bean.getData().getOther_offers().size() > 0) {
                    offerBeans.addAll(bean.getData().getOther_offers());

                }

                // Other bidders' rows follow, one per entry of other_offers, without edit actions.
                if (offerBeans.size() > 0) {
                    for (int i = 0; i < offerBeans.size(); i++) {
                        OfferBean otherOffer = bean.getData().getOther_offers().get(i);
                        View view = inflater.inflate(R.layout.item_buy_detial_report_list, null);
                        setOtherReport(otherOffer, view);
                        llReportList.addView(view);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds only the offer area on each poll, using the same branches as updateView. The cancel
     * check reads mPurchase from the first load, while the detail flag and the offers come from
     * the new response.
     */
    public void updateBottomView(PurchaseDetailBean bean) {
        if (mPurchase.getStatus() == 2) {
            tvCancel.setVisibility(View.VISIBLE);
            llCancel.setVisibility(View.GONE);
            llCurrentReport.setVisibility(View.GONE);
        } else {
            if (bean.getData().getDetail_flag() == 0) {
                new MaterialDialog.Builder(self)
                        .title(R.string.unable_to_see_detiall)
                        .content("第一轮报价已结束，因您未参与第一轮报价，无法查看相关详情")
                        .positiveText(R.string.has_know)
                        .canceledOnTouchOutside(false) //dialog以外不可点
                        .cancelable(false)  //back键不可点
                        .onPositive((dialog, which) -> {
                            dialog.dismiss();
                            popToBack();
                        }).show();
                TimeTaskUtil.getInstance().remove(handler);
                llCancel.setVisibility(View.GONE);
                llCurrentReport.setVisibility(View.GONE);
                return;
            }
            tvCancel.setVisibility(View.GONE);
            llCancel.setVisibility(View.VISIBLE);
            if (bean.getData() == null || bean.getData().getMy_offers() == null || bean.getData().getMy_offers().getPrice() == null
                    || bean.getData().getMy_offers().getPrice().size() == 0) {
                llCurrentReport.setVisibility(View.VISIBLE);
                llReportDetailTip.setVisibility(View.GONE);
                updateCurrentReport();
            } else {
                llCurrentReport.setVisibility(View.GONE);
                llReportDetailTip.setVisibility(View.VISIBLE);
                offerBeans.clear();
                llReportList.removeAllViews();
                if (bean.getData().getMy_offers() != null && bean.getData().getMy_offers().getPrice() != null && bean.getData().getMy_offers().getPrice().size() > 0) {
                    myoffer = bean.getData().getMy_offers();
                    View view = inflater.inflate(R.layout.item_buy_detial_report_list, null);
                    setMineReport(myoffer, view);
                    llReportList.addView(view);
                }

                if (bean.getData().getOther_offers() != null && bean.getData().getOther_offers().size() > 0) {
                    offerBeans.addAll(bean.getData().getOther_offers());

                }

                if (offerBeans.size() > 0) {
                    for (int i = 0; i < offerBeans.size(); i++) {
                        OfferBean otherOffer = bean.getData().getOther_offers().get(i);
                        View view = inflater.inflate(R.layout.item_buy_detial_report_list, null);
                        setOtherReport(otherOffer, view);
                        llReportList.addView(view);
                    }
                }
            }
        }
    }


    /**
     * Deadlines are epoch seconds. The first round whose deadline is still ahead becomes the
     * active one, with a red countdown. Earlier rounds show as ended, with a check icon and a red
     * connecting line. Later rounds stay grey and show their absolute time. For example, with
     * deadlines 1000, 2000 and 3000 and now at 1500, round 1 ends (-500) and round 2 counts down
     * 500s with stage 2.
     */
    private void refreshTimeView(int currentTime) {
        int step1EndTime = mPurchase.getOne_deadline();
        int step2EndTime = mPurchase.getTwo_deadline();
        int step3EndTime = mPurchase.getThree_deadline();
        int delta_step1EndTime = step1EndTime - currentTime;
        if (delta_step1EndTime > 0) {
            //第一轮报价中
            stage = 1;
            tvStep1Time.setTextColor(getResources().getColor(R.color.color_EE4B41));
            tvStep2Time.setTextColor(getResources().getColor(R.color.color_999999));
            tvStep3Time.setTextColor(getResources().getColor(R.color.color_999999));
            tvStep1Time.setText(Utils.formatSeconds(delta_step1EndTime));
            tvStep1Tip.setText("距离第一轮报价截至还剩");
            ivStep1.setImageResource(R.drawable.shape_grey_big_dot);
            ivStepLine1.setBackgroundColor(getResources().getColor(R.color.color_999999));
            // Multiplying by 1000L makes the product a long. An int would overflow once epoch
            // seconds pass about 2.1 million.
            tvStep2Time.setText(Utils.formatData(step2EndTime * 1000L));
            tvStep2Tip.setText("第二轮报价截至时间");
            ivStep2.setImageResource(R.drawable.shape_grey_big_dot);
            ivStepLine2.setBackgroundColor(getResources().getColor(R.color.color_999999));
            tvStep3Time.setText(Utils.formatData(step3EndTime * 1000L));
            tvStep3Tip.setText("第三轮报价截至时间");
            ivStep3.setImageResource(R.drawable.shape_grey_big_dot);
        } else {//第一轮结束
            tvStep1Time.setText("0天 00:00:00");
            tvStep1Tip.setText("已结束");
            ivStep1.setImageResource(R.drawable.icon_right_red_sub);
            ivStepLine1.setBackgroundColor(getResources().getColor(R.color.color_EE4B41));

            int delta_step2EndTime = step2EndTime - currentTime;
            if (delta_step2EndTime > 0) {
                //第二轮报价中
                stage = 2;
                tvStep1Time.setTextColor(getResources().getColor(R.color.color_999999));
                tvStep2Time.setTextColor(getResources().getColor(R.color.color_EE4B41));
                tvStep3Time.setTextColor(getResources().getColor(R.color.color_999999));
                tvStep2Time.setText(Utils.formatSeconds(delta_step2EndTime));
                tvStep2Tip.setText("距离第二轮报价截至还剩");
                ivStep2.setImageResource(R.drawable.shape_grey_big_dot);
                ivStepLine2.setBackgroundColor(getResources().getColor(R.color.color_999999));
                tvStep3Time.setText(Utils.formatData(step3EndTime * 1000L));
                XLogger.e(""+step3EndTime * 1000);
                tvStep3Tip.setText("第三轮报价截至时间");
                ivStep3.setImageResource(R.drawable.shape_grey_big_dot);
            } else {
                tvStep2Time.setText("0天 00:00:00");
                tvStep2Tip.setText("已结束");
                ivStep2.setImageResource(R.drawable.icon_right_red_sub);
                ivStepLine2.setBackgroundColor(getResources().getColor(R.color.color_EE4B41));

                int delta_step3EndTime = step3EndTime - currentTime;
                if (delta_step3EndTime > 0) {
                    //第三轮报价中
                    stage = 3;
                    tvStep1Time.setTextColor(getResources().getColor(R.color.color_999999));
                    tvStep2Time.setTextColor(getResources().getColor(R.color.color_999999));
                    tvStep3Time.setTextColor(getResources().getColor(R.color.color_EE4B41));
                    tvStep3Time.setText(Utils.formatSeconds(delta_step3EndTime));
                    tvStep3Tip.setText("距离第三轮报价截至还剩");
                    ivStep3.setImageResource(R.drawable.shape_grey_big_dot);
                } else {
                    // Every deadline is past. Stage 4 hides the edit button the next time the
                    // offer rows are rebuilt.
                    stage = 4;
                    tvStep1Time.setTextColor(getResources().getColor(R.color.color_999999));
                    tvStep2Time.setTextColor(getResources().getColor(R.color.color_999999));
                    tvStep3Time.setTextColor(getResources().getColor(R.color.color_999999));
                    tvStep3Time.setText("0天 00:00:00");
                    tvStep3Tip.setText("已结束");
                    ivStep3.setImageResource(R.drawable.icon_right_red_sub);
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
     * Fills a row for the user's own offer. Status 1 gets the red-stroke background and the
     * success icon and also hides the waiting label. The price lines come from refreshMyReport.
     */
    private void setMineReport(OfferBean bean, View view) {
        ViewHolder holder = new ViewHolder(view);
        holder.llReportView.setBackgroundResource(bean.getStatus() == 1 ? R.drawable.shape_white_red_4stoke : R.drawable.shape_white_ripple);
        holder.ivPriceSuccess.setVisibility(bean.getStatus() == 1 ? View.VISIBLE : View.GONE);
        holder.tvLogisticsTip.setText(bean.getTip());
        holder.tvDesc.setText(bean.getNote());
        holder.tvMyReport.setVisibility(View.VISIBLE);
        holder.tvOtherReport.setVisibility(View.GONE);
        OkLogger.e("报价中标==" + bean.getStatus());
        OkLogger.e("阶段==" + stage);
        refreshMyReport(bean, holder.llPrice, holder.tvDesc);
        if (bean.getStatus() == 1) {
            tvWaitPick.setVisibility(View.GONE);
        }

    }

    /**
     * Adds one line per price in submission order, so the last line is the latest offer. A null
     * price list leaves the container empty.
     */
    private void refreshMyReport(OfferBean myoffer, LinearLayout llPrice, TextView tvDesc) {
        llPrice.removeAllViews();
        if (myoffer.getPrice() == null) {
            return;
        }
        int size = myoffer.getPrice().size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                double price = myoffer.getPrice().get(i);
                View view = inflater.inflate(R.layout.item_money_report, null);
                ViewPriceHolder priceHolder = new ViewPriceHolder(view);
                // The latest price is highlighted with an HTML font color. Its arrow compares it
                // with the previous price: up if higher, down if lower, hidden if equal. For
                // example, prices [100, 95] show 95 with a down arrow.
                if (i == size - 1) {//显示最新的报价
                    priceHolder.tvReport3.setText(Html.fromHtml("第" + (i + 1) + "次报价： <font color=#F5A623>" + "¥" + Utils.getDoubleString(price) + "元</font>"));
                    if (size > 1) {
                        priceHolder.ivReport3.setVisibility(price - myoffer.getPrice().get(i - 1) != 0 ? View.VISIBLE : View.GONE);
                        priceHolder.ivReport3.setImageResource(price - myoffer.getPrice().get(i - 1) > 0 ? R.drawable.ic_price_up : R.drawable.ic_price_down);
                    } else {
                        priceHolder.ivReport3.setVisibility(View.GONE);
                    }
                    OkLogger.v("stage:----" + stage);
                    // Only the latest line can be edited, and only while stage is below 4.
                    if (stage < 4) {
                        priceHolder.tvEditMoney.setVisibility(View.VISIBLE);
                        editView = priceHolder.tvEditMoney;
                        editView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog gets the offer and the purchase. Its callback only
                                // shows the loading state.
                                dialog = new ReportDialog(self, myoffer, mPurchase, new ReportDialog.CallBack() {
                                    @Override
                                    public void onback(double price, String note) {
                                       showLoading();
                                    }
                                });
                                dialog.show();
                            }
                        });
                    } else {
                        priceHolder.tvEditMoney.setVisibility(View.GONE);
                    }
                } else {
                    priceHolder.tvReport3.setText("第" + (i + 1) + "次报价： " + "¥" + Utils.getDoubleString(price) + "元");
                    priceHolder.tvEditMoney.setVisibility(View.GONE);
                    priceHolder.ivReport3.setVisibility(View.GONE);
                }
                llPrice.addView(view);
            }
        }

    }

    /**
     * Same row layout as the own offer, but marked as another bidder's and never editable. It
     * expects a non-null price list.
     */
    private void setOtherReport(OfferBean bean, View view) {
        ViewHolder holder = new ViewHolder(view);
        holder.llReportView.setBackgroundResource(bean.getStatus() == 1 ? R.drawable.shape_white_red_4stoke : R.drawable.shape_white_ripple);
        holder.ivPriceSuccess.setVisibility(bean.getStatus() == 1 ? View.VISIBLE : View.GONE);
        holder.tvLogisticsTip.setText(bean.getTip());
        holder.tvDesc.setText(bean.getNote());
        holder.tvMyReport.setVisibility(View.GONE);
        holder.tvOtherReport.setVisibility(View.VISIBLE);
        holder.llPrice.removeAllViews();
        int priceNum = bean.getPrice().size();
        if (priceNum > 0) {
            for (int i = 0; i < priceNum; i++) {
                double price = bean.getPrice().get(i);
                View priceView = inflater.inflate(R.layout.item_money_report, null);
                ViewPriceHolder priceHolder = new ViewPriceHolder(priceView);
                // The latest price gets the highlight and the up/down arrow against the previous
                // price, as in refreshMyReport.
                if (i == priceNum - 1) {//显示最新的
                    priceHolder.tvReport3.setText(Html.fromHtml("第" + (i + 1) + "次报价： <font color=#F5A623>" + "¥" + Utils.getDoubleString(price) + "元</font>"));
                    if (priceNum > 1) {
                        priceHolder.ivReport3.setVisibility(price - bean.getPrice().get(i - 1) != 0 ? View.VISIBLE : View.GONE);
                        priceHolder.ivReport3.setImageResource(price - bean.getPrice().get(i - 1) > 0 ? R.drawable.ic_price_up : R.drawable.ic_price_down);
                    } else {
                        priceHolder.ivReport3.setVisibility(View.GONE);
                    }
                } else {
                    priceHolder.tvReport3.setText("第" + (i + 1) + "次报价： " + "¥" + Utils.getDoubleString(price) + "元");
                    priceHolder.ivReport3.setVisibility(View.GONE);
                }
                priceHolder.tvEditMoney.setVisibility(View.GONE);
                holder.llPrice.addView(priceView);
            }
        }
        if (bean.getStatus() == 1) {
            tvWaitPick.setVisibility(View.GONE);
        }

    }


    /**
     * Sends the typed amount as text, along with the purchase id, the note and the token from the
     * stored user in Config. Success toasts the server message and shows the loading state, while
     * a non-zero code only toasts the error.
     */
    private void submit() {
        if (TextUtils.isEmpty(money)) {
            XToastUtils.warning("请输入正确的金额");
            return;
        }
        OkGo.<BaseBean>post("https://api.shop.example/offer/shout_offer")
                .cacheMode(CacheMode.NO_CACHE)
                .params("price", money)
                .params("purchase_id", mPurchase.getId())
                .params("note",edNote.getText().toString())
                .params("token", Config.getInstance().getUser().getData().getToken())
                .execute(new JsonCallback<BaseBean>(self, true) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        if (bean.getCode() == 0) {
                            XToastUtils.success(bean.getErrmsg());
                            showLoading();
                        } else {
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        XToastUtils.error((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().message()) + "");
                    }
                });
    }

    /**
     * Prepares the first-offer input panel: a multi-line top-aligned note, a money field limited
     * to two decimals that updates money, a clear button, the round tip text and the submit
     * button.
     */
    private void updateCurrentReport() {
        edNote.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        edNote.setGravity(Gravity.TOP);
        edNote.setSingleLine(false);
        edNote.setHorizontallyScrolling(false);
        edMoney.addTextChangedListener(new MoneyTextWatcher(edMoney, new MoneyTextWatcher.OnChange() {
            @Override
            public void onBack() {
                money = edMoney.getText().toString();
            }

        }).setDigits(2));

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edMoney.setText("");
            }
        });
        // Chooses the tip from which deadlines are set. If two_deadline is 0, the one-round tip is
        // shown. If both later deadlines are set, the three-round tip is shown. If two_deadline is
        // set and three_deadline is 0, the two-round tip in the else branch is shown.
        if (mPurchase.getThree_deadline() != 0 || mPurchase.getTwo_deadline() == 0) {
            if (mPurchase.getTwo_deadline() == 0) {

                String step1 = Utils.formatData(mPurchase.getOne_deadline() * 1000L);
                tvTip.setText(Html.fromHtml("<font color=#EE4B41> " + step1 + "</font>" + "前，请完成您的报价，报价结束后，您将看到其他人的报价。"));
            } else {
                String step1 = Utils.formatData(mPurchase.getOne_deadline() * 1000L);
                String step2 = Utils.formatData(mPurchase.getTwo_deadline() * 1000L);
                String step3 = Utils.formatData(mPurchase.getThree_deadline() * 1000L);
                tvTip.setText(Html.fromHtml("您将有三次报价机会，" + "<font color=#EE4B41>" + step1 + "</font>"
                        + "您可以看到其他竞争者的第一次报价，您可以针对性的做出调整并在" + "<font color=#EE4B41>" +
                        step2 + "</font>" + "前进行第二次报价。同理，" +
                        "<font color=#EE4B41>" + step2 + "</font>" + "时您可以看到其他人调整后的第二次报价。并在" + "<font color=#EE4B41>" +
                        step3 + "</font>"
                        + "前做出您的第三次报价。每轮报价结束前3分钟，系统都讲通知您，请您关注。"));
            }
        } else {
            String step1 = Utils.formatData(mPurchase.getOne_deadline() * 1000L);
            tvTip.setText(Html.fromHtml("<font color=#EE4B41>" + step1 + "</font>" + "前请完成第一轮报价，否则您将无法参与后续报价。" +
                    "<font color=#EE4B41>"+step1+"</font>" +"至"+
                    "<font color=#EE4B41>" + Utils.formatData(mPurchase.getTwo_deadline()*1000L) + "</font>，您可以看到其他人第一轮的报价，同时您可以调整报价，作为您的最终报价。"));
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            // XAOP's single-click aspect filters rapid repeated taps, so one tap sends a single
            // submit.
            @SingleClick
            @Override
            public void onClick(View view) {
                submit();
            }
        });

    }

    /**
     * Binds the views of one inflated offer row; a new holder is made per row.
     */
    static class ViewHolder {
        @BindView(R.id.ll_price)
        LinearLayout llPrice;
        @BindView(R.id.ll_report_view)
        LinearLayout llReportView;
        @BindView(R.id.iv_price_success)
        ImageView ivPriceSuccess;
        @BindView(R.id.tv_logistics_tip)
        TextView tvLogisticsTip;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_pk)
        TextView tvPk;
        @BindView(R.id.tv_my_report)
        TextView tvMyReport;
        @BindView(R.id.tv_other_report)
        TextView tvOtherReport;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Binds the views of one inflated price line inside an offer row.
     */
    static class ViewPriceHolder {
        @BindView(R.id.tv_report_3)
        TextView tvReport3;
        @BindView(R.id.tv_edit_money)
        TextView tvEditMoney;
        @BindView(R.id.iv_report_3)
        ImageView ivReport3;
        public ViewPriceHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
