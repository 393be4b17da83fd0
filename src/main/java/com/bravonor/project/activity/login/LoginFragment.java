/*
 * Drives the login screen. onViewClicked opens the forgot-password page with a title argument,
 * opens the registration page, or starts doLogin. doLogin reads the push registration ID, stores
 * it in Config and sends it along with the phone number and password. On a zero result code, the
 * response is saved as JSON in Config and posted on the default EventBus before the page closes.
 * If the stored user's base_info flag is false, the first profile step opens right after closing;
 * a nonzero code only reveals the tip view.
 */
package com.bravonor.project.activity.login;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.bravonor.project.R;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.fragment.InfoStep1Framgment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.Convert;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.xuexiang.xpage.annotation.Page;

import org.greenrobot.eventbus.EventBus;

@Page(name = "page_login")
public class LoginFragment extends BaseFragment {

    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_password)
    EditText edPassword;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.bt_login)
    Button btLogin;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        // The font tag colours only the second part of the prompt, and fromHtml turns the markup
        // into styled text for the TextView.
        tvRegister.setText(Html.fromHtml("没有账号，<font color=#0065FF>去注册</font>"));

    }

    /**
     * 点击事件
     *
     * @param view
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.tv_forget, R.id.tv_register, R.id.bt_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget:
                // Sends the title under the "pwd_title" key that ForgetPwdFragment reads, while
                // registration is opened with no arguments.
                openNewPage(ForgetPwdFragment.class, "pwd_title", "忘记密码");
                break;
            case R.id.tv_register:
                openPage(RegisterFragment.class);
                break;
            case R.id.bt_login:
                doLogin();
                break;
        }
    }

    private void doLogin() {
        // Read through the application context, and the same value is stored in Config and sent as
        // the device parameter.
        String jpushId = JPushInterface.getRegistrationID(self.getApplicationContext());

        Config.getInstance().setJpushId(jpushId);

        // Unlike the reset form, the fields are not checked before sending, so empty values go to
        // the server as they are.
        PostRequest<LoginBean> post = OkGo.<LoginBean>post("https://api.backend.example/user/login")
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_mobile", edPhone.getText().toString())
                .params("user_password", edPassword.getText().toString())
                .params("device", jpushId);

        post.execute(new JsonCallback<LoginBean>(self, true) {

            @Override
            public void onError(Response<LoginBean> response) {
                // Shows the HTTP status code rather than its message when a raw response exists.
                XToastUtils.info("" + (response.getRawResponse() == null ? "服务器连接错误" : response.getRawResponse().code()));
            }

            @Override
            public void onSuccess(Response<LoginBean> response) {
                LoginBean bean = response.body();
                // Code 0 means success: the whole bean is serialized and stored, then posted on
                // the bus so that subscribers can react to the login.
                if (bean.getCode() == 0) {
                    String userJson = Convert.toJson(bean);
                    Config.getInstance().setUser(userJson);
                    EventBus.getDefault().post(bean);

                    //登陆成功之后
                    if (Config.getInstance().getUser() != null && !Config.getInstance().getUser().getData().isBase_info()) {
                        popToBack();
                        openNewPage(InfoStep1Framgment.class, "pageFrom", "MyBaseInfoFragment");
                    } else {
                        popToBack();
                    }
                } else {
                    // A failed login only reveals the tip view, and nothing here hides it again on
                    // later attempts.
                    tvTip.setVisibility(View.VISIBLE);
                }
            }
        });


    }
}
