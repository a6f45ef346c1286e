// Stand-in for IM SDK v2's V2TIMMessage: one message of the in-memory IM. Only text messages are
// sent here (V2TIMManager.sendC2CTextMessage).
package com.tencent.imsdk.v2;

import com.tencent.qcloud.tuicore.TUILogin;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;

    private static long lastSeq;

    /**
     * Order of sending, to sort conversations newest first even within one second.
     */
    final long seq;
    private final String sender;
    private final long timestamp;
    private final V2TIMTextElem textElem;

    V2TIMMessage(String sender, String text) {
        this.seq = ++lastSeq;
        this.sender = sender;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.textElem = new V2TIMTextElem(text);
    }

    /**
     * Send time in seconds.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public int getElemType() {
        return V2TIM_ELEM_TYPE_TEXT;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    /**
     * Null: no custom messages are sent here.
     */
    public V2TIMCustomElem getCustomElem() {
        return null;
    }

    public boolean isSelf() {
        return sender.equals(TUILogin.getLoginUser());
    }
}
