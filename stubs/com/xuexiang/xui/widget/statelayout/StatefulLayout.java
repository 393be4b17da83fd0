// Stand-in for XUI's StatefulLayout: wraps one content child and swaps it for a loading / empty / error / offline
// view (message and retry button built in code).
package com.xuexiang.xui.widget.statelayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StatefulLayout extends FrameLayout {

    private final List<View> mContentViews = new ArrayList<>();
    private LinearLayout mStateView;
    private ProgressBar mProgress;
    private TextView mMessage;
    private Button mButton;

    public StatefulLayout(Context context) {
        this(context, null);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureStateView();
    }

    private void ensureStateView() {
        if (mStateView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            mContentViews.add(getChildAt(i));
        }
        Context context = getContext();
        mStateView = new LinearLayout(context);
        mStateView.setOrientation(LinearLayout.VERTICAL);
        mStateView.setGravity(Gravity.CENTER);
        mStateView.setPadding(dp(24), dp(24), dp(24), dp(24));

        mProgress = new ProgressBar(context);
        mStateView.addView(mProgress, new LinearLayout.LayoutParams(dp(40), dp(40)));

        mMessage = new TextView(context);
        mMessage.setTextColor(Color.parseColor("#999999"));
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessage.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        messageLp.topMargin = dp(12);
        mStateView.addView(mMessage, messageLp);

        mButton = new Button(context);
        mButton.setText("重试");
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLp.topMargin = dp(12);
        mStateView.addView(mButton, buttonLp);

        mStateView.setVisibility(GONE);
        addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void setContentVisible(boolean visible) {
        for (View view : mContentViews) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void showState(boolean progress, String message, OnClickListener retry) {
        ensureStateView();
        setContentVisible(false);
        mProgress.setVisibility(progress ? VISIBLE : GONE);
        mMessage.setText(message);
        mButton.setVisibility(retry != null ? VISIBLE : GONE);
        mButton.setOnClickListener(retry);
        mStateView.setVisibility(VISIBLE);
    }

    public void showContent() {
        ensureStateView();
        mStateView.setVisibility(GONE);
        setContentVisible(true);
    }

    public void showLoading() {
        showState(true, "加载中...", null);
    }

    public void showEmpty() {
        showEmpty("暂无数据");
    }

    public void showEmpty(String message) {
        showState(false, message, null);
    }

    /** Shows the error message and a 重试 button that runs clickListener. */
    public void showError(OnClickListener clickListener) {
        showState(false, "加载失败", clickListener);
    }

    /** Shows the no-network message and a 重试 button that runs clickListener. */
    public void showOffline(OnClickListener clickListener) {
        showState(false, "网络连接失败，请检查网络", clickListener);
    }
}
