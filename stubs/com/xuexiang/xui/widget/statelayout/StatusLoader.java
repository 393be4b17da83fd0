// Stand-in for XUI's StatusLoader (after billy.qi's Gloading): wraps a view in a FrameLayout and lays a status view
// from an Adapter over it for loading / success / failed / empty.
package com.xuexiang.xui.widget.statelayout;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class StatusLoader {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILED = 3;
    public static final int STATUS_EMPTY_DATA = 4;

    private static StatusLoader sDefault;
    private final Adapter mAdapter;

    private StatusLoader(Adapter adapter) {
        mAdapter = adapter;
    }

    /** A loader whose status views come from this adapter. */
    public static StatusLoader from(Adapter adapter) {
        return new StatusLoader(adapter);
    }

    /**
     * Replaces view in its parent by a FrameLayout holding the view; status views go on top of it.
     * The view must already be in a parent.
     */
    public Holder wrap(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        // Gloading's wrap also accepts a view with no parent and returns a holder whose
        // FrameLayout is left unattached. This stub throws instead, so wrap views only after they
        // are in a layout.
        if (parent == null) {
            throw new IllegalStateException("StatusLoader.wrap: the view has no parent");
        }
        FrameLayout wrapper = new FrameLayout(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int index = parent.indexOfChild(view);
        parent.removeView(view);
        if (lp != null) {
            parent.addView(wrapper, index, lp);
        } else {
            parent.addView(wrapper, index);
        }
        wrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(mAdapter, view.getContext(), wrapper);
    }

    /** Makes the status view for a status; the holder puts it over the wrapped view. */
    public interface Adapter {
        /**
         * @param holder      the holder (context, retry task)
         * @param convertView the view returned before for this holder, or null
         * @param status      one of the STATUS_* constants
         * @return the status view (it hides itself for STATUS_LOAD_SUCCESS), or null for none
         */
        View getView(Holder holder, View convertView, int status);
    }

    /** Shows the statuses over one wrapped view. */
    public static class Holder {
        private final Adapter mAdapter;
        private final Context mContext;
        private final ViewGroup mWrapper;
        private final SparseArray<View> mStatusViews = new SparseArray<>();
        private Runnable mRetryTask;
        private View mCurStatusView;
        private int mCurStatus;

        private Holder(Adapter adapter, Context context, ViewGroup wrapper) {
            mAdapter = adapter;
            mContext = context;
            mWrapper = wrapper;
        }

        /** The task a status view's retry button runs. */
        public Holder withRetry(Runnable task) {
            mRetryTask = task;
            return this;
        }

        public void showLoading() {
            showLoadingStatus(STATUS_LOADING);
        }

        public void showContent() {
            showLoadingStatus(STATUS_LOAD_SUCCESS);
        }

        public void showLoadFailed() {
            showLoadingStatus(STATUS_LOAD_FAILED);
        }

        public void showEmpty() {
            showLoadingStatus(STATUS_EMPTY_DATA);
        }

        public void showLoadingStatus(int status) {
            if (mCurStatus == status) {
                return;
            }
            mCurStatus = status;
            View convertView = mStatusViews.get(status);
            if (convertView == null) {
                convertView = mCurStatusView;
            }
            View view = mAdapter.getView(this, convertView, status);
            if (view == null) {
                return;
            }
            if (view != mCurStatusView || mWrapper.indexOfChild(view) < 0) {
                if (mCurStatusView != null) {
                    mWrapper.removeView(mCurStatusView);
                }
                view.setElevation(Float.MAX_VALUE);
                mWrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else if (mWrapper.indexOfChild(view) != mWrapper.getChildCount() - 1) {
                view.bringToFront();
            }
            mCurStatusView = view;
            mStatusViews.put(status, view);
        }

        public Context getContext() {
            return mContext;
        }

        public Runnable getRetryTask() {
            return mRetryTask;
        }
    }
}
