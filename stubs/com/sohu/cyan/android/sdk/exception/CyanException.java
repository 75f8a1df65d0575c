/*
 * Stand-in for Sohu Changyan's CyanException (the comment SDK; no registry serves it).
 */
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {
    public CyanException(String message) {
        super(message);
    }
}
