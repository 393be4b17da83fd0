package com.bravonor.project.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.bravonor.project.R;
import com.bravonor.project.activity.login.LoginFragment;
import com.bravonor.project.bean.MyMessageBean;
import com.bravonor.project.bean.UpdateBean;
import com.bravonor.project.core.BaseActivity;
import com.bravonor.project.event.IMLoginSuccessEvent;
import com.bravonor.project.fragment.BuysFragment;
import com.bravonor.project.fragment.ChatFragment;
import com.bravonor.project.fragment.LessPayFragment;
import com.bravonor.project.fragment.MineFragment;
import com.bravonor.project.fragment.MoreMoneyFragment;
import com.bravonor.project.utils.ApkDownLoadUtil;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.TimeTaskUtil;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.bravonor.project.widget.DragPointView;
import com.bravonor.project.widget.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.app.AppUtils;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.system.DeviceUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, ClickUtils.OnClick2ExitListener {


    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.rg_group)
    RadioGroup radioGroup;
    @BindView(R.id.one)
    RadioButton one;
    @BindView(R.id.two)
    RadioButton two;
    @BindView(R.id.three)
    RadioButton three;
    @BindView(R.id.four)
    RadioButton four;
    @BindView(R.id.dv_message_num)
    DragPointView dvMessageNum;
    @BindView(R.id.five)
    RadioButton five;
    @BindView(R.id.dv_message_mine)
    DragPointView dvMessageMine;

    private BuysFragment oneFragment;
    private MoreMoneyFragment twoFragment;
    private LessPayFragment thirdFragment;
    private ChatFragment fourFragment;
    private MineFragment fiveFragment;
    private String[] mTitles;
    private Activity self;
    private MaterialDialog updateDialog;
    private int orginalTime;
    private static final int REQUEST_PERMISSION_STORAGE = 0x01;
    private MaterialDialog materialDialog;
    private UpdateBean updateBean;
    private IRongCallback.IOnUnReadMessageCountChangedObserver unReadObserver;
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int time = (int) (System.currentTimeMillis() / 1000);

            if (time - 15 > orginalTime) {
                orginalTime = time;
                getMessagePop();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isSupportSlideBack() {
        return false;
    }

    private void getMessagePop() {
        if(Config.getInstance().getUser() != null && Config.getInstance().getUser().getData() != null && !TextUtils.isEmpty(Config.getInstance().getUser().getData().getToken())){
            OkGo.<MyMessageBean>post("https://api.appserver.example/message/user_info_num").cacheMode(CacheMode.NO_CACHE).params("token", Config.getInstance().getUser().getData().getToken()).execute(new JsonCallback<MyMessageBean>(self, false) {
                @Override
                public void onSuccess(Response<MyMessageBean> response) {
                    MyMessageBean bean = response.body();
                    if (bean.getCode() == 0) {
                        int num = bean.getData().getAll_num();
                        if (num < 1) {
                            dvMessageMine.setVisibility(View.GONE);
                        } else if (num < 100) {
                            dvMessageMine.setVisibility(View.VISIBLE);
                            dvMessageMine.setText(num + "");
                        } else {
                            dvMessageMine.setVisibility(View.VISIBLE);
                            dvMessageMine.setText("99+");
                        }

                        EventBus.getDefault().post(bean);

                    } else {
                        XLogger.e(bean.getErrmsg());
                    }
                }

                @Override
                public void onError(Response<MyMessageBean> response) {
                }
            });
        }

    }

    private void getUpdateInfo() {
        OkGo.<UpdateBean>post("https://api.appserver.example/service/version").cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<UpdateBean>(this, false) {
                    @Override
                    public void onSuccess(Response<UpdateBean> response) {
                        UpdateBean bean = response.body();

                        if (bean.getCode() == 0 && bean.getData().getCodeX() > AppUtils.getAppVersionCode()) {
                            //下载安装
                            if (materialDialog == null) {
                                materialDialog = new MaterialDialog.Builder(self)
                                        .title(R.string.version_update)//标题
                                        .content(bean.getData().getDesc())//内容
                                        .positiveText(R.string.menu_update)//确定按钮文字
                                        .negativeText(R.string.menu_nagetive)//取消按钮文字
                                        .onPositive((MaterialDialog dialog, DialogAction which) -> {
                                            updateBean = bean;
                                            checkSDCardPermission();
                                        })
                                        .show();//不要忘记show啊
                            } else {
                                materialDialog.setContent(bean.getData().getDesc());//内容
                                materialDialog.show();//不要忘记show啊
                            }

                        }

                    }

                    @Override
                    public void onError(Response<UpdateBean> response) {
                    }
                });
    }
    private void initViews() {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        radioGroup.check(R.id.two);

        // 沉浸式状态栏
        StatusBarUtils.translucent(this, getResources().getColor(R.color.color_333333));
        //状态栏字体深色
        StatusBarUtils.setStatusBarLightMode(this);

        mTitles = ResUtils.getStringArray(R.array.home_titles);


        //初始化ViewPager
        viewPager.setOffscreenPageLimit(mTitles.length - 1);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        String uuid = JPushInterface.getRegistrationID(getApplicationContext());

        Config.getInstance().setJpushId(uuid);
        getUpdateInfo();
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        MobclickAgent.onProfileSignIn(DeviceUtils.getAndroidID());
        initViews();
        initListeners();

        TimeTaskUtil.getInstance().start();
        TimeTaskUtil.getInstance().add(handler);

    }

    @Override
    public void onDestroy() {
        TimeTaskUtil.getInstance().remove(handler);
        io.rong.imkit.RongIM.getInstance().removeUnReadMessageCountChangedObserver(unReadObserver);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void gethttpdata()
    {
    }

    private void loginIM() {

        if (Config.getInstance().getUser() == null) {
            return;
        }

        if (io.rong.imkit.RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {//连接成功不再连接
            if (unReadObserver == null) {//已连接时新开的主界面也要监听未读数
                setUnReadListener();
            }
            return;
        }

        if(Config.getInstance().getUser() != null && Config.getInstance().getUser().getData() != null && !TextUtils.isEmpty(Config.getInstance().getUser().getData().getIm_token())) {
            String token = Config.getInstance().getUser().getData().getIm_token();

            if (!TextUtils.isEmpty(Config.getInstance().getUser().getData().getIm_token())) {
                OkLogger.e("聊天");
                if (io.rong.imkit.RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {//连接成功不再连接
                    RongIM.connect(token, new RongIMClient.ConnectCallback() {
                        @Override
                        public void onError(RongIMClient.ConnectionErrorCode e) {
                            //失败是这个token的最终结果(断网后SDK自己重连，onResume也会再连)，只在换了新token时再连
                            if (Config.getInstance().getUser() != null && Config.getInstance().getUser().getData() != null && !token.equals(Config.getInstance().getUser().getData().getIm_token())) {
                                loginIM();
                            }
                        }

                        @Override
                        public void onSuccess(String s) {
                            EventBus.getDefault().post(new IMLoginSuccessEvent());
                            setUnReadListener();
                        }

                        @Override
                        public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                        }
                    });
                }
            }
        }
    }

    private void setUnReadListener() {
        //重连时先移除上次的监听，只留一个
        io.rong.imkit.RongIM.getInstance().removeUnReadMessageCountChangedObserver(unReadObserver);
        unReadObserver = i -> {
            OkLogger.i("Lyb", "unRead===" + i);
            if (i < 1) {
                //清除桌面数量角标
                ShortcutBadger.removeCount(MainActivity.this);
                dvMessageNum.setVisibility(View.GONE);
            } else if (i < 100) {
                dvMessageNum.setVisibility(View.VISIBLE);
                dvMessageNum.setText(i + "");
                //增加桌面数量角标
                ShortcutBadger.applyCount(MainActivity.this, i);
            } else {
                dvMessageNum.setVisibility(View.VISIBLE);
                dvMessageNum.setText("99+");

                ShortcutBadger.applyCount(MainActivity.this, 99);
            }


        };
        io.rong.imkit.RongIM.getInstance().addUnReadMessageCountChangedObserver(unReadObserver, Conversation.ConversationType.PRIVATE);
    }


    protected void checkSDCardPermission() {
        //请求读写权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        } else {
            ApkDownLoadUtil.downloadApk(self, updateBean);
        }
    }

    protected void initListeners() {
        viewPager.addOnPageChangeListener(this);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one:
                viewPager.setCurrentItem(0);
                one.setChecked(true);
                two.setChecked(false);
                three.setChecked(false);
                four.setChecked(false);
                five.setChecked(false);
                EventBus.getDefault().post("PAGE_BUY_REFRESH");
                EventBus.getDefault().post("PAGE_OFFER_REFRESH");
                break;

            case R.id.two:
                viewPager.setCurrentItem(1);
                one.setChecked(false);
                two.setChecked(true);
                three.setChecked(false);
                four.setChecked(false);
                five.setChecked(false);
                break;
            case R.id.three:
                viewPager.setCurrentItem(2);
                one.setChecked(false);
                two.setChecked(false);
                three.setChecked(true);
                four.setChecked(false);
                five.setChecked(false);
                break;

            case R.id.four:
                if (Config.getInstance().getUser() == null) {
                    openNewPage(LoginFragment.class);
                    four.setChecked(false);
                    return;
                }
                viewPager.setCurrentItem(3);
                one.setChecked(false);
                two.setChecked(false);
                three.setChecked(false);
                four.setChecked(true);
                five.setChecked(false);
                break;
            case R.id.five:
                if (Config.getInstance().getUser() == null) {
                    openNewPage(LoginFragment.class);
                    five.setChecked(false);
                    return;
                }
                viewPager.setCurrentItem(4);
                one.setChecked(false);
                two.setChecked(false);
                three.setChecked(false);
                four.setChecked(false);
                five.setChecked(true);
                break;

        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

        switch (i) {
            case 0:
                radioGroup.check(R.id.one);
                break;
            case 1:
                radioGroup.check(R.id.two);
                break;

            case 2:
                radioGroup.check(R.id.three);
                break;

            case 3:
                radioGroup.check(R.id.four);
                break;
            case 4:
                radioGroup.check(R.id.five);
                break;

        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onExit() {
        XUtil.exitApp();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ClickUtils.exitBy2Click(2000, this);// 2秒内按两次才退出
        }

        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRetry() {
        XToastUtils.toast("再按一次退出程序");
    }


    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (oneFragment == null) {
                    oneFragment = new BuysFragment();
                }
                return oneFragment;
            } else if (position == 1) {
                if (twoFragment == null) {
                    twoFragment = new MoreMoneyFragment();
                }
                return twoFragment;
            } else if (position == 2) {
                if (thirdFragment == null) {
                    thirdFragment = new LessPayFragment();
                }
                return thirdFragment;
            } else if (position == 3) {
                if (fourFragment == null) {
                    fourFragment = new ChatFragment();
                }
                return fourFragment;
            } else if (position == 4) {
                if (fiveFragment == null) {
                    fiveFragment = new MineFragment();
                }
                return fiveFragment;
            } else {
                Fragment fragment = new Fragment();
                Bundle args = new Bundle();
                args.putString("key", "hello world " + position);
                fragment.setArguments(args);
                return fragment;
            }
        }

        @Override
        public int getCount() {
            return 5;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //申请读写SD卡权限成功，下载APK
                ApkDownLoadUtil.downloadApk(self, updateBean);
            } else {
                XToastUtils.error("权限被禁止，无法下载安装包！");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(String msg) {

        if (msg == "PAGE_MY_REPORT" || msg == "PAGE_MY_OFFER") {
            viewPager.setCurrentItem(0);
            one.setChecked(true);
            two.setChecked(false);
            three.setChecked(false);
            four.setChecked(false);
            five.setChecked(false);
        }else  if(msg == "LOGIN_REST" || msg == "NEW_REGISTER") {
            viewPager.setCurrentItem(1);
            one.setChecked(false);
            two.setChecked(true);
            three.setChecked(false);
            four.setChecked(false);
            five.setChecked(false);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("PAGE_CHAT".equals(Config.getInstance().getJumpSource())) {
            radioGroup.check(R.id.four);
            viewPager.setCurrentItem(3);
            Config.getInstance().setJumpSource("");
        }

        loginIM();
        getMessagePop();

    }
}
