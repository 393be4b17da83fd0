// Stand-in for XUI's BottomSheet: a dialog at the bottom of the screen listing text items, built in code.
package com.xuexiang.xui.widget.dialog.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomSheet extends Dialog {

    public BottomSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Builds a BottomSheet that lists text items. */
    public static class BottomListSheetBuilder {

        private final Context mContext;
        private String mTitle;
        private final List<String> mItems = new ArrayList<>();
        private final List<String> mTags = new ArrayList<>();
        private boolean mIsCenter;
        private OnSheetItemClickListener mOnSheetItemClickListener;

        public BottomListSheetBuilder(Context context) {
            mContext = context;
        }

        public BottomListSheetBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        /** Adds an item whose tag is its text. */
        public BottomListSheetBuilder addItem(String textAndTag) {
            return addItem(textAndTag, textAndTag);
        }

        public BottomListSheetBuilder addItem(String text, String tag) {
            mItems.add(text);
            mTags.add(tag);
            return this;
        }

        public BottomListSheetBuilder setIsCenter(boolean isCenter) {
            mIsCenter = isCenter;
            return this;
        }

        public BottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            mOnSheetItemClickListener = listener;
            return this;
        }

        private int dp(float value) {
            return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
        }

        public BottomSheet build() {
            final BottomSheet dialog = new BottomSheet(mContext);
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            int gravity = (mIsCenter ? Gravity.CENTER_HORIZONTAL : Gravity.START) | Gravity.CENTER_VERTICAL;
            if (!TextUtils.isEmpty(mTitle)) {
                TextView title = new TextView(mContext);
                title.setText(mTitle);
                title.setTextColor(Color.GRAY);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                title.setGravity(gravity);
                title.setPadding(dp(16), 0, dp(16), 0);
                layout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
            }
            for (int i = 0; i < mItems.size(); i++) {
                final int position = i;
                final String tag = mTags.get(i);
                TextView item = new TextView(mContext);
                item.setText(mItems.get(i));
                item.setTextColor(Color.BLACK);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                item.setGravity(gravity);
                item.setPadding(dp(16), 0, dp(16), 0);
                item.setTag(tag);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnSheetItemClickListener != null) {
                            mOnSheetItemClickListener.onClick(dialog, v, position, tag);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));
            }
            ScrollView scrollView = new ScrollView(mContext);
            scrollView.addView(layout);
            dialog.setContentView(scrollView);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /** Called when an item is clicked; the dialog stays open until the listener dismisses it. */
        public interface OnSheetItemClickListener {
            void onClick(BottomSheet dialog, View itemView, int position, String tag);
        }
    }
}
