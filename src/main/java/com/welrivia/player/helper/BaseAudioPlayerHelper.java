/*
 * Connects a screen to the music service. create binds through the connection a subclass supplies,
 * passing a PlayerResultReceiver; resume requests audio focus; destroy abandons focus and unbinds.
 * Focus changes pause or resume the service, with resumeOnFocusGain carried from a transient loss
 * to the next gain. Each service result lands in PlayerResultReceiver, which may pause the service
 * when the subclass reports other media running and then hands the event to showPlayerContainer.
 */
package com.welrivia.player.helper;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.welrivia.player.models.GroupItem;
import com.welrivia.player.models.MusicEvent;
import com.welrivia.player.services.MusicServiceConnection;

import static com.welrivia.player.common.AudioPlayerConstants.AUDIO_BOOKS;
import static com.welrivia.player.common.AudioPlayerConstants.CURRENT_SCREEN;
import static com.welrivia.player.common.AudioPlayerConstants.TRACK_INDEX;
import static com.welrivia.player.common.AudioPlayerConstants.TRACK_POSITION;
import static com.welrivia.player.models.PlayerState.PS_PAUSED;
import static com.welrivia.player.models.PlayerState.PS_STARTED;
import static com.welrivia.player.models.PlayerState.PS_STOPPED;

public abstract class BaseAudioPlayerHelper implements AudioManager.OnAudioFocusChangeListener {

    private AudioManager audioManager;
    protected MusicServiceConnection musicServiceConnection;
    private PlayerResultReceiver resultReceiver;
    /**
     * True only after a transient loss paused a started player; every GAIN and full LOSS clears
     * it, so a pause the user made earlier is never undone by regaining focus.
     */
    private boolean resumeOnFocusGain;

    public MusicServiceConnection getMusicServiceConnection() {
        return musicServiceConnection;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // LOSS_TRANSIENT pauses a started player as a click would, and GAIN resumes it only
            // if that pause happened and the player is still paused.
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback
                if (resumeOnFocusGain
                        && musicServiceConnection.isBound()
                        && musicServiceConnection.service.getPlayerState() == PS_PAUSED) {
                    musicServiceConnection.service.playSong();
                }
                resumeOnFocusGain = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: pause playback
                resumeOnFocusGain = false;
                // pauseSong does nothing unless the service is bound and its player is playing.
                pauseSong();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time
                resumeOnFocusGain = null != musicServiceConnection
                        && musicServiceConnection.isBound()
                        && musicServiceConnection.service.getPlayerState() == PS_STARTED;
                if (resumeOnFocusGain) {
                    // On a started player this pauses and, on the audio books screen, saves a
                    // bookmark.
                    playPauseClick();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                break;
        }
    }

    protected abstract boolean isAnotherMediaRunning();

    public void pauseSong() {
        if (null != musicServiceConnection
                && musicServiceConnection.isBound()
                && musicServiceConnection.service.player != null
                && musicServiceConnection.service.player.isPlaying()) {
            musicServiceConnection.service.pauseSong();
        }
    }

    public void playPauseClick() {
        // Every idle, prepared, stopped, paused or completed state starts playback and only
        // PS_STARTED pauses; other states such as PS_ERROR do nothing. service is read directly,
        // so the connection must already be bound.
        switch (musicServiceConnection.service.getPlayerState()) {
            case PS_PLAYBACK_COMPLETED:
            case PS_PAUSED:
            case PS_STOPPED:
            case PS_PREPARED:
            case PS_IDLE:
                // start or continue playback
                musicServiceConnection.service.playSong();
                break;
            case PS_STARTED:
                musicServiceConnection.service.pauseSong();

                if (musicServiceConnection.service.getCurrentScreen() == AUDIO_BOOKS) {
                    saveBookMark();
                }
                break;
        }
    }

    protected abstract void showPlayerContainer(int position, MusicEvent event, Bundle data, int currentScreen);

    public abstract void playVideoUrl(String url, GroupItem videoItem, int trackPosition, String title);

    public abstract MusicServiceConnection getMusicServiceConnectionClass();

    /**
     * Call before resume: it sets the audioManager that resume uses and fetches the connection
     * that the other methods read.
     */
    public void create(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        musicServiceConnection = getMusicServiceConnectionClass();

        // Created once and reused on later create calls; with a null Handler, ResultReceiver runs
        // onReceiveResult on the thread that sends the result.
        if (resultReceiver == null) {
            // make receiver for notification events
            resultReceiver = new PlayerResultReceiver(null);
        }

        // bind to service
        musicServiceConnection.bindToService(resultReceiver);
    }

    public void resume() {
        try {
            // Any exception here is swallowed, leaving the helper without focus callbacks.
            audioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception ignored) {
        }
    }

    public void destroy() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        if (musicServiceConnection != null) {
            musicServiceConnection.unbindFromService();
        }
    }

    public abstract void saveBookMark();

    public class PlayerResultReceiver extends ResultReceiver {

        public PlayerResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle data) {
            // An unknown code gives a null event, and a switch on a null enum throws
            // NullPointerException, so the service must send only MusicEvent ids; data must also
            // be non-null.
            MusicEvent event = MusicEvent.lookupById(resultCode);
            int position = data.getInt(TRACK_INDEX);
            int currentScreen = data.getInt(CURRENT_SCREEN);
            switch (event) {
                case EVENT_IDLE:
                    break;
                case EVENT_INITIALIZED:
                case EVENT_PREPARED:
                case EVENT_STARTED:
                case EVENT_PAUSED:
                case EVENT_STOPPED:
                case EVENT_PLAYBACK_COMPLETED:
                case EVENT_REFRESH_INFO:
                case EVENT_DOWNLOAD:
                case EVENT_DOWNLOAD_COMPLETED:
                    // When another media source is reported running, a player that is neither
                    // paused nor stopped is paused so only one source plays.
                    if (isAnotherMediaRunning()) {
                        if (musicServiceConnection.service.getPlayerState() != PS_PAUSED
                                && musicServiceConnection.service.getPlayerState() != PS_STOPPED) {
                            musicServiceConnection.service.pauseSong();
                        }
                    }
                    break;
                case EVENT_PROGRESS:
                    Log.d(TRACK_POSITION, data.getInt(TRACK_POSITION) + "");
                    break;
                case EVENT_NEED_BUY:
                    break;
            }
            // Every event, including idle, progress and unlisted ones such as EVENT_ERROR, reaches
            // showPlayerContainer.
            showPlayerContainer(position, event, data, currentScreen);
        }
    }
}
