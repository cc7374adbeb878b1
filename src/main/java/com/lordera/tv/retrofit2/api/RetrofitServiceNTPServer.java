/*
 * Fetches the current UTC date and time as JSON. RetrofitFactory caches its Retrofit instance.
 */
package com.lordera.tv.retrofit2.api;

import com.lordera.tv.models.UTCDateAndTimeString;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RetrofitServiceNTPServer {
    String ENDPOINT = "http://www.timeapi.org/utc/";

    @GET("now.json")
    Call<UTCDateAndTimeString> getCurrentDateAndTime();
}
