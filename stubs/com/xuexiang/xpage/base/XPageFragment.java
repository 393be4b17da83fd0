// Stand-in for XPage's XPageFragment: a page. onCreateView inflates getLayoutId(), binds ButterKnife and runs
// initPage() (initViews, then initListeners); pages open other pages (openPage, openPageForResult), close themselves
// (popToBack) and hand a result back to the page that opened them for a result (setFragmentResult/onFragmentResult).
package com.xuexiang.xpage.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.xuexiang.xpage.core.PageOption;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class XPageFragment extends Fragment {

    private View mRootView;
    private Unbinder mUnbinder;

    /** The page that opened this one for a result, and its request code. */
    private XPageFragment mResultTarget;
    private int mRequestCode;
    private int mResultCode = Activity.RESULT_CANCELED;
    private Intent mResultData;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    /**
     * Sets the page up once its views are inflated and bound.
     */
    protected void initPage() {
        initViews();
        initListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        initPage();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    public View getRootView() {
        return mRootView;
    }

    public <T extends XPageFragment> Fragment openPage(Class<T> clazz) {
        return openPage(clazz, null);
    }

    /**
     * Opens a page in this page's activity (or a new container activity when it has no page container).
     */
    public <T extends XPageFragment> Fragment openPage(Class<T> clazz, Bundle bundle) {
        return new PageOption(clazz).setBundle(bundle).open(this);
    }

    /**
     * Opens a page in this page's activity; when that page closes, this page gets
     * onFragmentResult(requestCode, its result code (RESULT_CANCELED unless it set one), its result data).
     */
    public <T extends XPageFragment> Fragment openPageForResult(Class<T> clazz, Bundle bundle, int requestCode) {
        Fragment page = openPage(clazz, bundle);
        if (page instanceof XPageFragment) {
            ((XPageFragment) page).mResultTarget = this;
            ((XPageFragment) page).mRequestCode = requestCode;
        }
        return page;
    }

    /** The result handed to the page that opened this one for a result, when this page closes. */
    public void setFragmentResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mResultData = data;
    }

    /** Called on a page when a page it opened for a result closes. */
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Closes this page: pops the activity's page back stack, or finishes the activity when this is its last page.
     */
    public void popToBack() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof XPageActivity) {
            ((XPageActivity) activity).popPage();
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final XPageFragment target = mResultTarget;
        if (target != null) {
            mResultTarget = null;
            final int requestCode = mRequestCode;
            final int resultCode = mResultCode;
            final Intent data = mResultData;
            // delivered once the pop has put the opener's views back
            new Handler(Looper.getMainLooper()).post(() -> {
                if (target.isAdded() && target.getView() != null) {
                    target.onFragmentResult(requestCode, resultCode, data);
                }
            });
        }
    }
}
