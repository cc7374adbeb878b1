/*
 * Turns incoming data push messages into system notifications. onMessageReceived reads a target
 * window id and an item id, maps the window id to a class through PushWindowConstants, parses the
 * "messages" JSON into NotificationMessage objects and shows the body of the first one in "RU".
 * showNotification launches AuthActivity or MainActivityClw depending on whether a user token is
 * stored. It adds one bundle extra chosen by the target class and posts under App.notificationID,
 * which it then advances. The launcher badge counter is raised once per data message.
 */
package com.lordera.tv.clw.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.AuthActivity;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.activities.VideoLessonActivity;
import com.lordera.tv.clw.fragments.AudioBooksListFragment;
import com.lordera.tv.clw.fragments.BaseDetailedContentFragment;
import com.lordera.tv.clw.fragments.BookFragment;
import com.lordera.tv.clw.fragments.DetailedTextLessonFragment;
import com.lordera.tv.clw.fragments.MainFragment;
import com.lordera.tv.clw.fragments.MotivationPhrasesFragment;
import com.lordera.tv.clw.fragments.MusicFragment;
import com.lordera.tv.clw.fragments.ProfileFragment;
import com.lordera.tv.clw.fragments.SettingsFragment;
import com.lordera.tv.clw.fragments.TicketTabFragment;
import com.lordera.tv.clw.model.PushWindowConstants;
import com.lordera.tv.models.NotificationMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

	private static final String TAG = "MyFirebaseMsgService";
	/**
	 * Builds the launch intent, its extras and the notification. It uses App.notificationID both
	 * as the PendingIntent request code and as the notification id.
	 */
	private void showNotification(String messageBody, int activeItemId, Class<?> activeWindow) {
 		Intent intent;
		SharedPreferences pref = getSharedPreferences("APPLICATION_PACKAGE", MODE_PRIVATE);
		// An empty stored token sends the tap to the sign-in screen. Otherwise the main activity
		// opens with the extras below.
		String user_token = pref.getString("USER_TOKEN", "");
		if (user_token.isEmpty())
			intent = new Intent(this, AuthActivity.class);
		else
			intent = new Intent(this, MainActivityClw.class);

		// Together these flags make the system reuse an existing instance of the target activity
		// and clear the activities above it, rather than stack a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		Bundle bundle = new Bundle();
		// isAssignableFrom is true when the named class equals activeWindow or is a subtype of it.
		// The first matching branch wins, and if none matches the bundle stays empty. The item-id
		// branches pass activeItemId, and the rest pass a true flag.
		if (activeWindow.isAssignableFrom(MainFragment.class))
		{
			bundle.putSerializable("OPEN_MAIN", true);
		} else if (activeWindow.isAssignableFrom(DetailedTextLessonFragment.class))
		{
			bundle.putSerializable("TEXT_FEED_ID", activeItemId);
		} else if (activeWindow.isAssignableFrom(VideoLessonActivity.class))
		{
			bundle.putSerializable("VIDEO_FEED_ID", activeItemId);
		} else if (activeWindow.isAssignableFrom(BaseDetailedContentFragment.class))
		{
			bundle.putSerializable("NEED_FEED_ID", activeItemId);
		} else if (activeWindow.isAssignableFrom(ProfileFragment.class))
		{
			bundle.putSerializable("OPEN_PROFILE", true);
		} else if (activeWindow.isAssignableFrom(MusicFragment.class))
		{
			bundle.putSerializable("OPEN_MUSIC", true);
		} else if (activeWindow.isAssignableFrom(BookFragment.class) || activeWindow.isAssignableFrom(AudioBooksListFragment.class)) {
			bundle.putSerializable("OPEN_BOOKS", true);
		} else if (activeWindow.isAssignableFrom(TicketTabFragment.class))
		{
			bundle.putSerializable("OPEN_TICKET", true);
		} else if (activeWindow.isAssignableFrom(MotivationPhrasesFragment.class))
		{
			bundle.putSerializable("open_phrases", true);
		} else if (activeWindow.isAssignableFrom(SettingsFragment.class))
		{
			bundle.putSerializable("open_settings", true);
		}

		intent.putExtras(bundle);

		// FLAG_CANCEL_CURRENT replaces any pending intent with the same request code, so the new
		// extras take effect.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, App.notificationID, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		String channelId = getString(R.string.notification_channel_id_for_messages);
		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this, channelId)
						.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
						.setSmallIcon(R.drawable.ic_stat_message)
						.setContentTitle(getResources().getString(R.string.app_name))
						.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
						.setAutoCancel(true)
						.setContentIntent(pendingIntent)
						.setSound(Uri.parse("android.resource://" + getPackageName() + "/2131755009"));

		// Stamps the notification with the time it was posted.
		notificationBuilder.setWhen(System.currentTimeMillis());

		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Notification channels exist only from API 26 on. Calling createNotificationChannel again
		// with the same id on each message does not reset settings the user has changed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(channelId,
					"CLW Message Service",
					NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
		}

		// The id is used and then incremented, so consecutive notifications do not replace each
		// other. For example, with notificationID 3 the pending intent and the notification both
		// use 3, and the next message uses 4.
		notificationManager.notify(App.notificationID++,
				notificationBuilder.build());
	}

	@Override
	public void onMessageReceived(RemoteMessage message)
	{
		// Only messages with a data payload are handled. A message without data shows nothing and
		// leaves the badge unchanged.
		if (message.getData().size() > 0)
		{
			// Both "active_window" and "active_item_id" must hold decimal integers.
			int window_id = Integer.valueOf(message.getData().get("active_window"));
			int item_id = Integer.valueOf(message.getData().get("active_item_id"));
			Class<?> activeWindow = PushWindowConstants.getClassForId(window_id);
			Gson gson = new Gson();
			String jsonStr = message.getData().get("messages");
			Type type = new TypeToken<ArrayList<NotificationMessage>>(){}.getType();
			ArrayList<NotificationMessage> messages = gson.fromJson(jsonStr, type);
			// Only the first "RU" entry is shown. If there is none, no notification appears, but
			// the badge count is still incremented.
			for (NotificationMessage m : messages) {
				if (m.getLanguage().equals("RU")) {
					showNotification(m.getBody(), item_id, activeWindow);
					break;
				}
			}
			// Update badged notification counter on icon
			ShortcutBadger.applyCount(this, ++App.notificationCounter);
		}
	}
}
