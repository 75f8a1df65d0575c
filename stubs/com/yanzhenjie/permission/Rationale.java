/*
 * Stand-in for AndPermission's Rationale (com.yanzhenjie.permission; no registry serves it): shown
 * when a permission is missing; the executor lets the request go on or stop.
 */
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
