/*
 * Small helpers for a manifest meta-data lookup, a blank check, Glide image loading, and
 * relative-time text for publish dates.
 */
package cn.lorvaria.battlegrounds.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /** A value from the manifest's application meta-data, or null. */
    public static String getMetaValue(Context context, String metaKey) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for a missing key or a non-string value, such as a
            // number written in the manifest.
            return ai.metaData == null ? null : ai.metaData.getString(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isEmpty(String s) {
        // Whitespace-only counts as empty, so "  " gives true.
        return s == null || s.trim().length() == 0;
    }

    public static void loadImageView(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    /** "yyyy-MM-dd HH:mm:ss" (or seconds since 1970) as 刚刚 / N分钟前 / N小时前 / N天前 / the date. */
    public static String friendly_time(String pubdate) {
        if (isEmpty(pubdate)) {
            return "";
        }
        Date date;
        try {
            // All digits are read as seconds, so "1500000000" becomes 1500000000000 ms; any other
            // text must match the full pattern, or the input comes back unchanged.
            date = pubdate.matches("\\d+") ? new Date(Long.parseLong(pubdate) * 1000)
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(pubdate);
        } catch (Exception e) {
            return pubdate;
        }
        // Integer division rounds down: 59 minutes 59 seconds gives 59 minutes, and 90 minutes
        // gives 1小时前. A future date gives a negative count and falls into 刚刚.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 10 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        // Ten days or more shows only the calendar date, without the time.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
