/*
 * Runs a password-reset screen: the user enters a phone number, asks for an SMS verification code,
 * then submits a new password together with that code. Taps on the code view and the submit button
 * both reach onViewClicked, which calls getVerCode or goToChangePwd; each checks the form fields,
 * posts form parameters with OkGo and reports the outcome in toasts. The countdown helper is
 * created in initViews, started only when a code request passes the phone check, and recycled in
 * onDestroyView. The page title comes from the "pwd_title" argument, with a default used when it
 * is absent or empty.
 */
package com.bravonor.project.activity.login;

import android.annotation.SuppressLint;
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
import com.lzy.okgo.request.PostRequest;
import com.bravonor.project.R;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.CountDownButtonHelper;
import com.xuexiang.xutil.system.DeviceUtils;

@Page(name = "forget_password")
public class ForgetPwdFragment extends BaseFragment {


    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.ed_password)
    EditText edPassword;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.bt_register)
    Button btRegister;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forget_pwd_1;
    }

    /**
     * Created in initViews and started by getVerCode; it stays null until initViews has run, which
     * is why onDestroyView checks it before recycling.
     */
    private CountDownButtonHelper mCountDownHelper;//倒计时按钮辅助类

    @Override
    protected void initData() {
        super.initData();
        // The opener supplies the title under this key (LoginFragment does so); getString returns
        // null for a missing key, so the empty check below covers both a missing and an empty
        // title.
        title = getArguments().getString("pwd_title");
        if (TextUtils.isEmpty(title)) {
            title = "忘记密码";
        }
    }

    @Override
    protected void initViews() {
        // Ties a 60-second countdown to the get-code text view.
        mCountDownHelper = new CountDownButtonHelper(tvGetcode, 60);
    }


    /**
     * 页面销毁
     */
    @Override
    public void onDestroyView() {
        // Releases the countdown while the view still exists, before super tears the view down.
        if (mCountDownHelper != null) {
            mCountDownHelper.recycle();
        }
        super.onDestroyView();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The returned name is shown only when a result intent came back.
        if (data != null) {
            XToastUtils.info(data.getExtras().getString("name"));
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.tv_getcode, R.id.bt_register})
    public void onViewClicked(View view) {
        // Both bound views share this handler and the view id selects the action; any other id
        // does nothing.
        switch (view.getId()) {
            case R.id.bt_register:
                goToChangePwd();
                break;
            case R.id.tv_getcode:
                getVerCode();
                break;
        }
    }

    private void getVerCode() {
        // A phone number passes only when it is exactly 11 characters long, and its characters are
        // not checked; for example, a 10-digit entry shows the error and sends nothing.
        if (edPhone.getText().toString().length() != 11) {
            XToastUtils.error("请输入正确的手机号");
        } else {
            // The countdown starts before the request is sent and is not reset on failure, so the
            // code view stays counting down for the full 60 seconds either way.
            mCountDownHelper.start();

            // Sends the number with the fixed type "repassword" and the Android ID as device;
            // NO_CACHE makes every accepted tap a fresh network call.
            PostRequest<BaseBean> post = OkGo.<BaseBean>post("https://api.backend.example/sms/send")
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("user_mobile", edPhone.getText().toString())
                    .params("type", "repassword")
                    .params("device", DeviceUtils.getAndroidID());

            post.execute(new JsonCallback<BaseBean>(self, true) {

                @Override
                public void onError(Response<BaseBean> response) {
                    // Shows the HTTP status message when a raw response exists, otherwise a
                    // connection-error text; the empty-string prefix turns the result into a
                    // String.
                    XToastUtils.info("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().message()));
                }

                @Override
                public void onSuccess(Response<BaseBean> response) {
                    // A body code of 0 means the server accepted the send; any other code shows a
                    // generic failure.
                    if (response.body().getCode() == 0) {
                        XToastUtils.success("验证码发送成功");
                    } else {
                        XToastUtils.error("验证码发送失败");
                    }
                }
            });
        }
    }

    private void goToChangePwd() {
        // The checks run in the order phone, new password, code, and only the first failure is
        // reported; a valid phone with both other fields empty reports the missing password.
        if (edPhone.getText().toString().length() != 11) {
            XToastUtils.error("请输入正确的手机号");
        } else if (TextUtils.isEmpty(edPassword.getText().toString())) {
            XToastUtils.error("请输入新密码");
        } else if (TextUtils.isEmpty(edCode.getText().toString())) {
            XToastUtils.error("请输入验证码");
        } else {

            // Sends the phone, the new password and the typed code; unlike the code request, no
            // device value is sent.
            PostRequest<BaseBean> post = OkGo.<BaseBean>post("https://api.backend.example/user/reset")
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("user_mobile", edPhone.getText().toString())
                    .params("user_password", edPassword.getText().toString())
                    .params("verify", edCode.getText().toString());

            post.execute(new JsonCallback<BaseBean>(self, true) {

                @Override
                public void onError(Response<BaseBean> response) {
                    XToastUtils.error("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().message()));
                }

                @Override
                public void onSuccess(Response<BaseBean> response) {
                    BaseBean bean = response.body();
                    // On code 0 the page closes with popToBack; otherwise the server's errmsg is
                    // shown and the form stays open for another try.
                    if (bean.getCode() == 0) {
                        XToastUtils.success("重置成功");
                        popToBack();
                    } else {
                        XToastUtils.error(bean.getErrmsg());
                    }
                }
            });
        }
    }
}
