// Stand-in for RongCloud IMKit 4.x's ConversationFragment: the messages of the conversation named by the
// activity's intent data (rong://pkg/conversation/<type>?targetId=..&title=..) in a ListView built in code, and
// an EditText with a send button that sends a TextMessage through RongIM (the send listener may block it).
// It refreshes when messages arrive and marks the conversation read while shown.
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private ListView listView;
    private EditText input;
    private final MessageAdapter adapter = new MessageAdapter();
    private final Runnable refresher = this::refresh;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        readConversation();

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F0F0F0"));

        listView = new ListView(ctx);
        listView.setDivider(null);
        listView.setStackFromBottom(true);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(ctx);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.WHITE);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(ctx);
        input.setHint("输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(ctx);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        bar.addView(send);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RongIM.getInstance().addOnDataChangedListener(refresher);
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeOnDataChangedListener(refresher);
        listView = null;
        input = null;
        super.onDestroyView();
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return type;
    }

    private void readConversation() {
        Uri data = getActivity() == null || getActivity().getIntent() == null ? null : getActivity().getIntent().getData();
        if (data == null) {
            return;
        }
        targetId = data.getQueryParameter("targetId");
        String last = data.getLastPathSegment();
        for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
            if (last != null && t.getName().equals(last.toLowerCase(Locale.US))) {
                type = t;
            }
        }
    }

    private void send() {
        if (input == null || type == null || TextUtils.isEmpty(targetId)) {
            return;
        }
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        input.setText("");
        RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)), null, null, null);
    }

    private void refresh() {
        if (listView == null || type == null || TextUtils.isEmpty(targetId)) {
            return;
        }
        if (isResumed()) {
            RongIM.getInstance().clearMessagesUnreadStatus(type, targetId);
        }
        adapter.setMessages(RongIM.getInstance().getHistoryMessages(type, targetId));
    }

    private String nameOf(Message m) {
        UserInfo info = RongIM.getInstance().getUserInfo(m.getSenderUserId());
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            return info.getName();
        }
        return m.getMessageDirection() == Message.MessageDirection.SEND ? "我" : m.getSenderUserId();
    }

    private class MessageAdapter extends BaseAdapter {
        private final List<Message> messages = new ArrayList<>();

        void setMessages(List<Message> list) {
            messages.clear();
            messages.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Context ctx = parent.getContext();
            final Message m = getItem(position);
            int pad = (int) (8 * ctx.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);

            if (m.getContent() instanceof InformationNotificationMessage) {
                TextView notice = new TextView(ctx);
                notice.setText(ConversationListAdapter.summaryOf(m.getContent()));
                notice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                notice.setTextColor(Color.parseColor("#999999"));
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                row.addView(notice);
                return row;
            }

            boolean mine = m.getMessageDirection() == Message.MessageDirection.SEND;
            row.setGravity(mine ? Gravity.END : Gravity.START);
            TextView name = new TextView(ctx);
            name.setText(nameOf(m));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(Color.parseColor("#999999"));
            // Only the sender's name stands in for the portrait here. A click calls
            // onUserPortraitClick, but nothing ever calls onUserPortraitLongClick or
            // onMessageLinkClick, unlike IMKit, which calls them on a long-pressed portrait and on
            // a tapped link in a message.
            name.setOnClickListener(v -> {
                RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
                if (l != null) {
                    UserInfo info = RongIM.getInstance().getUserInfo(m.getSenderUserId());
                    l.onUserPortraitClick(ctx, type, info != null ? info : new UserInfo(m.getSenderUserId(), null, null), targetId);
                }
            });
            TextView content = new TextView(ctx);
            content.setText(ConversationListAdapter.summaryOf(m.getContent()));
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            content.setTextColor(Color.parseColor("#333333"));
            content.setBackgroundColor(mine ? Color.parseColor("#C8E6FF") : Color.WHITE);
            content.setPadding(pad, pad, pad, pad);
            content.setOnClickListener(v -> {
                RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
                if (l != null) {
                    l.onMessageClick(ctx, v, m);
                }
            });
            content.setOnLongClickListener(v -> {
                RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
                return l != null && l.onMessageLongClick(ctx, v, m);
            });
            row.addView(name);
            row.addView(content);
            return row;
        }
    }
}
