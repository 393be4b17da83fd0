// Stand-in for RongCloud IMKit 4.x's RongIM: a local IM service with no network. Messages, conversations and
// unread counts are kept in memory for the process, one store per user id.
// The user id: connect(token) succeeds for any non-empty token and the token itself is the user id (the caller has
// nothing else to give); a message sent to a target whose id is a user id that has connected in this process is
// also put, unread, into that user's store.
// Callbacks, observers and listeners are delivered on the main looper.
// Besides the IMKit members the app calls, the fragments of this stand-in use getConversationList,
// getHistoryMessages, clearMessagesUnreadStatus, getUserInfo and the data-changed listeners.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface OnSendMessageListener {
        /** Return the message to send, or null to block it. */
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public interface UserInfoProvider {
        /** Called on a background thread; may block. */
        UserInfo getUserInfo(String userId);
    }

    public enum SentMessageErrorCode {
        UNKNOWN,
        NOT_CONNECTED
    }

    private static final RongIM INSTANCE = new RongIM();
    private static final long CONNECT_MILLIS = 200;
    private static ConversationClickListener sConversationClickListener;
    private static UserInfoProvider sUserInfoProvider;

    private static final class Observer {
        final IRongCallback.IOnUnReadMessageCountChangedObserver observer;
        final Conversation.ConversationType[] types;
        int lastCount = -1;

        Observer(IRongCallback.IOnUnReadMessageCountChangedObserver observer, Conversation.ConversationType[] types) {
            this.observer = observer;
            this.types = types;
        }
    }

    private static final class Store {
        final LinkedHashMap<String, Conversation> conversations = new LinkedHashMap<>();
        final Map<String, List<Message>> messages = new HashMap<>();
    }

    private final Map<String, Store> stores = new HashMap<>();
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final Set<String> userInfoPending = new HashSet<>();
    private final List<Observer> observers = new ArrayList<>();
    private final List<Runnable> dataListeners = new CopyOnWriteArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Handler mainHandler;
    private OnSendMessageListener sendMessageListener;
    private RongIMClient.ConnectionStatusListener.ConnectionStatus status =
            RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private String currentUserId;
    private int lastMessageId;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Tests only (nothing in the app calls it): forgets everything, as the end of the app's process does. */
    public static void resetForTest() {
        synchronized (INSTANCE) {
            INSTANCE.stores.clear();
            INSTANCE.userInfoCache.clear();
            INSTANCE.userInfoPending.clear();
            INSTANCE.observers.clear();
            INSTANCE.dataListeners.clear();
            INSTANCE.sendMessageListener = null;
            INSTANCE.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
            INSTANCE.currentUserId = null;
        }
        sConversationClickListener = null;
        sUserInfoProvider = null;
    }

    /**
     * The appKey is ignored here, and only RongContext is set up; IMKit's init uses the key to
     * register the app with RongCloud's servers.
     */
    public static void init(Context context, String appKey) {
        RongContext.init(context);
    }

    /** Succeeds for a non-empty token, whose text becomes the current user id; an empty token is refused. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        final RongIM im = INSTANCE;
        if (TextUtils.isEmpty(token)) {
            synchronized (im) {
                im.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT;
            }
            if (callback != null) {
                im.post(() -> callback.onError(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT));
            }
            return;
        }
        synchronized (im) {
            im.currentUserId = token;
            im.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
            im.storeOf(token);
        }
        if (callback != null) {
            // answered after a round trip's time, as the real connect is: the app's pages are created by then
            im.postDelayed(() -> {
                callback.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                callback.onSuccess(token);
            }, CONNECT_MILLIS);
        }
        im.changed();
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        sConversationClickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return sConversationClickListener;
    }

    /**
     * isCacheUserInfo is ignored: the provider's answers are always kept in userInfoCache for the
     * whole process, whereas in IMKit this flag decides whether the SDK caches them.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sUserInfoProvider = provider;
    }

    public synchronized RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /** Disconnects; the user's messages stay in memory for the next connect with the same id. */
    public void logout() {
        synchronized (this) {
            currentUserId = null;
            status = RongIMClient.ConnectionStatusListener.ConnectionStatus.SIGN_OUT;
        }
        changed();
    }

    /** Opens chat.ConversationActivity through its intent filter: rong://pkg/conversation/type?targetId=..&title=.. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The observer is called now with the current count, then whenever the unread count of these types changes. */
    public void addUnReadMessageCountChangedObserver(IRongCallback.IOnUnReadMessageCountChangedObserver observer,
                                                     Conversation.ConversationType... types) {
        if (observer == null) {
            return;
        }
        synchronized (this) {
            observers.add(new Observer(observer, types));
        }
        changed();
    }

    /** Stops calling the observer; a null or unknown observer is ignored. */
    public void removeUnReadMessageCountChangedObserver(IRongCallback.IOnUnReadMessageCountChangedObserver observer) {
        synchronized (this) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                if (observers.get(i).observer == observer) {
                    observers.remove(i);
                }
            }
        }
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /**
     * Sends a message of the current user. The send listener may block it (onSend returns null: nothing happens).
     * Then the message is stored and the callback gets onAttached and onSuccess (onError when not connected).
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final OnSendMessageListener listener = sendMessageListener;
        if (listener != null) {
            message = listener.onSend(message);
            if (message == null) {
                return;
            }
        }
        final Message m = message;
        boolean sent;
        synchronized (this) {
            sent = currentUserId != null && m.getConversationType() != null && !TextUtils.isEmpty(m.getTargetId());
            if (sent) {
                long now = System.currentTimeMillis();
                m.setMessageId(++lastMessageId);
                m.setSenderUserId(currentUserId);
                m.setMessageDirection(Message.MessageDirection.SEND);
                m.setSentTime(now);
                m.setReceivedStatus(new Message.ReceivedStatus(1));
                add(storeOf(currentUserId), m);
                if (m.getConversationType() == Conversation.ConversationType.PRIVATE
                        && !m.getTargetId().equals(currentUserId)) {
                    Store other = storeOf(m.getTargetId());
                    Message copy = Message.obtain(currentUserId, m.getConversationType(), m.getContent());
                    copy.setMessageId(++lastMessageId);
                    copy.setSenderUserId(currentUserId);
                    copy.setMessageDirection(Message.MessageDirection.RECEIVE);
                    copy.setSentTime(now);
                    copy.setReceivedTime(now);
                    copy.setReceivedStatus(new Message.ReceivedStatus(0));
                    add(other, copy);
                }
            }
        }
        final boolean ok = sent;
        post(() -> {
            if (callback != null) {
                if (ok) {
                    callback.onAttached(m);
                    callback.onSuccess(m);
                } else {
                    callback.onError(m, RongIMClient.ErrorCode.IPC_DISCONNECT);
                }
            }
            if (listener != null) {
                listener.onSent(m, ok ? null : SentMessageErrorCode.NOT_CONNECTED);
            }
        });
        if (ok) {
            changed();
        }
    }

    /** Stores a message received in the conversation (type, targetId) from senderUserId; unread unless the status says read. */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      final RongIMClient.ResultCallback<Message> callback) {
        final Message m = Message.obtain(targetId, type, content);
        boolean ok;
        synchronized (this) {
            ok = currentUserId != null && type != null && !TextUtils.isEmpty(targetId);
            if (ok) {
                long now = System.currentTimeMillis();
                m.setMessageId(++lastMessageId);
                m.setSenderUserId(senderUserId);
                m.setMessageDirection(Message.MessageDirection.RECEIVE);
                m.setSentTime(now);
                m.setReceivedTime(now);
                m.setReceivedStatus(receivedStatus != null ? receivedStatus : new Message.ReceivedStatus(0));
                add(storeOf(currentUserId), m);
            }
        }
        final boolean done = ok;
        if (callback != null) {
            post(() -> {
                if (done) {
                    callback.onSuccess(m);
                } else {
                    callback.onError(RongIMClient.ErrorCode.IPC_DISCONNECT);
                }
            });
        }
        if (ok) {
            changed();
        }
    }

    /** Pins or unpins the conversation, creating it (empty) when missing. */
    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     final RongIMClient.ResultCallback<Boolean> callback) {
        boolean ok;
        synchronized (this) {
            ok = currentUserId != null && type != null && !TextUtils.isEmpty(targetId);
            if (ok) {
                conversationOf(storeOf(currentUserId), type, targetId).setTop(isTop);
            }
        }
        final boolean done = ok;
        if (callback != null) {
            post(() -> {
                if (done) {
                    callback.onSuccess(true);
                } else {
                    callback.onError(RongIMClient.ErrorCode.IPC_DISCONNECT);
                }
            });
        }
        if (ok) {
            changed();
        }
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        synchronized (this) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
        changed();
    }

    /** The cached user info, or null; when missing, asks the UserInfoProvider on a background thread. */
    public UserInfo getUserInfo(final String userId) {
        if (userId == null) {
            return null;
        }
        final UserInfoProvider provider = sUserInfoProvider;
        synchronized (this) {
            UserInfo cached = userInfoCache.get(userId);
            if (cached != null || provider == null || !userInfoPending.add(userId)) {
                return cached;
            }
        }
        worker.execute(() -> {
            UserInfo info = null;
            try {
                info = provider.getUserInfo(userId);
            } finally {
                synchronized (RongIM.this) {
                    userInfoPending.remove(userId);
                    if (info != null) {
                        userInfoCache.put(userId, info);
                    }
                }
            }
            if (info != null) {
                changed();
            }
        });
        return null;
    }

    /** The current user's conversations of these types (all types when none), pinned first, then newest first. */
    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        if (currentUserId == null) {
            return list;
        }
        Store store = storeOf(currentUserId);
        List<Conversation.ConversationType> wanted = types == null || types.length == 0 ? null : Arrays.asList(types);
        for (Map.Entry<String, Conversation> e : store.conversations.entrySet()) {
            Conversation c = e.getValue();
            if (wanted != null && !wanted.contains(c.getConversationType())) {
                continue;
            }
            Conversation copy = Conversation.obtain(c.getConversationType(), c.getTargetId(), c.getConversationTitle());
            copy.setTop(c.isTop());
            copy.setLatestMessage(c.getLatestMessage());
            copy.setLatestMessageId(c.getLatestMessageId());
            copy.setSenderUserId(c.getSenderUserId());
            copy.setSentTime(c.getSentTime());
            copy.setReceivedTime(c.getReceivedTime());
            copy.setUnreadMessageCount(unread(store.messages.get(e.getKey())));
            list.add(copy);
        }
        Collections.sort(list, (a, b) -> {
            if (a.isTop() != b.isTop()) {
                return a.isTop() ? -1 : 1;
            }
            return Long.compare(b.getSentTime(), a.getSentTime());
        });
        return list;
    }

    /** The messages of the current user's conversation, oldest first. */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        if (currentUserId == null) {
            return new ArrayList<>();
        }
        List<Message> messages = storeOf(currentUserId).messages.get(key(type, targetId));
        return messages == null ? new ArrayList<>() : new ArrayList<>(messages);
    }

    /** Total unread incoming messages of these types (all types when none). */
    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        if (currentUserId == null) {
            return 0;
        }
        Store store = storeOf(currentUserId);
        List<Conversation.ConversationType> wanted = types == null || types.length == 0 ? null : Arrays.asList(types);
        int count = 0;
        for (Map.Entry<String, Conversation> e : store.conversations.entrySet()) {
            if (wanted == null || wanted.contains(e.getValue().getConversationType())) {
                count += unread(store.messages.get(e.getKey()));
            }
        }
        return count;
    }

    /** Marks the conversation's incoming messages read; true when some were unread. */
    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        boolean cleared = false;
        synchronized (this) {
            if (currentUserId == null) {
                return false;
            }
            List<Message> messages = storeOf(currentUserId).messages.get(key(type, targetId));
            if (messages != null) {
                for (Message m : messages) {
                    if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && !m.getReceivedStatus().isRead()) {
                        m.getReceivedStatus().setRead();
                        cleared = true;
                    }
                }
            }
        }
        if (cleared) {
            changed();
        }
        return cleared;
    }

    /** Called on the main looper after any change of conversations, messages, user info or connection. */
    public void addOnDataChangedListener(Runnable listener) {
        dataListeners.add(listener);
    }

    public void removeOnDataChangedListener(Runnable listener) {
        dataListeners.remove(listener);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return (type == null ? "" : type.getName()) + ":" + targetId;
    }

    private Store storeOf(String userId) {
        Store store = stores.get(userId);
        if (store == null) {
            store = new Store();
            stores.put(userId, store);
        }
        return store;
    }

    private static Conversation conversationOf(Store store, Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        Conversation c = store.conversations.get(key);
        if (c == null) {
            c = Conversation.obtain(type, targetId, null);
            store.conversations.put(key, c);
            store.messages.put(key, new ArrayList<>());
        }
        return c;
    }

    private static void add(Store store, Message m) {
        Conversation c = conversationOf(store, m.getConversationType(), m.getTargetId());
        store.messages.get(key(m.getConversationType(), m.getTargetId())).add(m);
        c.setLatestMessage(m.getContent());
        c.setLatestMessageId(m.getMessageId());
        c.setSenderUserId(m.getSenderUserId());
        c.setSentTime(m.getSentTime());
        c.setReceivedTime(m.getReceivedTime());
    }

    private static int unread(List<Message> messages) {
        int count = 0;
        if (messages != null) {
            for (Message m : messages) {
                if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && !m.getReceivedStatus().isRead()) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Tells the data listeners, and the unread observers whose count changed. */
    private void changed() {
        synchronized (this) {
            for (final Observer o : observers) {
                final int count = getUnreadCount(o.types);
                if (count != o.lastCount) {
                    o.lastCount = count;
                    post(() -> o.observer.onCountChanged(count));
                }
            }
        }
        for (final Runnable listener : dataListeners) {
            post(listener);
        }
    }

    private void post(Runnable r) {
        postDelayed(r, 0);
    }

    private synchronized void postDelayed(Runnable r, long millis) {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(r, millis);
    }
}
