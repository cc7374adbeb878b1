/*
 * Wraps RetrofitService in asynchronous account operations that report through small listener
 * interfaces. Three Retrofit instances share the base URL and Gson converter but differ in the
 * OkHttp interceptor attached. Login, sign-up and social-login calls go through the
 * ReceivedCookiesInterceptor client, and calls made afterwards go through the
 * AddCookiesInterceptor client. Most methods treat status 200 as success; otherwise they parse the
 * error body into UserProfileResponse and forward its error codes, falling back to a one-element
 * list holding EXTERNAL_ERROR_CODE. State is shared through a SharedPreferences file cleared on
 * logout and a static country map filled once per process.
 */
package ua.brirabex.authlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ua.brirabex.authlib.models.ChangePasswordRequest;
import ua.brirabex.authlib.models.CountriesList;
import ua.brirabex.authlib.models.Email;
import ua.brirabex.authlib.models.LogPassRequestBody;
import ua.brirabex.authlib.models.UserProfileResponse;
import ua.brirabex.authlib.models.UserRegistrationData;
import ua.brirabex.authlib.retrofit2.RetrofitService;
import ua.brirabex.authlib.retrofit2.interceptors.AddCookiesInterceptor;
import ua.brirabex.authlib.retrofit2.interceptors.ReceivedCookiesInterceptor;

/**
 * Instances hold no state of their own beyond the services and context; two instances share the
 * static country map and the same preferences file.
 */
@SuppressWarnings({"unused, WeakerAccess"})
public class Authorization {
    // Name of the SharedPreferences file that logout clears entirely and that isSessionIdExist
    // reads.
    public static final String PROFILE_EXTRA_TAG = "PROFILE_EXTRA_TAG";
    public static final String USER_LOGIN_TAG = "USER_LOGIN";
    public static final String USER_PASSWORD_TAG = "USER_PASSWORD";
    public static final String PROFILE_TAG = "PROFILE_TAG";
    // Key of a string set inside the PROFILE_EXTRA_TAG preferences; isSessionIdExist only checks
    // whether that set is non-empty.
    public static final String SESSION_ID_TAG = "SESSION_ID";
    public static final int NO_RESPONSE_ERROR_CODE = 1000;
    // The sole element of the list passed to failure callbacks when no server error codes could be
    // obtained: network failure, an unreadable or unparsable error body, or a non-200 social-login
    // reply.
    public static final int EXTERNAL_ERROR_CODE = -1;
    // Static, so it is shared by all instances and survives until the process ends. It stays empty
    // until downloadCountriesList succeeds, and its emptiness is what triggers the download.
    private static Map<String, Integer> countries = new HashMap<>();
    public static final String SESSION_ID_NAME = "sessionid";
    // Built on Retrofit's default client with no interceptor; only the country list and password
    // reset use it.
    private RetrofitService serviceWithoutCookies;
    // Used for calls made after login: profile, logout, update, password change, photo upload and
    // favourites.
    private RetrofitService serviceWithCookiesReading;
    // Used for the calls that start a session: login, sign-up and both socialLogin overloads.
    private RetrofitService serviceWithCookiesSaving;
    // Used for SharedPreferences and connectivity checks, and handed to both interceptors.
    private Context context;

    // Each builder gets its own OkHttpClient, so the interceptor added to one never runs for
    // requests made through another service.
    public Authorization(Context context) {
        this.context = context;
        Retrofit retrofitWithoutCookies = new Retrofit.Builder()
                .baseUrl(RetrofitService.ENDPOINT)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        serviceWithoutCookies = retrofitWithoutCookies.create(RetrofitService.class);

        OkHttpClient clientWithCookiesSaving = new OkHttpClient.Builder()
                .addInterceptor(new ReceivedCookiesInterceptor(context)).build();
        Retrofit retrofitWithCookiesSaving = new Retrofit.Builder()
                .baseUrl(RetrofitService.ENDPOINT)
                .client(clientWithCookiesSaving)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        serviceWithCookiesSaving = retrofitWithCookiesSaving.create(RetrofitService.class);

        OkHttpClient clientWithCookiesReading = new OkHttpClient.Builder()
                .addInterceptor(new AddCookiesInterceptor(context)).build();
        Retrofit retrofitWithCookiesReading = new Retrofit.Builder()
                .baseUrl(RetrofitService.ENDPOINT)
                .client(clientWithCookiesReading)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        serviceWithCookiesReading = retrofitWithCookiesReading.create(RetrofitService.class);
    }

