/*
 * Shows the current user's product list, taken from the user detail held in Config, and opens
 * ProductSetFragment when the add view is tapped. initViews fills the list from the inherited
 * mUser when there is one, and refreshData reloads the user detail and refills the same adapter.
 */
package com.bravonor.project.fragment;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravonor.project.R;
import com.bravonor.project.adapter.ProductAdapter;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * 主要产品
 */
@Page(name = "mine_baseinfo_product")
public class MyBaseInfoProductFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_add)
    TextView tvAdd;

    /**
     * Created in initViews, and refreshData uses it, so refreshData must not run before the views
     * are initialised.
     */
    private ProductAdapter mAdapter;

    @SingleClick
    @OnClick(R.id.tv_add)
    public void addProduct() {
        openNewPage(ProductSetFragment.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_baseinfo_product;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        WidgetUtils.initRecyclerView(mRecyclerView, 0);
        mRecyclerView.setAdapter(mAdapter = new ProductAdapter(self, R.layout.item_product_type));
        if (mUser != null) {
            mAdapter.refresh(mUser.getData().getUser_info().getProduct());
        }
    }

    public void refreshData(){
        mUser = Config.getInstance().getUserDetail();
        // Unlike initViews, this line reads the user detail without a null check, so Config must
        // already hold one when this is called.
        mAdapter.refresh(mUser.getData().getUser_info().getProduct());
    }

}
