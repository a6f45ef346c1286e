// Stand-in for IM SDK v2's V2TIMConversation: a one-to-one conversation of one user with a peer,
// with its messages (oldest first) and the count of received messages not yet read.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversation {
    private final String userID;
    final List<V2TIMMessage> messages = new ArrayList<>();
    int unreadCount;

    V2TIMConversation(String userID) {
        this.userID = userID;
    }

    public String getConversationID() {
        return "c2c_" + userID;
    }

    /**
     * The peer's user id.
     */
    public String getUserID() {
        return userID;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * The peer's nickname when a server set one, else its user id, as the SDK does without a
     * remark.
     */
    public String getShowName() {
        String nickname = V2TIMManager.nicknames.get(userID);
        return nickname != null ? nickname : userID;
    }

    public String getFaceUrl() {
        return "";
    }

    public V2TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
