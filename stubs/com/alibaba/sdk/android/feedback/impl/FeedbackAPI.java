/*
 * Plain stand-in for Alibaba's feedback SDK (no registry serves it, and its service cannot be
 * reached here). There is no feedback screen: opening one is only counted. The unread count is
 * what a caller last set, 0 at first.
 */
package com.alibaba.sdk.android.feedback.impl;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public class FeedbackAPI {
    private static int unreadCount;
    private static int opened;

    public static void openFeedbackActivity() {
        opened++;
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(unreadCount);
    }

    public static void setUnreadCount(int count) {
        unreadCount = count;
    }

    public static int openedCount() {
        return opened;
    }
}
