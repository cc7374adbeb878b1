/*
 * Calls the event service for visitor locations, the timetable, participant lookups and open
 * events. Every method sends the same fixed Visitors-Location-Token header, and RetrofitFactory
 * caches its Retrofit instance with plain Gson.
 */
package com.lordera.tv.retrofit2.api;

import com.lordera.tv.models.college.CollegeEventRaw;
import com.lordera.tv.models.college.CollegeParticipantInfo;
import com.lordera.tv.models.college.EventsResponse;
import com.lordera.tv.models.college.UserLocationsInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RetrofitServiceVoCrmOrg {
    String ENDPOINT = "https://crm.example/";

    @POST("api/v1.0/summit_visitors_location/post/")
    @Headers("Visitors-Location-Token: YOUR_VISITORS_LOCATION_TOKEN")
    Call<Void> sendUserLocation(@Body UserLocationsInfo locationInfo);

    /**
     * The fixed summit=7 selects one event. The body is a JSON array, read as a List of
     * CollegeEventRaw.
     */
    @GET("api/v1.0/summit_event_table/?summit=7")
    @Headers("Visitors-Location-Token: YOUR_VISITORS_LOCATION_TOKEN")
    Call<List<CollegeEventRaw>> getCollegeTimetable();

    /**
     * Both participant lookups return CollegeParticipantInfo and send the device id header. This
     * one looks up by the reg_code query, and getSummitTicket by the event id and code in its
     * path.
     */
    @GET("api/app/users/by_reg_code/")
    @Headers("Visitors-Location-Token: YOUR_VISITORS_LOCATION_TOKEN")
    Call<CollegeParticipantInfo> getParticipantInfo(@Header("Device-Id") String deviceId, @Query("reg_code") String accessCode);

    @GET("api/v2/summit/?status=open")
    @Headers("Visitors-Location-Token: YOUR_VISITORS_LOCATION_TOKEN")
    Call<EventsResponse> getSummits(@Query("limit")int limit);

    @GET("api/summit/{id}/ticket/{code}/")
    @Headers("Visitors-Location-Token: YOUR_VISITORS_LOCATION_TOKEN")
    Call<CollegeParticipantInfo> getSummitTicket(@Path("id") int id, @Header("Device-Id") String deviceId, @Path("code")String code);

}
