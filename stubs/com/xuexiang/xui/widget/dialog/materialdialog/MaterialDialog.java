// Stand-in for XUI's MaterialDialog: an android.app.AlertDialog configured by a Builder (title, content, buttons with
// callbacks, a single-choice list, or a custom view inflated from a layout).
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * Reads the Builder's fields once in the constructor to set the title, message, list or custom
 * view and buttons, then wires the buttons in onCreate so that a press runs the Builder's callback
 * and reports the checked list item. It extends the platform AlertDialog, whereas the library's
 * MaterialDialog is its own Dialog subclass with its own layout.
 */
public class MaterialDialog extends AlertDialog {

    private final Builder mBuilder;
    private ListView mListView;
    private int mSelectedIndex;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        mBuilder = builder;
        mSelectedIndex = builder.selectedIndex;
        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.content != null) {
            setMessage(builder.content);
        }
        if (builder.items != null) {
            setView(buildList(builder));
        } else if (builder.customView != null) {
            if (builder.wrapInScroll) {
                ScrollView scrollView = new ScrollView(builder.context);
                scrollView.addView(builder.customView);
                setView(scrollView);
            } else {
                setView(builder.customView);
            }
        }
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (OnClickListener) null);
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (OnClickListener) null);
        }
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    private ListView buildList(Builder builder) {
        mListView = new ListView(builder.context);
        mListView.setAdapter(new ArrayAdapter<CharSequence>(builder.context,
                android.R.layout.simple_list_item_single_choice, builder.items));
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (mSelectedIndex >= 0 && mSelectedIndex < builder.items.length) {
            mListView.setItemChecked(mSelectedIndex, true);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectedIndex = position;
                if (mBuilder.positiveText == null) {
                    // no button to confirm with: the click itself chooses
                    dismiss();
                    sendSingleChoice(view);
                }
            }
        });
        return mListView;
    }

    private boolean sendSingleChoice(View view) {
        if (mBuilder.listCallbackSingleChoice == null || mSelectedIndex < 0 || mBuilder.items == null
                || mSelectedIndex >= mBuilder.items.length) {
            return false;
        }
        return mBuilder.listCallbackSingleChoice.onSelection(this, view, mSelectedIndex, mBuilder.items[mSelectedIndex]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button positive = getButton(BUTTON_POSITIVE);
        if (positive != null) {
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBuilder.onPositiveCallback != null) {
                        mBuilder.onPositiveCallback.onClick(MaterialDialog.this, DialogAction.POSITIVE);
                    }
                    if (mListView != null) {
                        View checked = mListView.getChildAt(mSelectedIndex - mListView.getFirstVisiblePosition());
                        sendSingleChoice(checked);
                    }
                    // Dismisses on every press; the library's Builder has an autoDismiss option
                    // that this stub lacks.
                    dismiss();
                }
            });
        }
        Button negative = getButton(BUTTON_NEGATIVE);
        if (negative != null) {
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBuilder.onNegativeCallback != null) {
                        mBuilder.onNegativeCallback.onClick(MaterialDialog.this, DialogAction.NEGATIVE);
                    }
                    dismiss();
                }
            });
        }
    }

    public void setContent(CharSequence content) {
        mBuilder.content = content;
        setMessage(content);
    }

    /** The view inflated by Builder.customView, or null. */
    public View getCustomView() {
        return mBuilder.customView;
    }

    /** Called when a button is pressed. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /** Called with the chosen item of a single-choice list; return true to accept it. */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected SingleButtonCallback onPositiveCallback;
        protected SingleButtonCallback onNegativeCallback;
        protected CharSequence[] items;
        protected int selectedIndex = -1;
        protected ListCallbackSingleChoice listCallbackSingleChoice;
        protected View customView;
        protected boolean wrapInScroll;
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            return positiveText(context.getText(positiveRes));
        }

        public Builder positiveText(CharSequence message) {
            this.positiveText = message;
            return this;
        }

        public Builder negativeText(int negativeRes) {
            return negativeText(context.getText(negativeRes));
        }

        public Builder negativeText(CharSequence message) {
            this.negativeText = message;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        public Builder items(int itemsRes) {
            this.items = context.getResources().getTextArray(itemsRes);
            return this;
        }

        /** A single-choice list: the callback gets the chosen item when the positive button is pressed. */
        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.listCallbackSingleChoice = callback;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customView = LayoutInflater.from(context).inflate(layoutRes, null);
            this.wrapInScroll = wrapInScrollView;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
