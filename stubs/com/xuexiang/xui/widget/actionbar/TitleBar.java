// Stand-in for XUI's TitleBar: a horizontal bar built in code with a back text on the left, a centred title and text actions on the right.
package com.xuexiang.xui.widget.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends LinearLayout {

    private TextView mLeftText;
    private TextView mCenterText;
    private LinearLayout mRightLayout;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        // The attributes reach only LinearLayout here: this stub reads none of the title-bar
        // attributes that XUI's TitleBar takes from layout XML, so a title set there is not shown,
        // unlike the library's bar.
        super(context, attrs);
        init(context);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));
        setBackgroundColor(resolvePrimaryColor(context));

        mLeftText = new TextView(context);
        mLeftText.setText("返回");
        mLeftText.setTextColor(Color.WHITE);
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        mLeftText.setPadding(dp(12), 0, dp(12), 0);
        mLeftText.setMinWidth(dp(72));
        addView(mLeftText, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));

        mCenterText = new TextView(context);
        mCenterText.setTextColor(Color.WHITE);
        mCenterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCenterText.setGravity(Gravity.CENTER);
        mCenterText.setSingleLine(true);
        addView(mCenterText, new LayoutParams(0, dp(48), 1f));

        mRightLayout = new LinearLayout(context);
        mRightLayout.setOrientation(HORIZONTAL);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mRightLayout.setMinimumWidth(dp(72));
        addView(mRightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));
    }

    private static int resolvePrimaryColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        try {
            return a.getColor(0, Color.parseColor("#299EE3"));
        } finally {
            a.recycle();
        }
    }

    public TitleBar setTitle(CharSequence title) {
        mCenterText.setText(title);
        return this;
    }

    public TitleBar setLeftClickListener(View.OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
        return this;
    }

    public TextView getLeftText() {
        return mLeftText;
    }

    /** Adds an action at the right end of the bar; a click runs action.performAction(view). */
    public View addAction(final Action action) {
        TextView view = new TextView(getContext());
        view.setText(action.getText());
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setTag(action);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        mRightLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /** An action on the title bar. */
    public interface Action {
        String getText();

        void performAction(View view);
    }

    /** A text action: override performAction. */
    public abstract static class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public String getText() {
            return mText;
        }
    }
}
