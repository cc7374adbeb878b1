/*
 * Sends the account requests through Retrofit: registration, login, logout, password reset and
 * password change. Each HTTP result becomes a callback on a small listener interface. Three
 * service proxies are built once in the constructor. One has no cookie interceptor and serves the
 * requests made before a session exists. The other two pass through AddCookiesInterceptor: one on
 * the longer base URL, and one on the shorter base URL that only password change uses. Every call
 * is enqueued, so results arrive later through the listener; on status 400 the error body is
 * parsed with Gson to pick a server message.
 */
package com.lordera.tv.clw.retrofit2;

import com.google.gson.Gson;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.dialogs.LogOutDialog;
import com.lordera.tv.clw.model.auth.AuthFailResponse;
import com.lordera.tv.clw.model.auth.AuthKeyResponse;
import com.lordera.tv.clw.model.auth.Login;
import com.lordera.tv.clw.model.auth.LogoutResponse;
import com.lordera.tv.clw.model.auth.PasswordChange;
import com.lordera.tv.clw.model.auth.PasswordChangeResponse;
import com.lordera.tv.clw.model.auth.PasswordReset;
import com.lordera.tv.clw.model.auth.PasswordResetResponse;
import com.lordera.tv.clw.model.auth.Registration;
import com.lordera.tv.clw.model.auth.RegistrationFail;
import com.lordera.tv.clw.retrofit2.api.RetrofitService;
import com.lordera.tv.clw.retrofit2.interceptors.AddCookiesInterceptor;

