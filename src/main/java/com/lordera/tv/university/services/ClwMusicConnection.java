/*
 * Binds to the music playback service by supplying MusicService as the service class for the
 * generic base connection.
 */
package com.lordera.tv.university.services;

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
