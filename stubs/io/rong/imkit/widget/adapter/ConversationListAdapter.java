// Stand-in for RongCloud IMKit 4.x's ConversationListAdapter: a ListView adapter of conversations whose rows
// (title, last message, time, unread count) are built in code.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

/**
 * The constructor ignores its RongContext argument: rows are built in code with the parent's
 * context and reused through the Row kept in each view's tag. Unread counts of 100 or more show as
 * 99+, pinned conversations get a grey background, and the time reads HH:mm for today and MM-dd
 * for any other day.
 */
public class ConversationListAdapter extends BaseAdapter {
    private final List<Conversation> conversations = new ArrayList<>();

    /** Rows are built with the ListView's context; the RongContext (null before RongIM.init) is not needed. */
    public ConversationListAdapter(RongContext context) {
    }

    public void setConversations(List<Conversation> list) {
        conversations.clear();
        if (list != null) {
            conversations.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Conversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The conversation's name: the target's user info name, else its title, else its id. */
    public static String titleOf(Conversation c) {
        UserInfo info = RongIM.getInstance().getUserInfo(c.getTargetId());
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            return info.getName();
        }
        return TextUtils.isEmpty(c.getConversationTitle()) ? c.getTargetId() : c.getConversationTitle();
    }

    /** The text a message body shows. */
    public static String summaryOf(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        }
        // Message types other than text and information notices show their simple class name in
        // brackets, and a null body shows an empty string.
        return content == null ? "" : "[" + content.getClass().getSimpleName() + "]";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = convertView != null && convertView.getTag() instanceof Row ? (Row) convertView.getTag()
                : new Row(parent.getContext());
        Conversation c = getItem(position);
        row.title.setText(titleOf(c));
        row.content.setText(summaryOf(c.getLatestMessage()));
        row.time.setText(c.getSentTime() == 0 ? "" : formatTime(c.getSentTime()));
        int unread = c.getUnreadMessageCount();
        row.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        row.unread.setText(unread < 100 ? String.valueOf(unread) : "99+");
        row.root.setBackgroundColor(c.isTop() ? Color.parseColor("#F5F5F5") : Color.WHITE);
        return row.root;
    }

    private static String formatTime(long time) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        boolean today = day.format(new Date(time)).equals(day.format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.getDefault()).format(new Date(time));
    }

    private static final class Row {
        final LinearLayout root;
        final TextView title;
        final TextView content;
        final TextView time;
        final TextView unread;

        Row(Context ctx) {
            int pad = dp(ctx, 12);
            root = new LinearLayout(ctx);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setPadding(pad, pad, pad, pad);
            root.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout texts = new LinearLayout(ctx);
            texts.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(ctx);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(Color.parseColor("#333333"));
            title.setSingleLine(true);
            content = new TextView(ctx);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            content.setTextColor(Color.parseColor("#999999"));
            content.setSingleLine(true);
            content.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(title);
            texts.addView(content);
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            LinearLayout side = new LinearLayout(ctx);
            side.setOrientation(LinearLayout.VERTICAL);
            side.setGravity(Gravity.END);
            time = new TextView(ctx);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            time.setTextColor(Color.parseColor("#999999"));
            unread = new TextView(ctx);
            unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            unread.setTextColor(Color.WHITE);
            unread.setGravity(Gravity.CENTER);
            unread.setMinWidth(dp(ctx, 18));
            unread.setPadding(dp(ctx, 4), 0, dp(ctx, 4), 0);
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(Color.RED);
            badge.setCornerRadius(dp(ctx, 9));
            unread.setBackground(badge);
            side.addView(time);
            side.addView(unread);
            root.addView(side);
            root.setTag(this);
        }

        private static int dp(Context ctx, int dp) {
            return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
