/*
 * Requests a weather forecast for a position and language. The app id and metric units are fixed
 * in the path, while longitude, latitude and language go as query parameters.
 */
package com.lordera.tv.retrofit2.api;

import com.lordera.tv.models.weather.WeatherResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetrofitServiceOpenWeatherMap {
    String ENDPOINT = "http://api.openweathermap.org/";

    @GET("data/2.5/forecast?APPID=YOUR_OPENWEATHERMAP_APP_ID&units=metric")
    Call<WeatherResponse> getForecast(@Query("lon") double longitude, @Query("lat") double latitude, @Query("lang") String language);
}
