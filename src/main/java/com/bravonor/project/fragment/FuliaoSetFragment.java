/*
 * Lets the user keep a list of material names as removable tags and save it to the server as one
 * comma-separated string. initViews loads the stored comma-joined value from Config into mfuliao,
 * binds the tag adapter and then sets up autocomplete. Each edit of more than one character asks
 * the server for name suggestions, which replace thinkList and feed the dropdown. The add button
 * puts the typed text at the front of mfuliao and clicking a tag removes it. Submit joins mfuliao,
 * posts it with the token, and on code 0 stores it locally, posts a FuliaoBean event and closes
 * the page.
 */
package com.bravonor.project.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.bravonor.project.R;
import com.bravonor.project.adapter.FlowTagWithDelAdapter;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.bean.FuliaoBean;
import com.bravonor.project.bean.ThinkBean;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Page(name = "fuliao_set")
public class FuliaoSetFragment extends BaseFragment {

    @BindView(R.id.ed_fuliao)
    AutoCompleteTextView edFuliao;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    /**
     * Replaced by a new adapter each time suggestions arrive, so the dropdown always reads the
     * refilled thinkList.
     */
    ArrayAdapter<String> thinkAdapter;
    @BindView(R.id.flowlayout)
    FlowTagLayout flowlayout;
    private FlowTagWithDelAdapter tagAdapter;

    /**
     * Working list in display order; a tag click position is used directly as an index here.
     */
    List<String> mfuliao = new ArrayList<>();

    /**
     * Kept as a field so the submit success callback can read the string built before the request.
     */
    private String downTempStr = "";
    List<String> thinkList = new ArrayList<>();

    private void initThinkProduct() {
        // Starts empty; getProductList clears and refills thinkList.
        thinkAdapter = new ArrayAdapter<String>(self, R.layout.item_think, thinkList);
        edFuliao.setAdapter(thinkAdapter);
        edFuliao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String name = edFuliao.getText().toString();
                // For example "ab" sends a query but "a" or the empty text left after adding does
                // not; every qualifying keystroke sends its own request.
                if (name.length() > 1) {
                    // 输入超过一个字符时查询联想词
                    OkLogger.e("输入框输入--" + name);
                    getProductList(name);
                }
            }
        });
    }

    @SingleClick
    @OnClick({R.id.tv_add})
    public void addProduct() {
        // Only empty text is rejected; whitespace-only or duplicate names are still added.
        if (TextUtils.isEmpty(edFuliao.getText().toString())) {
            XToastUtils.warning("请输入正确得辅料名称");
            return;
        }
        String item = edFuliao.getText().toString();
        // Prepended so the newest name shows first, then the whole tag set is rebuilt from
        // mfuliao.
        mfuliao.add(0, item);
        tagAdapter.clearAndAddTags(mfuliao);
        edFuliao.setText("");
    }

    @Override
    protected void initData() {
        super.initData();
        title = "添加原辅料";
    }

    @Override
    protected void initViews() {
        // For example "a,b" gives [a, b]; split drops trailing empty pieces, so "a,b," also gives
        // two items, while "a,,b" keeps an empty middle item.
        String strFL = Config.getInstance().getUpStream();
        if (!TextUtils.isEmpty(strFL)) {
            String[] strs = strFL.split(",");
            mfuliao.addAll(Arrays.asList(strs));
        }
        tagAdapter = new FlowTagWithDelAdapter(getContext());
        flowlayout.setAdapter(tagAdapter);
        // No checked state is kept; a tag click is used only to delete that tag.
        flowlayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        flowlayout.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // Works because the adapter was filled from mfuliao in the same order.
                mfuliao.remove(position);
                tagAdapter.clearAndAddTags(mfuliao);
            }
        });
        tagAdapter.addTags(mfuliao);
        // Run after the tags are filled; it binds the suggestion adapter and text watcher.
        initThinkProduct();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fuliao_set;
    }

    @SingleClick
    @OnClick({R.id.bt_submit})
    public void submit() {
        // Reset so repeated submits do not append to the previous string.
        downTempStr = "";
        for (String s : mfuliao) {
            downTempStr += s + ",";
        }
        // Drops the trailing comma: [a, b] builds "a,b," and becomes "a,b"; an empty list leaves
        // "" and is skipped.
        if (downTempStr.length() > 0) {
            downTempStr = downTempStr.substring(0, downTempStr.length() - 1);
        }
        OkGo.<BaseBean>post("https://api.sample-app.example/find_friend/set_upstream").cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("upstream", downTempStr)
                .execute(new JsonCallback<BaseBean>(self, false) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean data = response.body();
                        // Any other code leaves the page open and the stored value unchanged.
                        if (data.getCode() == 0) {
                            Config.getInstance().setUpStream(downTempStr);
                            FuliaoBean fuliaoBean = new FuliaoBean();
                            // The event carries the same joined string with a source value of 2.
                            fuliaoBean.setUpStream(downTempStr);
                            fuliaoBean.setFrom(2);
                            EventBus.getDefault().post(fuliaoBean);
                            XLogger.e("发送" + fuliaoBean.getUpStream());
                            popToBack();
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // Shows the HTTP status code when a raw response exists, otherwise a
                        // connection error message.
                        XToastUtils.info((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()) + "");
                    }
                });
    }

    private void getProductList(String name) {
        OkGo.<ThinkBean>post("https://api.sample-app.example/find_friend/get_entry_name_list").cacheMode(CacheMode.NO_CACHE)
                .params("name", name)
                .execute(new JsonCallback<ThinkBean>(self, false) {
                    @Override
                    public void onSuccess(Response<ThinkBean> response) {
                        ThinkBean data = response.body();
                        if (data.getCode() == 0) {
                            if (data.getData() != null) {
                                // A null or empty result keeps the previous suggestions in
                                // thinkList.
                                if (data.getData().size() > 0) {
                                    thinkList.clear();
                                    for (int i = 0; i < data.getData().size(); i++) {
                                        OkLogger.e("获取数据-" + i + "----" + data.getData().get(i).getName());
                                        // Blank names are skipped, so thinkList may end up shorter
                                        // than the response data.
                                        if (!TextUtils.isEmpty(data.getData().get(i).getName())) {
                                            thinkList.add(data.getData().get(i).getName());
                                        }
                                    }
                                    // 唯一的联想项与输入相同时不再弹出下拉框
                                    if (thinkList.size() == 1 && thinkList.get(0).equals(edFuliao.getText().toString())) {
                                        OkLogger.e("获取公司相关信息--" + thinkList.get(0));
                                    } else {
                                        // A new adapter is bound and the dropdown forced open
                                        // instead of notifying the old adapter.
                                        thinkAdapter = new ArrayAdapter<String>(self, R.layout.item_think, thinkList);
                                        edFuliao.setAdapter(thinkAdapter);
                                        edFuliao.showDropDown();
                                    }

                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Response<ThinkBean> response) {
                        XToastUtils.info((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()) + "");
                    }
                });

    }

}
