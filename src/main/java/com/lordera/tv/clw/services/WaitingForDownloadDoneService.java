/*
 * Runs as a foreground service while downloads finish, so DownloadManager completion broadcasts
 * keep reaching DownloadedReceiver. onCreate registers the receiver, creates the notification
 * channel on Android O and later, and promotes the service with a notification. onDestroy
 * unregisters the same receiver.
 */
package com.lordera.tv.clw.services;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lordera.tv.R;
import com.lordera.tv.clw.receivers.DownloadedReceiver;

public class WaitingForDownloadDoneService extends Service {
    private final String TAG = "MY_TAG_LOG";

    private DownloadedReceiver downloadReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "service onBind: ");
        // Returning null gives clients no interface, so the service is driven only by start
        // requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "service onCreate: SERVICE CREATE !!!!!!!!!!!!!!!!!!!! CREATE");

        // creates receiver that listens for downloads to complete
        downloadReceiver = new DownloadedReceiver(this);
        // Registration here is paired with unregistration in onDestroy. Unregistering a receiver
        // that was never registered throws.
        this.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


        NotificationCompat.Builder builder;
        NotificationManager mNotificationManager;

        String id = getString(R.string.notification_channel_id_for_services);
        builder = new NotificationCompat.Builder(this, id)
                .setSmallIcon(R.drawable.ic_stat_download)
                .setContentTitle(getString(R.string.app_name))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(false)
                .setContentText("Message");


        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O. There the channel must exist before startForeground
        // posts the notification, and older versions ignore the id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "CLW Downloading Service";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            mNotificationManager.createNotificationChannel(channel);
        }

        // startForeground requires a non-zero notification id.
        startForeground(777, builder.build());

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "service onStartCommand: ");
        // If the system kills the service, it restarts it and redelivers the last intent.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(downloadReceiver);
        Log.d(TAG, "service onDestroy: DESTROY !!!!!!!!!!!!! DESTROY ");
    }
}
