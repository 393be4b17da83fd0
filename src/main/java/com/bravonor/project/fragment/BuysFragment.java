/*
 * Hosts a two-tab purchasing screen whose TabLayout drives a NoScrollViewPager of child fragments.
 * The pager adapter creates the fragments lazily and caches them in fields so that tab selection
 * can call refresh() on the page being shown. EventBus String events posted elsewhere can switch
 * both the pager and the tabs, so the fragment registers with the bus when its views are set up
 * and unregisters in onDestroy.
 */
package com.bravonor.project.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.bravonor.project.R;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.widget.NoScrollViewPager;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(name = "menu_buys")
public class BuysFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tab_buys)
    TabLayout tabBuys;
    @BindView(R.id.vp_buys)
    NoScrollViewPager vp_buys;
    /**
     * Both fields are null until the adapter first builds that page, which is why the tab listener
     * checks them before refreshing.
     */
    private BuysMineFragment twoFragment;
    private BuysReportFragment oneFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buys;
    }

    private void initTab() {
        // Tab order must match adapter positions: index 0 is the report page and index 1 is the
        // mine page.
        TabLayout.Tab tab = tabBuys.newTab();
        tab.setText("我的报价");
        tabBuys.addTab(tab);
        tab = tabBuys.newTab();
        tab.setText("我的采购");
        tabBuys.addTab(tab);
        // The listener is attached after both tabs are added, so the automatic selection of the
        // first tab does not reach it and fires no refresh.
        tabBuys.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp_buys.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0) {
                    if (oneFragment != null) {
                        oneFragment.refresh();
                    }
                } else {
                    if (twoFragment != null) {
                        twoFragment.refresh();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initViewPager() {
        // A limit of 2 keeps both real pages alive once created, so the cached fragments stay
        // attached while the user switches tabs.
        vp_buys.setOffscreenPageLimit(2);
        vp_buys.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    // 接收订阅方法，事件将在UI线程中传递
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(String msg) {
        // Maps the first constant to position 0 and the second to position 1, and moves the pager
        // and the tab together so they stay in step.
        if (msg == "PAGE_MY_REPORT") {
            this.vp_buys.setCurrentItem(0);
            this.tabBuys.selectTab(tabBuys.getTabAt(0));
        } else if (msg == "PAGE_MY_OFFER") {
            this.vp_buys.setCurrentItem(1);
            this.tabBuys.selectTab(tabBuys.getTabAt(1));
        }

    }

    @Override
    protected void initViews() {
        // initViews can run again when the view is recreated, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        addStateBarHeight();
        // The pager gets its adapter before the tabs exist, so tab callbacks never hit a pager
        // without one.
        initViewPager();
        initTab();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step when the page changes from the pager side.
        tabBuys.selectTab(tabBuys.getTabAt(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 and 1 return the cached fragments, creating each on first request; any other
         * position gets a fresh blank Fragment carrying a "key" argument.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (oneFragment == null) {
                    oneFragment = new BuysReportFragment();
                }

                return oneFragment;
            } else if (position == 1) {
                if (twoFragment == null) {
                    twoFragment = new BuysMineFragment();
                }

                return twoFragment;
            } else {
                Fragment temFragment = new Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("key", "hello world " + position);
                temFragment.setArguments(bundle);
                return temFragment;
            }

        }

        @Override
        public int getCount() {
            // Reports 5 pages, so positions 2 to 4 come from the else branch of getItem.
            return 5;
        }

    }
}
