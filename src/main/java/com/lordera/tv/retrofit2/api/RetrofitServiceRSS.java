/*
 * Fetches an RSS feed as XML from a relative path the caller gives. It has no base URL constant of
 * its own.
 */
package com.lordera.tv.retrofit2.api;

import com.lordera.tv.models.news.rss.Rss;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface RetrofitServiceRSS {

    @GET("{path}")
    Call<Rss> getNewsListXML(@Path("path") String path);

}
