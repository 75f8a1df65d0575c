/*
 * Plain stand-in for Alibaba's feedback SDK (no registry serves it, and its service cannot be
 * reached here). There is no feedback screen to open. The unread count is what a caller last
 * set, 0 at first.
 */
package com.alibaba.sdk.android.feedback.impl;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public class FeedbackAPI {
    private static int unreadCount;

    public static void openFeedbackActivity() {
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(unreadCount);
    }

    public static void setUnreadCount(int count) {
        unreadCount = count;
    }
}
