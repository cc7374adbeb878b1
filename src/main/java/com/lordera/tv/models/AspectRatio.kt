/*
 * Classifies the default display as 16:9 or 4:3 using its pixel height divided by its width.
 */
package com.lordera.tv.models

import android.util.DisplayMetrics
import android.view.WindowManager

enum class AspectRatio {

    RATIO_16_9, RATIO_4_3;

    companion object {

        fun getCurrentAspectRatio(wm: WindowManager): AspectRatio {

            val displayMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(displayMetrics)
            val height = displayMetrics.heightPixels
            val width = displayMetrics.widthPixels

            // Portrait 1920 by 1080 gives 177, which is RATIO_16_9, and 1024 by 768 gives 133,
            // which is RATIO_4_3; landscape 1080 by 1920 gives 56, which is also RATIO_4_3.
            return when ((height.toFloat() / width * 100).toInt()) {
                177 -> RATIO_16_9
                in 151..Int.MAX_VALUE -> RATIO_16_9
                else -> RATIO_4_3
            }
        }

    }

}
