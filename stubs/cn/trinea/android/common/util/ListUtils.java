/*
 * Stand-in for trinea's android-common ListUtils (no registry serves that library). Only the
 * members this app calls.
 */
package cn.trinea.android.common.util;

import java.util.List;

public class ListUtils {
    /** The list's size, 0 for null. */
    public static <V> int getSize(List<V> sourceList) {
        return sourceList == null ? 0 : sourceList.size();
    }
}
