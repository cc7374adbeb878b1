/*
 * Sends the device's push registration to the backend as a string map. Both methods put App's
 * androidId under device_id and the constant vo_tv under comment_id. Only sendRegistrationToServer
 * adds the token, under registration_id. Callback bodies are empty, so the caller never learns
 * whether a request succeeded.
 */
package com.lordera.tv.retrofit2

import com.lordera.tv.App
import com.lordera.tv.retrofit2.api.RetrofitService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FirebaseHelper {
    private val service: RetrofitService

    init {
        service = RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).create(RetrofitService::class.java)
    }

    fun sendRegistrationToServer(token: String) {
        val map = HashMap<String, String>()
        map["device_id"] = App.getInstance().androidId
        map["registration_id"] = token
        map["comment_id"] = "vo_tv"

        service.sendFirebaseDeviceID(map).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {

            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
            }
        })
    }

    /**
     * Sends only device_id and comment_id, with no registration_id key, through a separate update
     * endpoint.
     */
    fun updateRegistrationToServer() {
        val map = HashMap<String, String>()
        map["device_id"] = App.getInstance().androidId
        map["comment_id"] = "vo_tv"

        service.updateFirebaseDeviceID(map).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {

            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
            }
        })
    }
}
