/*
 * Reads and updates the signed-in user's profile and purchases through one Retrofit service on the
 * longer base URL, whose client adds cookies via AddCookiesInterceptor. Each method enqueues one
 * request and maps the HTTP status to a listener callback. Status 401 is handled the same way in
 * every method: LogOutDialog is shown on the current MainActivityClw and the listener is not
 * called. Profile reads, updates and photo uploads all return a User, which reaches the listener
 * on status 200 or 201.
 */
package com.lordera.tv.clw.retrofit2;

import android.net.Uri;

import com.google.gson.Gson;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.dialogs.LogOutDialog;
import com.lordera.tv.clw.model.auth.User;
import com.lordera.tv.clw.model.auth.UserParams;
import com.lordera.tv.clw.model.billing.UserPurchaseList;
import com.lordera.tv.clw.retrofit2.api.RetrofitService;
import com.lordera.tv.clw.retrofit2.interceptors.AddCookiesInterceptor;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserHelper {
    private static UserHelper instance;
    private RetrofitService serviceWithCookiesReading;

    public UserHelper() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new AddCookiesInterceptor(App.getInstance()))
                .build();

        serviceWithCookiesReading = new Retrofit.Builder()
                .baseUrl("https://api-host.example/api/v2/m/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitService.class);
    }

    /**
     * Builds the single shared helper on the first call and returns it on later calls.
     */
    public static UserHelper getInstance() {
        if (instance == null)
            instance = new UserHelper();
        return instance;
    }

    /**
     * The no-argument error callback is used when there is no message to show; the String form
     * carries text ready for display.
     */
    public interface UserListener {
        void onSuccessUserInfoReceived(User user);

        void onErrorInfoReceived();

        void onErrorInfoReceived(String message);
    }

    public interface UserPurchaseListener {
        void onUserPurchaseReceiveError();

        void onUserPurchaseReceived(UserPurchaseList purchases);
    }

    /**
     * Fetches the user's purchases. Only status 200 passes the body to onUserPurchaseReceived,
     * while 400 and any other code except 401 call onUserPurchaseReceiveError.
     */
    public void getUserPurchases(final UserPurchaseListener listener){
        Call<UserPurchaseList> call = serviceWithCookiesReading.getUserPurchases();
        call.enqueue(new Callback<UserPurchaseList>() {
            @Override
            public void onResponse(Call<UserPurchaseList> call, Response<UserPurchaseList> response) {
                switch (response.code()) {
                    case 400:
                        listener.onUserPurchaseReceiveError();
                        break;
                    case 401:
                        new LogOutDialog(MainActivityClw.getInstance()).show();
                        break;
                    case 200:
                        listener.onUserPurchaseReceived(response.body());
                        break;
                    default:
                        listener.onUserPurchaseReceiveError();
                }
            }

            @Override
            public void onFailure(Call<UserPurchaseList> call, Throwable t) {

            }
        });
    }


    /**
     * Loads the profile. Status 200 or 201 delivers the User body, while any other non-401 code
     * and any network failure call onErrorInfoReceived without a message.
     */
    public void getUserInfo(final UserListener listener) {
        Call<User> call = serviceWithCookiesReading.getUser();
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                switch (response.code()) {
                    case 400:
                        listener.onErrorInfoReceived();
                        break;
                    case 401:
                        new LogOutDialog(MainActivityClw.getInstance()).show();
                        break;
                    case 200:
                    case 201:
                        listener.onSuccessUserInfoReceived(response.body());
                        break;
                    default:
                        listener.onErrorInfoReceived();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                listener.onErrorInfoReceived();
            }
        });

    }

    /**
     * Sends the edited UserParams and receives the updated User back.
     */
    public void setUser(final UserListener listener, UserParams userParams) {
        Call<User> call = serviceWithCookiesReading.setUser(userParams);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                switch (response.code()) {
                    case 401:
                        new LogOutDialog(MainActivityClw.getInstance()).show();
                        break;
                    case 400:
                        Gson gson = new Gson();
                        try {
                            // On status 400 the error body is parsed into a User, and a non-null
                            // field is then treated as a validation error for that field.
                            User errorResponse = gson.fromJson(response.errorBody().string(), User.class);
                            // The checks run in order. An empty result gives the plain error. A
                            // phone field gives the localized incorrect-phone text instead of the
                            // server's wording. An email field passes the server's own text, and
                            // anything else gives the plain error.
                            if (errorResponse == null) {
                                listener.onErrorInfoReceived();
                            } else if (errorResponse.getPhoneNumber() != null) {
                                listener.onErrorInfoReceived(App.getInstance().getString(R.string.incorrect_phone_error));
                            } else if (errorResponse.getEmail() != null) {
                                listener.onErrorInfoReceived(errorResponse.getEmail());
                            } else {
                                listener.onErrorInfoReceived();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 200:
                    case 201:
                        listener.onSuccessUserInfoReceived(response.body());
                        break;
                    default:
                        listener.onErrorInfoReceived();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                listener.onErrorInfoReceived();
            }
        });
    }

    public interface UserPhotoChanger{
        void onDownloadSuccess(User user);

        void onDownloadError();
    }

    public void setUserPhoto(final UserPhotoChanger listener, Uri userImageUri){
        File image = new File(userImageUri.getPath());
        // RequestBody.create with a File reads the file contents when the request is written, not
        // at this point.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), image);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", image.getName(), requestFile);
        Call<User> call = serviceWithCookiesReading.setUserPhoto(body);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Status 200 or 201 returns the updated User, and 401 shows the logout dialog;
                // 400, any other code and network failures call onDownloadError.
                switch (response.code()) {
                    case 400:
                        listener.onDownloadError();
                        break;
                    case 401:
                        new LogOutDialog(MainActivityClw.getInstance()).show();
                        break;
                    case 200:
                    case 201:
                        listener.onDownloadSuccess(response.body());
                        break;
                    default:
                        listener.onDownloadError();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                listener.onDownloadError();
            }
        });
    }
}
