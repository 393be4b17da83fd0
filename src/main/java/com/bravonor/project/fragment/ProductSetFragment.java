/*
 * Lets the user edit a product list of name and size entries, starting from the products in the
 * loaded user profile, and then send the whole list to the server in one request. The adapter's
 * edit and delete callbacks, addProduct and resetInput all share editIndex, so the single input
 * form works either as "add" (editIndex -1) or as "modify entry editIndex". Every local change
 * goes into mProducts and is then pushed to the adapter with refresh. On a successful submit, the
 * list is written back into the cached user detail, the "PAGE_PRODUCT_VIEW" string is posted on
 * EventBus and the page closes.
 */
package com.bravonor.project.fragment;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.adapter.ProductSetAdapter;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.bean.ProductDTO;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.Convert;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** 编辑我的产品 */
@Page(name = "product_set")
public class ProductSetFragment extends BaseFragment {

    @BindView(R.id.ed_product_name)
    EditText edProductName;
    @BindView(R.id.ed_size)
    EditText edSize;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    /**
     * Working list that every adapter refresh reads from; the server only sees it when submit
     * runs.
     */
    private List<ProductDTO> mProducts = new ArrayList<>();
    private ProductSetAdapter mAdapter;
    //修改的位置，-1为新增
    private int editIndex = -1;

    @Override
    protected void initData() {
        super.initData();
        title = "编辑产品";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_set;
    }

    @Override
    protected void initViews() {
        // Products are copied only when a user object is loaded and it has a product list;
        // otherwise the page starts with an empty list.
        if (mUser != null && mUser.getData().getUser_info().getProduct() != null) {
            mProducts.addAll(mUser.getData().getUser_info().getProduct());
        }
        WidgetUtils.initRecyclerView(mRecyclerView, 0);
        mAdapter = new ProductSetAdapter(self, R.layout.item_product_set, new ProductSetAdapter.CallBack() {
            @Override
            public void edit(int posiion) {
                // Loads the chosen entry into the form and records its index, so the next
                // addProduct overwrites this entry instead of appending a new one.
                ProductDTO dto = mProducts.get(posiion);
                editIndex = posiion;
                edProductName.setText(dto.getName());
                edSize.setText(dto.getSize());
                tvAdd.setText("修改");
            }

            @Override
            public void delete(int position) {
                // Removing an item shifts every later index down by one, so editIndex is adjusted
                // to keep pointing at the same entry. For example, while editing index 3, deleting
                // index 1 makes editIndex 2. Deleting the entry being edited clears the form
                // instead.
                mProducts.remove(position);
                if (editIndex == position) {
                    resetInput();
                } else if (editIndex > position) {
                    editIndex--;
                }
                mAdapter.refresh(mProducts);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.refresh(mProducts);
    }

    /**
     * Puts the form back into add mode and clears both inputs; the label text tells the user which
     * mode is active.
     */
    private void resetInput() {
        editIndex = -1;
        edProductName.setText("");
        edSize.setText("");
        tvAdd.setText("添加");
    }

    @SingleClick
    @OnClick(R.id.tv_add)
    public void addProduct() {
        String name = edProductName.getText().toString().trim();
        // An empty name is rejected, but an empty size is accepted.
        if (TextUtils.isEmpty(name)) {
            XToastUtils.warning("请输入产品名称");
            return;
        }
        // The duplicate check skips the entry being edited, so saving an entry under its own name
        // passes. The comparison is exact and case-sensitive, against the trimmed input.
        for (int i = 0; i < mProducts.size(); i++) {
            if (i != editIndex && name.equals(mProducts.get(i).getName())) {
                XToastUtils.warning("该产品已添加");
                return;
            }
        }
        // In edit mode the existing object is changed in place; in add mode a new object is built
        // and appended below.
        ProductDTO dto = editIndex >= 0 ? mProducts.get(editIndex) : new ProductDTO();
        dto.setName(name);
        dto.setSize(edSize.getText().toString().trim());
        if (editIndex < 0) {
            mProducts.add(dto);
        }
        resetInput();
        mAdapter.refresh(mProducts);
    }

    @SingleClick
    @OnClick(R.id.bt_submit)
    public void submit() {
        // Sends the whole list as one JSON string, even when it is empty, along with the token.
        OkGo.<BaseBean>post("https://api.app.example/user/save_base")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("product", Convert.toJson(mProducts))
                .execute(new JsonCallback<BaseBean>(self, true) {
                    @Override
                    public void onError(Response<BaseBean> response) {
                        XToastUtils.error("服务器连接错误");
                    }

                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean entity = response.body();
                        // Code 0 means success. The cached user detail is read again from Config
                        // and updated from there, not from the fragment's own mUser.
                        if (entity.getCode() == 0) {
                            mUser = Config.getInstance().getUserDetail();
                            if (mUser != null) {
                                // Stores a new ArrayList copy, so the saved profile does not share
                                // the list object mProducts.
                                mUser.getData().getUser_info().setProduct(new ArrayList<>(mProducts));
                                Config.getInstance().setUserDetail(Convert.toJson(mUser));
                            }
                            EventBus.getDefault().post("PAGE_PRODUCT_VIEW");
                            XToastUtils.success(entity.getErrmsg());
                            popToBack();
                        } else {
                            XToastUtils.error(entity.getErrmsg());
                        }
                    }
                });
    }
}
