/*
 * Checks a remote JSON update document and, when it names a newer version, offers to download it.
 * checkAppUpdate queues a Volley request on the shared MainApplication queue; the response
 * listener compares the document's versionCode with the installed one and either calls offer or,
 * if asked, reports "up to date". offer shows a dialog whose confirm button hands a GGData holding
 * the name and download url to DownloadServices, started as a foreground service. A single shared
 * instance is exposed through getUpdateManager.
 */
package cn.lorvaria.battlegrounds.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import cn.lorvaria.battlegrounds.MainApplication;
import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.data.GGData;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/** Reads the update document and offers a newer version's download. */
public class UpdateManager {
    private static final UpdateManager instance = new UpdateManager();

    public static UpdateManager getUpdateManager() {
        return instance;
    }

    /** showToast: also say so when the app is up to date or the check fails. */
    public void checkAppUpdate(final Context context, final boolean showToast, String url) {
        MainApplication.queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject update) {
                // If the package lookup fails, current falls back to 0, so any positive remote
                // versionCode counts as newer.
                int current;
                try {
                    current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    current = 0;
                }
                // optInt yields 0 when the key is missing, so a document without versionCode never
                // triggers an offer. For example, remote 12 against installed 11 offers the
                // update, and 11 against 11 does not.
                if (update.optInt("versionCode") > current) {
                    offer(context, update);
                } else if (showToast) {
                    ToastUtils.show(context, "已经是最新版本");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showToast) {
                    ToastUtils.show(context, "检查更新失败，请检查网络是否正常");
                }
            }
        }));
    }

    private void offer(final Context context, final JSONObject update) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + update.optString("versionName"))
                .setMessage(update.optString("notes"))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download name is the app label plus the version name, and "addata"
                        // is the extra key that the download service receives the GGData under.
                        GGData data = new GGData();
                        data.setName(context.getString(R.string.app_name) + " " + update.optString("versionName"));
                        data.setUrl(update.optString("url"));
                        Intent intent = new Intent(context, DownloadServices.class).putExtra("addata", data);
                        // startForegroundService is used, so the service must call startForeground
                        // promptly on Android O and later, as MyNotification does.
                        ContextCompat.startForegroundService(context, intent);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
