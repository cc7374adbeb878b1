/*
 * Posts each newly issued Firebase token to the same push-server endpoint that
 * CheckFirebaseTokenService uses, but without a user_id field. A successful response sets the
 * shared per-version flag under CheckFirebaseTokenService's key. A non-success response or a
 * failure leaves the flag unset, and nothing here retries.
 */
package com.lordera.tv.clw.firebase;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.lordera.tv.App;
import com.lordera.tv.clw.retrofit2.api.RetrofitService;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService
{

	private static final String TAG = "MyFirebaseIIDService";

	@Override
	public void onNewToken(String token)
	{
		sendRegistrationToServer(token);
	}

	/**
	 * The fields match CheckFirebaseTokenService's request except that user_id is left out, so the
	 * server gets the token without a user.
	 */
	private void sendRegistrationToServer(String token)
	{
		HashMap<String, String> data = new HashMap<>();
		data.put("application_id", "5");
		data.put("device_platform_id", "1");
		data.put("device_id", App.getInstance().getAndroidId());
		data.put("registration_id", token);
		data.put("comment_id", "clw");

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
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyFirebaseInstanceIDService.this);
					// Reuses the other service's key constant so that both services read and write
					// one flag per version.
					pref.edit().putBoolean(CheckFirebaseTokenService.FIREBASE_TOKEN_UPDATED.concat(App.getInstance().getVersionCode()), true).apply();
				}
			}

			// Failures are ignored, so the flag stays unset.
			@Override
			public void onFailure(Call<Void> call, Throwable t)
			{
			}
		});
	}
}
