package cn.lorvaria.battlegrounds.util;

import java.security.MessageDigest;

/**
 * Signs API requests: gamedogkey = md5(md5(keyvalue) + time), with time in seconds.
 */
public class Md5Tool {
    public static final String keyvalue = "battlegrounds";
    /** Seconds at the time the class was loaded; URLs built from it carry the same value. */
    public static final long time = System.currentTimeMillis() / 1000;

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
