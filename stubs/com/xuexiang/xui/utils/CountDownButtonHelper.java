// Stand-in for XUI's CountDownButtonHelper: disables a TextView and counts the seconds down on it, once a second.
package com.xuexiang.xui.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class CountDownButtonHelper {

    private final TextView mButton;
    private final int mCountDownTime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CharSequence mOriginalText;
    private int mLeft;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mLeft--;
            if (mLeft <= 0) {
                finish();
            } else {
                mButton.setText(mLeft + "s");
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * @param button        the view that shows the countdown
     * @param countDownTime seconds
     */
    public CountDownButtonHelper(TextView button, int countDownTime) {
        mButton = button;
        mCountDownTime = countDownTime;
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mOriginalText = mButton.getText();
        mLeft = mCountDownTime;
        mButton.setEnabled(false);
        mButton.setText(mLeft + "s");
        mHandler.postDelayed(mTick, 1000);
    }

    private void finish() {
        mHandler.removeCallbacks(mTick);
        mRunning = false;
        mButton.setEnabled(true);
        mButton.setText(mOriginalText);
    }

    /** Stops the countdown (e.g. when the page closes) and restores the view. */
    public void recycle() {
        if (mRunning) {
            finish();
        }
        mHandler.removeCallbacksAndMessages(null);
    }
}
