/*
 * Adapts the base service connection to MusicService, passing the context to the base and naming
 * that class as its target.
 */
package com.lordera.tv.services;

import android.content.Context;

import com.welrivia.player.services.MusicServiceConnection;

public class TvMusicConnection extends MusicServiceConnection<MusicService> {

    public TvMusicConnection(Context context) {
        super(context);
    }

    @Override
    public Class<?> getMusicServiceClass() {
        return MusicService.class;
    }
}
