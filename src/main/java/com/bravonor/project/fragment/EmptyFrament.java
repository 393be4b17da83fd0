/*
 * Supplies a blank placeholder page registered with XPage under the name emptyfragment. It
 * inflates fragment_empty, sets up no views and returns null for its title bar.
 */
package com.bravonor.project.fragment;

import com.bravonor.project.R;
import com.bravonor.project.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * @description 空白占位页面
 */
@Page(name = "emptyfragment")
public class EmptyFrament extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }
}
