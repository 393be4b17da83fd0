/*
 * Builds the greeting dialog in code and hands back the trimmed text only when it is non-empty.
 */
package com.bravonor.project.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

/** 通用对话框 */
public class DialogUtils {

    private static final int HI_MAX_LENGTH = 100;

    public interface StringCallBack {
        void onBack(String text);
    }

    /** 打招呼输入框 */
    public static void showHi(Activity activity, StringCallBack callBack) {
        EditText editText = new EditText(activity);
        editText.setHint("请输入打招呼内容");
        editText.setMinLines(3);
        editText.setGravity(Gravity.TOP | Gravity.START);
        // Input is capped at 100 characters while the user types.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(HI_MAX_LENGTH)});
        FrameLayout container = new FrameLayout(activity);
        // The padding is 20dp converted to pixels, with half of it on top and none at the bottom.
        int padding = Utils.dp2px(activity, 20);
        container.setPadding(padding, padding / 2, padding, 0);
        container.addView(editText);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("打招呼")
                .setView(container)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", null)
                .create();
        // show must come first, because the dialog's buttons do not exist until then.
        dialog.show();
        // Replacing the positive button's listener keeps the dialog open on empty input, since the
        // default handler would dismiss it on any click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String text = editText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                XToastUtils.warning("请输入内容");
                return;
            }
            // The dialog is dismissed before the callback runs, and the callback is optional.
            dialog.dismiss();
            if (callBack != null) {
                callBack.onBack(text);
            }
        });
    }
}
