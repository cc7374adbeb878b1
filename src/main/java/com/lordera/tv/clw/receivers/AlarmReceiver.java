/*
 * Posts a notification that shows a random stored phrase each time this broadcast arrives. It
 * reads a phrase from DataSource and raises its counter. It then builds a tap intent that opens
 * either the main screen with the phrase id or the login screen. Finally it posts the notification
 * on the app's message channel with the launcher icon and a bundled sound. Nothing happens when
 * DataSource returns no phrase.
 */
package com.lordera.tv.clw.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.AppPref;
import com.lordera.tv.clw.activities.AuthActivity;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.db.DataSource;
import com.lordera.tv.clw.model.Phrase;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DataSource dataSource = new DataSource(context);
        Phrase phrase = dataSource.getRandomPhrase();

        // A null phrase ends the call with no notification and no counter change.
        if (phrase != null) {
            Intent buttonIntent;

            // The counter is raised before the notification is built, so it counts every phrase
            // picked here.
            dataSource.increaseCounter(phrase);

            // A logged-in user is taken straight to the phrase, otherwise to the login screen
            if (!AppPref.INSTANCE.getInstance().getString("USER_TOKEN", "").isEmpty()) {
                buttonIntent = new Intent(context, MainActivityClw.class);
                Bundle phrasesBundle = new Bundle();
                phrasesBundle.putSerializable("open_phrases", true);
                // Bundle keys are unique, so this int replaces the value put just above under the
                // same key, and MainActivityClw receives the phrase id under "open_phrases".
                phrasesBundle.putInt("open_phrases", phrase.getId());
                buttonIntent.putExtras(phrasesBundle);
            } else {
                buttonIntent = new Intent(context, AuthActivity.class);
            }

            // CLEAR_TOP together with SINGLE_TOP clears the activities above an existing instance
            // of the target and delivers the intent to that instance through onNewIntent instead
            // of starting a new one.
            buttonIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            buttonIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier matching pending
            // intent, so the tap carries the extras built in this call.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, buttonIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            String NOTIFICATION_CHANNEL_ID = context.getString(R.string.notification_channel_id_for_messages);

            NotificationCompat.Builder messageNotification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.ic_stat_message)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(phrase.getText()))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.pling));

            messageNotification.setWhen(System.currentTimeMillis());

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O a notification only shows on a registered channel, so the channel is
            // created before notify; creating it again with the same id does not add a second
            // channel.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "CLW Message Service",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // The shared counter is incremented after each use, so every notification gets a new
            // id and a later phrase appears alongside earlier ones instead of replacing them.
            notificationManager.notify(App.notificationID++, messageNotification.build());
        }
    }
}
