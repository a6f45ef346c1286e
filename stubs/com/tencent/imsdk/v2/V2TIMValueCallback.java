// Stand-in for IM SDK v2's V2TIMValueCallback: the result of an async call that returns a value.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
