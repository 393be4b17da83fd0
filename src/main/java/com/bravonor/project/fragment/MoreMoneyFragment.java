/*
 * Shows two child pages under a tab strip and moves the pager when a tab is selected. initViews
 * installs the adapter before adding the tabs. The adapter creates each page fragment on first
 * request and caches it in a field. Tab 附近客户 at position 0 shows MoreMoneyNearFragment, and 客户动态
 * at position 1 shows GuestPostFragment.
 */
package com.bravonor.project.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.bravonor.project.R;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.widget.NoScrollViewPager;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/** 多赚钱 */
@Page(name = "menu_moremoney")
public class MoreMoneyFragment extends BaseFragment {

    @BindView(R.id.tab_more)
    TabLayout tabMore;
    @BindView(R.id.vp_more)
    NoScrollViewPager vpMore;
    /**
     * Cached pages: getItem creates each one on demand and returns the same instance later.
     */
    private MoreMoneyNearFragment oneFragment;
    private GuestPostFragment twoFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_moremoney;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        addStateBarHeight();
        initViewPager();
        initTab();
    }

    /**
     * Tabs are added in getItem's position order, and that order alone ties each tab to its page.
     */
    private void initTab() {
        TabLayout.Tab tab = tabMore.newTab();
        tab.setText("附近客户");
        tabMore.addTab(tab);
        tab = tabMore.newTab();
        tab.setText("客户动态");
        tabMore.addTab(tab);
        tabMore.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting 客户动态 gives position 1, so the pager shows GuestPostFragment.
                vpMore.setCurrentItem(tab.getPosition());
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
        // With two pages, a limit of 1 keeps the other page alive while either is shown.
        vpMore.setOffscreenPageLimit(1);
        // Using the child fragment manager keeps the pages scoped to this fragment.
        vpMore.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the second page. getCount of 2 keeps positions to 0
            // and 1.
            if (position == 0) {
                if (oneFragment == null) {
                    oneFragment = new MoreMoneyNearFragment();
                }
                return oneFragment;
            } else {
                if (twoFragment == null) {
                    twoFragment = new GuestPostFragment();
                }
                return twoFragment;
            }
        }

        @Override
        public int getCount() {
            // Matches the two tabs added in initTab.
            return 2;
        }
    }
}
