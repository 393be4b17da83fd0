/*
 * Lets the user pick a VIP package from a server-loaded grid, choose WeChat Pay or Alipay, then
 * place an order and hand the returned payment data to the chosen SDK. initViews registers for
 * EventBus, builds the grid and calls getData, which preselects the first package. A pay click
 * runs getOrder when there is no order yet, and getOrder calls doPay. doPay branches on TypePay to
 * payForWechat or doAlipay. The Alipay result comes back from a worker thread through mHandler,
 * which posts a string event. onMessageEvent handles that event on the main thread. The fields
 * orderid, packageId, price and TypePay carry state between these steps.
 */
package com.bravonor.project.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.adapter.VipPackageAdapter;
import com.bravonor.project.alipay.PayResult;
import com.bravonor.project.bean.OrderBean;
import com.bravonor.project.bean.PayBean;
import com.bravonor.project.bean.VipPackage;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Utils;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(name = "vip_pay")
public class VipPayFragment extends BaseFragment {
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    @BindView(R.id.iv_select_wxpay)
    ImageView ivSelectWxpay;
    @BindView(R.id.layout_wxpay)
    LinearLayout layoutWxpay;
    @BindView(R.id.iv_select_alipay)
    ImageView ivSelectAlipay;
    @BindView(R.id.layout_alipay)
    LinearLayout layoutAlipay;
    @BindView(R.id.bt_vip)
    Button btVip;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_pay;
    }

    /**
     * Shown just before control passes to a payment SDK and dismissed in onMessageEvent when a pay
     * event arrives.
     */
    private MiniLoadingDialog mMiniLoadingDialog;
    /**
     * Replaced wholesale by the server list in getData. refreshData and the adapter both index
     * into it by position.
     */
    private List<VipPackage.DataDTO> packages = new ArrayList<>();
    private VipPackageAdapter vipadapter;
    /**
     * Zero means no order has been placed. A pay click with a nonzero id skips getOrder and asks
     * for payment data on the same order again.
     */
    private int orderid = 0;
    private int packageId = 0;
    /**
     * Zero picks WeChat and any other value picks Alipay. The same test chooses the pay_type
     * parameter in doPay.
     */
    private int TypePay = 0;//默认微信  1宝支
    /**
     * Stays 0 until a package is selected, and the pay button refuses to proceed while it is 0.
     */
    private int price = 0;//选择的vip



    @Override
    protected void initData() {
        super.initData();
        title = "支付";
    }


    @Override
    protected void initViews() {
         // EventBus throws when a subscriber registers twice, so registration is skipped if it
         // already happened.
         if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Created once here. payForWechat and doAlipay still check it for null before showing it.
        mMiniLoadingDialog=WidgetUtils.getMiniLoadingDialog(self);
         mMiniLoadingDialog.updateMessage("支付中");
        initRecycleview();
        getData();
    }

 //刷新列表数据
    private void refreshData(int position) {
        // Single selection: only the tapped index is marked, and every other item is cleared. With
        // three items and position 2, items 0 and 1 are deselected, and item 2's id and price
        // become packageId and price.
        for (int i = 0; i < packages.size(); i++) {
            if (i == position) {
                price = packages.get(position).getPrice();
                packages.get(i).setSelect(true);
                // Any existing order was placed for the previous package, so clearing the id makes
                // the next pay click place a new one.
                orderid=0;
                packageId=packages.get(i).getId();
                btVip.setText("立即支付" + packages.get(position).getPrice() + "元");
            } else {
                packages.get(i).setSelect(false);
            }
        }
        // A full refresh redraws every cell, so the old selection loses its highlight as well.
        vipadapter.notifyDataSetChanged();
    }

    //初始化列表
    private void initRecycleview() {
        // Three-column grid with 10dp spacing on a white background.
        WidgetUtils.initGridRecyclerView(rvView, 3, Utils.dp2px(self, 10f), self.getResources().getColor(R.color.white));
        vipadapter = new VipPackageAdapter((XPageActivity) getActivity(), R.layout.item_vip, new VipPackageAdapter.CallBack() {
            @Override
            public void check(boolean check, int position) {
                // The check flag is ignored, so any callback selects the given position.
                refreshData(position);
            }

        });
        rvView.setAdapter(vipadapter);
    }

    //获取数据
    private void getData() {
        OkGo.<VipPackage>post("https://api.shop.example/vip/package_list").cacheMode(CacheMode.NO_CACHE).execute(new JsonCallback<VipPackage>(self, true) {
            @Override
            public void onSuccess(Response<VipPackage> response) {
                VipPackage bean = response.body();
                if (bean.getCode() == 0) {
                    // The first entry is preselected so that price, packageId and the button text
                    // are ready without a tap.
                    packages = bean.getData();
                    packages.get(0).setSelect(true);
                    price = packages.get(0).getPrice();
                    packageId = packages.get(0).getId();
                    btVip.setText("立即支付" + packages.get(0).getPrice() + "元");
                    vipadapter.refresh(packages);
                }
            }

            @Override
            public void onError(Response<VipPackage> response) {
                // Shows the HTTP status code, or a connection-error message when there is no raw
                // response at all.
                XToastUtils.info((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()) + "");


            }
        });

    }


    //获取order_id
    private void getOrder() {
        // Places an order for the selected packageId. The token field comes from the base class.
        OkGo.<OrderBean>post("https://api.shop.example/order/plance").cacheMode(CacheMode.NO_CACHE).params("package_id", packageId).params("token", token).execute(new JsonCallback<OrderBean>(self, true) {
            @Override
            public void onSuccess(Response<OrderBean> response) {
                OrderBean bean = response.body();
                if (bean.getCode() == 0) {
                    orderid = bean.getData().getOrder_id();
                    // An id of 0 is treated as no order, so payment is not requested and nothing
                    // further happens.
                    if (orderid != 0) {
                        doPay();
                    }
                }
            }

            @Override
            public void onError(Response<OrderBean> response) {
                XToastUtils.info((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()) + "");


            }
        });

    }

