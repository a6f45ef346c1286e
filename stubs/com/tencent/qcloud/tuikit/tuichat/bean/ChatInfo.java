// Stand-in for TUIChat's ChatInfo: which one-to-one chat to show (id = the peer's IM user id).
package com.tencent.qcloud.tuikit.tuichat.bean;

public class ChatInfo {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
