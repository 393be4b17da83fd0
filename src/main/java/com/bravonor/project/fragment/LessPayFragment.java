/*
 * Hosts three child pages under a tab strip and moves the pager whenever a tab is selected.
 * initViews installs the pager adapter before it adds the tabs. The adapter creates each page
 * fragment on first request and keeps it in a field. Tab positions 0, 1 and 2 line up with the
 * adapter's positions, so 附近上家, 附近同行 and 上家动态 show NearSupportFragment, NearMemberFragment and
 * SupportPostFragment.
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

/** 少花钱 */
@Page(name = "menu_lesspay")
public class LessPayFragment extends BaseFragment {

    @BindView(R.id.tab_less)
    TabLayout tabLess;
    @BindView(R.id.vp_less)
    NoScrollViewPager vpLess;
    /**
     * Cached page fragments: getItem creates each one on demand and returns the same instance for
     * later requests at that position.
     */
    private NearSupportFragment oneFragment;
    private NearMemberFragment twoFragment;
    private SupportPostFragment threeFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lesspay;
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
     * Tabs are added in the same order as getItem's positions, and that order is the only link
     * between a tab and its page.
     */
    private void initTab() {
        TabLayout.Tab tab = tabLess.newTab();
        tab.setText("附近上家");
        tabLess.addTab(tab);
        tab = tabLess.newTab();
        tab.setText("附近同行");
        tabLess.addTab(tab);
        tab = tabLess.newTab();
        tab.setText("上家动态");
        tabLess.addTab(tab);
        tabLess.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting 附近同行 gives position 1, so the pager switches to page 1, which getItem
                // maps to NearMemberFragment.
                vpLess.setCurrentItem(tab.getPosition());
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
        // A limit of 2 on either side of the current page keeps all three pages alive, whichever
        // one is showing.
        vpLess.setOffscreenPageLimit(2);
        // The child fragment manager ties the page fragments to this fragment's lifecycle instead
        // of the activity's.
        vpLess.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 falls through to the third page. getCount keeps
            // positions within 0 to 2.
            if (position == 0) {
                if (oneFragment == null) {
                    oneFragment = new NearSupportFragment();
                }
                return oneFragment;
            } else if (position == 1) {
                if (twoFragment == null) {
                    twoFragment = new NearMemberFragment();
                }
                return twoFragment;
            } else {
                if (threeFragment == null) {
                    threeFragment = new SupportPostFragment();
                }
                return threeFragment;
            }
        }

        @Override
        public int getCount() {
            // Matches the three tabs added in initTab.
            return 3;
        }
    }
}
