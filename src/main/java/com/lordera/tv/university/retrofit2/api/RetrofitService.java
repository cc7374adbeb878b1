/*
 * Declares the HTTP endpoints as a Retrofit interface. Each method returns an unexecuted Call that
 * ContentHelper enqueues, and its annotations map arguments to path segments, query parameters,
 * headers or a JSON body. A path starting with a slash resolves against the host of whichever base
 * URL built the service, dropping that base's own path. A path without one is appended to the base
 * path.
 */
package com.lordera.tv.university.retrofit2.api;

import com.lordera.tv.clw.model.ImagesResponse;
import com.lordera.tv.clw.model.PhraseResponse;
import com.lordera.tv.university.model.content.ContentList;
import com.lordera.tv.university.model.content.ContentModel;
import com.lordera.tv.clw.model.music.MusicResponseList;
import com.lordera.tv.university.model.quiz.QuizCompleteRequest;
import com.lordera.tv.university.model.quiz.QuizCompleteResult;
import com.lordera.tv.university.model.quiz.QuizDetails;
import com.lordera.tv.university.model.quiz.QuizItem;
import com.lordera.tv.university.model.quiz.QuizScoreList;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RetrofitService {

    /**
     * Every base URL ends in a slash, which Retrofit requires so relative paths append to it.
     */
    String ENDPOINT = "http://content.example/api/v2/m/";
    String VO_HUB = "http://media.example:8888/";
    String WEB_API = "http://content.example/api/";
    String BASE_URL = "http://content.example/";

    @GET("/dimen4/v1/music/")
    Call<MusicResponseList> getMusic();

    @GET("/dimen4/v1/phrase/")
    Call<PhraseResponse> getPhrases(@Header("User") int userId);

    @GET("/dimen4/v1/phrase/")
    Call<PhraseResponse> getPhrasesByDate(@Header("User") int userId, @Query("date") String date);

    /**
     * The fixed Application header is added to every image request.
     */
    @GET("/dimen4/v1/image/")
    @Headers("Application: 5")
    Call<ImagesResponse> getMotivationImages(@Query("date") long date);

    @GET("feeds/")
    Call<ContentList> getContent(@Query("feed_type") int feedType, @Query("limit") int limit, @Query("offset") int offset);

    @GET("feeds/{feed_id}/")
    Call<ContentModel> getContentById(@Path("feed_id") int feedId);

    @GET("university/quiz/")
    Call<List<QuizItem>> getQuizList();

    @GET("v1/feeds/")
    Call<ContentList> getFeed(@Query("limit") int limit, @Query("offset") int offset);

    @GET("common_user/v1/user_score_list/")
    Call<QuizScoreList> getQuizScoreList(@Header("Accept-Language") String language);

    /**
     * Integer rather than int, so ContentHelper's int id is boxed when the call is built.
     */
    @GET("university/quiz/{quiz_id}/")
    Call<QuizDetails> getQuizDetails(@Path("quiz_id") Integer quizId);

    @POST("common_user/complete_quiz/")
    Call<QuizCompleteResult> completeQuiz(@Body QuizCompleteRequest body);
}
