/*
 * Shows and updates a download notification built from a custom RemoteViews layout with title,
 * progress bar and status text. The constructor creates a low-importance channel on Android O and
 * later. showCustomizeNotification must be called first, because it creates the views and builder
 * that every later update edits. Each change re-posts under the same id, replacing the
 * notification in place.
 */
package cn.lorvaria.battlegrounds.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.lorvaria.battlegrounds.R;

/** The download notification: a title, a progress bar and a status text. */
public class MyNotification {
    static final String CHANNEL_ID = "download";

    private final NotificationManager manager;
    private final int id;
    private PendingIntent contentIntent;
    private NotificationCompat.Builder builder;
    private RemoteViews views;

    public MyNotification(Context context, PendingIntent contentIntent, int id) {
        this.contentIntent = contentIntent;
        this.id = id;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void showCustomizeNotification(int icon, String title, int layoutId, Context context) {
        views = new RemoteViews(context.getPackageName(), layoutId);
        views.setTextViewText(R.id.notification_title, title);
        views.setProgressBar(R.id.notification_progress, 100, 0, false);
        views.setTextViewText(R.id.notification_text, "0%");
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContent(views)
                .setOngoing(true)
                .setContentIntent(contentIntent);
        // On Android O and later, a service passed as the context is promoted to the foreground
        // with this notification's id.
        if (context instanceof Service && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // a service started with startForegroundService must show itself at once
            ((Service) context).startForeground(id, builder.build());
        }
        notifyNow();
    }

    public void changeProgressStatus(int progress) {
        // Progress is drawn out of 100, so callers pass a percentage. For example, 42 fills the
        // bar to 42 and shows "42%".
        views.setProgressBar(R.id.notification_progress, 100, progress, false);
        views.setTextViewText(R.id.notification_text, progress + "%");
        notifyNow();
    }

    public void changeNotificationText(String text) {
        views.setTextViewText(R.id.notification_text, text);
        // Setting a text marks the end: the notification is no longer ongoing and goes away when
        // tapped.
        builder.setOngoing(false).setAutoCancel(true);
        notifyNow();
    }

    public void changeContentIntent(PendingIntent intent) {
        contentIntent = intent;
        builder.setContentIntent(intent);
        notifyNow();
    }

    public void cancle(int id) {
        // cancle cancels whichever id it is given, which need not be this instance's id.
        manager.cancel(id);
    }

    private void notifyNow() {
        Notification notification = builder.build();
        manager.notify(id, notification);
    }
}
