/*
 * Collects the company part of a two-step profile form: a logo, a company name with server
 * suggestions, a yes/no company type and one industry. Typing two or more characters asks the
 * server for matching company names. A single exact match loads that company's details into
 * mCompany and the industry field. Tapping the industry row either looks up the typed company
 * first or opens TradeSelectFragment, whose choice comes back as a SelectTrade EventBus event.
 * Saving checks the fields, fetches products for the industry, stores the base info on the server
 * and then opens InfoStep2Fragment with newUser, which every step fills in along the way.
 */
package com.bravonor.project.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.OkLogger;
import com.bravonor.project.MyApp;
import com.bravonor.project.R;
import com.bravonor.project.activity.login.LoginFragment;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.bean.CompanyInfoBean;
import com.bravonor.project.bean.CompanyListBean;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.bean.SelectTrade;
import com.bravonor.project.bean.TradeProductLIstBean;
import com.bravonor.project.bean.UserDataDTO;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.Convert;
import com.bravonor.project.utils.ImageUtil;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page shown as step one of the profile form; the title is set in initData.
 */
@Page(name = "info_step_1")
public class InfoStep1Framgment extends BaseFragment {


    @BindView(R.id.rv_logo)
    RadiusImageView rvLogo;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.rl_logo)
    RelativeLayout rlLogo;
    @BindView(R.id.ed_company)
    AutoCompleteTextView edCompany;
    @BindView(R.id.rb_work_y)
    RadioButton rbWorkY;
    @BindView(R.id.rb_work_n)
    RadioButton rbWorkN;
    @BindView(R.id.rg_company_type)
    RadioGroup rgCompanyType;
    @BindView(R.id.tv_workspace)
    TextView tvWorkspace;
    @BindView(R.id.bt_save)
    Button btSave;
    @BindView(R.id.ll_trade)
    LinearLayout llTrade;
    // 新用户信息
    private UserDataDTO newUser = new UserDataDTO();
    /**
     * Company type sent on save: 1 while rb_work_y is checked, 0 for the other button.
     */
    private int doWork = 1;
    /**
     * The two request codes let onActivityResult tell a gallery pick from a camera shot, since
     * each result reads a different image path.
     */
    private static final int REQUEST_HEAD = 2001;
    private static final int REQUEST_CAMERA_HEAD = 2002;
    private List<LocalMedia> mSelectListHead = new ArrayList<>();
    List<String> companyList = new ArrayList<>();
    ArrayAdapter<String> companyAdapter;
    /**
     * Company details from the last successful lookup. Every edit of the name resets this to null.
     * If it is set at save time, its product and other-business lists are copied into newUser.
     */
    CompanyInfoBean.DataDTO mCompany = null;
    /**
     * Set to true as soon as a company-info request starts and reset to false on any name edit.
     * The industry tap uses it to decide between looking up the company and opening the selector.
     */
    private boolean isgetCompany = false;
    /**
     * Name of the calling page. "MyBaseInfoFragment" turns on the field locking in initUserData
     * and the lookup skip in the text watcher.
     */
    private String pageFrom = "";

    @Override
    protected void initData() {
        super.initData();
        title = "完善信息(1/2)";
        // The arguments bundle must be supplied; a null bundle would throw here.
        pageFrom = getArguments().getString("pageFrom");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_step1;
    }

    @Override
    protected void initViews() {
        // EventBus throws if the same subscriber registers twice, so registration only happens
        // when it is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        RequestOptions headOptions = new RequestOptions().centerCrop().placeholder(R.color.color_f4).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(MyApp.getContext()).load(R.drawable.rc_ic_setting_friends_add).apply(headOptions).into(rvLogo);
        // The listener is attached before initUserData so that the setChecked calls there also set
        // doWork to match the stored company type.
        rgCompanyType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_work_y) {
                    doWork = 1;
                } else {
                    doWork = 0;
                }
            }
        });
        // The text watcher is attached before initUserData calls setText. Filling in a saved
        // company name can therefore start a company lookup, unless the lookup skip applies.
        initCompany();
        initUserData();
    }

    /**
     * Loads the stored user info into the form; does nothing when mUser is null. newUser is
     * replaced by the stored user info object, so the fields saved later start from these values.
     */
    private void initUserData() {
        if (mUser != null) {
            newUser = mUser.getData().getUser_info();
            ImageUtil.setRadiusImages(rvLogo, newUser.getCompany_logo());
            edCompany.setText(newUser.getCompany_name());
            // A stored type of 1 checks the "yes" button; any other value checks the "no" button.
            if (newUser.getCompany_type() == 1) {
                rbWorkY.setChecked(true);
            } else {
                rbWorkN.setChecked(true);
            }
            tvWorkspace.setText(newUser.getCompany_business());
            // When opened from MyBaseInfoFragment, a name or industry that is already filled is
            // disabled so it cannot change. Empty ones stay editable.
            if ("MyBaseInfoFragment".equals(pageFrom)) {
                if (!TextUtils.isEmpty(newUser.getCompany_name())) {
                    edCompany.setEnabled(false);
                }
                if (!TextUtils.isEmpty(newUser.getCompany_business())) {
                    llTrade.setEnabled(false);
                }
            }


        }
    }

    private void initCompany() {
        // The adapter starts over the empty companyList; getCompanyList later fills that list and
        // replaces the adapter.
        companyAdapter = new ArrayAdapter<String>(self,
                R.layout.item_think, companyList);
        edCompany.setAdapter(companyAdapter);
        edCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Skips lookups when editing from MyBaseInfoFragment and the stored user already
                // has base info. This reads the stored user, so a user must be saved in Config at
                // this point.
                if ("MyBaseInfoFragment".equals(pageFrom) && Config.getInstance().getUser().getData().isBase_info()) {
                    return;
                }
                // Any edit makes earlier company details stale, so the next industry tap looks the
                // company up again.
                mCompany = null;
                isgetCompany = false;
                String companyName = edCompany.getText().toString();
                // Only names of two or more characters are looked up. For example, "A" sends
                // nothing and "Ab" sends a request.
                if (companyName.length() > 1) {
                    OkLogger.e("输入框输入--" + companyName);
                    getCompanyList(companyName);
                }
            }
        });

    }

    /**
     * Handles taps on the logo, save and industry views; SingleClick guards against repeated taps.
     */
    @OnClick({R.id.rl_logo, R.id.bt_save,R.id.ll_trade})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_logo:
                new BottomSheet.BottomListSheetBuilder(getActivity())
                        .setTitle("选择照片")
                        .addItem("相册")
                        .addItem("拍照")
                        .setIsCenter(true)
                        .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                            dialog.dismiss();
                            // Item 0 is the album and item 1 is the camera. Both clear the
                            // previous selection and ask for one image. The camera flag and the
                            // request code tell onActivityResult which path to read.
                            if (position == 0) {
                                mSelectListHead.clear();
                                ImageUtil.getPhoto(InfoStep1Framgment.this, 1, null, false, REQUEST_HEAD);
                            } else {
                                mSelectListHead.clear();
                                ImageUtil.getPhoto(InfoStep1Framgment.this, 1, null, true, REQUEST_CAMERA_HEAD);
                            }
                        }).build().show();
                break;
            case R.id.bt_save:
                saveInfo();
                break;
            case R.id.ll_trade:
                // Without a logged-in user, the industry tap goes to the login page.
                if (Config.getInstance().getUser() == null){
                    openNewPage(LoginFragment.class);
                    return;
                }
                // If an industry is already shown, the selector opens with it. Page-from 2 marks
                // the result so onTradeEvent accepts it.
                if (!TextUtils.isEmpty(tvWorkspace.getText().toString())){
                    SelectTrade selectTrade = new SelectTrade();
                    selectTrade.setTradeName(tvWorkspace.getText().toString());
                    selectTrade.setPageFrom(2);
                    openNewPage(TradeSelectFragment.class, "trades", selectTrade);
                    return;
                }
                // With no lookup since the last edit, this tap only looks up the typed company,
                // which may fill the industry. Because isgetCompany is now true, the next tap
                // opens the selector.
                if (!isgetCompany) {
                    String companyName = edCompany.getText().toString();
                    if (TextUtils.isEmpty(companyName)){
                        XToastUtils.warning("请输入公司名称");
                        return;
                    }
                    getCompanyInfo(companyName);
                } else {
                    SelectTrade selectTrade = new SelectTrade();
                    selectTrade.setTradeName(tvWorkspace.getText().toString());
                    selectTrade.setPageFrom(2);
                    openNewPage(TradeSelectFragment.class, "trades", selectTrade);
                }
                break;
        }
    }

    /**
     * Checks in order that an industry is set, that only one is set and that a company name is
     * entered. Then it starts the chain of two requests. For example, "A,B" splits into 2 parts
     * and is rejected, while "A," passes because split drops trailing empty strings.
     */
    private void saveInfo() {
        if (TextUtils.isEmpty(tvWorkspace.getText().toString())) {
            XToastUtils.warning("请选择您所在的行业");
            return;
        }
        if (!TextUtils.isEmpty(tvWorkspace.getText().toString())) {
            if (tvWorkspace.getText().toString().split(",").length > 1) {
                XToastUtils.warning("只可以选择一个行业信息");
                return;
            }
        }
        if (TextUtils.isEmpty(edCompany.getText().toString())) {
            XToastUtils.warning("请输入您的公司名称");
            return;
        }

        getProductFromTrage(tvWorkspace.getText().toString());


    }


    /**
     * Asks the server for the products of the chosen industry. On code 0 it copies the form into
     * newUser and calls savedata; any other code shows the server message.
     */
    private void getProductFromTrage(String business) {
        PostRequest<TradeProductLIstBean> request =
                OkGo.<TradeProductLIstBean>post("https://api.shop.example/user/get_business_info")
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("trade_name", business);
        request.execute(new JsonCallback<TradeProductLIstBean>(self, true) {
            @Override
            public void onSuccess(Response<TradeProductLIstBean> response) {
                TradeProductLIstBean baseBean = response.body();
                if (baseBean.getCode() == 0) {
                    if (baseBean.getData() != null) {
                        if (baseBean.getData().getProduct_list() != null) {
                            // The product list is replaced only when the server returns one;
                            // otherwise any earlier value in newUser is kept.
                            newUser.setOther_product_list(baseBean.getData().getProduct_list());
                        }
                    }
                    // The form values are read when the response arrives, so edits made while the
                    // request was running are included.
                    newUser.setCompany_type(doWork);
                    newUser.setCompany_name(edCompany.getText().toString());
                    newUser.setCompany_business(tvWorkspace.getText().toString());
                    if (mCompany != null) {
                        newUser.setProduct_list(mCompany.getProduct_list());
                    }
                    if (mCompany != null) {
                        newUser.setOther_business_list(mCompany.getOther_business_list());
                    }

                    savedata();
                } else {
                    XToastUtils.warning("" + baseBean.getErrmsg());
                }
            }

            @Override
            public void onError(Response<TradeProductLIstBean> response) {
            }
        });
    }


    /**
     * Saves the token, company name, type and industry to the server. The logo and product lists
     * are not sent here; they travel to step two inside newUser.
     */
    private void savedata() {
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.shop.example/user/save_base")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("company_name", newUser.getCompany_name())
                .params("company_type", newUser.getCompany_type())
                .params("company_business", newUser.getCompany_business());
        request.execute(new JsonCallback<BaseBean>(self, true) {
            @Override
            public void onError(Response<BaseBean> response) {
                // Shows the HTTP status code, or a connection-error text when there was no raw
                // response at all.
                XToastUtils.info("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));
            }

            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                // On code 0 it marks base info as done on the stored user and saves that user
                // again as JSON. It then posts the user to EventBus subscribers and opens step two
                // with newUser. Once this flag is set, the text watcher stops lookups when opened
                // from MyBaseInfoFragment.
                if (baseBean.getCode() == 0) {
                    LoginBean userBean = Config.getInstance().getUser();
                    userBean.getData().setBase_info(true);
                    Config.getInstance().setUser(Convert.toJson(userBean));
                    EventBus.getDefault().post(Config.getInstance().getUser());
                    openPage(InfoStep2Fragment.class, "user_info", newUser);
                }
            }


        });
    }

    /**
     * Cancelled picks are ignored. A gallery pick shows ImageUtil.getPath and compresses the real
     * path, while a camera shot uses the cut path for both. The compression callback stores the
     * returned URL as the logo and shows the refresh icon.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_HEAD:
                    mSelectListHead = PictureSelector.obtainMultipleResult(data);
                    if (mSelectListHead != null && mSelectListHead.size() > 0) {
                        ImageUtil.setPictureSelect(rvLogo, ImageUtil.getPath(mSelectListHead.get(0)));
                    }
                    // Every returned item is compressed, and the callback runs for each one, so
                    // the last URL to arrive becomes the logo.
                    List<String> listhead = new ArrayList<>();
                    for (LocalMedia media : mSelectListHead) {
                        listhead.add(media.getRealPath());
                    }
                    ImageUtil.compressPhoto(self, listhead, new ImageUtil.ImageCallBack() {
                        @Override
                        public void result(String url, String file) {
                            newUser.setCompany_logo(url);
                            XLogger.e("company_log-" + url);
                            ivRefresh.setVisibility(View.VISIBLE);
                        }
                    });
                    break;
                case REQUEST_CAMERA_HEAD:
                    mSelectListHead = PictureSelector.obtainMultipleResult(data);
                    if (mSelectListHead != null && mSelectListHead.size() > 0) {
                        ImageUtil.setPictureSelect(rvLogo, mSelectListHead.get(0).getCutPath());
                    }
                    List<String> listheadCamera = new ArrayList<>();
                    for (LocalMedia media : mSelectListHead) {
                        listheadCamera.add(media.getCutPath());
                    }
                    ImageUtil.compressPhoto(self, listheadCamera, new ImageUtil.ImageCallBack() {
                        @Override
                        public void result(String url, String file) {
                            newUser.setCompany_logo(url);
                            XLogger.e("company_log-" + url);
                            ivRefresh.setVisibility(View.VISIBLE);
                        }
                    });
                    break;
            }
        }
    }


    /**
     * Fetches company names that match the typed text. Blank names are left out. An error code,
     * null data or an empty list leaves the current suggestions as they are. For example, typing
     * "Acme" with the result ["Acme"] loads its details, while ["Acme", "Acme Ltd"] shows the
     * dropdown.
     */
    private void getCompanyList(String companyName) {
        PostRequest<CompanyListBean> request =
                OkGo.<CompanyListBean>post("https://api.shop.example/user/get_company_list")
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("token", token)
                        .params("company_name", companyName);

        request.execute(new JsonCallback<CompanyListBean>(self, false) {

            @Override
            public void onSuccess(Response<CompanyListBean> response) {
                CompanyListBean baseBean = response.body();
                if (baseBean.getCode() == 0) {
                    if (baseBean.getData() != null) {
                        if (baseBean.getData().size() > 0) {
                            companyList.clear();
                            for (int i = 0; i < baseBean.getData().size(); i++) {
                                OkLogger.e("获取数据-" + i + "----" + baseBean.getData().get(i).getName());
                                if (!TextUtils.isEmpty(baseBean.getData().get(i).getName())) {
                                    companyList.add(baseBean.getData().get(i).getName());
                                }

                            }
                            // a single exact match loads that company's details instead of showing suggestions
                            if (companyList.size() == 1 && companyList.get(0).equals(edCompany.getText().toString())) {
                                OkLogger.e("获取公司相关信息--" + companyList.get(0));
                                getCompanyInfo(companyList.get(0));
                            } else {
                                // A new adapter is built over the refilled list before the
                                // dropdown opens.
                                companyAdapter = new ArrayAdapter<String>(self,
                                        R.layout.item_think, companyList);
                                edCompany.setAdapter(companyAdapter);
                                edCompany.showDropDown();
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Response<CompanyListBean> response) {
                XToastUtils.info("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));
            }
        });
    }


    /**
     * Loads one company's details by exact name and fills the industry field from them. The flag
     * is set before sending, so it stays true even if the request fails.
     */
    private void getCompanyInfo(String companyName) {
        isgetCompany = true;
        PostRequest<CompanyInfoBean> request =
                OkGo.<CompanyInfoBean>post("https://api.shop.example/user/get_company_info")
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("company_name", companyName);
        request.execute(new JsonCallback<CompanyInfoBean>(self, false) {

            @Override
            public void onSuccess(Response<CompanyInfoBean> response) {
                CompanyInfoBean baseBean = response.body();
                // A non-zero code leaves mCompany and the industry field as they were; code 0 with
                // no data clears both.
                if (baseBean.getCode() == 0) {
                    if (baseBean.getData() != null) {
                        mCompany = baseBean.getData();
                        tvWorkspace.setText(mCompany.getBusiness());
                    } else {
                        mCompany = null;
                        tvWorkspace.setText("");
                    }
                }

            }

            @Override
            public void onError(Response<CompanyInfoBean> response) {
                XToastUtils.info("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));
                // A failed request clears the company details and the industry, so save works only
                // from what the user selects.
                mCompany = null;
                tvWorkspace.setText("");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews, so the page gets no more trade events after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it updates a view. Only selections marked with page-from 2,
     * the value this page sends to the selector, replace the industry text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeEvent(SelectTrade selectTrade) {
        if (selectTrade != null) {
            if (selectTrade.getPageFrom() == 2) {
                tvWorkspace.setText(selectTrade.getTradeName());
            }
        }
    }
}