//拉取支付数据
    private void doPay() {
        // Asks the server for SDK payment parameters for the current order, naming the method
        // picked by TypePay.
        OkGo.<PayBean>post("https://api.shop.example/order/pay")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("order_id", orderid)
                .params("pay_type", TypePay == 0 ? "WxPay" : "AliPay")
                .execute(new JsonCallback<PayBean>(self, true) {
                    @Override
                    public void onSuccess(Response<PayBean> response) {
                        PayBean bean = response.body();
                        if (bean.getCode() == 0) {
                            // WeChat needs the separate signing fields in the response, while
                            // Alipay takes a single signed order string from pay_data.
                            if (TypePay == 0) {
                                payForWechat(bean);
                            } else {
                                doAlipay(bean.getData().getPay_data());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<PayBean> response) {
                        XToastUtils.info((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()) + "");


                    }
                });
    }

    //微信支付
    private void payForWechat(PayBean bean) {
        if (bean != null) {
            // The install check runs before the loading dialog is shown, so the dialog is not
            // opened when the WeChat client is missing.
            IWXAPI iWxApi = WXAPIFactory.createWXAPI(self, null);
            iWxApi.registerApp("YOUR_WECHAT_APP_ID");
            if (!iWxApi.isWXAppInstalled()) {
                XToastUtils.error("没有安装微信客户端");
                return;
            }
            if (mMiniLoadingDialog!=null){
                mMiniLoadingDialog.show();
            }

            // Every request field except appId comes from the server response, and appId matches
            // the id registered above.
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.nonceStr = bean.getData().getNoncestr();
            request.sign = bean.getData().getPaysign();
            request.prepayId = bean.getData().getPrepayid();
            request.partnerId = bean.getData().getPartnerid();
            request.packageValue = bean.getData().getPackageX();
            request.timeStamp = bean.getData().getTimestamp();
            // Hands the request to the WeChat client. Its result does not return through this
            // method.
            iWxApi.sendReq(request);

        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 is set by doAlipay's worker thread, and obj holds the map returned by
                // payV2.
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        XToastUtils.success("支付成功");
                        self.finish();
                        // Posting the success event lets onMessageEvent dismiss the loading
                        // dialog.
                        EventBus.getDefault().post("EVENT_PAY_SUCCESS");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        XToastUtils.error("支付失败");
                        // The failure event likewise lets onMessageEvent dismiss the loading
                        // dialog.
                        EventBus.getDefault().post("EVENT_PAY_FAILED");
                    }
                    break;
            }
        }
    };

    private void doAlipay(String orderInfo) {
        // A null or empty order string stops before the dialog is shown.
        if (TextUtils.isEmpty(orderInfo)) {
            XToastUtils.error("支付签名错误");
            return;
        }

        if (mMiniLoadingDialog!=null){
            mMiniLoadingDialog.show();
        }
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(self);
                // payV2 blocks until the Alipay flow ends, which is why it runs on a separate
                // thread instead of the main thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // Passes the result to mHandler, because UI work must not run on this worker
                // thread.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode runs the toasts and finish on the UI thread whatever thread posted. The dialog is
     * dismissed for every String event, including ones that match neither name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if ("EVENT_PAY_SUCCESS".equals(event)) {
            XToastUtils.success("支付成功");
            self.finish();
        } else if ("EVENT_PAY_FAILED".equals(event)) {
            XToastUtils.error("支付失败");
        }
        mMiniLoadingDialog.dismiss();
    }

    @OnClick({R.id.layout_wxpay, R.id.layout_alipay, R.id.bt_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_vip:
                // Both guards catch the case of no package selected yet. For example, both are
                // still 0 before the package list has loaded.
                if (price==0){
                    XToastUtils.warning("请选选择套餐");
                    return;
                }
                if (packageId==0){
                    XToastUtils.warning("请先选择套餐");
                    return;
                }
                // Retrying reuses the existing order. Switching the payment method between
                // attempts keeps the order but sends the new pay_type in doPay.
                if (orderid!=0){
                    doPay();
                }else {
                    getOrder();
                }

                break;

            case R.id.layout_wxpay:
                // Radio-style toggle: the icons only mirror the choice, and TypePay is what doPay
                // reads.
                ivSelectWxpay.setImageResource(R.drawable.ic_blue_check);
                ivSelectAlipay.setImageResource(R.drawable.ic_blue_uncheck);
                TypePay=0;

                break;
            case R.id.layout_alipay:

                ivSelectWxpay.setImageResource(R.drawable.ic_blue_uncheck);
                ivSelectAlipay.setImageResource(R.drawable.ic_blue_check);
                TypePay=1;
                break;

        }
    }
}
