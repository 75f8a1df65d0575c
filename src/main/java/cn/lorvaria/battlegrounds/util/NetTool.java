package cn.lorvaria.battlegrounds.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.lorvaria.battlegrounds.webinterface.DataGeterImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class NetTool {

    /** GET the address; the body's stream, or an IOException for a status other than 200. */
    public static InputStream getContent(String urlPath, Context context) throws IOException {
        return open(urlPath, 10000);
    }

    /** The same with a short time-out, for the single-attempt advertisement request. */
    public static InputStream getContentAd(String urlPath, Context context) throws IOException {
        return open(urlPath, 3000);
    }

    private static InputStream open(String urlPath, int timeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(urlPath).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + conn.getResponseCode() + " " + urlPath);
        }
        return conn.getInputStream();
    }

    public static boolean isConnecting(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Multipart POST of fields and files; the response body, or null when it failed. */
    public static byte[] sendPost(String url, List<String[]> params, List<String[]> files, Context context)
            throws Exception {
        return DataGeterImpl.sendPost(url, params, files);
    }
}
