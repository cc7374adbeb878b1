/*
 * Handles the satellite-list request. A successful non-empty result is cached through OfflineTv
 * and passed to SetCurSatellite. An error status or a network failure falls back to the cached
 * list instead. An empty list, whether fresh or cached, leaves the current selection unchanged.
 */
package com.lordera.tv.activities

import com.lordera.tv.clw.model.media.SatellitesList
import com.lordera.tv.db.OfflineTv
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SatellitesCallback(private val setCurSatellite: SetCurSatellite) : Callback<SatellitesList> {

    override fun onResponse(call: Call<SatellitesList>, response: Response<SatellitesList>) {
        if (response.isSuccessful) {
            // A successful body must have non-null objects. A non-empty list replaces the cache
            // before selection.
            val satellites = response.body()!!.objects!!
            // An empty successful list neither overwrites the cache nor falls back to it.
            if (satellites.isNotEmpty()) {
                OfflineTv.SatelliteList.save(satellites)
                setCurSatellite(satellites)
            }
        } else {
            // A non-2xx status uses the cached list instead.
            val satellites = OfflineTv.SatelliteList.load()
            if (satellites.isNotEmpty()) {
                setCurSatellite(satellites)
            }
        }
    }

    override fun onFailure(call: Call<SatellitesList>, t: Throwable) {
        // Fall back to the cached satellite list
        val satellites = OfflineTv.SatelliteList.load()
        if (satellites.isNotEmpty()) {
            setCurSatellite(satellites)
        }
    }

}
