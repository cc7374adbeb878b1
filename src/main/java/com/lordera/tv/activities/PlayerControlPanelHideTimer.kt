/*
 * Hides the quality panel, the satellite panel and the picture-in-picture button when the
 * countdown started by PlayerControlPanelShowListener ends. Each tick does nothing, and nothing is
 * hidden unless the device is in landscape when the timer finishes.
 */
package com.lordera.tv.activities

import android.content.res.Configuration
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lordera.tv.R

class PlayerControlPanelHideTimer internal constructor(private val listener: PlayerControlPanelShowListener, millisInFuture: Long, countDownInterval: Long)
    : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        val orientation = listener.activity.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            listener.activity.findViewById<TextView>(R.id.qualityControlPanel).visibility = View.GONE
            listener.activity.findViewById<TextView>(R.id.satelliteControlPanel).visibility = View.GONE
            // This also hides the button while PipShowListener's own timer is still pending.
            listener.activity.findViewById<ImageView>(R.id.pip).visibility = View.GONE
        }
    }
}
