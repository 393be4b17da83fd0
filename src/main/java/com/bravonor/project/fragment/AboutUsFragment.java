/*
 * Static about page that shows the app name and version, with its title set in initData for the
 * base title bar.
 */
package com.bravonor.project.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.bravonor.project.R;
import com.bravonor.project.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xutil.app.AppUtils;

/** 关于我们 */
@Page(name = "about_us")
public class AboutUsFragment extends BaseFragment {

    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void initData() {
        super.initData();
        title = "关于我们";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_us;
    }

    @Override
    protected void initViews() {
        tvAppName.setText(R.string.app_name);
        // Shows the version name followed by the version code in full-width brackets, e.g. name
        // 1.2.0 and code 12 give 版本 1.2.0（12）.
        tvVersion.setText("版本 " + AppUtils.getAppVersionName() + "（" + AppUtils.getAppVersionCode() + "）");
    }
}
