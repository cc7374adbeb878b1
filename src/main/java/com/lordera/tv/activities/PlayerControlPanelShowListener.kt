/*
 * On a tap in landscape, shows the quality and satellite panels, plus the picture-in-picture
 * button where supported, then starts a PlayerControlPanelHideTimer. The timer is kept in the
 * activity's satelliteButtonsTurnOffTimer field, so each later tap cancels the pending hide and
 * restarts it. A tap in portrait changes nothing.
 */
package com.lordera.tv.activities

import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lordera.tv.R

internal class PlayerControlPanelShowListener(internal val activity: TVActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val orientation = activity.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.findViewById<TextView>(R.id.qualityControlPanel).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.satelliteControlPanel).visibility = View.VISIBLE

            // All three checks must pass; otherwise the button keeps whatever visibility it
            // already had.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) &&
                activity.isPipAvaible
            ) {
                activity.findViewById<ImageView>(R.id.pip).visibility = View.VISIBLE
            }

            // Restart the countdown that hides the panel again
            activity.satelliteButtonsTurnOffTimer?.cancel()
            // The span is 5000 ms with 4000 ms ticks; only the finish step hides the views.
            activity.satelliteButtonsTurnOffTimer = PlayerControlPanelHideTimer(this, 5000, 4000)
            activity.satelliteButtonsTurnOffTimer?.start()
        }
    }

}
