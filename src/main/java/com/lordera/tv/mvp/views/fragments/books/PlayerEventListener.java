package com.lordera.tv.mvp.views.fragments.books;

import android.os.Bundle;

import com.welrivia.player.models.MusicEvent;

public interface PlayerEventListener {

    /**
     * The arguments are the ones passed to showPlayerContainer.
     */
    void onPlayerEvent(int position, MusicEvent event, Bundle bundle, int currentScreen);

    void onOpenPrimaryPlayerView(boolean isCurrent);
}
