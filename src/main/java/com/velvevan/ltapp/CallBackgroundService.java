/*
 * Keeps a foreground service running for the length of a call. It shows an ongoing low-importance
 * notification titled with the intent's nickName extra, and tapping the notification opens
 * MainActivity; stopping the service takes the notification down in onDestroy.
 */
package com.velvevan.ltapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

//通话后台服务：通话中常驻通知，点击回到MainActivity
public class CallBackgroundService extends Service {
    private static final String CHANNEL_ID = "call_background";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        // From API 26 a notification needs a channel, and creating an existing channel id again
        // does not add a second one, so no existence check is needed before each start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "通话", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
            new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // Id 1 is the same on every start, so starting again replaces the notification instead of
        // adding one. A missing nickName extra leaves the notification without a title.
        startForeground(1, builder.setSmallIcon(R.drawable.icon)
            .setContentTitle(intent.getStringExtra("nickName"))
            .setContentText("通话中")
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .build());
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service, so
        // the call notification is not brought back.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
