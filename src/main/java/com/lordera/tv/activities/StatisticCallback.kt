/*
 * Receives the result of a call with no body and ignores both outcomes.
 */
package com.lordera.tv.activities

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StatisticCallback : Callback<Void> {
    override fun onResponse(call: Call<Void>, response: Response<Void>) {}
    override fun onFailure(call: Call<Void>, t: Throwable) {}
}
