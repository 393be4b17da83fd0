/*
 * Shows the logged-in user's profile header (avatar, name, phone, business, sex and age) above a
 * two-page pager: products on page 0 and raw and auxiliary materials (原辅料) on page 1. initViews
 * registers with EventBus, builds the pager, loads the cached user detail from Config and fills
 * the header, then posts a request for the upstream list. That list lives in Config as one
 * comma-separated string: getUpStream stores it, and the button handler and onFuliaoEvent read it
 * back, split it, update the button count and push it to the page-1 fragment. String events from
 * EventBus refresh the header or the product page. onMoonEvent and onUserEvent both subscribe to
 * String, so every posted string reaches both of them.
 */
package com.bravonor.project.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.bravonor.project.R;
import com.bravonor.project.bean.DownStreamBean;
import com.bravonor.project.bean.FuliaoBean;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.bean.User;
import com.bravonor.project.bean.UserDataDTO;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.Convert;
import com.bravonor.project.utils.ImageUtil;
import com.bravonor.project.utils.callback.JsonCallback;
import com.bravonor.project.widget.NoScrollViewPager;
import com.bravonor.project.widget.RoundImageView;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Describe 我的 产品资料
 */
@Page(name = "mine_mybaseinfo")
public class MyBaseInfoFragment extends BaseFragment {

    /**
     * Passed as the pageFrom argument when the edit page is opened from here.
     */
    public static final String pageName = "MyBaseInfoFragment";