    // Only status 200 counts as success; any other status, including other 2xx codes, gives [-1]
    // without reading the error body.
    public void socialLogin(String authorization, final OnLoggedInListener callback, String languageHeader) {
        Call<UserProfileResponse> userProfileCall = serviceWithCookiesSaving.socialLoginUser(authorization, languageHeader);
        userProfileCall.enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                if (response.code() == 200) {
                    callback.onLoginSuccess(response.body());
                } else {
                    callback.onLoginFailure(getExternalErrorList());
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                callback.onLoginFailure(getExternalErrorList());
            }
        });
    }

    // Sends the same request as the OnLoggedInListener overload; Java picks the overload from the
    // listener's static type, so a bare null callback would not compile as ambiguous.
    public void socialLogin(String authorization, final OnSignedUpListener callback, String languageHeader) {
        Call<UserProfileResponse> userProfileCall = serviceWithCookiesSaving.socialLoginUser(authorization, languageHeader);
        userProfileCall.enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                if (response.code() == 200) {
                    callback.onSignedUpSuccess(response.body());
                } else {
                    callback.onSignedUpFailure(getExternalErrorList());
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                callback.onSignedUpFailure(getExternalErrorList());
            }
        });
    }

    // Unlike the other methods, an error response can still end in onLoginSuccess: if the parsed
    // error body carries a non-null user profile, that object is passed as a successful login.
    public void login(LogPassRequestBody userLogPassRequestBody, final OnLoggedInListener callback, String languageHeader) {
        Call<UserProfileResponse> userProfileCall = serviceWithCookiesSaving.login(userLogPassRequestBody, languageHeader);
        userProfileCall.enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                if (response.code() == 200) {
                    callback.onLoginSuccess(response.body());
                } else {
                    String errorBody;
                    try {
                        // string() reads the whole error body once; it cannot be read again after
                        // this.
                        errorBody = response.errorBody().string();
                    } catch (IOException e) {
                        callback.onLoginFailure(getExternalErrorList());
                        return;
                    }
                    UserProfileResponse responseBody;
                    try {
                        // Gson throws on malformed JSON, which the broad catch turns into [-1].
                        responseBody = errorBodyToObject(errorBody);
                    } catch (Exception e) {
                        callback.onLoginFailure(getExternalErrorList());
                        return;
                    }
                    // Gson returns null for an empty body, so an empty error reply also ends in
                    // [-1].
                    if (responseBody == null) {
                        callback.onLoginFailure(getExternalErrorList());
                    } else {
                        if (responseBody.getUserProfile() != null) {
                            callback.onLoginSuccess(responseBody);
                        } else {
                            // Passes the server's list as returned; if that list is null, the
                            // listener receives null.
                            callback.onLoginFailure(responseBody.getErrorCodesList());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                callback.onLoginFailure(getExternalErrorList());
            }
        });
    }

    // Any non-200 status or network failure ends in onGotProfileFailure, which carries no error
    // codes, so the caller cannot tell the two apart.
    public void getProfile(final OnGotProfileListener callback, String languageHeader) {
        Call<UserProfileResponse> userProfileCall = serviceWithCookiesReading.getProfile(languageHeader);
        userProfileCall.enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                if (response.code() == 200) {
                    callback.onGotProfileSuccess(response.body());
                } else {
                    callback.onGotProfileFailure();
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                callback.onGotProfileFailure();
            }
        });
    }

    // Builds a fresh mutable list on each call, so a listener that changes its list does not
    // affect later failures.
    private List<Integer> getExternalErrorList() {
        List<Integer> errorCodesList = new ArrayList<>();
        errorCodesList.add(EXTERNAL_ERROR_CODE);
        return errorCodesList;
    }

    // Creates a new Gson per call and maps the JSON error reply onto UserProfileResponse. It
    // returns null for empty input and throws on malformed JSON; callers handle both.
    private UserProfileResponse errorBodyToObject(String responseBody) {
        Gson gson = new Gson();
        return gson.fromJson(responseBody, UserProfileResponse.class);
    }

    // Unlike login, a non-200 reply never counts as success, even when the error body holds a
    // profile.
    public void signUp(UserRegistrationData userRegistrationData, final OnSignedUpListener callback) {
        Call<UserProfileResponse> userProfileCall = serviceWithCookiesSaving.signUp(userRegistrationData);
        userProfileCall.enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                if (response.code() == 200) {
                    callback.onSignedUpSuccess(response.body());
                } else {
                    String errorBody;
                    try {
                        errorBody = response.errorBody().string();
                    } catch (IOException e) {
                        callback.onSignedUpFailure(getExternalErrorList());
                        return;
                    }
                    UserProfileResponse responseBody;
                    try {
                        responseBody = errorBodyToObject(errorBody);
                    } catch (Exception e) {
                        callback.onSignedUpFailure(getExternalErrorList());
                        return;
                    }
                    if (responseBody == null) {
                        callback.onSignedUpFailure(getExternalErrorList());
                    } else {
                        callback.onSignedUpFailure(responseBody.getErrorCodesList());
                    }
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                callback.onSignedUpFailure(getExternalErrorList());
            }
        });
    }

    // On 200, the whole PROFILE_EXTRA_TAG file is cleared before the listener runs, so
    // isSessionIdExist already returns false inside onLoggedOutSuccess. apply() writes to disk
    // asynchronously, but the in-memory preferences change at once.
    public void logout(final OnLoggedOutListener callback) {
        Call<Void> userProfileCall = serviceWithCookiesReading.logout();
        userProfileCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    context.getSharedPreferences(PROFILE_EXTRA_TAG, Context.MODE_PRIVATE).edit()
                            .clear().apply();
                    callback.onLoggedOutSuccess();
                } else {
                    String errorBody;
                    try {
                        errorBody = response.errorBody().string();
                    } catch (IOException e) {
                        callback.onLoggedOutFailure(getExternalErrorList());
                        return;
                    }
                    UserProfileResponse responseBody;
                    try {
                        // The error body is read as UserProfileResponse even though this call has
                        // no response type, because only its error codes are needed.
                        responseBody = errorBodyToObject(errorBody);
                    } catch (Exception e) {
                        callback.onLoggedOutFailure(getExternalErrorList());
                        return;
                    }
                    if (responseBody == null) {
                        callback.onLoggedOutFailure(getExternalErrorList());
                    } else {
                        callback.onLoggedOutFailure(responseBody.getErrorCodesList());
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onLoggedOutFailure(getExternalErrorList());
            }
        });
    }

    // If the map already holds entries, success is reported synchronously, before this method
    // returns, with no request made. In that case languageHeader is ignored, so a later call in
    // another language keeps the first list.
    public void downloadCountriesList(String languageHeader, final OnCountriesListDownloadedListener callback) {
        if (countries.size() > 0) {
            callback.onCountriesListDownloadedSuccess();
        } else {
            Call<CountriesList> userProfileCall = serviceWithoutCookies.getCountries(languageHeader);
            userProfileCall.enqueue(new Callback<CountriesList>() {
                @Override
                public void onResponse(Call<CountriesList> call, Response<CountriesList> response) {
                    if (response.code() == 200) {
                        // Replaces the static map wholesale with the converted body, so every
                        // instance sees the new list from here on.
                        countries = response.body().toMap();
                        callback.onCountriesListDownloadedSuccess();
                    } else {
                        String errorBody;
                        try {
                            errorBody = response.errorBody().string();
                        } catch (IOException e) {
                            callback.onCountriesListDownloadedFailure(getExternalErrorList());
                            return;
                        }
                        UserProfileResponse responseBody;
                        try {
                            responseBody = errorBodyToObject(errorBody);
                        } catch (Exception e) {
                            callback.onCountriesListDownloadedFailure(getExternalErrorList());
                            return;
                        }
                        if (responseBody == null) {
                            callback.onCountriesListDownloadedFailure(getExternalErrorList());
                        } else {
                            callback.onCountriesListDownloadedFailure(responseBody.getErrorCodesList());
                        }
                    }
                }

                @Override
                public void onFailure(Call<CountriesList> call, Throwable t) {
                    callback.onCountriesListDownloadedFailure(getExternalErrorList());
                }
            });
        }

    }

    // Returns false when there is no active network. It checks only local connectivity and never
    // contacts the server.
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo anInfo = cm.getActiveNetworkInfo();
        return anInfo != null && anInfo.isConnected();
    }

    // Returns the static map itself, not a copy, so changes made by a caller are seen by all
    // instances and by later cache checks.
    public Map<String, Integer> getCountries() {
        return countries;
    }

    // Returns 0 both for an unknown name and for any name before the list is downloaded, e.g.
    // getCountryID("Atlantis") gives 0.
    public int getCountryID(String country) {
        if (countries.containsKey(country)) {
            return countries.get(country);
        } else {
            return 0;
        }
    }

    // Copies the keys into an array and sorts them with String's natural order, which is
    // case-sensitive: {"Ukraine", "austria", "Brazil"} becomes Brazil, Ukraine, austria. An empty
    // map gives an empty array.
    public String[] getCountriesArray() {
        String[] strings = new String[countries.keySet().size()];
        int i = 0;
        for (String key : countries.keySet()) {
            strings[i] = key;
            i++;
        }
        Arrays.sort(strings);
        return strings;
    }

    public void updateProfile(UserRegistrationData userRegistrationData, final OnProfileUpdatedListener callback, String languageHeader) {
        Call<UserProfileResponse> userProfileCall = serviceWithCookiesReading.updateProfile(userRegistrationData, languageHeader);
        userProfileCall.enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                if (response.code() == 200) {
                    callback.onProfileUpdatedSuccess(response.body());
                } else {
                    String errorBody;
                    try {
                        errorBody = response.errorBody().string();
                    } catch (IOException e) {
                        callback.onProfileUpdatedFailure(getExternalErrorList());
                        return;
                    }
                    UserProfileResponse responseBody;
                    try {
                        responseBody = errorBodyToObject(errorBody);
                    } catch (Exception e) {
                        callback.onProfileUpdatedFailure(getExternalErrorList());
                        return;
                    }
                    if (responseBody == null) {
                        callback.onProfileUpdatedFailure(getExternalErrorList());
                    } else {
                        callback.onProfileUpdatedFailure(responseBody.getErrorCodesList());
                    }
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                callback.onProfileUpdatedFailure(getExternalErrorList());
            }
        });
    }

    // Uses the service without interceptors. Any failure to read or parse the error body collapses
    // to null, which then yields [-1], the same outcome the longer methods reach in separate
    // steps.
    public void resetPassword(Email email, final OnPasswordResettedListener callback) {
        Call<Void> userResetPasswordCall = serviceWithoutCookies.resetPassword(email);
        userResetPasswordCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    callback.onPasswordResettedSuccess();
                } else {
                    UserProfileResponse responseBody;
                    try {
                        // The broad catch covers both the IOException from reading the body and
                        // Gson's parse errors.
                        responseBody = errorBodyToObject(response.errorBody().string());
                    } catch (Exception e) {
                        responseBody = null;
                    }
                    callback.onPasswordResettedFailure(responseBody == null ? getExternalErrorList() : responseBody.getErrorCodesList());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onPasswordResettedFailure(getExternalErrorList());
            }
        });
    }

    public void changePassword(ChangePasswordRequest changePasswordRequest, final OnChangedPasswordListener callback) {
        Call<Void> userChangePasswordCall = serviceWithCookiesReading.changePassword(changePasswordRequest);
        userChangePasswordCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    callback.onChangedPasswordSuccess();
                } else {
                    String errorBody;
                    try {
                        errorBody = response.errorBody().string();
                    } catch (IOException e) {
                        callback.onChangedPasswordFailure(getExternalErrorList());
                        return;
                    }
                    UserProfileResponse responseBody;
                    try {
                        responseBody = errorBodyToObject(errorBody);
                    } catch (Exception e) {
                        callback.onChangedPasswordFailure(getExternalErrorList());
                        return;
                    }
                    if (responseBody == null) {
                        callback.onChangedPasswordFailure(getExternalErrorList());
                    } else {
                        callback.onChangedPasswordFailure(responseBody.getErrorCodesList());
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onChangedPasswordFailure(getExternalErrorList());
            }
        });
    }

    // Treats the uri's path component as a local filesystem path and uploads that file under form
    // field "file" with its own file name.
    public void uploadUserPhoto(Uri uri, final OnUserPhotoUploadedListener callback) {
        File file = new File(uri.getPath());

        // The file is read only when OkHttp writes the request, so a missing or unreadable file
        // fails during sending and reaches onFailure as [-1].
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        Call<Void> userUploadPhotoCall = serviceWithCookiesReading.uploadUserPhoto(body);
        userUploadPhotoCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // This is the only method that also accepts 201 as success.
                if (response.code() == 200 || response.code() == 201) {
                    callback.onUserPhotoUploadedSuccess();
                } else {
                    String errorBody;
                    try {
                        errorBody = response.errorBody().string();
                    } catch (IOException e) {
                        callback.onUserPhotoUploadedFailure(getExternalErrorList());
                        return;
                    }
                    UserProfileResponse responseBody;
                    try {
                        responseBody = errorBodyToObject(errorBody);
                    } catch (Exception e) {
                        callback.onUserPhotoUploadedFailure(getExternalErrorList());
                        return;
                    }
                    if (responseBody == null) {
                        callback.onUserPhotoUploadedFailure(getExternalErrorList());
                    } else {
                        callback.onUserPhotoUploadedFailure(responseBody.getErrorCodesList());
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onUserPhotoUploadedFailure(getExternalErrorList());
            }
        });
    }

    // Wraps the given string in a one-key JSON object without checking its format, e.g. "12"
    // becomes {"account_id":"12"}.
    public void patchFavouritesList(String idsOfFavourites, final OnFavouritesPatchedListener callback) {
        Map<String, String> patchObject = new HashMap<>();
        patchObject.put("account_id", idsOfFavourites);
        Call<Void> userPatchCall = serviceWithCookiesReading.patchFavouritesList(patchObject);
        userPatchCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    callback.onFavouritesPatchedSuccess();
                } else {
                    String errorBody;
                    try {
                        errorBody = response.errorBody().string();
                    } catch (IOException e) {
                        callback.onFavouritesPatchedFailure(getExternalErrorList());
                        return;
                    }
                    UserProfileResponse responseBody;
                    try {
                        responseBody = errorBodyToObject(errorBody);
                    } catch (Exception e) {
                        callback.onFavouritesPatchedFailure(getExternalErrorList());
                        return;
                    }
                    if (responseBody == null) {
                        callback.onFavouritesPatchedFailure(getExternalErrorList());
                    } else {
                        callback.onFavouritesPatchedFailure(responseBody.getErrorCodesList());
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onFavouritesPatchedFailure(getExternalErrorList());
            }
        });
    }

    // Reads the stored string set with an empty-set default, so an absent key and an empty set
    // both give false. The server is never asked whether the session is still valid.
    public boolean isSessionIdExist() {
        return !context.getSharedPreferences(PROFILE_EXTRA_TAG, Context.MODE_PRIVATE).getStringSet(SESSION_ID_TAG, new HashSet<String>()).isEmpty();
    }

    // Failure receives either the server's error codes or [-1]; success receives the parsed reply,
    // which login can also build from an error body.
    public interface OnLoggedInListener {
        void onLoginSuccess(UserProfileResponse userProfile);

        void onLoginFailure(List<Integer> errorCodes);
    }

    // The failure callback takes no arguments: network errors and rejected replies look the same
    // to the listener.
    public interface OnGotProfileListener {
        void onGotProfileSuccess(UserProfileResponse userProfile);

        void onGotProfileFailure();
    }

    public interface OnSignedUpListener {
        void onSignedUpSuccess(UserProfileResponse userProfile);

        void onSignedUpFailure(List<Integer> errorCodes);
    }

    public interface OnLoggedOutListener {
        void onLoggedOutSuccess();

        void onLoggedOutFailure(List<Integer> errorCodes);
    }

    // Success carries no data; the list is read afterwards through getCountries, getCountryID or
    // getCountriesArray.
    public interface OnCountriesListDownloadedListener {
        void onCountriesListDownloadedSuccess();

        void onCountriesListDownloadedFailure(List<Integer> errorCodes);
    }

    public interface OnProfileUpdatedListener {
        void onProfileUpdatedSuccess(UserProfileResponse userProfile);

        void onProfileUpdatedFailure(List<Integer> errorCodes);
    }

    public interface OnPasswordResettedListener {
        void onPasswordResettedSuccess();

        void onPasswordResettedFailure(List<Integer> errorCodes);
    }

    public interface OnChangedPasswordListener {
        void onChangedPasswordSuccess();

        void onChangedPasswordFailure(List<Integer> errorCodes);
    }

    // Success is reported for status 200 or 201; every other status goes to the failure callback.
    public interface OnUserPhotoUploadedListener {
        void onUserPhotoUploadedSuccess();

        void onUserPhotoUploadedFailure(List<Integer> errorCodes);
    }

    public interface OnFavouritesPatchedListener {
        void onFavouritesPatchedSuccess();

        void onFavouritesPatchedFailure(List<Integer> errorCodes);
    }

}
