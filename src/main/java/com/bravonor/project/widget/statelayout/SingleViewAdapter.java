/*
 * StatusLoader adapter that uses one reusable StatusView for every state: a centered, white
 * vertical panel holding a spinner, a message and a retry button. Which parts are visible depends
 * on the status. Tapping the button runs the holder's retry task.
 */
package com.bravonor.project.widget.statelayout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xuexiang.xui.widget.statelayout.StatusLoader;

/** 状态视图：加载、失败重试、空 */
public class SingleViewAdapter implements StatusLoader.Adapter {

    @Override
    public View getView(StatusLoader.Holder holder, View convertView, int status) {
        StatusView view;
        // An existing StatusView is reused across state changes. A new one, bound to the holder's
        // retry task, is made only when convertView is null or of another type.
        if (convertView instanceof StatusView) {
            view = (StatusView) convertView;
        } else {
            view = new StatusView(holder.getContext(), holder.getRetryTask());
        }
        view.setStatus(status);
        return view;
    }

    static class StatusView extends LinearLayout {
        private final ProgressBar mProgress;
        private final TextView mMessage;
        private final Button mRetry;

        StatusView(Context context, final Runnable retryTask) {
            super(context);
            // dp values are multiplied by density: at density 3 the 40 dp spinner is 120 px and
            // the 12 dp margins are 36 px.
            float density = context.getResources().getDisplayMetrics().density;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.WHITE);
            //拦截点击
            setClickable(true);

            mProgress = new ProgressBar(context);
            addView(mProgress, new LayoutParams((int) (40 * density), (int) (40 * density)));

            mMessage = new TextView(context);
            mMessage.setTextColor(Color.parseColor("#999999"));
            mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mMessage.setGravity(Gravity.CENTER);
            LayoutParams messageLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            messageLp.topMargin = (int) (12 * density);
            addView(mMessage, messageLp);

            mRetry = new Button(context);
            mRetry.setText("重试");
            mRetry.setOnClickListener(v -> {
                // With a null retry task the button does nothing.
                if (retryTask != null) {
                    retryTask.run();
                }
            });
            LayoutParams retryLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            retryLp.topMargin = (int) (12 * density);
            addView(mRetry, retryLp);
        }

        void setStatus(int status) {
            // On success the whole panel is GONE so the wrapped content shows. Loading shows the
            // spinner, failure shows the retry button, and empty shows only the message.
            setVisibility(status == StatusLoader.STATUS_LOAD_SUCCESS ? GONE : VISIBLE);
            mProgress.setVisibility(status == StatusLoader.STATUS_LOADING ? VISIBLE : GONE);
            mRetry.setVisibility(status == StatusLoader.STATUS_LOAD_FAILED ? VISIBLE : GONE);
            switch (status) {
                case StatusLoader.STATUS_LOADING:
                    mMessage.setText("加载中...");
                    break;
                case StatusLoader.STATUS_LOAD_FAILED:
                    mMessage.setText("加载失败");
                    break;
                case StatusLoader.STATUS_EMPTY_DATA:
                    mMessage.setText("暂无数据");
                    break;
                // Any other status keeps the panel visible but with no text, spinner or button.
                default:
                    mMessage.setText("");
                    break;
            }
        }
    }
}
