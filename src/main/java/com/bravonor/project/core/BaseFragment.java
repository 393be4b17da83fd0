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
 * Base of the app's pages. initPage runs initData → initTitle → initViews → initListeners, after refreshing
 * self, token, mUserId and mUser from Config.
 */
public abstract class BaseFragment extends XPageFragment {

    /** The page's activity. */
    protected Activity self;
    /** Title of the default title bar (set it in initData); empty when the page sets none. */
    protected String title;
    /** The logged-in user's token, "" when logged out. */
    protected String token;
    /** The logged-in user's id, 0 when logged out. */
    protected int mUserId;
    /** The logged-in user's profile, null when logged out or not loaded yet. */
    protected User mUser;

    @Override
    protected void initPage() {
        self = getActivity();
        refreshUser();
        initData();
        initTitle();
        initViews();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUser();
    }

    private void refreshUser() {
        Config config = Config.getInstance();
        LoginBean login = config.getUser();
        if (login != null && login.getData() != null) {
            token = login.getData().getToken() == null ? "" : login.getData().getToken();
            mUserId = login.getData().getUser_id();
        } else {
            token = "";
            mUserId = 0;
        }
        mUser = config.getUserDetail();
    }

    /** Reads arguments and sets fields (e.g. title) before the title bar and views are set up. */
    protected void initData() {
    }

    /** Adds a title bar with the title whose back button closes the page. */
    protected TitleBar initTitle() {
        return TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), title, v -> popToBack());
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Adds a status-bar-high spacer at the top of the page's root view and returns it.
     */
    protected View addStateBarHeight() {
        View bar = new View(getContext());
        int height = 0;
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = getResources().getDimensionPixelSize(resId);
        }
        ((ViewGroup) getRootView()).addView(bar, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return bar;
    }

    /** Opens the page in a new activity. */
    public <T extends XPageFragment> Fragment openNewPage(Class<T> clazz) {
        return new PageOption(clazz).setNewActivity(true).open(this);
    }

    /** Opens the page in a new activity with one argument (Integer, String or Serializable value). */
    public <T extends XPageFragment> Fragment openNewPage(Class<T> clazz, String key, Object value) {
        return new PageOption(clazz).setBundle(bundleOf(key, value)).setNewActivity(true).open(this);
    }

    /** Opens the page in this page's activity with one argument (Integer, String or Serializable value). */
    public <T extends XPageFragment> Fragment openPage(Class<T> clazz, String key, Object value) {
        return openPage(clazz, bundleOf(key, value));
    }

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
