/*
 * Stand-in for trinea's android-common StringUtils (no registry serves that library). Only the
 * members this app calls.
 */
package cn.trinea.android.common.util;

public class StringUtils {
    /** True for null or "". */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
