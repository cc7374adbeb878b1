/*
 * On a tap in landscape, shows the picture-in-picture button if the device supports it and the
 * activity allows it, then schedules a PipHideTimer to hide it again. Each tap cancels the
 * previous timer and starts a new one. A tap in portrait does nothing.
 */
package com.lordera.tv.activities

import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.widget.ImageView
import com.lordera.tv.R

internal class PipShowListener(internal val activity: TVActivity) : View.OnClickListener {

    private var pipHideTimer: PipHideTimer? = null

    override fun onClick(v: View?) {
        val orientation = activity.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The SDK check comes first, so the feature query only runs on Android N or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) &&
                activity.isPipAvaible
            ) {
                activity.findViewById<ImageView>(R.id.pip).visibility = View.VISIBLE
            }
            // Uses its own timer, so a pending panel hide in the activity's timer slot still runs.
            pipHideTimer?.cancel()
            // Runs for 5000 ms with 4000 ms ticks, and only onFinish acts; it restarts even when
            // the button stayed hidden.
            pipHideTimer = PipHideTimer(this, 5000, 4000)
            pipHideTimer?.start()
        }
    }

}
