/*
 * Stand-in for Alibaba's feedback SDK IUnreadCountCallback (no registry serves the SDK).
 */
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {
    void onSuccess(int count);

    void onError(int code, String message);
}
