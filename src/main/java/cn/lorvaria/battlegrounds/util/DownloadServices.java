/*
 * A started Service that downloads a package described by a GGData extra and then starts
 * installing it. onStartCommand derives the save path and file name the same way DownFileThread
 * does. If the finished file already exists, it goes straight to installation; otherwise it shows
 * a notification and starts a DownFileThread on a new thread. That thread reports to
 * updateHandler, which turns progress into notification updates and, on completion or failure,
 * removes the path from downqueue and stops the service once the queue is empty. Installation asks
 * for storage permissions first on versions below Android 10.
 */
package cn.lorvaria.battlegrounds.util;

import android.Manifest;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import cn.lorvaria.battlegrounds.MainPage;
import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.data.GGData;
import cn.lorvaria.battlegrounds.permission.InstallRationale;
import cn.lorvaria.battlegrounds.permission.RuntimeRationale;
import cn.lorvaria.battlegrounds.view.MyNotification;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class DownloadServices extends Service {
    /**
     * These must match DownFileThread's DOWNLOAD_COMPLETE and DOWNLOAD_FAIL, because the handler
     * switches on the what values that thread sends.
     */
    private static final int DOWNLOAD_COMPLETE = -2;
    private static final int DOWNLOAD_FAIL = -1;
    private Handler updateHandler;
    private String savePath = "";
    private String apkFilePath;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;
    private MyNotification myNotification;
    private DownFileThread downFileThread;
    /**
     * Maps a final file path to its download thread; the path is both the key that blocks a
     * duplicate start and the value that completion and failure messages carry back for removal.
     */
    private HashMap<String, Thread> downqueue;
    private Thread downThread;
    private GGData data;

    public DownloadServices() {


        downqueue = new HashMap<String, Thread>();

        // Created in the constructor, this Handler binds to the thread that constructs the
        // service, which is the main thread, so notification and install work runs there.
        updateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case DOWNLOAD_COMPLETE:
                        apkFilePath = (String) msg.obj;
                        downqueue.remove(apkFilePath);
                        Intent apkIntent = new Intent(Intent.ACTION_VIEW);
                        // Below Android 8.0 the notification stays and becomes an install
                        // shortcut. From Android 7.0 on, the file is shared through a FileProvider
                        // content URI, because file URIs cannot be passed to other apps there;
                        // older versions use a plain file URI.
                        if (Build.VERSION_CODES.O > Build.VERSION.SDK_INT) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", new File(apkFilePath));
                                apkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                apkIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            } else {
                                apkIntent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
                            }
                            updatePendingIntent = PendingIntent.getActivity(DownloadServices.this, 0, apkIntent, 0 );
                            myNotification.changeContentIntent(updatePendingIntent);
                            myNotification.changeNotificationText("下载完成，请点击安装！");
                        } else {
                            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", new File(apkFilePath));
                            apkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            apkIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            updatePendingIntent = PendingIntent.getActivity(DownloadServices.this, 0, apkIntent, 0 );
                            myNotification.changeContentIntent(updatePendingIntent);
                        }

                        // Android 8.0 以上停止前台服务并取消通知
                        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                            stopForeground(true);
                            myNotification.cancle(1);
                        }


                        // The service stops only when no other download is queued, and installApk
                        // still runs afterwards in this same message.
                        if (downqueue.isEmpty()) {
                            stopSelf();
                        }
                        installApk(apkFilePath);
                        break;
                    case DOWNLOAD_FAIL:
                        apkFilePath = (String) msg.obj;
                        downqueue.remove(apkFilePath);
                        myNotification.changeNotificationText("文件下载失败！");
                        if (downqueue.isEmpty()) {
                            stopSelf();
                        }
                        break;
                    // Any other what value is a progress percentage from DownFileThread.
                    default:
                        myNotification.changeProgressStatus(msg.what);
                        break;
                }
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Before a download completes, tapping the notification opens MainPage, which is reused if
        // it is already on top; id 1 is the id cancelled on completion.
        updateIntent = new Intent(this, MainPage.class);
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        myNotification = new MyNotification(this,pendingIntent,1);
    }


    @Override
    public void onDestroy() {
        // Asks the most recently started DownFileThread to stop at its next chunk.
        if(downFileThread!=null){
        	downFileThread.interuptThread();
        }
        stopSelf();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without an addata extra, including a null intent on restart, do nothing beyond
        // the default return.
        if (intent != null && null != intent.getSerializableExtra("addata")) {
            data = (GGData) intent.getSerializableExtra("addata");
            //文件保存位置
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // These are the same location rules DownFileThread uses, so the path computed here
                // matches the one the thread later reports.
                savePath = ContextCompat.getExternalFilesDirs(this, Environment.DIRECTORY_DOWNLOADS)[0].getAbsolutePath() + "/battlegrounds/advertise/";
            } else {
                savePath = this.getCacheDir() + File.separator;
            }

            String fullFileName = "";

            // The file name is derived as in DownFileThread: the last segment for .apk URLs,
            // otherwise three characters near the end of the URL.
            if (data.getUrl().endsWith(".apk")) {
                fullFileName = data.getUrl().substring(data.getUrl().lastIndexOf("/") + 1);
            } else {
                fullFileName = data.getUrl().substring(data.getUrl().length() - 4, data.getUrl().length() - 1);
            }
            this.apkFilePath = savePath + fullFileName;
            File myFile = new File(apkFilePath);
            // A non-empty .apk already on disk is installed at once and the service stops; on
            // Android 8.0 and later the notification is also shown before stopping.
            if (myFile.exists() && myFile.length() != 0 && myFile.getAbsolutePath().endsWith(".apk")) {
                installApk(apkFilePath);

                if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                    myNotification.showCustomizeNotification(android.R.drawable.stat_sys_download, data.getName(), R.layout.notification, this);
                }

                stopSelf();
            } else {
                myNotification.showCustomizeNotification(android.R.drawable.stat_sys_download, data.getName(), R.layout.notification, this);
                download(updateHandler, data.getUrl());
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each call replaces the downFileThread field, but the thread starts only when downqueue has
     * no entry for apkFilePath, so a repeated request for the same file does not start a second
     * download.
     */
    private void download(Handler updateHandler, String url) {

        downFileThread = new DownFileThread(updateHandler, url);
        downThread = new Thread(downFileThread);
        if (downqueue.get(apkFilePath) == null) {
            downThread.start();
            downqueue.put(apkFilePath, downThread);
        }

    }

    private void installApk(String path) {
        requestPermissionForInstallPackage(path);
    }

    /**
     * From Android 10 on, no storage permission is requested. Below that, read and write external
     * storage are requested, and installation goes ahead whether they are granted or denied.
     */
    private void requestPermissionForInstallPackage(final String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            installPackage(path);
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            installPackage(path);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            installPackage(path);
                        }
                    })
                    .start();
        }
    }

    /**
     * Hands the file to AndPermission's install request with InstallRationale; both callbacks are
     * empty, so the outcome is not tracked here.
     */
    private void installPackage(String path) {
        AndPermission.with(this)
                .install()
                .file(new File(path))
                .rationale(new InstallRationale())
                .onGranted(new Action<File>() {
                    @Override
                    public void onAction(File data) {
                    }
                })
                .onDenied(new Action<File>() {
                    @Override
                    public void onAction(File data) {
                    }
                })
                .start();
    }

}
