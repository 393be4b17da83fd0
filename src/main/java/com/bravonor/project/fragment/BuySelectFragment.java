/*
 * Lets the user pick one ongoing purchase order and either send it to a chat partner or pass it on
 * to a group send page, depending on the fromPage argument. The list loads through a
 * pull-to-refresh that posts the token and keeps only orders with status 0 and a stage below 4. A
 * Handler registered with TimeTaskUtil gives the adapter the current Unix second on each message
 * and is removed in onDestroyView. Selection lives in each order's sendMessageSelect flag, and the
 * adapter callback clears the other flags when one is set.
 */
package com.bravonor.project.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.adapter.SelectBuysAdapter;
import com.bravonor.project.bean.MyBuyBean;
import com.bravonor.project.chat.IMManager;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.TimeTaskUtil;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** 选择采购单，发到聊天或群发 */
@Page(name = "buy_select")
public class BuySelectFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_stateful)
    StatefulLayout mLlStateful;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    /**
     * 0 sends the chosen order into a private chat with targetUserid; any other value opens
     * GroupSendFragment instead.
     */
    private int fromPage = 0;
    /**
     * Stays 0 when the argument is absent or arguments are null.
     */
    private int targetUserid = 0;
    private List<MyBuyBean.DataDTO.ListDTO> buys = new ArrayList<>();
    private SelectBuysAdapter selectBuysAdapter;

    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Milliseconds become whole seconds by integer division, e.g. 5,250 ms gives 5.
            int nowTime = (int) (System.currentTimeMillis() / 1000);
            selectBuysAdapter.reFreshTime(nowTime);
        }

    };

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            fromPage = getArguments().getInt("fromPage", 0);
            targetUserid = getArguments().getInt("targetUserid", 0);
        }
        // Title and, in initViews, the button text both follow fromPage.
        title = fromPage == 0 ? "发送采购单" : "邀请报价";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_select;
    }

    @Override
    protected void initViews() {
        btSubmit.setText(fromPage == 0 ? "发送" : "下一步");
        initRecyclerView();
        // Registered here and removed in onDestroyView, so ticks reach the adapter only while the
        // view exists.
        TimeTaskUtil.getInstance().add(handler);
    }

    private void initRecyclerView() {
        WidgetUtils.initRecyclerView(mRecyclerView, 0);
        // The adapter starts with the current second as its time before any tick arrives.
        selectBuysAdapter = new SelectBuysAdapter((XPageActivity) getActivity(), (int) (System.currentTimeMillis() / 1000), R.layout.item_select_buys, new SelectBuysAdapter.CallBack() {
            @Override
            public void onCheck(boolean isSeleted, int position) {
                //只能选一个
                if (isSeleted) {
                    // Selecting a row clears every other flagged row and redraws only those rows,
                    // e.g. checking row 2 while row 0 is set clears row 0. A deselect changes
                    // nothing else.
                    for (int i = 0; i < buys.size(); i++) {
                        if (i != position && buys.get(i).isSendMessageSelect()) {
                            buys.get(i).setSendMessageSelect(false);
                            selectBuysAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });
        mRecyclerView.setAdapter(selectBuysAdapter);
        // Only pull-to-refresh is used; the whole list arrives in one response.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        // autoRefresh fires the refresh listener, so the first load also goes through getData.
        mRefreshLayout.autoRefresh();
    }

    //获取报价中的采购单
    private void getData() {
        OkGo.<MyBuyBean>post("https://api.shop.example/offer/my_purchase")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .execute(new JsonCallback<MyBuyBean>(self, false) {
                    @Override
                    public void onSuccess(Response<MyBuyBean> response) {
                        MyBuyBean bean = response.body();
                        // Cleared before filtering, so a non-zero code or missing data leaves an
                        // empty list instead of the old rows.
                        buys.clear();
                        if (bean.getCode() == 0 && bean.getData() != null && bean.getData().getList() != null) {
                            for (MyBuyBean.DataDTO.ListDTO dto : bean.getData().getList()) {
                                // Keeps status 0 with stage 0 to 3; an order at stage 4 or with
                                // status 1 is dropped.
                                if (dto.getStatus() == 0 && dto.getStage() < 4) {
                                    buys.add(dto);
                                }
                            }
                        }
                        mRefreshLayout.finishRefresh();
                        // The adapter gets the list in both branches; only the state view differs.
                        if (buys.size() == 0) {
                            selectBuysAdapter.refresh(buys);
                            mLlStateful.showEmpty("暂无进行中的采购");
                        } else {
                            selectBuysAdapter.refresh(buys);
                            mLlStateful.showContent();
                        }
                    }

                    @Override
                    public void onError(Response<MyBuyBean> response) {
                        mRefreshLayout.finishRefresh();
                        // Retrying from the error view repeats the load through autoRefresh.
                        mLlStateful.showError((View view) -> {
                            mRefreshLayout.autoRefresh();
                        });
                    }
                });
    }

    /**
     * Returns the first flagged order, or null when nothing is selected.
     */
    private MyBuyBean.DataDTO.ListDTO getSelected() {
        for (MyBuyBean.DataDTO.ListDTO dto : buys) {
            if (dto.isSendMessageSelect()) {
                return dto;
            }
        }
        return null;
    }

    @SingleClick
    @OnClick(R.id.bt_submit)
    public void SubmitBuys() {
        MyBuyBean.DataDTO.ListDTO purchase = getSelected();
        if (purchase == null) {
            XToastUtils.warning("请选择采购单");
            return;
        }
        if (fromPage == 0) {
            // The chat target is the numeric user id as a string; the page pops only after RongIM
            // reports success.
            IMManager.sendMessage(String.valueOf(targetUserid), Conversation.ConversationType.PRIVATE, purchase, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    XToastUtils.success("发送成功");
                    popToBack();
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                    XToastUtils.error("发送失败");
                }
            });
        } else {
            // The order goes to GroupSendFragment under key purchase, stored by bundleOf according
            // to its type.
            openPage(GroupSendFragment.class, "purchase", purchase);
        }
    }

    @Override
    public void onDestroyView() {
        TimeTaskUtil.getInstance().remove(handler);
        super.onDestroyView();
    }
}
