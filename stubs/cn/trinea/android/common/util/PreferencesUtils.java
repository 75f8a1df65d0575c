/*
 * Stand-in for trinea's android-common PreferencesUtils (no registry serves that library): reads
 * values from the shared preferences named PREFERENCE_NAME. Only the members this app calls.
 */
package cn.trinea.android.common.util;

import android.content.Context;

public class PreferencesUtils {
    public static String PREFERENCE_NAME = "TrineaAndroidCommon";

    /** The stored int, or -1 when there is none. */
    public static int getInt(Context context, String key) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(key, -1);
    }
}
