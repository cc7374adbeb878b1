/*
 * Declares the Retrofit contract for the account, country and support-chat HTTP API. Retrofit
 * turns each annotated method into a Call that the caller runs or enqueues, with the relative path
 * resolved against ENDPOINT. Fixed headers come from @Headers, and per-call headers come from
 * @Header arguments.
 */
package ua.brirabex.authlib.retrofit2;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ua.brirabex.authlib.models.ChangePasswordRequest;
import ua.brirabex.authlib.models.ChatMessage;
import ua.brirabex.authlib.models.ChatObject;
import ua.brirabex.authlib.models.CountriesList;
import ua.brirabex.authlib.models.Email;
import ua.brirabex.authlib.models.FullInfoFeedBack;
import ua.brirabex.authlib.models.LogPassRequestBody;
import ua.brirabex.authlib.models.UserProfileResponse;
import ua.brirabex.authlib.models.UserRegistrationData;

public interface RetrofitService {
    /**
     * Base URL for every Retrofit instance built over this interface. It ends with a slash, which
     * Retrofit requires of a base URL.
     */
    String ENDPOINT = "http://api-server.example:8888/";

    /**
     * The leading slash makes Retrofit resolve this path from the host root, not below the base
     * URL path; because the base path is just "/", both resolve to the same URL. This is the only
     * method here without the fixed "Application: 1" header, and the authorization value is sent
     * verbatim.
     */
    @POST("/common_user/v2/user/social_auth/")
    Call<UserProfileResponse> socialLoginUser(@Header("Authorization") String authorization,
                                              @Header("Accept-Language") String languageHeader);

    @GET("common_user/v2/user/info")
    @Headers({"Content-Type: application/json", "Application: 1"})
    Call<UserProfileResponse> getProfile(@Header("Accept-Language") String languageHeader);

    @Headers({"Content-Type: application/json", "Application: 1"})
    @POST("common_user/v2/user/login/")
    Call<UserProfileResponse> login(@Body LogPassRequestBody logPassRequestBody, @Header("Accept-Language") String languageHeader);

    @Headers({"Content-Type: application/json", "Application: 1"})
    @POST("common_user/v1/user/registration/")
    Call<UserProfileResponse> signUp(@Body UserRegistrationData registrationData);

    @Headers({"Content-Type: application/json", "Application: 1"})
    @POST("common_user/v1/userfcm/")
    Call<String> sendRegistration(@Body HashMap<String, String> registrationData);

    @Headers("Application: 1")
    @GET("common_user/v1/user/logout/")
    Call<Void> logout();

    @Headers("Application: 1")
    @GET("common_user/v1/country/?offset=0&limit=300&format=json")
    Call<CountriesList> getCountries(@Header("Accept-Language") String languageHeader);

    @Headers({"Content-Type: application/json", "Application: 1"})
    @PUT("common_user/v1/user/password/reset/")
    Call<Void> resetPassword(@Body Email email);

    @Headers({"Content-Type: application/json", "Application: 1"})
    @PUT("common_user/v2/user/update/")
    Call<UserProfileResponse> updateProfile(@Body UserRegistrationData userRegistrationData, @Header("Accept-Language") String languageHeader);

    @Headers({"Content-Type: application/json", "Application: 1"})
    @PUT("common_user/v1/user/password/change/")
    Call<Void> changePassword(@Body ChangePasswordRequest changePasswordRequest);

    @Multipart
    @Headers({
            "Accept-Encoding: identity", "Application: 1"
    })
    @POST("common_user/v1/user/avatar/upload/")
    Call<Void> uploadUserPhoto(@Part MultipartBody.Part file);

    @Headers({"Content-Type: application/json", "Application: 1"})
    @PUT("common_user/v1/user/patch/")
    Call<Void> patchFavouritesList(@Body Map<String, String> patchObject);

    @Headers("Application: 1")
    @GET("common_chat/v1/feedbacksupport/")
    Call<FullInfoFeedBack> getAllFeedBacks();

    @Headers("Application: 1")
    @POST("common_chat/v1/feedbackchat/")
    Call<ChatObject> sendMessageToUser(@Body ChatMessage chatMessage);

    @Headers("Application: 1")
    @GET ("common_chat/v1/feedback/{feedBackId}/")
    Call<ChatObject> getChatsFromId(@Path("feedBackId") int feedBackId, @Query("chat_id") int chatID);

    @Headers("Application: 1")
    @GET ("common_chat/v1/feedback/{feedBackId}")
    Call<ChatObject> getChatWithUser(@Path("feedBackId") int feedBackId);

    @Multipart
    @Headers("Application: 1")
    @POST("common_chat/v1/chatscreenshots/")
    Call<Void> sendScreenShot(@Part("chat_id")RequestBody chat_id,
                              @Part MultipartBody.Part file,
                              @Part("description") RequestBody description);
}
