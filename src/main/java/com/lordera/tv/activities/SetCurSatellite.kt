/*
 * Stores the list on the activity, picks the current satellite from the LAST_SATELLITE preference,
 * shows its name on the satellite panel and saves the chosen id. The list must be non-empty and
 * the activity's prefs set, because index 0 and prefs!! are used.
 */
package com.lordera.tv.activities

import android.view.View
import android.widget.TextView
import com.lordera.tv.R
import com.lordera.tv.clw.model.media.Satellite

/**
 * Selects the last used satellite if it is still in the list, otherwise the first one.
 */
internal class SetCurSatellite(private val activity: TVActivity) : (List<Satellite>) -> Unit {

    override fun invoke(satellites: List<Satellite>) {
        activity.satellites = satellites
        val prefs = activity.prefs!!
        val lastSatId = prefs.getInt(TVActivity.LAST_SATELLITE, -1)
        if (lastSatId != -1) {
            // Example: if the saved id 7 is not in ids [3, 5], id 3 is chosen, and the write below
            // saves 3.
            activity.currentSatelliteId = satellites.find { satellite -> satellite.id == lastSatId }?.id ?: satellites[0].id!!
            activity.findViewById<TextView>(R.id.satelliteControlPanel).text = satellites.find { satellite -> satellite.id == lastSatId }?.name ?: satellites[0].name
        } else {
            activity.currentSatelliteId = satellites[0].id!!
            activity.findViewById<TextView>(R.id.satelliteControlPanel).text = satellites[0].name
        }
        prefs.edit().putInt(TVActivity.LAST_SATELLITE, activity.currentSatelliteId).apply()
        activity.findViewById<TextView>(R.id.satelliteControlPanel).visibility = View.VISIBLE
    }

}
