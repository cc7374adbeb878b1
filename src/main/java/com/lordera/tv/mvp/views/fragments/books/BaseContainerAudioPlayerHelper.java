/*
 * An abstract player helper that passes player events on to registered PlayerEventListener objects
 * and closes the player when an error event arrives. Events reach the listeners through the
 * showPlayerContainer override; subclasses supply closePlayer and play/pause handling. Callers can
 * also record an audio type, which stays 0 until setCurrentAudioType is called.
 */
package com.lordera.tv.mvp.views.fragments.books;

import android.os.Bundle;

import com.welrivia.player.helper.BaseAudioPlayerHelper;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.MusicEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseContainerAudioPlayerHelper extends BaseAudioPlayerHelper {

    public static final int AUDIO_TYPE_TRANSLATIONS = 0x00000014;
    public static final int AUDIO_TYPE_LIVE = 0x00000015;

    /**
     * Listeners are kept in the order they were added, and duplicates are allowed; null entries
     * are skipped on dispatch.
     */
    protected List<PlayerEventListener> playerEventListeners = new ArrayList<>();
    protected int currentAudioType = 0;

    public abstract void closePlayer();

    public void onOpenPlayerScreenView(boolean isCurrent) {
        for (PlayerEventListener listener : playerEventListeners) {
            if (listener != null) {
                listener.onOpenPrimaryPlayerView(isCurrent);
            }
        }
    }

    public void addPlayerEventListener(PlayerEventListener playerEventListener) {
        playerEventListeners.add(playerEventListener);
    }

    public abstract void playPauseButtonClickEvent();

    /**
     * List.remove drops only the first matching entry, so a listener added twice is still notified
     * once.
     */
    public void removePlayerContainer(PlayerEventListener playerEventListener) {
        playerEventListeners.remove(playerEventListener);
    }

    @Override
    protected void showPlayerContainer(int position, MusicEvent event, Bundle bundle, int currentScreen) {
        for (PlayerEventListener listener : playerEventListeners) {
            if (listener != null) {
                listener.onPlayerEvent(position, event, bundle, currentScreen);
            }
        }

        // Listeners are notified before closePlayer, so they all see the error event first.
        if (event == MusicEvent.EVENT_ERROR) {
            closePlayer();
        }
    }

    public void setCurrentAudioType(int audioType) {
        currentAudioType = audioType;
    }

    public BaseMusicItem getMusicItem(int index) {
        // Reads straight from the bound service's list; an index outside the list throws
        // IndexOutOfBoundsException.
        return (BaseMusicItem) musicServiceConnection.service.getList().get(index);
    }

    public int getCurrentAudioType() {
        return currentAudioType;
    }

}
