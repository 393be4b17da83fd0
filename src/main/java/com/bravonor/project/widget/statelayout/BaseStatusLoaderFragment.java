package com.bravonor.project.widget.statelayout;

import android.view.View;

import com.bravonor.project.core.BaseFragment;
import com.xuexiang.xui.widget.statelayout.StatusLoader;

/**
 * A page whose getWrapView() is covered by StatusLoader status views: showLoading() shows the spinner and loads
 * with getFirstData(); the failure view's retry button does showLoading() again.
 */
public abstract class BaseStatusLoaderFragment extends BaseFragment {

    private StatusLoader.Holder mHolder;

    @Override
    protected void initPage() {
        super.initPage();
        initStatusLoader();
    }

    /** Wraps getWrapView() once the views are bound (also done on the first show call in initViews). */
    private boolean initStatusLoader() {
        if (mHolder == null) {
            View wrapView = getRootView() == null ? null : getWrapView();
            if (wrapView == null) {
                return false;
            }
            mHolder = StatusLoader.from(getStatusLoaderAdapter()).wrap(wrapView).withRetry(this::showLoading);
        }
        return true;
    }

    /** The view the status views cover; it must be inside the page's layout (not its root). */
    protected abstract View getWrapView();

    protected abstract StatusLoader.Adapter getStatusLoaderAdapter();

    /** Loads the page's data; showLoading() and retry call it. */
    protected void getFirstData() {
    }

    /** Shows the loading view and loads the data with getFirstData(). */
    public void showLoading() {
        if (initStatusLoader()) {
            mHolder.showLoading();
        }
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

    /** Shows the failure view; its retry button calls showLoading(). */
    public void showError() {
        if (initStatusLoader()) {
            mHolder.showLoadFailed();
        }
    }

    @Override
    public void onDestroyView() {
        mHolder = null;
        super.onDestroyView();
    }
}
