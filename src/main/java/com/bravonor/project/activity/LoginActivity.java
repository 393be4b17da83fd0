/*
 * Hosts the login screen: on creation it opens LoginFragment with the launching intent's extras,
 * leaves the status bar unstyled, turns slide-back off and filters key presses.
 */
package com.bravonor.project.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.bravonor.project.activity.login.LoginFragment;
import com.bravonor.project.core.BaseActivity;
import com.xuexiang.xui.utils.KeyboardUtils;

public class LoginActivity extends BaseActivity {

    @Override
    protected boolean isSupportSlideBack() {
        return false;
    }

    @Override
    protected void initStatusBarStyle() {
        //此页面不设置状态栏样式
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is null when the intent carried no extras; the value is passed to the
        // fragment as is.
        openPage(LoginFragment.class, getIntent().getExtras());
    }

    /**
     * Because of the short-circuit, super.onKeyDown runs only when onDisableBackKeyDown returns
     * true; otherwise false is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /// 是否禁用返回键
        return KeyboardUtils.onDisableBackKeyDown(keyCode) && super.onKeyDown(keyCode, event);
    }

}
