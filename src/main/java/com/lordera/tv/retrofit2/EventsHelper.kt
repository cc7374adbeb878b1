/*
 * Loads a list of events from a separate service whose base URL is fixed inside the helper, and
 * passes them to an EventsListener. A single getSummits request is enqueued. On success the
 * listener receives the results list taken from the body. Any non-2xx response or transport error
 * calls the failure method instead.
 */
package com.lordera.tv.retrofit2

import com.lordera.tv.models.college.Events
import com.lordera.tv.models.college.EventsResponse
import com.lordera.tv.retrofit2.api.RetrofitServiceVoCrmOrg
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EventsHelper {
    private val service: RetrofitServiceVoCrmOrg

    init {
        service = RetrofitFactory.getInstanceJSON("https://events.example/").create(RetrofitServiceVoCrmOrg::class.java)
    }

    fun getEvents(listener: EventsListener) {
        // 1000 is passed as the request's only argument; the call runs asynchronously.
        service.getSummits(1000).enqueue(object : Callback<EventsResponse> {
            override fun onResponse(call: Call<EventsResponse>, response: Response<EventsResponse>) {
                if (response.isSuccessful) {
                    // Only the results field of the body is forwarded; the rest of EventsResponse
                    // is not passed on.
                    listener.onEventListDownloaded(response.body()!!.results)
                } else {
                    listener.onEventListDownloadFailure()
                }
            }

            override fun onFailure(call: Call<EventsResponse>, t: Throwable) {
                listener.onEventListDownloadFailure()
            }
        })
    }

    interface EventsListener {
        fun onEventListDownloaded(events: List<Events>)
        fun onEventListDownloadFailure()
    }

}
