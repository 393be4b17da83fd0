package com.bravonor.project.fragment;

import android.app.Activity;

import com.lzy.okgo.model.Response;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;

import org.greenrobot.eventbus.EventBus;

class MyBuyReportDetialFragmentClosure7 extends JsonCallback<BaseBean> {
    final MyBuyReportDetialFragment fragment;

    MyBuyReportDetialFragmentClosure7(MyBuyReportDetialFragment fragment, Activity activity, boolean showDialog){
        super(activity, showDialog);
        this.fragment = fragment;
    }

    @Override
    public void onError(Response<BaseBean> response) {
        XToastUtils.info((response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()) + "");
    }

    @Override
    public void onSuccess(Response<BaseBean> response) {
        BaseBean bean = response.body();
        if (bean.getCode() == 0) {
            XToastUtils.success(bean.getErrmsg());
            EventBus.getDefault().post("PAGE_BUY_REFRESH");
            this.fragment.popToBack();
        } else {
            XToastUtils.error(response.body().getErrmsg());
        }
    }
}
