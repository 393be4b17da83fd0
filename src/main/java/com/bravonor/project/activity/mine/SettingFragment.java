/*
 * Settings screen for the account: it shows the bound mobile number in masked form and routes each
 * tapped row to a sub-page, a dialog or an action. The update check posts to a version endpoint.
 * When the server's version code is higher than the installed one, it offers a dialog whose
 * confirm stores the response in updateBean and downloads it through checkSDCardPermission, either
 * at once or after the storage permission result arrives. Other rows pick a ringtone label, clear
 * Glide's disk cache, or log out and open the splash screen. Rows tied to an account are hidden
 * when no user is loaded.
 */
package com.bravonor.project.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.bravonor.project.R;
import com.bravonor.project.activity.SplashActivity;
import com.bravonor.project.activity.login.ForgetPwdFragment;
import com.bravonor.project.bean.UpdateBean;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.fragment.AboutUsFragment;
import com.bravonor.project.fragment.ReSetMobileFragment;
import com.bravonor.project.utils.ApkDownLoadUtil;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.RxFileTool;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.app.AppUtils;

import io.rong.imkit.RongIM;

@Page(name = "mine_settings")
public class SettingFragment extends BaseFragment {

    @BindView(R.id.tv_rings)
    TextView tvRings;
    @BindView(R.id.tv_shoke)
    TextView tvShoke;
    @BindView(R.id.tv_bind_mobile)
    TextView tvBindMobile;
    @BindView(R.id.layout_bind_mobile)
    RelativeLayout layoutBindMobile;
    @BindView(R.id.rl_personal_tips)
    RelativeLayout rlPersonalTips;
    @BindView(R.id.layout_change_password)
    RelativeLayout layoutChangePassword;
    @BindView(R.id.tv_set_nearby)
    TextView tvSetNearby;
    @BindView(R.id.layout_set_nearby)
    RelativeLayout layoutSetNearby;
    @BindView(R.id.rl_rings)
    RelativeLayout rlRings;
    @BindView(R.id.rl_shoke)
    RelativeLayout rlShoke;
    @BindView(R.id.layout_about_us)
    RelativeLayout layoutAboutUs;
    @BindView(R.id.layout_update_version)
    RelativeLayout layoutUpdateVersion;
    @BindView(R.id.layout_clear_cache)
    RelativeLayout layoutClearCache;
    @BindView(R.id.layout_exit)
    RelativeLayout layoutExit;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * resume the download.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 0x01;

    /**
     * Set only when the user confirms the update dialog; both download paths read it, so it must
     * be set before checkSDCardPermission runs.
     */
    private UpdateBean updateBean;

    /**
     * Built on the first update prompt and then reused, with only its content text replaced on
     * later checks.
     */
    private MaterialDialog materialDialog;
    private MaterialDialog updateDialog;

