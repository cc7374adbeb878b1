/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps to one request, and
 * Retrofit builds the implementation, which returns an unexecuted Call that the caller runs with
 * execute or enqueue. Requests cover login and profile, feeds paged by limit and offset, likes,
 * phrases and images, multipart uploads, media groups and audio books. The string constants are
 * possible base URLs. The methods hold only paths, so the host comes from whichever base the
 * Retrofit builder was given.
 */
package com.lordera.tv.clw.retrofit2.api;

import com.lordera.tv.clw.model.ImagesResponse;
import com.lordera.tv.clw.model.LikeNotification;
import com.lordera.tv.clw.model.ParticipantInfo;
import com.lordera.tv.clw.model.PhraseFavorite;
import com.lordera.tv.clw.model.PhraseResponse;
import com.lordera.tv.clw.model.PopUpImagesResponse;
import com.lordera.tv.clw.model.audiobooks.AudioBooksList;
import com.lordera.tv.clw.model.audiobooks.AudioChapterList;
import com.lordera.tv.clw.model.auth.AuthKeyResponse;
import com.lordera.tv.clw.model.auth.Login;
import com.lordera.tv.clw.model.auth.LogoutResponse;
import com.lordera.tv.clw.model.auth.PasswordChange;
import com.lordera.tv.clw.model.auth.PasswordChangeResponse;
import com.lordera.tv.clw.model.auth.PasswordReset;
import com.lordera.tv.clw.model.auth.PasswordResetResponse;
import com.lordera.tv.clw.model.auth.Registration;
import com.lordera.tv.clw.model.auth.User;
import com.lordera.tv.clw.model.auth.UserParams;
import com.lordera.tv.clw.model.billing.UserPurchaseList;
import com.lordera.tv.clw.model.books.BookResponseList;
import com.lordera.tv.clw.model.content.BaseContentResponse;
import com.lordera.tv.clw.model.content.ContentList;
import com.lordera.tv.clw.model.content.ContentModel;
import com.lordera.tv.clw.model.media.GroupContent;
import com.lordera.tv.clw.model.media.GroupTypeEntity;
import com.lordera.tv.clw.model.media.VideoDuration;
import com.lordera.tv.clw.model.media.VideoPushItem;
import com.lordera.tv.clw.model.music.MusicResponseList;
import com.lordera.tv.clw.model.partnersbook.Comment;
import com.lordera.tv.clw.model.partnersbook.CommentsList;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RetrofitService {
    String TEST_ENDPOINT = "http://203.0.113.5:8046/";

    String ENDPOINT = "http://portal.example/api/v2/m/";
    String BASE_URL = "http://portal.example/";

    String VO_CRM_API = "http://crm.example/";
    String WEB_API = BASE_URL + "api/";
    String VO_HUB = "http://hub.example:8888/";

    @POST("common_user/v1/trial/login-stat/")
    Call<Void> updateLaunchingStatistic(@Body Map<String, String> deviceRegistration);

    @Headers("Application: 5")
    @GET("/dimen4/v1/image/")
    Call<ImagesResponse> getMotivationImages(@Query("date") long date);

    @GET("/dimen4/v2/image/")
    Call<PopUpImagesResponse> getPopUpImages();

    @GET("/dimen4/v1/phrase/")
    Call<PhraseResponse> getPhrases(@Header("User") int id);

    /**
     * Uses the same path as getPhrases but adds the date as a query parameter, which Retrofit
     * leaves out when the value is null.
     */
    @GET("/dimen4/v1/phrase/")
    Call<PhraseResponse> getPhrasesByDate(@Header("User") int id, @Query("date") String date);

    @POST("/dimen4/v1/phrase_favorite/")
    Call<PhraseResponse> postFavouriteOrDelete(@Header("User") int id, @Body PhraseFavorite phrase);

    /**
     * encoded = true sends slashes and percent escapes in the value as given, so a multi-segment
     * path like "media/a/b.png" is not escaped into one segment. The body comes back raw for the
     * caller to stream.
     */
    @GET("{image_url}")
    Call<ResponseBody> downloadImage(@Path(value = "image_url", encoded = true) String videoUrl);

    @POST("picture/create/")
    @Multipart
    Call<Void> sendPicture(@Part MultipartBody.Part file);

    @POST("picture/create/")
    @Multipart
    Call<Void> sendPictureWithText(@Part MultipartBody.Part file, @Part("text") RequestBody text);

    /**
     * Up to three files go in one multipart request. Retrofit omits any part whose value is null,
     * so callers can pass null for unused slots.
     */
    @POST("feeds/")
    @Multipart
    Call<Void> sendPost(@Part("description") RequestBody description, @Part("feed_type") RequestBody feedType,
                        @Part MultipartBody.Part file1, @Part MultipartBody.Part file2, @Part MultipartBody.Part file3);

    @POST("notification/v1/device/")
    Call<Void> sendRegistrationToServer(@Body Map<String, String> deviceRegistration);

    /**
     * All three values are sent as query parameters, so getContent(2, 10, 20) requests
     * "feeds/?feed_type=2&limit=10&offset=20".
     */
    @GET("feeds/")
    Call<ContentList> getContent(@Query("feed_type") int feedType, @Query("limit") int limit, @Query("offset") int offset);

    @GET("v1/feeds/")
    Call<ContentList> getFeed(@Query("limit") int limit, @Query("offset") int offset);

    @GET("fvideos/")
    Call<ContentList> getFavouriteVideoLessons(@Query("limit") int limit, @Query("offset") int offset);

    @GET("ftexts/")
    Call<ContentList> getFavouriteTextLessons(@Query("limit") int limit, @Query("offset") int offset);

    @GET("feeds/{feed_id}/")
    Call<ContentModel> getContentById(@Path("feed_id") int id);

    /**
     * The map becomes the request body through the converter of the Retrofit instance. deleteLike
     * instead names the feed by id in the path.
     */
    @POST("likes/")
    Call<Void> postLike(@Body HashMap<String, Integer> like);

    @DELETE("likes/{feed_id}/")
    Call<Void> deleteLike(@Path("feed_id") int id);

    @GET("user/")
    Call<User> getUser();

    @PUT("user/")
    Call<User> setUser(@Body UserParams params);

    @GET("my_thanks/")
    Call<ContentList> getUserThanks(@Query("limit") int limit, @Query("offset") int offset);

    @POST("logout/")
    Call<LogoutResponse> logout();

    @POST("login/")
    Call<AuthKeyResponse> login(@Body Login login);

    @POST("password/reset/")
    Call<PasswordResetResponse> passwordReset(@Body PasswordReset passwordReset);

    @POST("change_password/")
    Call<PasswordChangeResponse> passwordChange(@Body PasswordChange passwordChange);

    @POST("registration/")
    Call<AuthKeyResponse> registration(@Body Registration registration);

    @POST("thank/")
    Call<BaseContentResponse> sendThank(@Body HashMap<String, String> thanks);

    @POST("need/")
    Call<BaseContentResponse> sendNeed(@Body HashMap<String, String> urlNeed);

    @GET("my_needs/")
    Call<ContentList> getUserNeeds(@Query("limit") int limit, @Query("offset") int offset);

    /**
     * Shares the "user/" path and the PUT method with setUser, but sends the photo as a multipart
     * part rather than a UserParams body.
     */
    @Multipart
    @PUT("user/")
    Call<User> setUserPhoto(@Part MultipartBody.Part path);

    @POST("notification/send/")
    Call<Void> sendLikeNotification(@Body LikeNotification likesBody);

    @POST("text-lessons/{id}/views/")
    Call<Void> setTextLessonCompleted(@Path("id") int id);

    @POST("video-lessons/{id}/views/")
    Call<Void> setVideoLessonCompleted(@Path("id") int id);

    @GET("purchase/")
    Call<UserPurchaseList> getUserPurchases();

    @POST("purchase/")
    Call<Void> sendBonus(@Body Map<String, String> body);

    /**
     * Combines the fixed Application header with per-call language and device headers. groupId
     * goes in the root_param query, not in the path.
     */
    @GET("media_content/v1/group_root/")
    @Headers("Application: 5")
    Call<GroupTypeEntity> getGroupByType(@Header("Accept-Language") String locale, @Header("Device-id") String deviceId, @Query("root_param") int groupId);

    @GET("media_content/v1/group/{group_id}")
    @Headers("Application: 5")
    Call<GroupContent> getContentOfGroup(@Header("Accept-Language") String locale, @Path("group_id") int groupId);

    @GET("/media_content/v1/item/{id}/")
    Call<VideoPushItem> getVideoById(@Path("id") int id);

    @POST("common_user/v1/publication/")
    Call<Void> sendComment(@Body Comment comment);

    @GET("common_user/v1/publication/")
    Call<CommentsList> getPartnerComments(@Header("Accept-Language") String locale, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Partially updates the item named by id with the body. The Content-Type header is declared
     * explicitly on this call.
     */
    @PATCH("/media_content/v1/item/{id}/")
    @Headers("Content-Type: application/json")
    Call<Void> setDuration(@Path("id") int id, @Body VideoDuration videoDuration);

    @GET("api/app/users/by_reg_code/")
    Call<ParticipantInfo> getParticipantInfo(@Query("reg_code") String registration_code, @Header("device-id") String deviceId, @Header("visitors-location-token") String token);

    @GET("/dimen4/v1/book/")
    Call<BookResponseList> getBookList();

    @GET("/dimen4/v1/music/")
    Call<MusicResponseList> getMusic();

    @GET("api/v1/audio_book/?limit=1000")
    Call<AudioBooksList> getAudioBooksList();

    @GET("api/v1/audio_chapter/?limit=1000")
    Call<AudioChapterList> getAudioBookChaptersList(@Query("audio_book_translation_id") int audioBookTranslationId);
}
