/*
 * Playlist mode values: repeat or shuffle.
 */
package com.welrivia.player.models;

public enum PlayListState {
    PL_REPEAT, PL_SHUFFLE
}
