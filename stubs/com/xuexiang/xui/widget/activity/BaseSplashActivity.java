// Stand-in for XUI's BaseSplashActivity: shows a full-screen splash image, then calls onSplashFinished after getSplashDurationMillis.
package com.xuexiang.xui.widget.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseSplashActivity extends AppCompatActivity {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FrameLayout mSplashLayout;
    private ImageView mSplashImage;

    private final Runnable mFinishTask = new Runnable() {
        @Override
        public void run() {
            onSplashFinished();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSplashLayout = new FrameLayout(this);
        int background = getSplashImgResId();
        if (background != 0) {
            mSplashLayout.setBackgroundResource(background);
        }
        mSplashImage = new ImageView(this);
        mSplashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSplashLayout.addView(mSplashImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mSplashLayout);
        onCreateActivity();
    }

    /** Background image shown behind the splash view (0 = none). */
    protected int getSplashImgResId() {
        return 0;
    }

    /** How long the splash stays before onSplashFinished, in milliseconds. */
    protected abstract long getSplashDurationMillis();

    /** Called at the end of onCreate: set up the splash view and start it here. */
    protected abstract void onCreateActivity();

    /** Called on the main thread when the splash time is over. */
    protected abstract void onSplashFinished();

    /** Shows the drawable as the splash image. */
    protected void initSplashView(int splashImgResId) {
        if (splashImgResId != 0) {
            mSplashImage.setImageResource(splashImgResId);
        }
    }

    /** Starts the countdown to onSplashFinished; enableAlphaAnim fades the image in over that time. */
    protected void startSplash(boolean enableAlphaAnim) {
        long duration = getSplashDurationMillis();
        if (enableAlphaAnim) {
            AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
            animation.setDuration(duration);
            mSplashLayout.startAnimation(animation);
        }
        mHandler.removeCallbacks(mFinishTask);
        mHandler.postDelayed(mFinishTask, duration);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mFinishTask);
        super.onDestroy();
    }
}
