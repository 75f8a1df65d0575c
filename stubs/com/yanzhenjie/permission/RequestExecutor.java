/*
 * Stand-in for AndPermission's RequestExecutor (com.yanzhenjie.permission; no registry serves it).
 */
package com.yanzhenjie.permission;

public interface RequestExecutor {
    /** Checks again and calls the granted or the denied action. */
    void execute();

    /** Stops the request: the denied action runs. */
    void cancel();
}
