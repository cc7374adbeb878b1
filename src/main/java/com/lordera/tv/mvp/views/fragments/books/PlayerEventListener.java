package com.lordera.tv.mvp.views.fragments.books;

import android.os.Bundle;

import com.welrivia.player.models.MusicEvent;

public interface PlayerEventListener {

    /**
     * The first argument gets the action value passed to showPlayerContainer.
     */
    void onPlayerEvent(int size, MusicEvent event, Bundle bundle, int currentPosition);

    void onOpenPrimaryPlayerView(boolean isCurrent);
}
