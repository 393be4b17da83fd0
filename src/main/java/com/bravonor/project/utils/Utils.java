/*
 * Static helpers for the UI: dp conversion, formatting of dates, countdowns and money, file
 * extensions, list joining, the VIP badge, the privacy dialog and the post "more" popup. The popup
 * path runs from showPopWindow through a confirm dialog to reportCard or deleteCard. Those post
 * the card id and the current token with OkGo and toast the server's errmsg. deleteCard also calls
 * CallBack.delete when the server accepts.
 */
package com.bravonor.project.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bravonor.project.R;
import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.utils.callback.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 常用工具 */
public class Utils {

    /**
     * Called only after the server confirms a post deletion, so the caller can drop the item.
     */
    public interface CallBack {
        void delete();
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest instead of truncating: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String formatData(long millis) {
        // A new SimpleDateFormat is built on each call, so no formatter state is shared between
        // threads. It uses the device's default time zone, so millis 0 reads "1970-01-01 08:00:00"
        // in UTC+8.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Same as formatData but without seconds.
     */
    public static String formatDataToM(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** 倒计时，超过一天显示天数 */
    public static String formatSeconds(long seconds) {
        // Negative input is clamped, so a passed deadline shows 00:00:00 instead of negative
        // fields.
        if (seconds < 0) {
            seconds = 0;
        }
        // Worked example: 90061 s gives 1 day, 1 h, 1 min, 1 s, so "1天 01:01:01"; 3661 s has no
        // days and gives "01:01:01".
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        // Hours are taken modulo a day, so they stay within 0–23 and full days go into the prefix.
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        return days > 0 ? days + "天 " + time : time;
    }

    /** 保留两位小数 */
    public static String getDoubleString(double value) {
        // No grouping in the pattern: 3 gives "3.00" and 1234.5 gives "1234.50". The decimal
        // separator follows the default locale.
        return new DecimalFormat("0.00").format(value);
    }

    /** 扩展名含"."，没有为空 */
    public static String getExtensionName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // With no dot or a trailing dot ("a.") the result is empty; "photo.jpg" gives ".jpg", and
        // a name starting with a dot such as ".nomedia" returns the whole name.
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot);
    }

    /** 会员标识：1 vip，2 svip，3 svip plus */
    public static void setVip_badpe(int badge, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Any badge other than 1, 2 or 3, including 0, hides the view.
        switch (badge) {
            case 1:
                imageView.setImageResource(R.drawable.ic_vip_sub);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_svip_sub);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_splusvip_sub);
                imageView.setVisibility(View.VISIBLE);
                break;
            default:
                imageView.setVisibility(View.GONE);
                break;
        }
    }

    /** 逗号拼接 */
    public static String ListToString(List<String> list) {
        // A null or empty list gives ""; ["a","b"] gives "a,b"; null elements are appended as
        // "null".
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /** 隐私政策提示，不同意则退出 */
    public static void showPrivacyDialog(Context context, MaterialDialog.SingleButtonCallback callback) {
        // The callback gets the agree click; back presses and outside taps can't close the dialog,
        // so one of the two buttons must be chosen.
        new MaterialDialog.Builder(context)
                .title("温馨提示")
                .content("欢迎使用本应用！我们非常重视您的个人信息和隐私保护。在您使用本应用前，请仔细阅读《隐私政策》和《注册条款》。"
                        + "我们会按照隐私政策收集、使用和保护您的个人信息，用于为您提供采购、报价、动态、聊天等服务。"
                        + "如您同意，请点击\"同意\"开始使用我们的服务。")
                .positiveText("同意")
                .negativeText("不同意")
                .onPositive(callback)
                .onNegative((dialog, which) -> {
                    // Declining closes the dialog and, if the context is an Activity, finishes it
                    // too; any other context just loses the dialog.
                    dialog.dismiss();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

    /** 动态更多菜单：举报、删除 */
    public static void showPopWindow(Activity activity, int cardId, int cardUserId, int myUserId, ImageView anchor, CallBack callBack) {
        // The poster gets mypostDetailMenu and others get postDetailMenu, but with either array
        // position 0 opens the report confirm and position 1 the delete confirm.
        String[] menu = cardUserId == myUserId ? DemoDataProvider.mypostDetailMenu : DemoDataProvider.postDetailMenu;
        // Popup height is 42 dp per menu entry and width is fixed at 62 dp; it opens below the
        // anchor.
        int height = dp2px(activity, 42 * menu.length);
        new XUISimplePopup<>(activity, menu)
                .create(dp2px(activity, 62), height, (adapter, item, position) -> {
                    if (position == 0) {
                        new MaterialDialog.Builder(activity)
                                .title(R.string.title_reminder)
                                .content("是否需要举报动态内容")
                                .positiveText(R.string.menu_positivie)
                                .negativeText(R.string.menu_nagetive)
                                .onPositive((dialog, which) -> reportCard(activity, cardId))
                                .show();
                    } else if (position == 1) {
                        new MaterialDialog.Builder(activity)
                                .title(R.string.title_reminder)
                                .content("是否需要删除动态内容")
                                .positiveText(R.string.menu_positivie)
                                .negativeText(R.string.menu_nagetive)
                                .onPositive((dialog, which) -> deleteCard(activity, cardId, callBack))
                                .show();
                    }
                })
                .showDown(anchor);
    }

    private static String getToken() {
        // With no logged-in user the token is sent as an empty string.
        return Config.getInstance().getUser() == null ? "" : Config.getInstance().getUser().getData().getToken();
    }

    /**
     * Uncached POST with no loading dialog: code 0 shows the server message as a success toast,
     * any other code as an error toast, and onError shows a fixed failure text.
     */
    private static void reportCard(Activity activity, int cardId) {
        OkGo.<BaseBean>post("https://api.example/card/card_report")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", getToken())
                .params("card_id", cardId)
                .execute(new JsonCallback<BaseBean>(activity, false) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        if (response.body().getCode() == 0) {
                            XToastUtils.success(response.body().getErrmsg());
                        } else {
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        XToastUtils.error("举报失败，请稍后重试");
                    }
                });
    }

    /**
     * Same request shape as reportCard, sent to the delete endpoint.
     */
    private static void deleteCard(Activity activity, int cardId, CallBack callBack) {
        OkGo.<BaseBean>post("https://api.example/card/delete_card")
                .cacheMode(CacheMode.NO_CACHE)
                .params("token", getToken())
                .params("card_id", cardId)
                .execute(new JsonCallback<BaseBean>(activity, false) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        if (response.body().getCode() == 0) {
                            XToastUtils.success(response.body().getErrmsg());
                            // The delete callback fires only for a code-0 reply, after the toast,
                            // and a null callBack is skipped.
                            if (callBack != null) {
                                callBack.delete();
                            }
                        } else {
                            XToastUtils.error(response.body().getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        XToastUtils.error("删除失败，请稍后重试");
                    }
                });
    }
}
