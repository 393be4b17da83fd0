// Stand-in for XPage's PageOption: opens a page (an XPageFragment class) with a Bundle, either in the current
// XPageActivity's page container (back stack) or in a new container activity (see PageConfig).
package com.xuexiang.xpage.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;

import java.io.Serializable;

public class PageOption {

    /** Intent extra of the container activity: class name of the page to show. */
    public static final String KEY_PAGE_CLASS = "com.xuexiang.xpage.page_class";
    /** Intent extra of the container activity: the page's arguments. */
    public static final String KEY_PAGE_BUNDLE = "com.xuexiang.xpage.page_bundle";

    private final Class<? extends XPageFragment> mPageClazz;
    private final Bundle mBundle = new Bundle();
    private boolean mNewActivity;

    public PageOption(Class<? extends XPageFragment> pageClazz) {
        mPageClazz = pageClazz;
    }

    public PageOption putInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public PageOption putString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public PageOption putSerializable(String key, Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }

    /** Adds all entries of the given bundle (may be null) to the page's arguments. */
    public PageOption setBundle(Bundle bundle) {
        if (bundle != null) {
            mBundle.putAll(bundle);
        }
        return this;
    }

    public PageOption setNewActivity(boolean newActivity) {
        mNewActivity = newActivity;
        return this;
    }

    /**
     * Opens the page from an activity.
     *
     * @return the page fragment when it is opened in this activity, null when it is opened in a new activity
     */
    public Fragment open(XPageActivity activity) {
        if (activity == null) {
            return null;
        }
        if (mNewActivity) {
            startContainer(activity);
            return null;
        }
        return activity.openPage(mPageClazz, mBundle);
    }

    /**
     * Opens the page from a page: in the page's activity, or in a new container activity.
     *
     * @return the page fragment when it is opened in the same activity, null otherwise
     */
    public Fragment open(XPageFragment fragment) {
        FragmentActivity activity = fragment == null ? null : fragment.getActivity();
        if (activity == null) {
            Log.w("XPage", "page " + fragment + " is not attached, cannot open " + mPageClazz.getName());
            return null;
        }
        if (!mNewActivity && activity instanceof XPageActivity) {
            return ((XPageActivity) activity).openPage(mPageClazz, mBundle);
        }
        startContainer(activity);
        return null;
    }

    private void startContainer(Context context) {
        Intent intent = new Intent(context, PageConfig.getInstance().getContainActivityClazz());
        intent.putExtra(KEY_PAGE_CLASS, mPageClazz.getName());
        intent.putExtra(KEY_PAGE_BUNDLE, new Bundle(mBundle));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
