// Stand-in for XPage's XPageActivity: an AppCompatActivity that hosts pages (XPageFragments) in a page container
// (a FrameLayout built in code) with a back stack. Started with a page class in its intent extras (see PageOption),
// it shows that page. Subclasses may set their own layout with getLayoutId(); they then have no page container and
// openPage opens the page in a new container activity.
package com.xuexiang.xpage.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xuexiang.xpage.core.PageOption;

public class XPageActivity extends AppCompatActivity {

    /** Id of the page container; fixed for the process so restored pages find it again. */
    private static final int CONTAINER_ID = View.generateViewId();

    private boolean mHasPage;

    /**
     * The content layout. 0 (the default) means the built-in page container.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        } else {
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER_ID);
            setContentView(container);
        }
        if (savedInstanceState != null) {
            mHasPage = getSupportFragmentManager().findFragmentById(CONTAINER_ID) != null;
            return;
        }
        String pageClassName = getIntent() == null ? null : getIntent().getStringExtra(PageOption.KEY_PAGE_CLASS);
        if (pageClassName != null) {
            openPage(loadPageClass(pageClassName), getIntent().getBundleExtra(PageOption.KEY_PAGE_BUNDLE));
        }
    }

    /**
     * Opens a page in this activity: the first page fills the container, later ones replace it on the back stack.
     * Without a page container (own layout) the page opens in a new container activity.
     *
     * @return the page fragment, or null when it was opened in a new activity
     */
    public <T extends XPageFragment> Fragment openPage(Class<T> clazz, Bundle bundle) {
        if (findViewById(CONTAINER_ID) == null) {
            new PageOption(clazz).setBundle(bundle).setNewActivity(true).open(this);
            return null;
        }
        XPageFragment page = newPage(clazz);
        page.setArguments(bundle == null ? new Bundle() : new Bundle(bundle));
        String tag = clazz.getName();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (!mHasPage) {
            transaction.add(CONTAINER_ID, page, tag);
            mHasPage = true;
        } else {
            transaction.replace(CONTAINER_ID, page, tag).addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
        return page;
    }

    /**
     * Closes the current page: pops the back stack, or finishes the activity when it shows its last page.
     */
    public void popPage() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    private static XPageFragment newPage(Class<? extends XPageFragment> clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create page " + clazz.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends XPageFragment> loadPageClass(String name) {
        try {
            return (Class<? extends XPageFragment>) Class.forName(name, true, getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("unknown page " + name, e);
        }
    }
}
