/*
 * Two-value playback status: playing or paused.
 */
package com.welrivia.player.models;

public enum PlayBackStatus {
    PLAYING, PAUSED
}
