/*
 * Asks the user through a dialog whether a permission request should go on. The storage rationale
 * and the install rationale both go through the package-private ask helper, so they share one
 * dialog.
 */
package cn.lorvaria.battlegrounds.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/** Explains why storage access is asked for, and lets the request go on or stop. */
public class RuntimeRationale implements Rationale<List<String>> {
    @Override
    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
        ask(context, "权限申请", "保存下载的文件需要存储权限，是否继续？", executor);
    }

    /**
     * Package-private so InstallRationale, in the same package, can reuse this dialog with its own
     * title and text.
     */
    static void ask(Context context, String title, String message, final RequestExecutor executor) {
        // Not cancelable, so back presses and outside taps do not dismiss it; it closes only
        // through a button, and each button settles the request by calling either execute or
        // cancel.
        new AlertDialog.Builder(context).setCancelable(false).setTitle(title).setMessage(message)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                }).show();
    }
}
