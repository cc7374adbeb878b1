/*
 * Calls the news site API for news pages, details, tags, countdown timers and TV guide lists.
 * RetrofitFactory gives this interface a Gson with NextOnlineTimeDeserializer registered, which
 * getTimers relies on for its body.
 */
package com.lordera.tv.retrofit2.api;

import com.lordera.tv.models.news.NewsDetails;
import com.lordera.tv.models.news.NewsList;
import com.lordera.tv.models.news.NewsTagList;
import com.lordera.tv.models.tvguide.BrodcastTypesList;
import com.lordera.tv.models.tvguide.TVGuidesList;
import com.lordera.tv.models.video.NextOnlineTime;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RetrofitServiceVoOrg {
    String ENDPOINT = "http://news.example/api/";
    /**
     * A compile-time constant, so it can be spliced into the getNewsList path, which then always
     * sends limit=20.
     */
    int NEWS_PER_PAGE = 20;

    @GET("posts/list?limit=" + NEWS_PER_PAGE + "&stripTags=1")
    Call<NewsList> getNewsList(@Query("page") int pageNumber, @Query("tags") String tagUri);

    @GET("posts/{newsId}")
    Call<NewsDetails> getNewsDetails(@Path("newsId") String newsId);

    @GET("posts/tags/exposed/{language_code}")
    Call<NewsTagList> getTagsList(@Path("language_code") String languageCode);

    @GET("front/timers")
    Call<NextOnlineTime> getTimers();

    /**
     * The path has two parts: first which list, then the language.
     */
    @GET("tv-guide/list/{typeList}/{language}")
    Call<TVGuidesList> getTVGuidesList(@Path("typeList") String belongsTo, @Path("language") String language);

    @GET("tv-guide/types")
    Call<BrodcastTypesList> getBrodcastTypesList();

}
