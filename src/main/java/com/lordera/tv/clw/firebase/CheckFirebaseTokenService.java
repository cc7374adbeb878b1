/*
 * Reads a user id from the starting intent, gets the current Firebase instance token and posts it
 * to the push server with Retrofit, together with fixed application and platform ids, the Android
 * id and a comment tag. A successful response sets a per-app-version flag in default shared
 * preferences. A null token, a non-success response or a request failure calls stopSelf instead.
 * The flag key is FIREBASE_TOKEN_UPDATED followed by the version code, and
 * MyFirebaseInstanceIDService writes the same key.
 */
package com.lordera.tv.clw.firebase;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lordera.tv.App;
import com.lordera.tv.clw.retrofit2.api.RetrofitService;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CheckFirebaseTokenService extends IntentService
{
	public static final String USER_ID = "USER_ID";
	/**
	 * Key prefix for the "token sent" flag. The version code is appended, so each app version
	 * starts with the flag unset.
	 */
	public static final String FIREBASE_TOKEN_UPDATED = "FIREBASE_TOKEN_UPDATED";

	public CheckFirebaseTokenService()
	{
		super("CheckFirebaseTokenService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{

		// A missing extra yields 0, which is then sent as the string "0".
		int user_id = intent.getIntExtra(USER_ID, 0);

		FirebaseInstanceId fbInstanceID = FirebaseInstanceId.getInstance();
		// With no token yet, nothing is sent and the service is stopped.
		String refreshedToken = fbInstanceID.getToken();
		if (refreshedToken != null)
		{
			sendRegistrationToServer(refreshedToken, user_id);
		} else
		{
			stopSelf();
		}
	}

	/**
	 * Builds the form map and enqueues the request. The response is handled asynchronously, after
	 * onHandleIntent has already returned.
	 */
	private void sendRegistrationToServer(String token, int user_id)
	{
		HashMap<String, String> data = new HashMap<>();
		data.put("application_id", "5");
		data.put("device_platform_id", "1");
		data.put("device_id", App.getInstance().getAndroidId());
		data.put("registration_id", token);
		data.put("comment_id", "clw");
		data.put("user_id", String.valueOf(user_id));
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("http://push-server.example:8888/")
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		RetrofitService retrofitService = retrofit.create(RetrofitService.class);

		retrofitService.sendRegistrationToServer(data).enqueue(new Callback<Void>()
		{
			@Override
			public void onResponse(Call<Void> call, Response<Void> response)
			{
				if (response.isSuccessful())
				{
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(CheckFirebaseTokenService.this);
					// For example, version code "12" gives the key "FIREBASE_TOKEN_UPDATED12".
					pref.edit().putBoolean(FIREBASE_TOKEN_UPDATED.concat(App.getInstance().getVersionCode()), true).apply();
				} else
				{
					stopSelf();
				}
			}

			@Override
			public void onFailure(Call<Void> call, Throwable t)
			{
				stopSelf();
			}
		});
	}
}