    @BindView(R.id.iv_head)
    RoundImageView ivHead;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_sex_age)
    TextView tvSexAge;

    @BindView(R.id.tv_work_age)
    TextView tvWorkAge;

    @BindView(R.id.tv_edit)
    TextView tvEdit;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.bt_product)
    Button btProduct;

    @BindView(R.id.bt_fuliao)
    Button btFuliao;

    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;

    /**
     * Both are created lazily by the pager adapter and stay null until it asks for their position,
     * which is why every refreshData call on them is guarded.
     */
    private MyBaseInfoProductFragment oneFragment;
    private MyBaseInfoFuliaoFragment twoFragment;
    /**
     * Cached user detail from Config. refreshData does nothing while it is null, and onUserEvent
     * reloads it on every String event.
     */
    private User mUser;

    private void initViewPager() {
        // With a limit of 1, the page next to the current one is also created, so showing page 0
        // builds page 1 as well and sets twoFragment.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mybase_fragment_info;
    }

    @Override
    protected void initViews() {
        // EventBus throws if the same subscriber registers twice, so registration only happens
        // when not already registered.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initViewPager();
        // mUser must be set before refreshData, otherwise the header stays empty. getUpStream
        // sends the token field, so a token must already be present.
        mUser = Config.getInstance().getUserDetail();
        refreshData();
        getUpStream();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews; without it, events would keep reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_edit, R.id.bt_product, R.id.bt_fuliao})
    @SuppressLint("NewApi")
    public void onViewClicked(View view) {
        List<String> list;
        switch (view.getId()) {
            case R.id.tv_edit:
                //修改资料
                openNewPage(InfoStep1Framgment.class, "pageFrom", MyBaseInfoFragment.pageName);
                break;
            case R.id.bt_product:
                //产品
                viewPager.setCurrentItem(0);
                btProduct.setBackground(getResources().getDrawable(R.drawable.shape_blue_round_16radius));
                btProduct.setTextColor(getResources().getColor(R.color.white));
                btFuliao.setBackground(getResources().getDrawable(R.drawable.shape_grey_round_16radius));
                btFuliao.setTextColor(getResources().getColor(R.color.color_333333));
                break;
            case R.id.bt_fuliao:
                //辅料
                //切换辅料数据
                list = new ArrayList<>();
                String upStream = Config.getInstance().getUpStream();
                if (!TextUtils.isEmpty(upStream)) {
                    list.addAll(Arrays.asList(upStream.split(",")));
                }
                // If page 1 has not been created yet, only the page switch happens; the new
                // fragment reads Config itself when it builds its tags.
                if (twoFragment != null) {
                    twoFragment.refreshData(list);
                }
                viewPager.setCurrentItem(1);
                btProduct.setBackground(getResources().getDrawable(R.drawable.shape_grey_round_16radius));
                btProduct.setTextColor(getResources().getColor(R.color.color_333333));
                btFuliao.setBackground(getResources().getDrawable(R.drawable.shape_blue_round_16radius));
                btFuliao.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }

    //刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(String eventType) {
        // Reloads the token and user id from the stored login so the following getUpStream posts
        // the new token. refreshData redraws from whatever mUser currently holds.
        if ("LOGIN_REST".equals(eventType)) {
            LoginBean user = Config.getInstance().getUser();
            if (user != null) {
                token = user.getData().getToken();
                mUserId = user.getData().getUser_id();
            }
            refreshData();
            getUpStream();
            if (oneFragment != null) {
                oneFragment.refreshData();
            }
        } else if ("PRODUCT_REST".equals(eventType)) {
            // Only the product count label is updated here, not the rest of the header. For
            // example, three products give "产品（3）".
            mUser = Config.getInstance().getUserDetail();
            if (mUser.getData().getUser_info().getProduct() != null) {
                btProduct.setText("产品（" + mUser.getData().getUser_info().getProduct().size() + "）");
            }
            if (oneFragment != null) {
                oneFragment.refreshData();
            }
        }
    }

    /**
     * 更新upStream 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFuliaoEvent(FuliaoBean upStream) {
        // The event's JSON is logged before the null check.
        XLogger.e(Convert.toJson(upStream));
        if (upStream != null){
            List<String> list;
            // Acts only when the event has a non-empty upstream string and a from value of 1 or 2.
            // The tag list is then rebuilt from Config, not from the event's own string.
            if (upStream.getUpStream().length() > 0){
                //切换辅料数据
                if (upStream.getFrom() == 1 || upStream.getFrom() == 2){
                    list = new ArrayList<>();
                    String upStreamFuLiao = Config.getInstance().getUpStream();
                    if (!TextUtils.isEmpty(upStreamFuLiao)) {
                        list.addAll(Arrays.asList(upStreamFuLiao.split(",")));
                    }
                    //设置list值
                    updateUpStream(list);
                    if (twoFragment != null) {
                        twoFragment.refreshData(list);
                    }
                }
            }
        }
    }

    /**
     * 动态刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String eventType) {
        // Because this subscribes to every String event, mUser is reloaded even for LOGIN_REST,
        // PRODUCT_REST and any other type, before the type is checked.
        mUser = Config.getInstance().getUserDetail();
        if ("PAGE_PRODUCT_VIEW".equals(eventType)) {
            refreshData();
            if (oneFragment != null) {
                oneFragment.refreshData();
            }
        }else if ("PAGE_MOBILE_VIEW".equals(eventType)){
            tvPhone.setText(mUser.getData().getUser_info().getUser_mobile());
        }
    }

    /**
     * 初始化数据
     */
    public void refreshData() {
        // Returns early without user detail or user_info. The product label changes only when the
        // product list is non-null. Sex 1 shows 男 and any other value 女; for example sex 1 and age
        // 30 give "男 | 30岁".
        if (mUser == null) return;
        UserDataDTO mUserDataDTO = mUser.getData().getUser_info();
        if (mUserDataDTO == null) return;
        //设置产品数量
        if (mUserDataDTO.getProduct() != null) {
            btProduct.setText("产品（" + mUserDataDTO.getProduct().size() + "）");
        }
        ImageUtil.setHeadImages(ivHead, mUserDataDTO.getUser_header());
        tvName.setText(mUserDataDTO.getNick_name());
        tvPhone.setText(mUserDataDTO.getUser_mobile());
        tvWorkAge.setText(TextUtils.isEmpty(mUserDataDTO.getCompany_business()) ? "" : mUserDataDTO.getCompany_business());
        tvSexAge.setText((mUserDataDTO.getSex() == 1 ? "男" : "女") + " | " + mUserDataDTO.getAge() + "岁");

    }

    /**
     * Sets only the count label; for example a list of 4 gives "原辅料（4）". An empty list gives
     * "原辅料（0）".
     */
    private void updateUpStream(List<String> list) {
        //设置辅料数量
        final StringBuilder sb = new StringBuilder();
        sb.append("原辅料（");
        sb.append(list.size());
        sb.append("）");
        btFuliao.setText(sb.toString());
    }

    public void getUpStream(){
        // Caching is off, so each call goes to the network. On code 0 the string is stored in
        // Config before the label update, so later taps and events read the new value. Non-zero
        // codes and errors leave the label and Config unchanged, and this method does not refresh
        // twoFragment.
        PostRequest<DownStreamBean> mDownStreamData = OkGo.<DownStreamBean>post("https://api.shop.example/find_friend/get_upstream")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token);
        mDownStreamData.execute(new JsonCallback<DownStreamBean>(self, true) {
            @Override
            public void onSuccess(Response<DownStreamBean> response) {
                List<String> list = new ArrayList<>();
                DownStreamBean upStreamBean = response.body();
                if (upStreamBean.getCode() == 0) {
                    Config.getInstance().setUpStream(upStreamBean.getData().getUpstream());
                    XLogger.e(Config.getInstance().getUpStream());

                    String upStream = upStreamBean.getData().getUpstream();
                    if (!TextUtils.isEmpty(upStream)) {
                        list.addAll(Arrays.asList(upStream.split(",")));
                    }
                    //设置list值
                    updateUpStream(list);
                }
            }

            @Override
            public void onError(Response<DownStreamBean> response) {

            }
        });
    }

    /**
     * 标记添加fragment
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Reusing the held instance keeps oneFragment and twoFragment pointing at the
            // fragments the pager shows, so the parent's refreshData calls reach the visible
            // pages.
            if (position == 0) {
                if (oneFragment == null) {
                    oneFragment = new MyBaseInfoProductFragment();
                }
                return oneFragment;
            } else if (position == 1) {
                if (twoFragment == null) {
                    twoFragment = new MyBaseInfoFuliaoFragment();
                }
                return twoFragment;
            } else {
                fragment = new Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("key", "hello world " + position);
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 5;
        }
    }

}
