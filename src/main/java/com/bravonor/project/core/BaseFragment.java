/*
 * Base for XPage pages. initPage stores the host activity and loads login data from Config, then
 * calls initData, initTitle, initViews and initListeners in that order, so a title set in initData
 * is ready when the title bar is built. The token, user id and user detail fields are read from
 * Config again on every resume, so they reflect a login that happened while the page was hidden.
 * Helpers add a status bar spacer and open pages with a single bundle argument.
 */
package com.bravonor.project.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.bean.User;
import com.bravonor.project.utils.Config;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.core.PageOption;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;

import java.io.Serializable;

/**
 * 页面基类：initData → initTitle → initViews → initListeners
 */
public abstract class BaseFragment extends XPageFragment {

    protected Activity self;
    /** 标题，在initData中设置 */
    protected String title;
    protected String token;
    protected int mUserId;
    protected User mUser;

    @Override
    protected void initPage() {
        self = getActivity();
        // Runs before initData so that token, mUserId and mUser are filled for initData and
        // initViews.
        refreshUser();
        initData();
        initTitle();
        initViews();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        //登录后回到页面时刷新用户信息
        refreshUser();
    }

    private void refreshUser() {
        Config config = Config.getInstance();
        LoginBean login = config.getUser();
        if (login != null && login.getData() != null) {
            // A null token becomes an empty string, so after this call token is never null.
            token = login.getData().getToken() == null ? "" : login.getData().getToken();
            mUserId = login.getData().getUser_id();
        } else {
            // With no login or no login data, the page sees an empty token and user id 0.
            token = "";
            mUserId = 0;
        }
        mUser = config.getUserDetail();
    }

    /** 初始化数据 */
    protected void initData() {
    }

    /** 初始化标题 */
    protected TitleBar initTitle() {
        // Adds a title bar to the root view using the current title; its back action pops this
        // page.
        return TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), title, v -> popToBack());
    }

    @Override
    protected void initListeners() {
    }

    /**
     * 顶部加状态栏高度
     */
    protected View addStateBarHeight() {
        View bar = new View(getContext());
        int height = 0;
        // Looks up the platform status_bar_height dimension. If the lookup fails, resId is 0 and
        // the spacer keeps a height of 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = getResources().getDimensionPixelSize(resId);
        }
        ((ViewGroup) getRootView()).addView(bar, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return bar;
    }

    public <T extends XPageFragment> Fragment openNewPage(Class<T> clazz) {
        return new PageOption(clazz).setNewActivity(true).open(this);
    }

    public <T extends XPageFragment> Fragment openNewPage(Class<T> clazz, String key, Object value) {
        return new PageOption(clazz).setBundle(bundleOf(key, value)).setNewActivity(true).open(this);
    }

    public <T extends XPageFragment> Fragment openPage(Class<T> clazz, String key, Object value) {
        return openPage(clazz, bundleOf(key, value));
    }

    /**
     * Only Integer, String and other Serializable values are stored; null or any other type gives
     * an empty bundle. Integer is tested first so it is stored as an int that getInt can read.
     */
    private static Bundle bundleOf(String key, Object value) {
        Bundle bundle = new Bundle();
        if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        }
        return bundle;
    }
}
