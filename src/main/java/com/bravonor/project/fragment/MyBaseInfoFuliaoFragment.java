/*
 * Shows the user's raw and auxiliary material names as tags in a flow layout, plus an add link
 * that opens FuliaoSetFragment. The first tags come from Config's comma-separated upstream string
 * when the views are built, and the parent later swaps them through refreshData.
 */
package com.bravonor.project.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravonor.project.R;
import com.bravonor.project.adapter.FlowTagAdapter;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Describe 我的 原辅料
 */
@Page(name = "mine_baseinfo_fuliao")
public class MyBaseInfoFuliaoFragment extends BaseFragment {

    @BindView(R.id.flowlayout)
    FlowTagLayout flowlayout;
    @BindView(R.id.tv_add)
    TextView tvAdd;

    private FlowTagAdapter tagAdapter;

    /**
     * The adapter is created here, so refreshData must not run before initViews, or tagAdapter is
     * still null. Checked mode none means tapping a tag selects nothing. An empty Config string
     * yields no tags instead of one blank tag.
     */
    private void initMultiFlowTagLayout() {
        tagAdapter = new FlowTagAdapter(getContext());
        flowlayout.setAdapter(tagAdapter);
        flowlayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        List<String> list = new ArrayList<>();
        String upStream = Config.getInstance().getUpStream();
        if (!TextUtils.isEmpty(upStream)) {
            list.addAll(Arrays.asList(upStream.split(",")));
        }
        tagAdapter.addTags(list);
    }

    @Override
    protected void initViews() {
        initMultiFlowTagLayout();
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baseinfo_fuliao;
    }

    @OnClick({R.id.tv_add})
    @SingleClick
    public void addFuliao() {
        //添加辅料
        openNewPage(FuliaoSetFragment.class);
    }

    /**
     * Replaces every tag with the given list, so an empty list clears the layout.
     */
    public void refreshData(List<String> fuliao) {
        tagAdapter.clearAndAddTags(fuliao);
        tagAdapter.notifyDataSetChanged();
    }
}
