/*
 * Logs under one fixed tag; error takes any object, so null prints as "null".
 */
package cn.lorvaria.battlegrounds.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "battlegrounds";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
