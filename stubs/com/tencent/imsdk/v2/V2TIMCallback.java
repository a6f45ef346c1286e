// Stand-in for IM SDK v2's V2TIMCallback: the result of an async call without a value.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
