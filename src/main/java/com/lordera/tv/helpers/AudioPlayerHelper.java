/*
 * Plays one stream at a time through a bound music service, builds a one-item playlist from a URL
 * and a display name, and saves playback position as a bookmark. The last URL and name are kept so
 * that play/pause can restart a stopped translation stream instead of resuming it. Closing stops
 * the service only when it holds a list. For the translation audio type it also resets a stored
 * preference and sends a broadcast.
 */
package com.lordera.tv.helpers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.clw.model.audiobooks.BookMark;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.mvp.views.fragments.books.BaseContainerAudioPlayerHelper;
import com.lordera.tv.services.TvMusicConnection;
import com.lordera.tv.view.LoadingViewMaterial;
import com.welrivia.player.common.AudioPlayerConstants;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.GroupItem;
import com.welrivia.player.models.PlayerState;
import com.welrivia.player.services.MusicServiceConnection;

import java.util.ArrayList;

public class AudioPlayerHelper extends BaseContainerAudioPlayerHelper {

    /**
     * Shared single instance; getInstance creates it on first use.
     */
    private static AudioPlayerHelper instance;
    /**
     * This field and currentUrl hold the arguments of the last playVideoUrl call, and
     * playPauseButtonClickEvent replays them. Both are empty until the first call.
     */
    private String currentName = "";
    private String currentUrl = "";

    public static AudioPlayerHelper getInstance() {
        // Creation happens under the class lock, so two threads calling at once cannot each build
        // an instance.
        synchronized (AudioPlayerHelper.class) {
            if (instance == null) {
                instance = new AudioPlayerHelper();
            }
        }
        return instance;
    }

    @Override
    public void saveBookMark() {
        // Call this only while the service is bound, because the connection, its service and its
        // player are dereferenced directly. Progress and track progress both take the same current
        // position.
        BookMark bookMark = new BookMark();
        bookMark.setTranslationId(musicServiceConnection.service.getCurrentTranslationId());
        bookMark.setProgress(musicServiceConnection.service.player.getCurrentPosition());
        bookMark.setTrackIndex(musicServiceConnection.service.getSongIndex());
        bookMark.setTrackDuration(musicServiceConnection.service.player.getDuration());
        bookMark.setTrackProgress(musicServiceConnection.service.player.getCurrentPosition());
        OfflineTv.Books.saveBookMark(bookMark);
    }

    @Override
    public void playVideoUrl(String url, GroupItem item, int index, String name) {
        // These are stored before the online check, so a later play/pause retries this same
        // stream.
        this.currentUrl = url;
        this.currentName = name;
        // When offline, the player is closed and a toast is shown. When online but unbound,
        // nothing plays and only the URL and name are recorded.
        if (App.getInstance().isOnline()) {
            if (musicServiceConnection != null && musicServiceConnection.service != null) {
                LoadingViewMaterial.show(MainActivity.getInstance());
                ArrayList<BaseMusicItem> list = new ArrayList<>();
                BaseMusicItem video = new BaseMusicItem();
                video.setFile(url);

                // For translations, the name "Math" becomes the translation title string, then ":
                // Math". Live uses the name unchanged, and any other type leaves the name unset.
                if (currentAudioType == AUDIO_TYPE_TRANSLATIONS) {
                    video.setName(MainActivity.getInstance().getResources().getString(R.string.title_college_translation) + ": " + name);
                } else if (currentAudioType == AUDIO_TYPE_LIVE) {
                    video.setName(name);
                }

                // The list always holds this one item, so ids of 0 and song index 0 address it.
                video.setId(0);
                video.setGroupId(0);
                list.add(video);

                musicServiceConnection.service.setList(list);
                musicServiceConnection.service.setSongIndex(0);
                // This screen marker is set for every audio type, and playPauseButtonClickEvent
                // reads it to choose replay over toggle.
                musicServiceConnection.service.setCurrentScreen(AudioPlayerConstants.COLLEGE_TRANSLATIONS);
                musicServiceConnection.service.setBuyed(true);
                musicServiceConnection.service.playSong();
            }
        } else {
            closePlayer();
            Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected boolean isAnotherMediaRunning() {
        // Always reports that no other media is running.
        return false;
    }

    @Override
    public MusicServiceConnection getMusicServiceConnectionClass() {
        // Each call creates a new connection bound to the main activity.
        return new TvMusicConnection(MainActivity.getInstance());
    }

    @Override
    public void closePlayer() {
        // The service is stopped only when it has a non-empty list. The close flag is set before
        // stopSong runs.
        if (musicServiceConnection != null && musicServiceConnection.service != null
                && musicServiceConnection.service.getList() != null && !musicServiceConnection.service.getList().isEmpty()) {
            App.isClosedButtonPressed = true;
            musicServiceConnection.service.stopSong();
        }
        // Runs even when nothing was playing. It stores -1 under the chosen-translations
        // preference, then broadcasts so that receivers can react.
        if (currentAudioType == AUDIO_TYPE_TRANSLATIONS) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit();
            editor.putInt(App.getInstance().getResources().getString(R.string.prefs_translations_chosen), -1);
            editor.apply();
            Intent intent = new Intent("com.urii.tv.collegetranslationsadapterbroadcast");

            // A failed broadcast is printed and swallowed, so closing still finishes.
            try {
                App.getInstance().sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void playPauseButtonClickEvent() {
        // Requires a bound service. Nothing happens when the service's list is null or empty.
        if (musicServiceConnection.service.getList() != null && !musicServiceConnection.service.getList().isEmpty()) {
            // On the translations screen, a player that is not started gets the whole playlist
            // rebuilt through playVideoUrl. In every other case the base class toggle runs.
            if (musicServiceConnection.service.getPlayerState() != PlayerState.PS_STARTED && musicServiceConnection.service.getCurrentScreen() == AudioPlayerConstants.COLLEGE_TRANSLATIONS) {
                playVideoUrl(currentUrl, null, 0, currentName);
            } else {
                playPauseClick();
            }
        }

    }
}
