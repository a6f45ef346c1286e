// Stand-in for IM SDK v2's V2TIMCustomElem: the element of a custom message. This in-memory IM
// only sends text messages, so none is ever made; MsgFragment reads it for custom messages.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    private String description;

    public String getDescription() {
        return description;
    }
}
