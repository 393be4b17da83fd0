package com.bravonor.project.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.core.PageOption;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's activities, and XPage's container activity for pages opened in a new activity
 * (registered with PageConfig in MyApp). Subclasses with their own layout override getLayoutId();
 * their views are bound by ButterKnife once the content view is set.
 */
public class BaseActivity extends XPageActivity {

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initStatusBarStyle();
        super.onCreate(savedInstanceState);
        mUnbinder = ButterKnife.bind(this);
    }

    /**
     * Whether the activity may be closed by a slide from the left edge. There is no slide-back library here,
     * so this only records the choice; the back key and popToBack close pages.
     */
    protected boolean isSupportSlideBack() {
        return true;
    }

    /**
     * Styles the status bar before the content is created. The default keeps the theme's status bar.
     */
    protected void initStatusBarStyle() {
    }

    /** Opens the page in a new activity. */
    public <T extends XPageFragment> Fragment openNewPage(Class<T> clazz) {
        return new PageOption(clazz).setNewActivity(true).open(this);
    }

    @Override
    protected void onDestroy() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }
}
