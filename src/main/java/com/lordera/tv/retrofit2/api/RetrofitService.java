/*
 * Declares the main backend's calls for feeds, groups, favorites, comments, trials, actions and
 * app updates. Each method returns an unexecuted Call whose response body is mapped to its model.
 * The base URL is read from a string resource when the interface is initialized, and
 * RetrofitFactory matches that value to return its shared cached instance or a session-cookie
 * instance. Paths starting with '/' resolve from the host root and drop any path in the base URL,
 * while the others append to it. @Url methods take the URL from the caller.
 */
package com.lordera.tv.retrofit2.api;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.actions.action1.models.ActionId;
import com.lordera.tv.actions.action1.models.ActionStateInfo;
import com.lordera.tv.actions.action1.models.GamingInfo;
import com.lordera.tv.actions.action1.models.LotteryUserRequest;
import com.lordera.tv.actions.action1.models.LotteryUserResponse;
import com.lordera.tv.actions.action1.models.Winners1List;
import com.lordera.tv.actions.action2.models.ActionResponse;
import com.lordera.tv.actions.action2.models.ActionUserProfile;
import com.lordera.tv.actions.action2.models.ParticipantResponse;
import com.lordera.tv.actions.action2.models.ProfileResponse;
import com.lordera.tv.actions.action2.models.WinnersList;
import com.lordera.tv.clw.model.audiobooks.AudioBooksList;
import com.lordera.tv.clw.model.audiobooks.AudioChapterList;
import com.lordera.tv.clw.model.media.SatellitesList;
import com.lordera.tv.models.BaseResponseList;
import com.lordera.tv.models.Event;
import com.lordera.tv.models.ResponseErrorsList;
import com.lordera.tv.models.UpdateResponse;
import com.lordera.tv.models.ads.AdsList;
import com.lordera.tv.models.ads.Settings;
import com.lordera.tv.models.bible.BibleFullModel;
import com.lordera.tv.models.books.Book;
import com.lordera.tv.models.college.AboutCollege;
import com.lordera.tv.models.college.CollegeLessonsAccessCode;
import com.lordera.tv.models.college.CollegeTimeInterval;
import com.lordera.tv.models.college.GroupCollegeTranslations;
import com.lordera.tv.models.college.GroupContent;
import com.lordera.tv.models.college.GroupTypeEntity;
import com.lordera.tv.models.college.PushItem;
import com.lordera.tv.models.comments.GroupCommentReports;
import com.lordera.tv.models.comments.GroupComments;
import com.lordera.tv.models.comments.PostComment;
import com.lordera.tv.models.comments.PostReport;
import com.lordera.tv.models.feed.FeedList;
import com.lordera.tv.models.feed.ItemId;
import com.lordera.tv.models.news.NewsDetails;
import com.lordera.tv.models.news.rss.RssLinksList;
import com.lordera.tv.models.partnership.Comment;
import com.lordera.tv.models.partnership.CommentsList;
import com.lordera.tv.models.tags.SearchVideosResponse;
import com.lordera.tv.models.tags.SectionsResponse;
import com.lordera.tv.models.tags.TagsResponse;
import com.lordera.tv.models.video.AllowedTrial;
import com.lordera.tv.models.video.GroupList;
import com.lordera.tv.models.video.VideoGroup;
import com.lordera.tv.models.video.VideoList;
import com.lordera.tv.retrofit2.VideoDuration;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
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
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitService {

    /**
     * Read once at interface initialization through App.getInstance(), so the App instance must
     * exist before any code touches this interface, including RetrofitFactory's comparisons
     * against it.
     */
    String ENDPOINT = App.getInstance().getResources().getString(R.string.end_point);

    @GET("api/v1/video/favorites/")
    Call<VideoList> getAllFavorites(@Header("X-ACCOUNT-ID") String userId);

    /**
     * The leading slash makes this resolve from the host root. The filtered variants below have no
     * slash and append to the base URL path, which matters only if that path is non-empty.
     */
    @GET("/media_content/v3/item/")
    Call<FeedList> getFeedList(@Query("offset") int offset);

    @GET("media_content/v3/item/")
    Call<FeedList> getFeedsByTags(@Query("tags__in") String tags, @Query("offset") int offset);

    @GET("media_content/v3/item/")
    Call<FeedList> getFeedsBySections(@Query("offset") int offset, @Query("root_param__in") String sections);

    @GET("media_content/v3/item/")
    Call<FeedList> getFeedsByTagsAndSections(@Query("tags__in") String tags, @Query("offset") int offset, @Query("root_param__in") String sections);

    /**
     * is_favorite is sent as the given int; for example, limit 10 and need 1 give
     * ?limit=10&is_favorite=1.
     */
    @GET("/media_content/v1/group2/")
    Call<GroupTypeEntity> getFavoritesGroups(@Query("limit") int limit, @Query("is_favorite") int need);

    /**
     * The fixed is_feed_visible=1 filter is part of the path string, and no parameters are added.
     */
    @GET("/media_content/v1/root_param/?is_feed_visible=1")
    Call<SectionsResponse> getSections();

    @GET("/media_content/v1/item/")
    Call<FeedList> getSimilarFeedList(@Query("news_id") int id);

    /**
     * Gson writes the map as one flat JSON object of string values. sendBonus below uses the same
     * pattern.
     */
    @POST("api/v1/item_purchase")
    @Headers("Content-Type: application/json")
    Call<Void> sendBook(@Body Map<String, String> bookData);

    @POST("common_user/v1/purchase/")
    @Headers("Content-Type: application/json")
    Call<Void> sendBonus(@Body Map<String, String> bonusData);

    /**
     * Declared with HashMap, so callers must pass a HashMap rather than any Map. Both device calls
     * send the map as JSON.
     */
    @POST("notification/v1/device/")
    @Headers("Content-Type: application/json")
    Call<Void> sendFirebaseDeviceID(@Body HashMap<String, String> data);

    @POST("notification/v1/device_update")
    @Headers("Content-Type: application/json")
    Call<Void> updateFirebaseDeviceID(@Body HashMap<String, String> data);

    /**
     * Sends the caller's device id as a header alongside the root_param type number.
     */
    @GET("media_content/v2/group_root/")
    Call<GroupTypeEntity> getGroupByType(@Header("Device-id") String deviceId, @Query("root_param") int type);

    @GET("media_content/v1/group/{group_id}")
    Call<GroupContent> getContentOfGroup(@Path("group_id") int groupId);

    /**
     * Same path as getContentOfGroup, with an added is_favorite filter.
     */
    @GET("media_content/v1/group/{group_id}")
    Call<GroupContent> getFavouritesOfGroup(@Path("group_id") int groupId, @Query("is_favorite") int need);

    @GET("common_user/v3/ad/")
    Call<AdsList> getCurrentAds();

    @POST("common_user/v1/subscription/")
    Call<Void> sendSubscriptionInfo(@Body Map<String, String> data);

    /**
     * The check and update calls both return AllowedTrial, so the caller gets the trial state back
     * from either one.
     */
    @POST("common_user/v1/trial/check/")
    Call<AllowedTrial> checkTrialAllowed(@Body Map<String, String> data);

    @POST("common_user/v1/trial/update/")
    Call<AllowedTrial> increaseUsedTrialTime(@Body Map<String, String> data);

    @POST("common_user/v1/trial/login-stat/")
    Call<Void> updateLaunchingStatistic(@Body Map<String, String> data);

    @GET
    @Streaming
    Call<ResponseBody> downloadBookWithUrl(@Url String url);

    /**
     * When the caller passes an absolute URL, the base URL is not used.
     */
    @GET
    Call<NewsDetails> getNewsDetails(@Url String url);

    /**
     * Multipart upload with one file part. Accept-Encoding identity asks the server not to
     * compress the reply, and the Authorization value and the path id are given separately.
     */
    @Multipart
    @Headers("Accept-Encoding: identity")
    @POST("upload/{id}/")
    Call<ResponseBody> uploadUserPhoto(@Header("Authorization") String id, @Path("id") int userId, @Part MultipartBody.Part photo);

    @GET("api/v1/action/{actionId}/profile/list/")
    @Headers("Content-Type: application/json")
    Call<ParticipantResponse> checkProfile(@Path("actionId") int actionId, @Query("subscription_id") String subscriptionId);

    @GET("media_content/v1/item/{videoId}")
    Call<PushItem> getVideo(@Path("videoId") int videoId);

    /**
     * check_participant and create_profile both post a GamingInfo and return LotteryUserResponse.
     */
    @POST("api/v1/votv-auth/check_participant/")
    @Headers("Content-Type: application/json")
    Call<LotteryUserResponse> checkParticipant(@Body GamingInfo gamingInfo);

    @POST("api/v1/votv-auth/create_profile/")
    @Headers("Content-Type: application/json")
    Call<LotteryUserResponse> createProfile1(@Body GamingInfo participant);

    /**
     * The profile id goes in the path and the new data in the JSON body.
     */
    @PUT("api/v1/votv-auth/update/{profile_id}/")
    @Headers("Content-Type: application/json")
    Call<LotteryUserResponse> updateProfile(@Path("profile_id") int profileId, @Body LotteryUserRequest profile);

    /**
     * new=true is fixed in the path, so every call sends it.
     */
    @POST("api/v1/action/profile/?new=true")
    @Headers("Content-Type: application/json")
    Call<ProfileResponse> createProfile(@Body ActionUserProfile profile);

    /**
     * These two pass the action id in a POST body, while getAction1Winners below puts it in the
     * path.
     */
    @POST("api/v1/action/winner/")
    Call<Winners1List> getWinners(@Body ActionId userInfo);

    @POST("api/v1/action/action_state/")
    Call<ActionStateInfo> getAction1State(@Body ActionId actionId);

    /**
     * The singular winner path here returns Winners1List, while the plural winners path further
     * down returns WinnersList.
     */
    @GET("api/v1/action/{action_id}/winner/")
    Call<Winners1List> getAction1Winners(@Path("action_id") int actionId);

    @POST("api/v1/event_count")
    Call<Void> registerEvent(@Body Event event);

    @GET("api/v1/group/{groupId}")
    Call<VideoGroup> getSingleLessonsGroup(@Header("Device-id") String deviceId, @Path("groupId") int lessonsGroupOriginalId);

    @GET("api/v1/summit_video/")
    Call<GroupList> getCollegeLessonGroups(@Header("Device-id") String deviceId);

    @POST("summit/v2/profile/update/")
    Call<ResponseErrorsList> sendLessonsAccessCode(@Header("Device-id") String deviceId, @Body CollegeLessonsAccessCode accessCode);

    /**
     * Option 1 and format=json are fixed in the path, and nothing is passed in.
     */
    @GET("common_user/v1/option/1/?format=json")
    Call<CollegeTimeInterval> getCollegeTimeInterval();

    @GET("summit/v1/college_translation")
    Call<GroupCollegeTranslations> getCollegeTranslations();

    @GET("api/v1/category/")
    Call<GroupList> getVideoGroups();

    @GET("api/v1/category/{groupId}/")
    Call<VideoGroup> getVideoGroup(@Path("groupId") int lessonsGroupId);

    @GET("summit/v1/info/7/")
    Call<AboutCollege> getAboutCollegeInfo();

    /**
     * Asks for 1000 tags in a single request through the fixed limit.
     */
    @GET("media_content/v1/tag/?limit=1000")
    Call<TagsResponse> getTags();

    @GET("api/v1/feed/")
    Call<RssLinksList> getRSSChannelsList();

    @GET("media_content/v1/item/")
    Call<SearchVideosResponse> getVideosByTags(@Query("tags_all") String tags, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * The first argument is sent as the q parameter.
     */
    @GET("media_content/v1/item/search/")
    Call<SearchVideosResponse> getVideosByTitle(@Query("q") String tags, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * addToFavorites and addItemToFavorite post to the same path, one with a map body and one with
     * an ItemId. Both DELETE calls send the item id as the item query parameter.
     */
    @POST("/media_content/v3/favorite/")
    Call<Void> addToFavorites(@Body HashMap<String, Integer> favoriteData);

    @DELETE("/media_content/v3/favorite/")
    Call<Void> removeFromFavorites(@Query("item") int feedItemId);

    @POST("/media_content/v3/favorite/")
    Call<Void> addItemToFavorite(@Body ItemId itemId);

    @DELETE("/media_content/v3/favorite/")
    Call<Void> deleteItemFromFavorite(@Query("item") int itemId);

    /**
     * Posts the map as a JSON object of integer values, with the device id in a header.
     */
    @POST("media_content/v1/statistic/")
    Call<Void> sendStatistic(@Header("Device-id") String deviceId, @Body HashMap<String, Integer> viewData);

    @GET("common_user/settings/")
    Call<Settings> getSettings();

    @POST("common_user/v1/publication/")
    @Headers("Content-Type: application/json")
    Call<Void> sendPartnerComments(@Body Comment comment);

    /**
     * Paged with offset and limit; for example, offset 20 with limit 10 sends ?offset=20&limit=10.
     */
    @GET("common_user/v1/publication/")
    Call<CommentsList> getPartnerComments(@Query("offset") int offset, @Query("limit") int limit);

    @GET("api/v1/audio_book")
    Call<AudioBooksList> getAudioBooksList(@Query("limit") int limit);

    @GET("api/v1/audio_chapter")
    Call<AudioChapterList> getAudioBookChaptersList(@Query("audio_book_translation_id") int audioTranslationId, @Query("limit") int limit);

    /**
     * Retrofit passes the full generic type BaseResponseList<Book> to Gson, so the list items are
     * parsed as Book.
     */
    @GET("/api/v1/book")
    Call<BaseResponseList<Book>> getBookList(@Query("limit") int limit);

    @GET("bible/v1/contents/")
    Call<BibleFullModel> getWholeBibleContent();

    /**
     * VideoDuration is written as {"duration":n}, so a 95 second video sends {"duration":95} to
     * the item's path.
     */
    @PATCH("/media_content/v1/item/{id}/")
    @Headers("Content-Type: application/json")
    Call<Void> setDuration(@Path("id") int videoId, @Body VideoDuration videoDuration);

    @GET("api/v1/satellite")
    @Headers("Content-Type: application/json")
    Call<SatellitesList> satellites();

    @GET("api/v1/action/{action_id}/state/")
    @Headers("Content-Type: application/json")
    Call<ActionResponse> getActionState(@Path("action_id") int actionId);

    @GET("api/v1/action/{action_id}/winners/")
    @Headers("Content-Type: application/json")
    Call<WinnersList> getActionWinners(@Path("action_id") int actionId);

    /**
     * Comments for one feed item are paged by offset and limit. The live comments below use
     * satellite_id instead.
     */
    @GET("media_content/v1/comment")
    Call<GroupComments> getAllCommentsForFeedItem(@Query("item_id") int id, @Query("offset") int offset,
                                                  @Query("limit") int limit);

    /**
     * Adding a comment returns GroupComments, the same type as the listing calls.
     */
    @Headers("Content-Type: application/json")
    @POST("media_content/v1/comment")
    Call<GroupComments> addFeedComment(@Body PostComment comment);

    @DELETE("media_content/v1/comment")
    Call<Void> deleteFeedComment(@Query("id") int commentId);

    @GET("media_content/v1/comment_live/")
    Call<GroupComments> getLiveComments(@Query("satellite_id") int id, @Query("offset") int offset,
                                        @Query("limit") int limit);

    @Headers("Content-Type: application/json")
    @POST("media_content/v1/comment_live/")
    Call<GroupComments> addLiveComment(@Body PostComment comment);

    @GET("media_content/v1/report_type")
    Call<GroupCommentReports> getAllReportTypesForComments();

    @Headers("Content-Type: application/json")
    @POST("media_content/v1/report")
    Call<Void> addReportForComment(@Body PostReport report);

    /**
     * Platform and app type are sent as headers, with their ints written as decimal strings.
     */
    @PUT("/common_user/v1/update/add_count/")
    // the request is empty
    Call<Void> addCount(@Header("Platform") int platform, @Header("Application") int appType);

    /**
     * Takes the same two headers as addCount and returns an UpdateResponse.
     */
    @GET("/common_user/v1/update/")
    Call<UpdateResponse> checkUpdate(@Header("Platform") int platform, @Header("Application") int appType);

}
