package com.lordera.tv.clw.model.media;

import com.lordera.tv.App;
import com.lordera.tv.R;

/**
 * Four stream qualities whose toString returns a localized label from the app's string resources
 * via App.getInstance(). The app instance must therefore exist before any label is read.
 */
public enum QualityType {

    HIGH {
        @Override
        public String toString() {
            return App.getInstance().getString(R.string.high_quality);
        }
    },
    MEDIUM {
        @Override
        public String toString() {
            return App.getInstance().getString(R.string.medium_quality);
        }
    },
    LOW {
        @Override
        public String toString() {
            return App.getInstance().getString(R.string.low_quality);
        }
    },
    SOUND_ONLY {
        @Override
        public String toString() {
            return App.getInstance().getString(R.string.sound_only);
        }
    }
}
