/*
 * Posts one notification on the update channel whose tap opens the given link with whatever app
 * handles a view action on it; the title is the app name and the text is fixed. On API 26 and
 * later the channel is created first, because there a notification on a channel that doesn't exist
 * is not shown. Creating a channel that already exists changes nothing.
 */
package com.mivanix.wp.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.mivanix.wp.R;

/**
 * The "new version available" notification; a tap opens the download link.
 */
public class Notif {
    static final String CHANNEL = "update";
    /**
     * A fixed id, so a second call replaces the shown notification instead of adding another.
     */
    static final int ID_UPDATE = 998;

    public static void sendNotif(Context context, String link) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, CHANNEL)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText("نسخه جدید برنامه آماده دریافت است");
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // Tapping the notification also removes it.
        mBuilder.setAutoCancel(true);
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The request code comes from the clock, so each call's pending intent stays apart from
        // earlier ones; FLAG_UPDATE_CURRENT makes a matching one take this intent's contents.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(ID_UPDATE, mBuilder.build());
    }
}