import java.io.IOException;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AuthHelper {
    /**
     * Created on the first getInstance call and reused afterwards, so the three Retrofit proxies
     * are built once per process.
     */
    private static AuthHelper instance;

    /**
     * Used for registration, login and password reset, whose requests go out without
     * AddCookiesInterceptor.
     */
    private RetrofitService serviceWithoutCookies;
    /**
     * Sends requests through AddCookiesInterceptor on the longer base URL; logout uses it.
     */
    private RetrofitService serviceWithCookiesReading;
    /**
     * Same interceptor on the shorter base URL, so the passwordChange path resolves under that
     * base; only changePassword uses it.
     */
    private RetrofitService serviceWithCookiesReadingForPassword;

    public AuthHelper() {

        // This one client with the cookie interceptor is shared by both cookie-reading services,
        // while the no-cookie service gets Retrofit's default client.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new AddCookiesInterceptor(App.getInstance()))
                .build();

        serviceWithCookiesReading = new Retrofit.Builder()
                .baseUrl("https://api-host.example/api/v2/m/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitService.class);

        serviceWithCookiesReadingForPassword = new Retrofit.Builder()
                .baseUrl("https://api-host.example/api/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitService.class);

        serviceWithoutCookies = new Retrofit.Builder()
                .baseUrl("https://api-host.example/api/v2/m/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitService.class);

    }


    /**
     * Builds the helper on first use and returns the same object on every later call.
     */
    public static AuthHelper getInstance() {
        if (instance == null)
            instance = new AuthHelper();
        return instance;
    }

    /**
     * Registers without cookies. Status 200 or 201 hands the parsed body to onRegistrationSuccess.
     * Status 400 reports the server's email message if there is one, otherwise a generic localized
     * error. A network failure also yields the generic error.
     */
    public void registerUser(Registration registration, final RegistrationListener listener) {
        Call<AuthKeyResponse> call = serviceWithoutCookies.registration(registration);
        // The callback runs after registerUser has returned, and the anonymous Callback keeps the
        // listener until then.
        call.enqueue(new Callback<AuthKeyResponse>() {
            @Override
            public void onResponse(Call<AuthKeyResponse> call, Response<AuthKeyResponse> response) {
                switch (response.code()) {
                    case 400:
                        Gson gson = new Gson();
                        try {
                            // errorBody().string() reads the whole error body once; if it throws
                            // an IOException, the exception is only printed and the listener gets
                            // no call.
                            RegistrationFail errorResponse = gson.fromJson(response.errorBody().string(), RegistrationFail.class);
                            if (errorResponse.getEmail() != null) {
                                listener.onRegistrationFailure(errorResponse.getEmail());
                            } else {
                                listener.onRegistrationFailure(App.getInstance().getString(R.string.title_error));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;
                    case 200:
                    case 201:
                        listener.onRegistrationSuccess(response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<AuthKeyResponse> call, Throwable t) {
                listener.onRegistrationFailure(App.getInstance().getString(R.string.title_error));
            }
        });
    }

    /**
     * Logs in without cookies and reports through AuthorisationListener; status 200 or 201 passes
     * the AuthKeyResponse body to the success callback.
     */
    public void login(Login login, final AuthorisationListener listener) {
        Call<AuthKeyResponse> call = serviceWithoutCookies.login(login);
        call.enqueue(new Callback<AuthKeyResponse>() {
            @Override
            public void onResponse(Call<AuthKeyResponse> call, Response<AuthKeyResponse> response) {
                switch (response.code()) {
                    case 400:
                        Gson gson = new Gson();
                        try {
                            AuthFailResponse errorResponse = gson.fromJson(response.errorBody().string(), AuthFailResponse.class);
                            // Messages are checked in a fixed order: email, then the general
                            // error, then password, and the first non-null one is reported; a body
                            // holding both an error and a password message reports only the error.
                            if (errorResponse.getEmail() != null) {
                                listener.onAuthorisationFailure(errorResponse.getEmail());
                            } else if (errorResponse.getError() != null) {
                                listener.onAuthorisationFailure(errorResponse.getError());
                            } else if (errorResponse.getPassword() != null) {
                                listener.onAuthorisationFailure(errorResponse.getPassword());
                            } else {
                                listener.onAuthorisationFailure(App.getInstance().getString(R.string.title_error));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;
                    case 200:
                    case 201:
                        listener.onAuthorisationSuccess(response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<AuthKeyResponse> call, Throwable t) {
                listener.onAuthorisationFailure(App.getInstance().getString(R.string.title_error));
            }
        });
    }

    /**
     * Ends the session through the cookie-reading service. On status 200 or 201 the body's success
     * text goes to onLogoutSuccess, and any code not listed below yields the generic error.
     */
    public void logout(final LogOutListener listener) {
        Call<LogoutResponse> call = serviceWithCookiesReading.logout();
        call.enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                switch (response.code()) {
                    // A 401 opens LogOutDialog on the current MainActivityClw instance instead of
                    // calling the listener.
                    case 401:
                        new LogOutDialog(MainActivityClw.getInstance()).show();
                        break;
                    case 400:
                        Gson gson = new Gson();
                        try {
                            LogoutResponse errorResponse = gson.fromJson(response.errorBody().string(), LogoutResponse.class);
                            // On status 400 the success field is checked before error, and
                            // whichever is non-null becomes the failure message.
                            if(errorResponse.getSuccess()!=null){
                                listener.onLogoutFailure(errorResponse.getSuccess());
                            }else if(errorResponse.getError()!=null){
                                listener.onLogoutFailure(errorResponse.getError());
                            }else {
                                listener.onLogoutFailure(App.getInstance().getString(R.string.title_error));
                            }
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                        break;
                    case 200:
                    case 201:
                        listener.onLogoutSuccess(response.body().getSuccess());
                        break;
                    default:
                        listener.onLogoutFailure(App.getInstance().getString(R.string.title_error));
                }
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                listener.onLogoutFailure(App.getInstance().getString(R.string.title_error));
            }
        });
    }

    /**
     * Requests a password reset without cookies. Status 200 or 201 passes the body's success text
     * on, and 400 reports the email message or the generic error.
     */
    public void restorePassword(PasswordReset resetPass, final PasswordResetListener listener) {
        Call<PasswordResetResponse> call = serviceWithoutCookies.passwordReset(resetPass);
        call.enqueue(new Callback<PasswordResetResponse>() {
            @Override
            public void onResponse(Call<PasswordResetResponse> call, Response<PasswordResetResponse> response) {
                switch (response.code()) {
                    case 400:
                        Gson gson = new Gson();
                        try {
                            PasswordResetResponse errorResponse = gson.fromJson(response.errorBody().string(), PasswordResetResponse.class);
                            if (errorResponse.getEmail() != null) {
                                listener.onPasswordResetFailure(errorResponse.getEmail());
                            } else {
                                listener.onPasswordResetFailure(App.getInstance().getString(R.string.title_error));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;
                    case 200:
                    case 201:
                        listener.onPasswordResetSuccess(response.body().getSuccess());
                        break;
                }
            }

            @Override
            public void onFailure(Call<PasswordResetResponse> call, Throwable t) {
                listener.onPasswordResetFailure(App.getInstance().getString(R.string.title_error));
            }
        });
    }

    /**
     * Changes the password, sending the session cookies on the shorter base URL.
     */
    public void changePassword(PasswordChange request, final PasswordChangeListener listener){
        Call<PasswordChangeResponse> call = serviceWithCookiesReadingForPassword.passwordChange(request);
        call.enqueue(new Callback<PasswordChangeResponse>() {
            @Override
            public void onResponse(Call<PasswordChangeResponse> call, Response<PasswordChangeResponse> response) {
                // Any status other than 200, including 201, is reported as a failure with the
                // generic message, and the body is not read.
                if(response.code() != 200){
                    listener.onPasswordChangeFailure(App.getInstance().getString(R.string.title_error));
                    return;
                }
                // A 200 response still carries a status flag, which decides whether the server's
                // message goes to the success or the failure callback.
                if(response.body().isStatus()){
                    listener.onPasswordChangeSuccess(response.body().getMessage());
                }else {
                    listener.onPasswordChangeFailure(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<PasswordChangeResponse> call, Throwable t) {
                listener.onPasswordChangeFailure(App.getInstance().getString(R.string.title_error));
            }
        });
    }


    /**
     * Each listener pairs a failure callback that takes a message with a success callback.
     * Retrofit on Android delivers enqueued callbacks on the main thread, so implementations may
     * update views directly.
     */
    public interface LogOutListener {
        void onLogoutFailure(String message);

        void onLogoutSuccess(String message);
    }

    public interface AuthorisationListener {
        void onAuthorisationFailure(String message);

        void onAuthorisationSuccess(AuthKeyResponse response);
    }

    public interface RegistrationListener {
        void onRegistrationFailure(String message);

        void onRegistrationSuccess(AuthKeyResponse response);
    }

    public interface PasswordResetListener {
        void onPasswordResetFailure(String message);

        void onPasswordResetSuccess(String message);
    }

    public interface PasswordChangeListener{
        void onPasswordChangeFailure(String message);

        void onPasswordChangeSuccess(String message);
    }
}
