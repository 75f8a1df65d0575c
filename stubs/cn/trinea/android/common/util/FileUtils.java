/*
 * Stand-in for trinea's android-common FileUtils (no registry serves that library). Only the
 * members this app calls.
 */
package cn.trinea.android.common.util;

public class FileUtils {
    /** The part of the path after its last separator. */
    public static String getFileName(String filePath) {
        if (filePath == null) {
            return filePath;
        }
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }
}
