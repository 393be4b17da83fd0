/*
 * Company verification form: the user enters a company name and an 18-character credit code and
 * attaches a business license image from the album or the camera. The chosen image is shown at
 * once, then compressed and uploaded by ImageUtil, and its callback stores the returned address in
 * licenseUrl. submit checks the three inputs in order and posts them with the token. On success it
 * posts the stored login object on EventBus for listeners that reload user detail, then pops the
 * page.
 */
package com.bravonor.project.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.ImageUtil;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** 企业认证 */
@Page(name = "authentication")
public class AuthenticationFragment extends BaseFragment {

    @BindView(R.id.ed_company_name)
    EditText edCompanyName;
    @BindView(R.id.ed_credit_code)
    EditText edCreditCode;
    @BindView(R.id.rl_license)
    RelativeLayout rlLicense;
    @BindView(R.id.iv_license)
    ImageView ivLicense;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    /**
     * Separate codes for album and camera let onActivityResult accept either source and ignore
     * every other request.
     */
    private static final int REQUEST_LICENSE = 2101;
    private static final int REQUEST_CAMERA_LICENSE = 2102;
    //营业执照地址
    private String licenseUrl = "";

    @Override
    protected void initData() {
        super.initData();
        title = "企业认证";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_authentication;
    }

    @Override
    protected void initViews() {
        // When mUser exists, its data and user_info must be non-null; only the company name is
        // prefilled.
        if (mUser != null) {
            edCompanyName.setText(mUser.getData().getUser_info().getCompany_name());
        }
    }

    @SingleClick
    @OnClick({R.id.rl_license, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_license:
                new BottomSheet.BottomListSheetBuilder(getActivity())
                        .setTitle("上传营业执照")
                        .addItem("相册")
                        .addItem("拍照")
                        .setIsCenter(true)
                        .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                            dialog.dismiss();
                            // Item 0 is the album and any other item is the camera; the two calls
                            // differ only in the boolean and the request code.
                            if (position == 0) {
                                ImageUtil.getPhoto(AuthenticationFragment.this, 1, null, false, REQUEST_LICENSE);
                            } else {
                                ImageUtil.getPhoto(AuthenticationFragment.this, 1, null, true, REQUEST_CAMERA_LICENSE);
                            }
                        }).build().show();
                break;
            case R.id.bt_submit:
                submit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_LICENSE || requestCode == REQUEST_CAMERA_LICENSE)) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            // An empty selection leaves the current preview and licenseUrl unchanged.
            if (medias == null || medias.size() == 0) {
                return;
            }
            String path = ImageUtil.getPath(medias.get(0));
            ImageUtil.setPictureSelect(ivLicense, path);
            // Cleared before compression starts, so submit refuses to send until this image's
            // callback stores its address, and an earlier upload's address cannot be sent with the
            // new image.
            licenseUrl = "";
            List<String> paths = new ArrayList<>();
            paths.add(path);
            ImageUtil.compressPhoto(self, paths, new ImageUtil.ImageCallBack() {
                @Override
                public void result(String url, String file) {
                    // Only the returned address is kept; the file argument is ignored.
                    licenseUrl = url;
                }
            });
        }
    }

    private void submit() {
        String companyName = edCompanyName.getText().toString().trim();
        // Upper-casing before the check lets lowercase input pass, e.g. 91110000abcdefgh12 becomes
        // 91110000ABCDEFGH12.
        String creditCode = edCreditCode.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(companyName)) {
            XToastUtils.warning("请输入企业名称");
            return;
        }
        // Requires exactly 18 characters, each a digit or an uppercase letter; 17 characters, or a
        // hyphen anywhere, fails.
        if (!creditCode.matches("[0-9A-Z]{18}")) {
            XToastUtils.warning("请输入18位统一社会信用代码");
            return;
        }
        if (TextUtils.isEmpty(licenseUrl)) {
            XToastUtils.warning("请上传营业执照");
            return;
        }
        OkGo.<BaseBean>post("https://api.app-backend.example/user/authentication")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", token)
                .params("company_name", companyName)
                .params("credit_code", creditCode)
                .params("license", licenseUrl)
                .execute(new JsonCallback<BaseBean>(self, true) {
                    @Override
                    public void onError(Response<BaseBean> response) {
                        XToastUtils.error("服务器连接错误");
                    }

                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        // Code 0 means success; errmsg is shown as a toast in both branches.
                        if (bean.getCode() == 0) {
                            XToastUtils.success(bean.getErrmsg());
                            //刷新用户详情
                            if (Config.getInstance().getUser() != null) {
                                // Posted only when a login is stored, since a null event cannot be
                                // posted.
                                EventBus.getDefault().post(Config.getInstance().getUser());
                            }
                            // The page closes only on success, so a rejected submit keeps what the
                            // user entered.
                            popToBack();
                        } else {
                            XToastUtils.error(bean.getErrmsg());
                        }
                    }
                });
    }
}
