/*
 * Stand-in for Sohu Changyan's CyanRequestListener (the comment SDK; no registry serves it).
 */
package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CyanRequestListener<T> {
    void onRequestSucceeded(T resp);

    void onRequestFailed(CyanException e);
}
