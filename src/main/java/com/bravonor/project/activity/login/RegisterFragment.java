/*
 * Runs the phone-number registration screen. The screen shows a consent line with two clickable
 * document links, requests an SMS verification code, and submits the registration form. Tapping
 * the get-code view calls getVerCode, which validates the phone and starts a countdown on that
 * view before posting the SMS request. Tapping the register button calls gotoRegister, which
 * validates the form and posts it. On success it stores the returned user as JSON, broadcasts the
 * bean and a marker string on EventBus, then opens the next info page and finishes.
 */
package com.bravonor.project.activity.login;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.core.webview.AgentWebActivity;
import com.bravonor.project.fragment.InfoStep1Framgment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.Convert;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.CountDownButtonHelper;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.button.SmoothCheckBox;
import com.xuexiang.xutil.system.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户注册
 *
 */
@Page(name = "page_register")
public class RegisterFragment extends BaseFragment  {
    /**
     * Sent as the "pageFrom" argument when the next page opens after a successful registration, so
     * that page can tell where it was opened from.
     */
    public static final String pageName = "RegisterFragment";

    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.ed_password)
    EditText edPassword;
    @BindView(R.id.ed_company)
    EditText edCompany;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.bt_register)
    Button btRegister;
    @BindView(R.id.cb_register)
    SmoothCheckBox cbRegister;
    @BindView(R.id.tv_has)
    TextView tvHas;

    /**
     * Each link builder receives one of these addresses and opens it through goWeb when its text
     * is tapped.
     */
    private static final String PRIVACY_URL = "http://www.app-site.example/service/conceal";
    private static final String REGIST_URL = "http://www.app-site.example/service/agreement";

    /**
     * Joins the fixed lead-in text, the first link, a joiner and the second link into one string.
     * The spans only respond to taps because initViews gives the TextView a LinkMovementMethod.
     */
    private static SpannableStringBuilder getPrivacyContentForRegister(Context context) {
        SpannableStringBuilder content = new SpannableStringBuilder()
                .append("已阅读并同意");
        content.append(getPrivacyLink(context, PRIVACY_URL)).append("和").append(getPrivacyLink2(context, REGIST_URL));
        return content;
    }

    private static SpannableString getPrivacyLink(Context context, String url) {
        // The resource string is a format pattern filled with the app name. The span covers the
        // whole result, so every character of it is tappable.
        String name = String.format(ResUtils.getString(R.string.lab_privacy_name), ResUtils.getString(R.string.app_name));
        SpannableString spannableString = new SpannableString(name);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                goWeb(context, url);
            }
        }, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private static SpannableString getPrivacyLink2(Context context, String url) {
        // Same as getPrivacyLink, but uses the second label resource; the caller passes
        // REGIST_URL.
        String name2 = String.format(ResUtils.getString(R.string.lab_privacy_name2), ResUtils.getString(R.string.app_name));
        SpannableString spannableString2 = new SpannableString(name2);
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                goWeb(context, url);
            }
        }, 0, name2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString2;
    }

    /**
     * Created in initViews, started by getVerCode and recycled in onDestroyView, so it exists only
     * while the view does.
     */
    private CountDownButtonHelper mCountDownHelper;

    private void getVerCode(){
        // Only the length is checked: "1380013800" (10 characters) is rejected, but any 11
        // characters pass, digits or not.
        if(edPhone.getText().toString().length() != 11){
            XToastUtils.error("请输入正确的手机号");
            return;
        }
        // The countdown starts before the request is sent, so it runs whether or not sending
        // succeeds.
        mCountDownHelper.start();

        OkGo.<BaseBean>post("https://api.app-site.example/sms/send")
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_mobile", edPhone.getText().toString())
                .params("type", "register")
                .params("device", DeviceUtils.getAndroidID())
                .execute(new JsonCallback<BaseBean>(self, true) {
                    @Override
                    public void onError(Response<BaseBean> response) {
                        // A null raw response means no HTTP response was received, so a fixed
                        // connection-error text is shown; otherwise the HTTP status message is
                        // shown.
                        XToastUtils.info(""+(response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().message()));
                    }

                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // A body code of 0 means the code was sent; any other value is reported as
                        // a failure.
                        if(response.body().getCode() == 0){
                            XToastUtils.success("验证码发送成功");
                        }else{
                            XToastUtils.error("验证码发送失败");
                        }

                    }
                });
    }

    /**
     * 跳转到 AgentWeb加载的网页
     *
     * @param context 上下文
     * @param url     网页地址
     */
    public static void goWeb(Context context, String url) {
        Intent intent = new Intent(context, AgentWebActivity.class);
        // The URL travels as an extra under this exact key, so the web activity must read the same
        // key.
        intent.putExtra("com.xuexiang.xuidemo.base.webview.key_url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        tvHas.setText(getPrivacyContentForRegister(self));
        // Without this movement method the ClickableSpans in the consent text would not receive
        // taps.
        tvHas.setMovementMethod(LinkMovementMethod.getInstance());
        // Binds the countdown to the get-code view, counting down from 60.
        mCountDownHelper = new CountDownButtonHelper(tvGetcode, 60);
    }

    @Override
    public void onDestroyView() {
        if (mCountDownHelper != null) {
            // Stops the countdown so it no longer updates a view that is being destroyed.
            mCountDownHelper.recycle();
        }
        super.onDestroyView();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (data != null) {
            // Shows the "name" extra whenever a result Intent comes back.
            XToastUtils.info(data.getExtras().getString("name"));
        }
    }

    @OnClick({ R.id.tv_getcode,R.id.bt_register })
    public void onViewClicked(View view) {
        // The ids here must match those in the @OnClick annotation, or the click is ignored by the
        // default branch.
        switch (view.getId()) {
            case R.id.tv_getcode:
                getVerCode();
                break;
            case R.id.bt_register:
                gotoRegister();
                break;
            default:
                break;
        }
    }

    private void gotoRegister(){
        // The checks run in order and stop at the first failure: consent, phone length, password,
        // then verification code. Only the first problem is shown.
        if(!cbRegister.isChecked()){
            XToastUtils.error("请先阅读《隐私政策》和《注册条款》，并同意");
            return;
        }

        if(edPhone.getText().toString().length() != 11){
            XToastUtils.error("请输入正确的手机号");
            return;
        }

        if(TextUtils.isEmpty(edPassword.getText().toString())){
            XToastUtils.error("请输入密码");
            return;
        }

        if(TextUtils.isEmpty(edCode.getText().toString())){
            XToastUtils.error("请输入验证码");
            return;
        }

        if(TextUtils.isEmpty(edPassword.getText().toString())){
            XToastUtils.error("请输入密码");
            return;
        }

        // Sends the phone, password, SMS code and Android ID as form parameters. Caching is off,
        // so every tap produces a fresh request.
        OkGo.<LoginBean>post("https://api.app-site.example/user/register")
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_mobile", edPhone.getText().toString())
                .params("user_password", edPassword.getText().toString())
                .params("verify", edCode.getText().toString())
                .params("device", DeviceUtils.getAndroidID())
                .execute(new JsonCallback<LoginBean>(self, true) {
                    @Override
                    public void onError(Response<LoginBean> response) {
                        XToastUtils.error(""+(response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().message()));
                    }

                    @Override
                    public void onSuccess(Response<LoginBean> response) {
                        LoginBean bean = response.body();
                        // Code 0 means the account was created. Any other code shows the server's
                        // errmsg and leaves the user on this screen.
                        if(bean.getCode() == 0){
                            String str = Convert.toJson(bean);
                            XToastUtils.success("注册成功");
                            // Saves the whole bean as JSON so other screens can read the logged-in
                            // user from Config.
                            Config.getInstance().setUser(str);
                            EventBus.getDefault().post(bean);
                            // Besides the bean, a plain "NEW_REGISTER" string is posted for
                            // subscribers that listen for String events.
                            EventBus.getDefault().post("NEW_REGISTER");
                            // The next page opens before this one finishes, so the user lands on
                            // the info step rather than on the screen behind registration.
                            openNewPage(InfoStep1Framgment.class,"pageFrom",pageName);
                            self.finish();
                        }else{
                            XToastUtils.error(bean.getErrmsg());
                        }

                    }
                });
    }
}
