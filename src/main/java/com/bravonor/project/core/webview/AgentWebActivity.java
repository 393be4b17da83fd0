/*
 * Shows a web page in a plain WebView with JavaScript and DOM storage enabled. It loads the URL
 * from the KEY_URL extra after NetUtils.toServerUrl converts it. The activity title follows each
 * finished page's title, the back key steps through WebView history before leaving, and the
 * WebView is destroyed with the activity.
 */
package com.bravonor.project.core.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.bravonor.project.utils.NetUtils;

/**
 * 网页浏览（隐私政策、注册条款等），地址来自 extra {@link #KEY_URL}
 */
public class AgentWebActivity extends AppCompatActivity {

    public static final String KEY_URL = "com.xuexiang.xuidemo.base.webview.key_url";

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A page without a title keeps the previous activity title.
                if (view.getTitle() != null) {
                    setTitle(view.getTitle());
                }
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra(KEY_URL);
        // Without the extra nothing is loaded and the view stays blank.
        if (url != null) {
            webView.loadUrl(NetUtils.toServerUrl(url));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while history exists; on the first page it falls through and
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
