// Stand-in for IM SDK v2's V2TIMConversationManager: keeps every user's conversations in memory
// (this JVM is the IM) and answers for the user logged in through TUILogin. Results and listener
// calls are delivered on the main looper.
package com.tencent.imsdk.v2;

import com.tencent.qcloud.tuicore.TUILogin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {
    /**
     * owner user id -> conversation id -> conversation.
     */
    private final Map<String, Map<String, V2TIMConversation>> conversations = new HashMap<>();
    private final List<V2TIMConversationListener> listeners = new ArrayList<>();

    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        listeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The logged-in user's conversations, newest last message first, from position nextSeq.
     */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String user = TUILogin.getLoginUser();
        if (user == null) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        List<V2TIMConversation> all = new ArrayList<>(of(user).values());
        Collections.sort(all, (a, b) -> Long.compare(b.getLastMessage().seq, a.getLastMessage().seq));
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(from + count, all.size());
        V2TIMConversationResult result = new V2TIMConversationResult(to, new ArrayList<>(all.subList(from, to)));
        V2TIMManager.post(() -> callback.onSuccess(result));
    }

    /**
     * conversationID is "c2c_" + the peer's user id; onError when the logged-in user has no such
     * conversation.
     */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        String user = TUILogin.getLoginUser();
        if (user == null) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        V2TIMConversation conversation = of(user).get(conversationID);
        if (conversation == null) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "conversation not found"));
        } else {
            V2TIMManager.post(() -> callback.onSuccess(conversation));
        }
    }

    /**
     * Stores the message in the sender's and the receiver's conversation; it is unread for the
     * receiver.
     */
    void deliver(String sender, String receiver, V2TIMMessage message) {
        add(sender, receiver, message, false);
        if (!receiver.equals(sender)) {
            add(receiver, sender, message, true);
        }
    }

    V2TIMConversation find(String owner, String peer) {
        return of(owner).get("c2c_" + peer);
    }

    void markRead(String owner, String peer) {
        V2TIMConversation conversation = find(owner, peer);
        if (conversation != null && conversation.unreadCount > 0) {
            conversation.unreadCount = 0;
            notifyListeners(owner, conversation, false, true);
        }
    }

    private Map<String, V2TIMConversation> of(String owner) {
        Map<String, V2TIMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new HashMap<>();
            conversations.put(owner, own);
        }
        return own;
    }

    private void add(String owner, String peer, V2TIMMessage message, boolean unread) {
        V2TIMConversation conversation = find(owner, peer);
        boolean created = conversation == null;
        if (created) {
            conversation = new V2TIMConversation(peer);
            of(owner).put(conversation.getConversationID(), conversation);
        }
        conversation.messages.add(message);
        if (unread) {
            conversation.unreadCount++;
        }
        notifyListeners(owner, conversation, created, unread);
    }

    /**
     * Only the logged-in user's listeners live in this process, so other owners' changes are not
     * told.
     */
    private void notifyListeners(String owner, V2TIMConversation conversation, boolean created, boolean unreadChanged) {
        if (!owner.equals(TUILogin.getLoginUser())) {
            return;
        }
        List<V2TIMConversation> changed = Collections.singletonList(conversation);
        long totalUnread = 0;
        for (V2TIMConversation c : of(owner).values()) {
            totalUnread += c.unreadCount;
        }
        final long total = totalUnread;
        for (V2TIMConversationListener listener : new ArrayList<>(listeners)) {
            V2TIMManager.post(() -> {
                if (created) {
                    listener.onNewConversation(changed);
                } else {
                    listener.onConversationChanged(changed);
                }
                if (unreadChanged) {
                    listener.onTotalUnreadMessageCountChanged(total);
                }
            });
        }
    }
}
