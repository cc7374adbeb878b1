/*
 * Hides the picture-in-picture button when the countdown ends, but only in landscape, and does
 * nothing on each tick. PipShowListener creates and starts it.
 */
package com.lordera.tv.activities

import android.content.res.Configuration
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import com.lordera.tv.R

class PipHideTimer internal constructor(private val listener: PipShowListener, millisInFuture: Long, countDownInterval: Long)
    : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        // The orientation is read when the timer finishes, so rotating to portrait first leaves
        // the button showing.
        val orientation = listener.activity.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            listener.activity.findViewById<ImageView>(R.id.pip).visibility = View.GONE
        }
    }
}
