/*
 * Shows the signed-in user's profile page. At view setup it registers with EventBus, builds two
 * tabs that drive a pager of child pages, and fetches fresh user info if a stored user detail
 * exists. A successful fetch saves the JSON in Config, broadcasts a refresh string, fills the
 * header, counters and VIP labels, refreshes the first child page and fetches an upload token. A
 * LoginBean event repeats both fetches, and a MyMessageBean event overwrites the counters and
 * shows or hides the unread badges.
 */
package com.bravonor.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.bravonor.project.R;
import com.bravonor.project.activity.mine.FansListFragment;
import com.bravonor.project.activity.mine.FollowListFragment;
import com.bravonor.project.activity.mine.FriendListFragment;
import com.bravonor.project.activity.mine.MyOrderFragment;
import com.bravonor.project.activity.mine.SettingFragment;
import com.bravonor.project.bean.DownStreamBean;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.bean.MyMessageBean;
import com.bravonor.project.bean.NiuTokenBean;
import com.bravonor.project.bean.User;
import com.bravonor.project.bean.UserDataDTO;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.Convert;
import com.bravonor.project.utils.ImageUtil;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.bravonor.project.widget.DragPointView;
import com.bravonor.project.widget.NoScrollViewPager;
import com.bravonor.project.widget.RoundImageView;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(name = "menu_mine")
public class MineFragment extends BaseFragment {

