/*
 * Changes the account's phone number in two server steps. The first sends an SMS code for the new
 * number; the second submits the number, the code and the token. initViews shows the current
 * number, masked, and creates the countdown helper on the get-code button. getVerCode starts that
 * countdown, and onDestroyView recycles it. On success the cached user detail gets the new number,
 * an OK fragment result is set, the "PAGE_MOBILE_VIEW" string is posted on EventBus and the page
 * closes.
 */
package com.bravonor.project.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.Convert;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.CountDownButtonHelper;
import com.xuexiang.xutil.system.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

/** 更换手机号 */
@Page(name = "reset_mobile")
public class ReSetMobileFragment extends BaseFragment {

    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    /**
     * Created in initViews; getVerCode calls it without a null check, so it depends on initViews
     * having run first.
     */
    private CountDownButtonHelper mCountDownHelper;//倒计时按钮辅助类

    @Override
    protected void initData() {
        super.initData();
        title = "更换手机号";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reset_mobile;
    }

    @Override
    protected void initViews() {
        // The countdown runs on tvGetcode with a count of 60, which blocks repeated code requests
        // until it ends.
        mCountDownHelper = new CountDownButtonHelper(tvGetcode, 60);
        String phone = currentMobile();
        if (!TextUtils.isEmpty(phone)) {
            // Masks the middle of numbers longer than 8 characters by keeping the first 3 and
            // everything from index 7 onward. For example, "12345678901" becomes "123****8901".
            // The "保密" placeholder is shown as it is.
            if (!"保密".equals(phone) && phone.length() > 8) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7);
            }
            tvTip.setText("当前手机号：" + phone);
        }
    }

    private String currentMobile() {
        // Returns "" whenever the user, its data or its user_info is missing, so initViews just
        // leaves the tip unchanged.
        if (mUser == null || mUser.getData() == null || mUser.getData().getUser_info() == null) {
            return "";
        }
        String phone = mUser.getData().getUser_info().getUser_mobile();
        return phone == null ? "" : phone;
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view that was destroyed before initViews ran.
        if (mCountDownHelper != null) {
            mCountDownHelper.recycle();
        }
        super.onDestroyView();
    }

    @OnClick({R.id.tv_getcode, R.id.bt_submit})
    public void onViewClicked(View view) {
        // A single handler serves both buttons; the switch dispatches on the clicked view's id.
        switch (view.getId()) {
            case R.id.tv_getcode:
                getVerCode();
                break;
            case R.id.bt_submit:
                resetMobile();
                break;
        }
    }

    private boolean checkPhone(String phone) {
        // Only the length is checked: any 11 characters pass, and any other length shows the error
        // toast itself.
        if (phone.length() != 11) {
            XToastUtils.error("请输入正确的手机号");
            return false;
        }
        return true;
    }

    private void getVerCode() {
        String phone = edPhone.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        // The countdown starts before the request and keeps running even if the send fails.
        mCountDownHelper.start();
        OkGo.<BaseBean>post("https://api.backend.example/sms/send")
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_mobile", phone)
                .params("type", "reset_mobile")
                .params("device", DeviceUtils.getAndroidID())
                .execute(new JsonCallback<BaseBean>(self, true) {

                    @Override
                    public void onError(Response<BaseBean> response) {
                        XToastUtils.error("服务器连接错误");
                    }

                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        // Code 0 means the code was sent. On failure a fixed message is shown when
                        // the server gives no errmsg.
                        if (bean.getCode() == 0) {
                            XToastUtils.success("验证码发送成功");
                        } else {
                            XToastUtils.error(TextUtils.isEmpty(bean.getErrmsg()) ? "验证码发送失败" : bean.getErrmsg());
                        }
                    }
                });
    }

    private void resetMobile() {
        String phone = edPhone.getText().toString().trim();
        String code = edCode.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        // The code is only checked for being non-empty; the server verifies it.
        if (TextUtils.isEmpty(code)) {
            XToastUtils.error("请输入验证码");
            return;
        }
        OkGo.<BaseBean>post("https://api.backend.example/user/reset_mobile")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("user_mobile", phone)
                .params("verify", code)
                .execute(new JsonCallback<BaseBean>(self, true) {

                    @Override
                    public void onError(Response<BaseBean> response) {
                        XToastUtils.error("服务器连接错误");
                    }

                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        // On success the new number, captured from the input at click time, is
                        // written into the freshly read cached user detail and saved back as JSON.
                        if (bean.getCode() == 0) {
                            mUser = Config.getInstance().getUserDetail();
                            if (mUser != null) {
                                mUser.getData().getUser_info().setUser_mobile(phone);
                                Config.getInstance().setUserDetail(Convert.toJson(mUser));
                            }
                            XToastUtils.success(bean.getErrmsg());
                            // The RESULT_OK result lets the page that opened this one react once
                            // it is popped.
                            setFragmentResult(Activity.RESULT_OK, new Intent());
                            EventBus.getDefault().post("PAGE_MOBILE_VIEW");
                            popToBack();
                        } else {
                            XToastUtils.error(bean.getErrmsg());
                        }
                    }
                });
    }
}
