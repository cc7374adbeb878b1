/*
 * Ties the shared player's service connection to this app by naming MusicService as the service
 * class to connect to.
 */
package com.lordera.tv.clw.services;

import android.content.Context;

import com.welrivia.player.services.MusicServiceConnection;

public class ClwMusicConnection extends MusicServiceConnection<MusicService> {

    public ClwMusicConnection(Context context) {
        super(context);
    }

    @Override
    public Class<?> getMusicServiceClass() {
        return MusicService.class;
    }
}
