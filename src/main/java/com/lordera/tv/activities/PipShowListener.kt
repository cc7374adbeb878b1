package com.lordera.tv.activities

import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.widget.ImageView
import com.lordera.tv.R

/**
 * Like PlayerControlPanelShowListener, but reveals only the pip button.
 */
internal class PipShowListener(internal val activity: TVActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val orientation = activity.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) &&
                activity.isPipAvaible
            ) {
                activity.findViewById<ImageView>(R.id.pip).visibility = View.VISIBLE
            }
            // Shares the activity's timer slot with the panel listener. This cancels a pending
            // panel hide, so the quality and satellite panels then stay visible.
            activity.satelliteButtonsTurnOffTimer?.cancel()
            activity.satelliteButtonsTurnOffTimer = PipHideTimer(this, 5000, 4000)
            activity.satelliteButtonsTurnOffTimer?.start()
        }
    }

}
