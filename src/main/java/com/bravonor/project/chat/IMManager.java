/*
 * Wraps RongIM calls to open a private conversation and to send either plain text or a purchase
 * record as a text message. Both send methods build a Message for the given target and
 * conversation type and pass the caller's callback to RongIM.sendMessage. The purchase variant
 * shows a readable summary from purchaseText and puts the whole record, serialized by Gson, in the
 * message extra, so the structured data travels with the text.
 */
package com.bravonor.project.chat;

import android.app.Activity;
import android.text.TextUtils;

import com.bravonor.project.bean.MyBuyBean;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** 融云：打开会话，发送文本与采购单 */
public class IMManager {

    public static void startConversation(Activity activity, String targetId, String title) {
        RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public static void sendTextMessage(String targetId, Conversation.ConversationType type, String text,
                                       IRongCallback.ISendMessageCallback callback) {
        TextMessage content = TextMessage.obtain(text);
        RongIM.getInstance().sendMessage(Message.obtain(targetId, type, content), null, null, callback);
    }

    public static void sendMessage(String targetId, Conversation.ConversationType type, MyBuyBean.DataDTO.ListDTO purchase,
                                   IRongCallback.ISendMessageCallback callback) {
        TextMessage content = TextMessage.obtain(purchaseText(purchase));
        // The body text holds only name, quantity, unit, delivery time and id; the extra holds
        // every serialized field of the record.
        content.setExtra(new Gson().toJson(purchase));
        RongIM.getInstance().sendMessage(Message.obtain(targetId, type, content), null, null, callback);
    }

    private static String purchaseText(MyBuyBean.DataDTO.ListDTO purchase) {
        StringBuilder sb = new StringBuilder("[采购单] ");
        sb.append(purchase.getProduct_name());
        sb.append("\n数量：").append(purchase.getProduct_cnt());
        // The unit follows the count with no space, e.g. count 5 and unit 吨 give 数量：5吨. An empty
        // or null unit is skipped.
        if (!TextUtils.isEmpty(purchase.getProduct_unit())) {
            sb.append(purchase.getProduct_unit());
        }
        // The delivery line appears only when a time string exists, so the summary has three or
        // four lines.
        if (!TextUtils.isEmpty(purchase.getOrder_time_string())) {
            sb.append("\n交付：").append(purchase.getOrder_time_string());
        }
        sb.append("\n编号：").append(purchase.getPurchase_id());
        return sb.toString();
    }
}
