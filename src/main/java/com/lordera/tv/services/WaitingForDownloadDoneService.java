/*
 * Keeps a foreground notification up while a DownloadedReceiver, built with this service, listens
 * for DownloadManager completion broadcasts. onCreate builds the receiver and notification and
 * initializes DatabaseManager with a new SQLiteHelper. onStartCommand registers the receiver, and
 * onDestroy unregisters it.
 */
package com.lordera.tv.services;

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
import com.lordera.tv.db.DatabaseManager;
import com.lordera.tv.db.SQLiteHelper;
import com.lordera.tv.receiver.DownloadedReceiver;

/**
 * Foreground service that listens for completed downloads
 */
public class WaitingForDownloadDoneService extends Service  {
    private final String TAG = "MY_TAG_LOG";

    private DownloadedReceiver downloadReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "service onBind: ");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "service onCreate: SERVICE CREATE !!!!!!!!!!!!!!!!!!!! CREATE");

        downloadReceiver = new DownloadedReceiver(this);
        String channelId = getString(R.string.notification_channel_id_for_services);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_stat_download)
                .setContentTitle(getString(R.string.app_name))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(false)
                .setContentText(getString(R.string.service_message));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O on, the channel must exist before startForeground posts to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "TV Downloading Service";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
        // Uses its own notification ID, 777, separate from the location service's 2017.
        startForeground(777, mBuilder.build());

        // DatabaseManager is set up at creation with a helper on this service's context, before
        // any start request registers the receiver.
        DatabaseManager.initializeInstance(new SQLiteHelper(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "service onStartCommand: ");
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        // Registration happens per start request rather than in onCreate. So onStartCommand must
        // have run before onDestroy calls unregisterReceiver, which throws for a receiver that was
        // never registered.
        registerReceiver(downloadReceiver, intentFilter);

        // If the process is killed, the system recreates the service and delivers the last intent
        // again, so the receiver is registered anew.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onStartCommand.
        unregisterReceiver(downloadReceiver);
        Log.d(TAG, "service onDestroy: DESTROY !!!!!!!!!!!!! DESTROY ");
    }
}
