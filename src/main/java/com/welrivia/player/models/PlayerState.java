/*
 * Player states the helper compares to choose between play and pause.
 */
package com.welrivia.player.models;

public enum PlayerState {
    PS_IDLE,
    PS_INITIALIZED,
    PS_PREPARED,
    PS_STARTED,
    PS_PAUSED,
    PS_STOPPED,
    PS_PLAYBACK_COMPLETED,
    PS_ERROR,
    PS_PROGRESS,
    PS_REFRESH_INFO,
    PS_DOWNLOADING,
    PS_DOWNLOADED,
    PS_BUY
}