    /**
     * 检查版本更新
     */
    private void getUpdateInfo() {
        OkGo.<UpdateBean>post("https://api.shop.example/service/version")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<UpdateBean>(self,true) {
                             @Override
                             public void onError(Response<UpdateBean> response) {
                                 // A failed request gives the same toast as having no newer
                                 // version, so the user sees no error.
                                 XToastUtils.success("已是最新版本");
                             }

                             @Override
                             public void onSuccess(Response<UpdateBean> response) {
                                 UpdateBean bean = response.body();
                                 if (bean.getCode() == 0) {
                                     // Only a strictly higher server version code prompts an
                                     // update; equal or lower codes give the up-to-date toast.
                                     if (bean.getData().getCodeX() > AppUtils.getAppVersionCode()) {
                                         if (materialDialog == null) {
                                             materialDialog = new MaterialDialog.Builder(self)
                                                     .title(R.string.version_update)
                                                     .content(bean.getData().getDesc())
                                                     .positiveText(R.string.menu_update)
                                                     .negativeText(R.string.menu_nagetive)
                                                     .onPositive((dialog, which) -> {
                                                         updateBean = bean;
                                                         checkSDCardPermission();
                                                     }).show();
                                         } else {
                                             materialDialog.setContent(bean.getData().getDesc());
                                             materialDialog.show();
                                         }
                                     } else {
                                         XToastUtils.success("已是最新版本");
                                     }
                                 } else {
                                     XToastUtils.success("已是最新版本");
                                 }
                             }
                         }
                );
    }

    /**
     * 铃声设置
     */
    private void setRings() {
        int checkedIndex = 1;
        // Preselects the first item when the current label is a suffix of that word, such as the
        // word itself, and the second item otherwise.
        if ("打开".endsWith(tvRings.getText().toString())) {
            checkedIndex = 0;
        }
        new MaterialDialog.Builder(getContext())
                .title(R.string.title_rings)
                .items(R.array.menu_oepn)
                .itemsCallbackSingleChoice(checkedIndex, (dialog, view, which, text) -> {
                    XToastUtils.toast(which + ": " + text);
                    tvRings.setText(text);
                    return true;
                })
                .positiveText(R.string.menu_positivie)
                .negativeText(R.string.menu_nagetive)
                .show();
    }

    /**
     * Downloads updateBean at once when write-storage permission is held; otherwise it asks for
     * the permission and leaves the download to onRequestPermissionsResult.
     */
    protected void checkSDCardPermission() {
        if (ContextCompat.checkSelfPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        } else {
            ApkDownLoadUtil.downloadApk(self, updateBean);
        }
    }

    @Override
    protected void initData() {
        title = "设置";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initViews() {
        // With no user loaded, the rows for mobile, password, tips and nearby settings are hidden
        // instead of filled.
        if (mUser != null) {

            String phone = mUser.getData().getUser_info().getUser_mobile();

            // Keeps the first three characters and those from index 7 on, so 12345678901 becomes
            // 123****8901; the placeholder word checked first, and numbers of eight characters or
            // fewer, are shown as they are.
            if (!"保密".equals(phone) && phone.length() > 8) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            }
            tvBindMobile.setText(phone);
        } else {
            layoutBindMobile.setVisibility(View.GONE);
            rlPersonalTips.setVisibility(View.GONE);
            layoutChangePassword.setVisibility(View.GONE);
            layoutSetNearby.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1004 matches the request code used when opening the mobile-change page; the user is
            // reloaded from Config so the new number is masked and shown the same way as in
            // initViews.
            if (requestCode == 1004) {
                mUser = Config.getInstance().getUserDetail();
                String phone = mUser.getData().getUser_info().getUser_mobile();

                if (!"保密".equals(phone) && phone.length() > 8) {
                    phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
                }
                tvBindMobile.setText(phone);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // An empty result array, as when the request is interrupted, counts as denied.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                ApkDownLoadUtil.downloadApk(self, updateBean);
            } else {
                XToastUtils.error("权限被禁止，无法下载安装包！");
            }
        }
    }

    @OnClick({R.id.layout_bind_mobile, R.id.layout_change_password, R.id.rl_rings,
            R.id.layout_about_us, R.id.layout_update_version, R.id.layout_clear_cache,
            R.id.layout_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_bind_mobile:
                openPageForResult(ReSetMobileFragment.class, new Bundle(), 1004);
                break;
            case R.id.layout_change_password:
                openNewPage(ForgetPwdFragment.class, "pwd_title", "更换密码");
                break;
            case R.id.rl_rings:
                setRings();
                break;
            case R.id.layout_about_us:
                openNewPage(AboutUsFragment.class);
                break;
            case R.id.layout_update_version:
                getUpdateInfo();
                break;
            case R.id.layout_clear_cache:

                // Measures Glide's photo cache directory before clearing it and formats the byte
                // count into a readable size for the prompt.
                String cacheDirSize = RxFileTool.byteConversionGBMBKB(RxFileTool.getDirSize(Glide.getPhotoCacheDir(self)));
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                        .content("缓存共占用" + cacheDirSize + "空间，是否需要清理？")
                        .onPositive((dialog, which) -> {
                            // Glide requires disk cache clearing off the main thread, so it runs
                            // on a new thread; the success toast is shown as soon as that thread
                            // starts.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.get(self).clearDiskCache();
                                }
                            }).start();

                            XToastUtils.success("清理成功");
                        }).positiveText(R.string.menu_positivie).negativeText(R.string.menu_nagetive);
                builder.show();
                break;
            case R.id.layout_exit:
                new MaterialDialog.Builder(getContext())
                        .content("是否退出当前登录账户？")
                        .onPositive((dialog, which) -> {
                            // Clears stored config, logs out of RongIM, opens the splash screen
                            // and then finishes self, in that order.
                            Config.getInstance().clearAll();
                            RongIM.getInstance().logout();
                            ActivityUtils.startActivity(SplashActivity.class);
                            self.finish();
                        }).positiveText(R.string.menu_loginout).negativeText(R.string.menu_nagetive)
                        .show();
                break;
            default:
                break;
        }
    }
}
