/*
 * Stand-in for AndPermission's Action (com.yanzhenjie.permission; no registry serves it).
 */
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
