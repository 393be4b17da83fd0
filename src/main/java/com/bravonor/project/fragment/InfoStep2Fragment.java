/*
 * Second step of profile completion. Fields are prefilled from the user_info record passed by step
 * one, and the user edits name, sex, age, years, address and a list of product tags. Two tag
 * layouts are built from mProducts and mRecommends: tapping a product tag deletes it, tapping a
 * recommendation adds it, and refreshTags rebuilds both so that a recommendation is hidden while a
 * product with the same name exists. saveInfo posts the fields with the products as JSON, adding
 * age, year and logo only when present. On success it posts the login object on EventBus and
 * finishes the host activity.
 */
package com.bravonor.project.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.bravonor.project.R;
import com.bravonor.project.adapter.FlowTagFromInfoAdapter;
import com.bravonor.project.adapter.FlowTagWithDelAdapter;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.bean.ProductDTO;
import com.bravonor.project.bean.UserDataDTO;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.Convert;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** 完善信息第二步 */
@Page(name = "info_step_2")
public class InfoStep2Fragment extends BaseFragment {

    @BindView(R.id.ed_nick_name)
    EditText edNickName;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_woman)
    RadioButton rbWoman;
    @BindView(R.id.ed_age)
    EditText edAge;
    @BindView(R.id.ed_year)
    EditText edYear;
    @BindView(R.id.ed_address)
    EditText edAddress;
    @BindView(R.id.flow_product)
    FlowTagLayout flowProduct;
    @BindView(R.id.flow_recommend)
    FlowTagLayout flowRecommend;
    @BindView(R.id.ed_product)
    EditText edProduct;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.bt_save)
    Button btSave;

    //第一步的用户信息
    private UserDataDTO newUser;
    //我的产品
    private List<ProductDTO> mProducts = new ArrayList<>();
    //推荐产品
    private List<String> mRecommends = new ArrayList<>();
    private FlowTagWithDelAdapter productAdapter;
    private FlowTagFromInfoAdapter recommendAdapter;

    @Override
    protected void initData() {
        super.initData();
        title = "完善信息(2/2)";
        // getArguments() must be non-null here; a missing user_info gives an empty record, so
        // initViews can read it without null checks.
        newUser = (UserDataDTO) getArguments().getSerializable("user_info");
        if (newUser == null) {
            newUser = new UserDataDTO();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_step2;
    }

    @Override
    protected void initViews() {
        edNickName.setText(newUser.getNick_name());
        // Sex 2 checks woman; any other value, including an unset 0, checks man.
        if (newUser.getSex() == 2) {
            rbWoman.setChecked(true);
        } else {
            rbMan.setChecked(true);
        }
        // Zero or negative values leave the field empty instead of showing 0.
        if (newUser.getAge() > 0) {
            edAge.setText("" + newUser.getAge());
        }
        if (newUser.getYear() > 0) {
            edYear.setText("" + newUser.getYear());
        }
        edAddress.setText(newUser.getCompany_address());

        if (newUser.getProduct() != null) {
            // Copied into this fragment's own list, so removing tags never changes the list held
            // by newUser.
            mProducts.addAll(newUser.getProduct());
        }
        // Both sources merge in order, skipping empty and repeated names, e.g. [A, B] then [B, C]
        // give [A, B, C].
        addRecommends(newUser.getProduct_list());
        addRecommends(newUser.getOther_product_list());

        productAdapter = new FlowTagWithDelAdapter(getContext());
        flowProduct.setAdapter(productAdapter);
        flowProduct.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        // The click position indexes mProducts directly, because refreshTags lists product names
        // in the same order.
        flowProduct.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                //点击删除
                mProducts.remove(position);
                refreshTags();
            }
        });

        recommendAdapter = new FlowTagFromInfoAdapter(getContext());
        flowRecommend.setAdapter(recommendAdapter);
        flowRecommend.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        // The recommendation adapter shows only names that are not yet products, so the tapped
        // name is read from the adapter; mRecommends positions differ.
        flowRecommend.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                //添加为我的产品
                addProduct(recommendAdapter.getItem(position));
            }
        });
        // The first fill runs only after both adapters exist, because refreshTags writes to both.
        refreshTags();
    }

    private void addRecommends(List<String> names) {
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (!TextUtils.isEmpty(name) && !mRecommends.contains(name)) {
                mRecommends.add(name);
            }
        }
    }

    /**
     * Exact, case-sensitive match; name must be non-null, since equals is called on it.
     */
    private boolean hasProduct(String name) {
        for (ProductDTO dto : mProducts) {
            if (name.equals(dto.getName())) {
                return true;
            }
        }
        return false;
    }

    private void addProduct(String name) {
        if (hasProduct(name)) {
            XToastUtils.warning("该产品已添加");
            return;
        }
        // A new product gets an empty size string.
        ProductDTO dto = new ProductDTO();
        dto.setName(name);
        dto.setSize("");
        mProducts.add(dto);
        refreshTags();
    }

    /**
     * Rebuilds both layouts from the lists, e.g. products [A] with recommendations [A, B] show A
     * as a product and only B as a recommendation.
     */
    private void refreshTags() {
        List<String> names = new ArrayList<>();
        for (ProductDTO dto : mProducts) {
            names.add(dto.getName());
        }
        productAdapter.clearAndAddTags(names);
        List<String> others = new ArrayList<>();
        for (String name : mRecommends) {
            if (!hasProduct(name)) {
                others.add(name);
            }
        }
        recommendAdapter.clearAndAddTags(others);
    }

    @SingleClick
    @OnClick({R.id.tv_add, R.id.bt_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                String name = edProduct.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    XToastUtils.warning("请输入产品名称");
                    return;
                }
                addProduct(name);
                // The input is cleared even when addProduct rejects a repeated name.
                edProduct.setText("");
                break;
            case R.id.bt_save:
                saveInfo();
                break;
        }
    }

    private void saveInfo() {
        String nickName = edNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            XToastUtils.warning("请输入您的姓名");
            return;
        }
        String age = edAge.getText().toString().trim();
        String year = edYear.getText().toString().trim();
        // Any checked id other than rb_woman, including none, sends 1.
        int sex = rgSex.getCheckedRadioButtonId() == R.id.rb_woman ? 2 : 1;

        // Only the nickname is required; the address may be empty, and the products are sent as
        // one JSON string.
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.shop.example/user/save_base")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("nick_name", nickName)
                .params("sex", sex)
                .params("company_address", edAddress.getText().toString().trim())
                .params("product", Convert.toJson(mProducts));
        // Age and year are sent only when entered, as integers parsed from the trimmed text.
        if (!TextUtils.isEmpty(age)) {
            request.params("age", Integer.parseInt(age));
        }
        if (!TextUtils.isEmpty(year)) {
            request.params("year", Integer.parseInt(year));
        }
        // The logo comes from step one's record and is sent only when it is non-empty.
        if (!TextUtils.isEmpty(newUser.getCompany_logo())) {
            request.params("company_logo", newUser.getCompany_logo());
        }
        request.execute(new JsonCallback<BaseBean>(self, true) {
            @Override
            public void onError(Response<BaseBean> response) {
                XToastUtils.error("服务器连接错误");
            }

            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (baseBean.getCode() == 0) {
                    XToastUtils.success(baseBean.getErrmsg());
                    //刷新用户详情
                    if (Config.getInstance().getUser() != null) {
                        EventBus.getDefault().post(Config.getInstance().getUser());
                    }
                    // Finishes the whole host activity, not only this page.
                    self.finish();
                } else {
                    XToastUtils.error(baseBean.getErrmsg());
                }
            }
        });
    }
}
