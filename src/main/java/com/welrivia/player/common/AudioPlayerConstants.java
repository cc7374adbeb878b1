/*
 * Holds shared string keys, intent actions and integer screen codes for the player:
 * connection-change filtering, playback control actions, Bundle keys for results sent to
 * receivers, and ids telling which screen a track belongs to.
 */
package com.welrivia.player.common;

import android.content.IntentFilter;

public class AudioPlayerConstants {

    public static final String VO_HUB = "http://audio-server.example:8888/";
    public static final String CONNECTION_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Built from the same action string as CONNECTION_CHANGE_ACTION, ready to pass when
     * registering a receiver for connectivity changes.
     */
    public static final IntentFilter CONNECTION_CHANGE = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

    public static final String ACTION_PLAY = "com.welrivia.clw.audioplayer.ACTION_PLAY";
    public static final String ACTION_PAUSE = "com.welrivia.clw.audioplayer.ACTION_PAUSE";
    public static final String ACTION_STOP = "com.welrivia.clw.audioplayer.ACTION_STOP";
    public static final String ACTION_NEXT = "com.welrivia.clw.audioplayer.ACTION_NEXT";
    public static final String ACTION_PREVIOUS = "com.welrivia.clw.audioplayer.ACTION_PREVIOUS";
    //Broadcast receiver constants
    public static final String RESULT_RECEIVER = "RESULT_RECEIVER"; // Bundle key id for intent extra
    public static final String TRACK_STATE = "TrackState"; // Bundle key id for intent extra
    public static final String TRACK_INDEX = "TrackIndex"; // Bundle key id for intent extra
    public static final String TRACK_POSITION = "TrackPosition"; // Bundle key id for intent extra
    public static final String TRACK_DURATION = "TrackDuration"; // Bundle key id for intent extra

    public static final String TRACK_PROGRESS = "TRACK_PROGRESS";

    public static final String CURRENT_SCREEN = "CURRENT_SCREEN";
    /**
     * Screen codes travel under CURRENT_SCREEN; BaseAudioPlayerHelper compares the service's
     * current screen to AUDIO_BOOKS to decide whether a pause also saves a bookmark.
     */
    public static final int MUSIC = 1;
    public static final int AUDIO_BOOKS = 2;
    public static final int VIDEO = 3;
    public static final int MUSIC_FROM_POST = 4;
    public static final int COLLEGE_TRANSLATIONS = 5;
    public static final String OPEN_MUSIC = "OPEN_MUSIC";
    public static final String OPEN_AUDIO_BOOKS = "OPEN_AUDIO_BOOKS";
    public static final String AUDIO_BOOK_ID = "AUDIO_BOOK_ID";
}
