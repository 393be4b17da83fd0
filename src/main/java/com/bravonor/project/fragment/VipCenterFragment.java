/*
 * Loads the server's package list page into the WebView, and its button opens VipPayFragment.
 * getUserAgent builds an ASCII-only user-agent string from the WebView default or the system
 * property.
 */
package com.bravonor.project.fragment;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.utils.OkLogger;
import com.bravonor.project.R;
import com.bravonor.project.core.BaseFragment;
import com.bravonor.project.utils.NetUtils;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;

@Page(name = "vip_center")
public class VipCenterFragment extends BaseFragment {
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.bt_vip)
    Button btVip;

    /**
     * Uses the WebView default user agent on API 17 and up. It falls back to the http.agent
     * property when that call throws or on older APIs.
     */
    private String getUserAgent() {

        String userAgent = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(getActivity());
                OkLogger.e("useragent-" + userAgent);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        // Escape non-printable and non-ASCII characters as \\uXXXX
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    protected void initData() {
        super.initData();
        title = "会员中心";
    }

    @Override
    protected void initViews() {
        webview.loadUrl(NetUtils.toServerUrl("http://backend.sample-app.example/vip/package_list_html"));
        getUserAgent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vipcenter;
    }

    @SingleClick
    @OnClick(R.id.bt_vip)
    public void openVip() {
        openNewPage(VipPayFragment.class);
    }
}
