/*
 * Stand-in for AndPermission (com.yanzhenjie.permission; no registry serves it). It checks the
 * runtime permissions, or whether the app may install packages, and calls the granted or the
 * denied action; it asks the user nothing itself. Where a permission is missing and a rationale is
 * set, an activity shows the rationale first. A granted install starts the system installer.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {

    public static Options with(Context context) {
        return new Options(context);
    }

    public static class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public Options runtime() {
            return this;
        }

        public Options install() {
            return this;
        }

        public Request<List<String>> permission(final String... permissions) {
            return new Request<List<String>>(context, Arrays.asList(permissions)) {
                @Override
                boolean allowed() {
                    for (String permission : data) {
                        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                            return false;
                        }
                    }
                    return true;
                }
            };
        }

        public Request<File> file(File apk) {
            return new Request<File>(context, apk) {
                @Override
                boolean allowed() {
                    return Build.VERSION.SDK_INT < 26 || context.getPackageManager().canRequestPackageInstalls();
                }

                @Override
                void granted() {
                    Uri uri = Build.VERSION.SDK_INT >= 24
                            ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", data)
                            : Uri.fromFile(data);
                    context.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(uri, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                    super.granted();
                }
            };
        }
    }

    public abstract static class Request<T> {
        final Context context;
        final T data;
        private Rationale<T> rationale;
        private Action<T> onGranted;
        private Action<T> onDenied;

        Request(Context context, T data) {
            this.context = context;
            this.data = data;
        }

        abstract boolean allowed();

        public Request<T> rationale(Rationale<T> rationale) {
            this.rationale = rationale;
            return this;
        }

        public Request<T> onGranted(Action<T> action) {
            this.onGranted = action;
            return this;
        }

        public Request<T> onDenied(Action<T> action) {
            this.onDenied = action;
            return this;
        }

        void granted() {
            if (onGranted != null) {
                onGranted.onAction(data);
            }
        }

        void denied() {
            if (onDenied != null) {
                onDenied.onAction(data);
            }
        }

        /**
         * Unlike the real AndPermission, which asks the user through the system dialog when a
         * permission is missing, this stub only checks. A missing permission goes to the
         * rationale, if one is set and the context is an activity, or straight to the denied
         * action.
         */
        public void start() {
            if (allowed()) {
                granted();
            } else if (rationale != null && context instanceof Activity) {
                rationale.showRationale(context, data, new RequestExecutor() {
                    @Override
                    public void execute() {
                        if (allowed()) {
                            granted();
                        } else {
                            denied();
                        }
                    }

                    @Override
                    public void cancel() {
                        denied();
                    }
                });
            } else {
                denied();
            }
        }
    }
}