    @BindView(R.id.iv_settting)
    ImageView ivSettting;
    @BindView(R.id.rl_qulity)
    RelativeLayout rlQulity;
    @BindView(R.id.rl_service)
    RelativeLayout rlService;
    @BindView(R.id.rl_pay)
    RelativeLayout rlPay;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.ll_fans)
    LinearLayout llFans;
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;
    @BindView(R.id.ll_attach)
    LinearLayout llAttach;
    @BindView(R.id.ll_report)
    LinearLayout llReport;
    @BindView(R.id.ll_ask)
    LinearLayout llAsk;
    @BindView(R.id.ll_tabs)
    LinearLayout llTabs;

    @BindView(R.id.ll_t1)
    LinearLayout llT1;
    @BindView(R.id.vp_mine)
    NoScrollViewPager vpMine;
    @BindView(R.id.bt_post)
    Button btPost;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_qulity)
    TextView tvQulity;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.iv_real_name)
    ImageView ivRealName;
    @BindView(R.id.iv_head)
    RoundImageView ivHead;
    @BindView(R.id.tv_company_tip)
    TextView tvCompanyTip;
    @BindView(R.id.tv_renzheng)
    TextView tvRenzheng;
    @BindView(R.id.tv_power)
    TextView tvPower;
    @BindView(R.id.tv_vip_level)
    TextView tvVipLevel;
    @BindView(R.id.bt_vip_update)
    TextView btVipUpdate;
    @BindView(R.id.ll_head)
    LinearLayout llHead;


    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_friend)
    TextView tvFriend;
    @BindView(R.id.tv_attach)
    TextView tvAttach;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.tv_ask)
    TextView tvAsk;

    @BindView(R.id.tb_mine)
    TabLayout tbMine;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.iv_pay)
    ImageView ivPay;
    @BindView(R.id.iv_qulity)
    ImageView ivQulity;
    @BindView(R.id.iv_service)
    ImageView ivService;
    @BindView(R.id.dv_friend_num)
    DragPointView dvFriendNum;
    @BindView(R.id.dv_fans_num)
    DragPointView dvFansNum;
    @BindView(R.id.dv_attach_num)
    DragPointView dvAttachNum;
    @BindView(R.id.dv_report_num)
    DragPointView dvReportNum;
    @BindView(R.id.dv_ask_num)
    DragPointView dvAskNum;
    @BindView(R.id.dv_pay_num)
    DragPointView dvPayNum;
    @BindView(R.id.dv_service_num)
    DragPointView dvServiceNum;
    @BindView(R.id.dv_quality_num)
    DragPointView dvQualityNum;
    @BindView(R.id.tv_company_sure)
    TextView tvCompanySure;

    /**
     * Kept in the outer class so updateDataView can call refreshData on the first page;
     * MyPagerAdapter fills it lazily, so it is null until the pager first asks for position 0.
     */
    private MyBaseInfoFragment oneFragment;
    private MyPostFragment twoFragment;
    /**
     * Latest user detail; loaded from Config in initViews and replaced by every getUserInfo
     * response, even one whose code is not 0. updateDataView does nothing while it is null.
     */
    private User mUser;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }


    @Override
    protected TitleBar initTitle() {
        return null;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initViews from failing; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        addStateBarHeight().setBackgroundColor(getResources().getColor(R.color.login_text_blue));
        // Read before the pager and tabs are built; the fetch below runs only when this cache
        // exists, so without it the header is not filled from the server until a LoginBean event
        // arrives.
        mUser = Config.getInstance().getUserDetail();
        initViewPager();
        initTab();

        if (mUser != null) {
            getUserInfo();
        }

        //判断是否有基础信息是否有
        if (Config.getInstance().getUser() != null &&
                Config.getInstance().getUser().getData().isBase_info() == false) {
            // If the stored login user reports no base info, the first setup step opens at once
            // with a pageFrom extra naming MyBaseInfoFragment; getUser().getData() must be
            // non-null whenever getUser() is.
            openNewPage(InfoStep1Framgment.class, "pageFrom", "MyBaseInfoFragment");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * One handler for all thirteen bound click targets, dispatched on the view id; ids outside the
     * annotation never reach it, so the switch needs no default.
     */
    @OnClick({R.id.iv_settting, R.id.rl_qulity, R.id.rl_service, R.id.rl_pay, R.id.iv_order, R.id.ll_fans, R.id.ll_friend, R.id.ll_attach, R.id.ll_report, R.id.ll_ask, R.id.bt_post, R.id.tv_renzheng, R.id.bt_vip_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_settting:
                openNewPage(SettingFragment.class);
                break;

            case R.id.rl_qulity:
                // The three counter rows open the same list page and differ only in the pageFrom
                // extra: quality, service or pay.
                openNewPage(ZanListFragment.class, "pageFrom", "quality");
                break;
            case R.id.rl_service:
                openNewPage(ZanListFragment.class, "pageFrom", "service");

                break;
            case R.id.rl_pay:
                openNewPage(ZanListFragment.class, "pageFrom", "pay");
                break;
            case R.id.iv_order:
                openNewPage(MyOrderFragment.class);

                break;
            case R.id.ll_fans:
                openNewPage(FansListFragment.class);
                break;
            case R.id.ll_friend:
                //好友列表
                openNewPage(FriendListFragment.class);

                break;
            case R.id.ll_attach:
                openNewPage(FollowListFragment.class);
                break;
            case R.id.ll_report:
                // Report and ask open no page here; they post a plain string on EventBus, and any
                // subscriber for String events decides what happens.
                EventBus.getDefault().post("PAGE_MY_REPORT");
                break;
            case R.id.ll_ask:
                EventBus.getDefault().post("PAGE_MY_OFFER");
                break;
            case R.id.bt_post:
                openNewPage(NewPostFragment.class);
                break;
            case R.id.tv_renzheng:
                openNewPage(AuthenticationFragment.class);

                break;
            case R.id.bt_vip_update:
                openNewPage(VipCenterFragment.class);
                break;
        }
    }

    private void initViewPager() {
        // A limit of 2 keeps pages up to two positions from the current one alive, so switching
        // between the two tabs does not recreate either child page.
        vpMine.setOffscreenPageLimit(2);
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        vpMine.setAdapter(pagerAdapter);
    }

    private void initTab() {

        // The tabs are added by hand, not linked to the pager, so the listener below is the only
        // link: selecting the tab at index 1 moves the pager to item 1, the post page.
        TabLayout.Tab tab = tbMine.newTab();
        tab.setText("基本信息");
        tbMine.addTab(tab);

        TabLayout.Tab tab2 = tbMine.newTab();
        tab2.setText("我的动态");
        tbMine.addTab(tab2);

        tbMine.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vpMine.setCurrentItem(tab.getPosition());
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
     * FragmentPagerAdapter calls getItem only when its fragment manager holds no page for that
     * position; pages restored from saved state skip getItem, so oneFragment can stay null and
     * updateDataView checks it.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 map to the base-info and post pages; any other position gets a new
            // plain Fragment whose key argument is built from the position, e.g. position 3 gives
            // "hello world 3".
            if (position == 0) {
                if (oneFragment == null) {
                    oneFragment = new MyBaseInfoFragment();
                }
                return oneFragment;
            } else if (position == 1) {
                if (twoFragment == null) {
                    twoFragment = new MyPostFragment();
                }
                return twoFragment;
            }
            // 默认Fragment
            Fragment fragment = new Fragment();
            Bundle args = new Bundle();
            args.putString("key", "hello world " + position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return 5;
        }
    }

    /**
     * Requests an upload token with no parameters and no cache; code 0 stores the token in Config,
     * any other code only logs the URL and error message. Both updateDataView and the LoginBean
     * event call it, so a login followed by a successful user fetch requests it twice.
     */
    private void get7niuToken() {
        String header = "/qiniu/get_token";
        String siteUrl = "https://api.app-backend.example" + header;

        OkGo.<NiuTokenBean>post(siteUrl)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<NiuTokenBean>(self, false) {
                    @Override
                    public void onSuccess(Response<NiuTokenBean> response) {
                        NiuTokenBean bean = response.body();
                        if (bean.getCode() == 0) {
                            String infoDetail = bean.getData().getToken();
                            XLogger.e("7niutoken received");
                            Config.getInstance().setNiuToken(infoDetail);

                        } else {
                            XLogger.e(siteUrl);
                            XLogger.e(bean.getErrmsg());
                        }
                    }


                    @Override
                    public void onError(Response<NiuTokenBean> response) {
                        // Transport failures are only logged; the stored token keeps whatever
                        // value it had.
                        XLogger.e(siteUrl);
                    }
                });

    }


    //获取用户详情
    private void getUserInfo() {

        //用户信息，刷新，更新到sp中,刷新vip信息
        PostRequest<User> mPostRequest = OkGo.<User>post("https://api.app-backend.example/user/get_user_info")
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_id", Config.getInstance().getUser().getData().getUser_id())
                .params("token", Config.getInstance().getUser().getData().getToken());


        // The request reads user_id and token from the stored login user, so getUser() and its
        // data must be non-null; initViews only checks that the detail cache exists, and the
        // LoginBean handler checks nothing.
        mPostRequest.execute(new JsonCallback<User>(self, false) {
            @Override
            public void onSuccess(Response<User> response) {
                User user = response.body();
                // mUser is replaced before the code check, so a failed response becomes the
                // current detail, but the views are not redrawn from it because updateDataView
                // runs only on code 0.
                mUser = user;
                if (user.getCode() == 0) {

                    // The whole response is saved as formatted JSON so the next initViews finds it
                    // through getUserDetail; then a LOGIN_REST string is broadcast and the views
                    // are filled.
                    String infoDetail = Convert.formatJson(user);
                    XLogger.e("用户信息：" + infoDetail);
                    Config.getInstance().setUserDetail(infoDetail);
                    EventBus.getDefault().post("LOGIN_REST");
                    updateDataView();

                } else {
                    XLogger.e("https://api.app-backend.example/user/get_user_info");
                    XLogger.e(user.getErrmsg());
                }
            }

            @Override
            public void onError(Response<User> response) {
            }
        });

    }

    /**
     * Posts the inherited token field and, on code 0, stores the returned upstream value in
     * Config; other codes and errors are dropped without logging.
     */
    public void getUpStream() {
        OkGo.<DownStreamBean>post("https://api.app-backend.example/find_friend/get_upstream")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .execute(new JsonCallback<DownStreamBean>(self, false) {
                    @Override
                    public void onSuccess(Response<DownStreamBean> response) {
                        DownStreamBean bean = response.body();
                        if (bean.getCode() == 0) {
                            Config.getInstance().setUpStream(bean.getData().getUpstream());
                        }
                    }

                    @Override
                    public void onError(Response<DownStreamBean> response) {
                    }
                });
    }

    //react for subscriber
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(LoginBean message) {
        // Runs on the main thread for each LoginBean post; the event's contents are not read, it
        // only triggers both fetches again.
        get7niuToken();

        getUserInfo();
    }

    //刷新用户页面数据
    private void updateDataView() {
        // Assumes mUser holds non-null data and user_info; it is called only after a code 0
        // response.
        if (mUser != null) {
            UserDataDTO userInfo = mUser.getData().getUser_info();
            tvName.setText(userInfo.getCompany_name());
            // is_real_name 1 shows the verified icon and any other value hides it; the same flag
            // later picks the company tip text and whether the verify link shows.
            if (userInfo.getIs_real_name() == 1) {
                ivRealName.setVisibility(View.VISIBLE);
            } else {
                ivRealName.setVisibility(View.GONE);
            }
            ImageUtil.setHeadImages(ivHead, userInfo.getCompany_logo());

            //统计信息
            tvQulity.setText("" + userInfo.getCompany_quality_cnt());
            // The empty-string prefix makes each count a String, so setText takes the text
            // overload rather than treating a number as a resource id.
            tvService.setText("" + userInfo.getCompany_service_cnt());
            tvPay.setText("" + userInfo.getCompany_pay_cnt());


            //vip
            updateVip(userInfo.getVip(), userInfo.getVip_badpe());
            tvFans.setText("" + userInfo.getFan_cnt());
            tvFriend.setText("" + userInfo.getFriend_cnt());
            tvAttach.setText("" + userInfo.getFollow_cnt());
            tvReport.setText("" + userInfo.getOffer_cnt());
            tvAsk.setText("" + userInfo.getPurchase_cnt());
            //升级提示
            if (userInfo.getIs_real_name() == 1) {
                tvCompanyTip.setText("企业已认证");
                tvRenzheng.setVisibility(View.GONE);
            } else {

                tvRenzheng.setVisibility(View.VISIBLE);
                tvCompanyTip.setText("进行企业认证后打招呼扩充至20条/天");
            }

            //vip 显示
            if (userInfo.getVip_badpe() == 0) {
                // This branch runs after updateVip and sets tvVipLevel again, so for badpe 0 to 3
                // its text wins: vip 1 with badpe 2 first gives SVIP会员, then 当前 svip 会员. Badpe 0
                // hides the badge, 1 to 3 each pick a badge image, and any other value leaves
                // badge and label as they were.
                ivVip.setVisibility(View.GONE);
                tvVipLevel.setText("当前 普通用户");
            } else if (userInfo.getVip_badpe() == 1) {
                ivVip.setImageResource(R.drawable.ic_vip_sub);

                tvVipLevel.setText("当前 vip 会员");
                ivVip.setVisibility(View.VISIBLE);
            } else if (userInfo.getVip_badpe() == 2) {
                tvVipLevel.setText("当前 svip 会员");

                ivVip.setImageResource(R.drawable.ic_svip_sub);
                ivVip.setVisibility(View.VISIBLE);
            } else if (userInfo.getVip_badpe() == 3) {
                tvVipLevel.setText("当前 svip plus 会员");
                ivVip.setImageResource(R.drawable.ic_splusvip_sub);
                ivVip.setVisibility(View.VISIBLE);
            }


            // Refreshes the first page only if the pager has already created it through getItem.
            if (oneFragment != null) {
                oneFragment.refreshData();
            }

            get7niuToken();

        }

    }

    /**
     * isVip 2 always gives the plain-user label; isVip 1 picks the label from isBadpe 0 to 3; any
     * other combination leaves tvVipLevel unchanged.
     */
    private void updateVip(int isVip, int isBadpe) {
        if (isVip == 2) {
            tvVipLevel.setText("普通用户");
        } else if (isVip == 1) {
            if (isBadpe == 0) {
                tvVipLevel.setText("普通用户");
            } else if (isBadpe == 1) {
                tvVipLevel.setText("VIP会员");
            } else if (isBadpe == 2) {
                tvVipLevel.setText("SVIP会员");
            } else if (isBadpe == 3) {
                tvVipLevel.setText("SVIP PLUS会员");
            }
        }
    }

    /**
     * Delivered on the main thread, so setPopView touches views on the UI thread; null messages
     * are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyMessageEvent(MyMessageBean message) {
        if (message != null) {
            setPopView(message);
        }
    }

    private void setPopView(MyMessageBean message) {
        MyMessageBean.DataDTO data = message.getData();
        if (data == null) {
            return;
        }
        //统计信息
        tvQulity.setText(data.getCompany_quality_cnt() + "");
        // These overwrite the same counters updateDataView fills, so whichever of the two runs
        // last decides what shows.
        tvService.setText("" + data.getCompany_service_cnt());
        tvPay.setText("" + data.getCompany_pay_cnt());
        tvFans.setText("" + data.getFan_cnt());
        tvFriend.setText("" + data.getFriend_cnt());
        tvAttach.setText("" + data.getFollow_cnt());
        tvReport.setText("" + data.getOffer_cnt());
        tvAsk.setText("" + data.getPurchase_cnt());

        //数字消息
        if (data.getLike_quality_num() > 0) {
            // Each badge shows only for a count above 0, e.g. a like_quality_num of 3 shows 3 and
            // 0 hides the badge; only the quality badge gets a drag listener, which just shows a
            // toast.
            this.dvQualityNum.setVisibility(View.VISIBLE);
            this.dvQualityNum.setText("" + data.getLike_quality_num());
            this.dvQualityNum.setDragListencer(new DragPointView.OnDragListencer() {
                @Override
                public void onDragOut() {
                    XToastUtils.info("清楚成功");
                }
            });
        } else {
            this.dvQualityNum.setVisibility(View.GONE);
        }

        if (data.getLike_service_num() > 0) {
            this.dvServiceNum.setVisibility(View.VISIBLE);
            this.dvServiceNum.setText("" + data.getLike_service_num());
        } else {
            this.dvServiceNum.setVisibility(View.GONE);
        }
        if (data.getLike_pay_num() > 0) {
            this.dvPayNum.setVisibility(View.VISIBLE);
            this.dvPayNum.setText("" + data.getLike_pay_num());
        } else {
            this.dvPayNum.setVisibility(View.GONE);
        }

        if (data.getFriend_num() > 0) {
            this.dvFriendNum.setVisibility(View.VISIBLE);
            this.dvFriendNum.setText("" + data.getFriend_num());
        } else {
            this.dvFriendNum.setVisibility(View.GONE);
        }
        if (data.getFans_num() > 0) {
            this.dvFansNum.setVisibility(View.VISIBLE);
            this.dvFansNum.setText("" + data.getFans_num());
        } else {
            this.dvFansNum.setVisibility(View.GONE);
        }
        // Badges do not all match their row names: the attach badge shows to_fans_num, the report
        // badge order_num and the ask badge offer_num.
        if (data.getTo_fans_num() > 0) {
            this.dvAttachNum.setVisibility(View.VISIBLE);
            this.dvAttachNum.setText("" + data.getTo_fans_num());
        } else {
            this.dvAttachNum.setVisibility(View.GONE);
        }

        if (data.getOrder_num() > 0) {
            this.dvReportNum.setVisibility(View.VISIBLE);
            this.dvReportNum.setText("" + data.getOrder_num());
        } else {
            this.dvReportNum.setVisibility(View.GONE);
        }
        if (data.getOffer_num() > 0) {
            this.dvAskNum.setVisibility(View.VISIBLE);
            this.dvAskNum.setText("" + data.getOffer_num());
        } else {
            this.dvAskNum.setVisibility(View.GONE);
        }

    }

}
