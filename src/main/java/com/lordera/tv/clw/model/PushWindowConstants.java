/*
 * Numeric screen ids from 1 to 13, and a lookup from an id to the class that shows that screen.
 * Most ids map to a type from the fragments package, while VIDEO_LESSON and MEDIA_ARCHIVE map to
 * VideoLessonActivity from the activities package, so the returned class may be of either kind.
 */
package com.lordera.tv.clw.model;

import com.lordera.tv.clw.activities.VideoLessonActivity;
import com.lordera.tv.clw.fragments.BaseDetailedContentFragment;
import com.lordera.tv.clw.fragments.BookFragment;
import com.lordera.tv.clw.fragments.DetailedTextLessonFragment;
import com.lordera.tv.clw.fragments.MainFragment;
import com.lordera.tv.clw.fragments.MotivationPhrasesFragment;
import com.lordera.tv.clw.fragments.MusicFragment;
import com.lordera.tv.clw.fragments.ProfileFragment;
import com.lordera.tv.clw.fragments.SettingsFragment;
import com.lordera.tv.clw.fragments.TicketTabFragment;

public class PushWindowConstants {
    public static final int FEED = 1;
    public static final int TEXT_LESSON = 2;
    public static final int VIDEO_LESSON = 3;
    public static final int THANK = 4;
    public static final int NEED = 5;
    public static final int PROFILE = 6;
    public static final int MUSIC = 7;
    public static final int BOOKS = 8;
    public static final int TICKET = 9;
    public static final int AUDIO_BOOKS = 10;
    public static final int MEDIA_ARCHIVE = 11;
    public static final int SETTINGS = 12;
    public static final int MOTIVATION_PHRASES = 13;

    /**
     * Some ids share a target: THANK and NEED both give BaseDetailedContentFragment, and BOOKS and
     * AUDIO_BOOKS both give BookFragment. Any id outside 1 to 13, such as 0 or 14, falls to the
     * default and gets MainFragment, the same class as FEED.
     */
    public static Class<?> getClassForId(int id) {
        switch (id) {
            case FEED:
                return MainFragment.class;
            case TEXT_LESSON:
                return DetailedTextLessonFragment.class;
            case VIDEO_LESSON:
            // MEDIA_ARCHIVE falls through to the VIDEO_LESSON case, so ids 3 and 11 return the
            // same class.
            case MEDIA_ARCHIVE:
                return VideoLessonActivity.class;
            case THANK:
                return BaseDetailedContentFragment.class;
            case NEED:
                return BaseDetailedContentFragment.class;
            case PROFILE:
                return ProfileFragment.class;
            case MUSIC:
                return MusicFragment.class;
            case BOOKS:
                return BookFragment.class;
            case AUDIO_BOOKS:
                return BookFragment.class;
            case TICKET:
                return TicketTabFragment.class;
            case SETTINGS:
                return SettingsFragment.class;
            case MOTIVATION_PHRASES:
                return MotivationPhrasesFragment.class;
            default: {
                return MainFragment.class;
            }

        }
    }
}
