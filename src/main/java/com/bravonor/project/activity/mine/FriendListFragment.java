/*
 * Holds three friend categories behind tabs over a view pager and sends search-key presses to the
 * category on screen. Tabs are added in code in the same order as pager positions 0 to 2, and
 * choosing a tab moves the pager. currentPositon records that position for the search handler. The
 * adapter keeps one FriendListSubFragment per category, each built through newInstance with its
 * category index.
 */
package com.bravonor.project.activity.mine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.bravonor.project.R;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.widget.NoScrollViewPager;
import com.xuexiang.xpage.annotation.Page;

@Page(name = "friendlist")
public class FriendListFragment extends BaseFragment {
    @BindView(R.id.tab_friend)
    TabLayout tabFriend;
    @BindView(R.id.vp_mine)
    NoScrollViewPager vpMine;
    @BindView(R.id.ed_search)
    EditText edSearch;
    private FriendListSubFragment oneFragment;
    private FriendListSubFragment twoFragment;
    private FriendListSubFragment thirdFragment;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Index of the selected tab. It matches the pager position whose sub-fragment gets the search
     * text.
     */
    private int currentPositon = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friendlist;
    }

    /**
     * Tab order here must match the category indexes used in getItem: 0 is potential customers, 1
     * is suppliers and 2 is peers.
     */
    private void initTab() {
        TabLayout.Tab tab = tabFriend.newTab();
        tab.setText("潜在客户");
        tabFriend.addTab(tab);

        tab = tabFriend.newTab();
        tab.setText("供应商");
        tabFriend.addTab(tab);

        tab = tabFriend.newTab();
        tab.setText("同行");
        tabFriend.addTab(tab);

        tabFriend.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Recorded so the search action can find the sub-fragment on screen.
                currentPositon = tab.getPosition();
                vpMine.setCurrentItem(currentPositon);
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
        // Keeps up to two pages on each side of the current one, so all three category pages stay
        // attached while any of them is current.
        vpMine.setOffscreenPageLimit(2);
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        vpMine.setAdapter(myPagerAdapter);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 5;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each category fragment is created once and kept in its field, so later getItem calls
            // for that position return the same instance.
            if (position == 0) {
                if (oneFragment == null) {
                    oneFragment = FriendListSubFragment.newInstance(0);
                }
                return oneFragment;
            }
            if (position == 1) {
                if (twoFragment == null) {
                    twoFragment = FriendListSubFragment.newInstance(1);

                }
                return twoFragment;
            }
            if (position == 2) {
                if (thirdFragment == null) {
                    thirdFragment = FriendListSubFragment.newInstance(2);
                }
                return thirdFragment;
            }

            // Positions from 3 up get a plain Fragment that carries only a "key" argument; none of
            // the three tabs selects them.
            Fragment fragment = new Fragment();
            Bundle bundle = new Bundle();
            bundle.putString("key", "hello world " + position);
            fragment.setArguments(bundle);
            return fragment;
        }

    }

    @Override
    protected void initData() {
        title = "好友列表";
    }

    @Override
    protected void initViews() {
        initViewPager();
        initTab();
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's search action, the trimmed text goes to the sub-fragment at
                // currentPositon. instantiateItem gives back the fragment the pager already holds
                // for that position, so the live page runs the search. Returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = v.getText().toString().trim();
                    ((FriendListSubFragment) myPagerAdapter.instantiateItem(vpMine, currentPositon)).searchfromData(text);
                    return true;
                }
                return false;
            }
        });
    }
}
