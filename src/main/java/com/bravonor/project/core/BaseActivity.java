/*
 * Activity base that calls the status bar hook before the page container is created, binds
 * ButterKnife views after super.onCreate and releases that binding on destroy.
 */
package com.bravonor.project.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.core.PageOption;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/** Activity基类，也是新开页面的容器 */
public class BaseActivity extends XPageActivity {

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate; the base implementation does nothing.
        initStatusBarStyle();
        super.onCreate(savedInstanceState);
        mUnbinder = ButterKnife.bind(this);
    }

    /** 是否可侧滑返回 */
    protected boolean isSupportSlideBack() {
        return true;
    }

    /** 设置状态栏 */
    protected void initStatusBarStyle() {
    }

    public <T extends XPageFragment> Fragment openNewPage(Class<T> clazz) {
        // Opens the page class in a new container activity rather than inside this one.
        return new PageOption(clazz).setNewActivity(true).open(this);
    }

    @Override
    protected void onDestroy() {
        // The null check and the reset make a repeated pass skip unbind.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }
}
