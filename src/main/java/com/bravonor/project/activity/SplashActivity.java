/*
 * Shows a splash image for 500 ms and then goes to MainActivity. If privacy consent has not been
 * recorded, a privacy dialog appears first. Agreeing there records consent and runs initSDK before
 * navigation, so on both paths initSDK runs only after consent, and the splash then closes itself.
 */
package com.bravonor.project.activity;

import android.view.KeyEvent;

import com.bravonor.project.MyApp;
import com.bravonor.project.R;
import com.bravonor.project.utils.SettingUtils;
import com.bravonor.project.utils.Utils;
import com.xuexiang.xui.utils.KeyboardUtils;
import com.xuexiang.xui.widget.activity.BaseSplashActivity;
import com.xuexiang.xutil.app.ActivityUtils;

import me.jessyan.autosize.internal.CancelAdapt;

public class SplashActivity extends BaseSplashActivity implements CancelAdapt {
    @Override
    protected int getSplashImgResId() {
        return R.drawable.startup_view;
    }

    @Override
    protected long getSplashDurationMillis() {
        return 500;
    }

    @Override
    protected void onCreateActivity() {
        initSplashView(R.drawable.startup);
        startSplash(false);
    }

    @Override
    protected void onSplashFinished() {
        if (SettingUtils.isAgreePrivacy()) {
            MyApp.getContext().initSDK();
            loginOrGoMainPage();
        } else {
            // Runs when the dialog reports an action: it records consent first, so the check above
            // passes on later runs, and only then initializes the SDK.
            Utils.showPrivacyDialog(this, (dialog, action) -> {
                dialog.dismiss();
                SettingUtils.setIsAgreePrivacy(true);
                MyApp.getContext().initSDK();
                loginOrGoMainPage();
            });
        }
    }

    private void loginOrGoMainPage() {
        ActivityUtils.startActivity(MainActivity.class);
        // Finishing removes the splash from the back stack, so pressing back in the main page does
        // not return here.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /// 是否禁用返回键
        return KeyboardUtils.onDisableBackKeyDown(keyCode) && super.onKeyDown(keyCode, event);
    }

}
