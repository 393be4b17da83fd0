/*
 * Dialog for changing the current user's quote on a purchase. onCreate builds the layout in code:
 * the product line, the last price from myOffer, a price field and a note prefilled from the
 * offer. Confirm validates the price and posts it with the purchase id, note and token. On a
 * code-0 reply it closes and hands the new price and note to CallBack. Cancel only dismisses.
 */
package com.bravonor.project.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravonor.project.bean.BaseBean;
import com.bravonor.project.bean.OfferBean;
import com.bravonor.project.bean.PurchaseDetailBean;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.MoneyTextWatcher;
import com.bravonor.project.utils.Utils;
import com.bravonor.project.utils.XToastUtils;
import com.bravonor.project.utils.callback.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import java.util.List;

/** 修改报价 */
public class ReportDialog extends Dialog {

    public interface CallBack {
        /**
         * Receives the parsed price and the note only after the server has accepted the change.
         */
        void onback(double price, String note);
    }

    private final Activity activity;
    /**
     * Read in buildView for the price history and the note, so it must be non-null by the time the
     * dialog is shown.
     */
    private final OfferBean myOffer;
    /**
     * Supplies the product line and the purchase_id that is sent, so it must also be non-null.
     */
    private final PurchaseDetailBean.DataDTO.PurchaseDTO purchase;
    private final CallBack callBack;

    private EditText edMoney;
    private EditText edNote;

    public ReportDialog(Activity activity, OfferBean myOffer, PurchaseDetailBean.DataDTO.PurchaseDTO purchase, CallBack callBack) {
        super(activity);
        this.activity = activity;
        this.myOffer = myOffer;
        this.purchase = purchase;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildView());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // Width is 85% of the screen width, so a 1080 px screen gives 918 px; height wraps the
            // content.
            window.setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private LinearLayout buildView() {
        // The 16 dp padding is used around the root and halved above the last-price row.
        int padding = Utils.dp2px(activity, 16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText("修改报价");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView product = new TextView(activity);
        // Count and unit are joined without a space, so a count of 100 with unit "kg" reads
        // "100kg".
        product.setText("产品：" + purchase.getProduct_name() + "  " + purchase.getProduct_cnt() + purchase.getProduct_unit());
        product.setPadding(0, padding, 0, 0);
        root.addView(product);

        List<Double> prices = myOffer.getPrice();
        // Only the newest entry of the price history is shown, to two decimals; with a null or
        // empty history the row is left out.
        if (prices != null && !prices.isEmpty()) {
            TextView last = new TextView(activity);
            last.setText("上次报价：¥" + Utils.getDoubleString(prices.get(prices.size() - 1)) + "元");
            last.setPadding(0, padding / 2, 0, 0);
            root.addView(last);
        }

        edMoney = new EditText(activity);
        edMoney.setHint("请输入新的报价（元）");
        edMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edMoney.addTextChangedListener(new MoneyTextWatcher(edMoney, null).setDigits(2));
        root.addView(edMoney);

        edNote = new EditText(activity);
        edNote.setHint("备注");
        edNote.setMinLines(2);
        edNote.setGravity(Gravity.TOP | Gravity.START);
        // The previous note is prefilled, so resubmitting keeps it unless it is edited.
        if (!TextUtils.isEmpty(myOffer.getNote())) {
            edNote.setText(myOffer.getNote());
        }
        root.addView(edNote);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, padding, 0, 0);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setOnClickListener(v -> submit());
        // Zero width with equal weights splits the row evenly between the two buttons.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }

    private void submit() {
        // The text as typed is what gets sent as price; the parsed double is used only for
        // validation and the callback.
        String money = edMoney.getText().toString();
        double price;
        try {
            price = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            // Empty or unparseable text becomes 0, so together with zero and negatives it is
            // rejected with a warning before any request is made.
            price = 0;
        }
        if (price <= 0) {
            XToastUtils.warning("请输入正确的金额");
            return;
        }
        // Final copies for the anonymous callback; they match what was sent.
        final double newPrice = price;
        final String note = edNote.getText().toString();
        String token = Config.getInstance().getUser() == null ? "" : Config.getInstance().getUser().getData().getToken();
        OkGo.<BaseBean>post("https://api.shop.example/offer/shout_offer")
                .cacheMode(CacheMode.NO_CACHE)
                .params("price", money)
                .params("purchase_id", purchase.getId())
                .params("note", note)
                .params("token", token)
                .execute(new JsonCallback<BaseBean>(activity, true) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        if (bean.getCode() == 0) {
                            XToastUtils.success(bean.getErrmsg());
                            // The dialog closes before the caller is notified.
                            dismiss();
                            if (callBack != null) {
                                callBack.onback(newPrice, note);
                            }
                        } else {
                            // A non-zero code leaves the dialog open with the server's message, so
                            // the user can edit and confirm again.
                            XToastUtils.error(bean.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // A failed request also leaves the dialog open for another try.
                        XToastUtils.error("提交失败，请稍后重试");
                    }
                });
    }
}
