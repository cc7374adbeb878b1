package com.lordera.tv.models.video;

import com.lordera.tv.App;
import com.lordera.tv.R;

/**
 * Stream quality levels. Each constant overrides toString to return a label from the app's string
 * resources, so the text shown follows the resource language rather than the constant's name.
 */
public enum QualityType {

    HIGH {
        @Override
        public String toString() {
            // Looks the label up through App.getInstance(), so toString depends on that instance
            // existing; name() still returns "HIGH".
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
