/*
 * Base fragment that wraps a view chosen by the subclass in an XUI StatusLoader to switch between
 * loading, content, empty and failed states. The holder is built lazily, in initPage or on the
 * first show call once the root view exists. It is dropped in onDestroyView, so a recreated view
 * gets a fresh wrap. showLoading also calls getFirstData, and retry goes through showLoading.
 */
package com.bravonor.project.widget.statelayout;

import android.view.View;

import com.bravonor.project.core.BaseFragment;
import com.xuexiang.xui.widget.statelayout.StatusLoader;

/** 带加载、失败、空状态的页面 */
public abstract class BaseStatusLoaderFragment extends BaseFragment {

    private StatusLoader.Holder mHolder;

    @Override
    protected void initPage() {
        super.initPage();
        initStatusLoader();
    }

    private boolean initStatusLoader() {
        if (mHolder == null) {
            // Before the root view exists no wrap view can be found, so the show calls do nothing
            // then.
            View wrapView = getRootView() == null ? null : getWrapView();
            if (wrapView == null) {
                return false;
            }
            // Retry runs showLoading, which shows the spinner again and reloads through
            // getFirstData.
            mHolder = StatusLoader.from(getStatusLoaderAdapter()).wrap(wrapView).withRetry(this::showLoading);
        }
        return true;
    }

    //状态视图覆盖的View，不能是根View
    protected abstract View getWrapView();

    protected abstract StatusLoader.Adapter getStatusLoaderAdapter();

    //加载数据
    protected void getFirstData() {
    }

    public void showLoading() {
        if (initStatusLoader()) {
            mHolder.showLoading();
        }
        // getFirstData runs even when the holder could not be built.
        getFirstData();
    }

    public void showContent() {
        if (initStatusLoader()) {
            mHolder.showContent();
        }
    }

    public void showEmpty() {
        if (initStatusLoader()) {
            mHolder.showEmpty();
        }
    }

    //失败页的重试调用showLoading
    public void showError() {
        if (initStatusLoader()) {
            mHolder.showLoadFailed();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so later show calls wrap the next view instead of the destroyed
        // one.
        mHolder = null;
        super.onDestroyView();
    }
}
