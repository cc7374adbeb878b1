/*
 * Base activity for audio playback. On creation it gets the service connection from the subclass
 * and binds it with a result receiver, and on destruction it unbinds. The service reports events
 * through that receiver, which updates the selected music fragment's seek bar or play state and
 * then asks the subclass to show or hide the player panel. If the subclass reports other media
 * running, state events pause the service instead. Play/pause clicks and audio focus changes both
 * act on the bound service, and a flag remembers a pause caused by transient focus loss.
 */
package com.welrivia.player.ui;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.welrivia.player.common.AudioPlayerConstants;
import com.welrivia.player.models.GroupItem;
import com.welrivia.player.models.MusicEvent;
import com.welrivia.player.models.PlayerState;
import com.welrivia.player.services.MusicServiceConnection;

public abstract class BaseAudioPlayerActivity extends BaseActivity implements
        AudioManager.OnAudioFocusChangeListener {

    private AudioManager audioManager;
    /**
     * Created once per activity instance and handed to the connection, which puts it into the
     * service intent on the first bind.
     */
    private PlayerResultReceiver resultReceiver;
    /**
     * True only between a transient focus loss that paused playback and the next focus gain.
     */
    private boolean pausedByFocusLoss;
    protected MusicServiceConnection musicServiceConnection;

    public MusicServiceConnection getMusicServiceConnection() {
        return musicServiceConnection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        musicServiceConnection = getMusicServiceConnectionClass();
        if (resultReceiver == null) {
            // With a null Handler, onReceiveResult is called directly on whatever thread delivers
            // the result rather than being posted to a looper.
            resultReceiver = new PlayerResultReceiver(null);
        }
        // Binding only starts here. The service reference is usable after onServiceConnected,
        // which is why pauseSong and the focus handler check isBound first.
        musicServiceConnection.bindToService(resultReceiver);

    }


    @Override
    public void onAudioFocusChange(int i) {
        // Permanent loss pauses only while playing. Transient loss pauses only while playing, and
        // regained focus resumes only what that loss paused. Ducking changes nothing.
        if (i == AudioManager.AUDIOFOCUS_LOSS) {
            /** Потеря аудио фокуса на неопределенный срок */
            pauseSong();
        } else if (i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            /** Временная потеря аудио фокуса */
            if (musicServiceConnection != null && musicServiceConnection.isBound() &&
                    musicServiceConnection.service.getPlayerState() == PlayerState.PS_STARTED) {
                // The flag is set before toggling so the later focus gain knows this pause came
                // from focus loss. Toggling from PS_STARTED pauses and, on the audiobook screen,
                // saves a bookmark.
                pausedByFocusLoss = true;
                playPauseClick();
            }
        } else if (i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            /** Потеря аудио фокуса но можно продолжить восроизведение с пониженной громкостью */

        } else if (i == AudioManager.AUDIOFOCUS_GAIN) {
            /** Полученние аудио фокуса */
            if (pausedByFocusLoss && musicServiceConnection != null && musicServiceConnection.isBound()) {
                musicServiceConnection.service.playSong();
            }
            pausedByFocusLoss = false;
        }
    }

    /**
     * обраьаотка при остановке звука
     */
    public void pauseSong() {
        // Each link is checked because the connection may not be bound yet and the service's
        // player may be null. Only a player that is actually playing is paused.
        if (musicServiceConnection != null && musicServiceConnection.isBound() &&
                musicServiceConnection.service.player != null &&
                musicServiceConnection.service.player.isPlaying()) {
            musicServiceConnection.service.pauseSong();
        }
    }

    /**
     * Устанавливает события для воспроизведения
     * Play/Pause
     */
    public void playPauseClick() {
        /**
         * определяем коды состояния нажатия кнопки Play|Pause
         */
        switch (musicServiceConnection.service.getPlayerState()) {
            // The service reference is read without a bound check, so callers must ensure the
            // connection is live. Every listed state except PS_STARTED starts playback, and an
            // unlisted state does nothing. For example, PS_PAUSED resumes while PS_STARTED pauses.
            case PS_IDLE:
                musicServiceConnection.service.playSong();
                break;
            case PS_PREPARED:
                musicServiceConnection.service.playSong();
                break;
            // кнопка Play - начать воспроизведение
            case PS_STOPPED:
                musicServiceConnection.service.playSong();
                break;
            case PS_PLAYBACK_COMPLETED:
                musicServiceConnection.service.playSong();
                break;
            case PS_STARTED:
                musicServiceConnection.service.pauseSong();
                // On the audiobook screen, a pause also stores the listening position through the
                // subclass.
                if (musicServiceConnection.service.getCurrentScreen() == AudioPlayerConstants.AUDIO_BOOKS) {
                    saveBookMark();
                }
                break;
            case PS_PAUSED:        // на паузе - продолжить воспроизведение
                musicServiceConnection.service.playSong();
                break;
        }
    }

    /**
     * Сохранение закладки о прогресе прослушиваемой/просматриваемой композиции
     */
    public abstract void saveBookMark();

    @Override
    public void onDestroy() {
        // While bound, unbinding also stops the current song, so destroying the activity ends
        // playback.
        musicServiceConnection.unbindFromService();
        super.onDestroy();
    }

    abstract public MusicServiceConnection getMusicServiceConnectionClass();


    public abstract void playVideoUrl(String url, GroupItem audioItem, int currentTime);

    /**
     * Слушатель событий полученных из фоновых классов
     */
    public class PlayerResultReceiver extends ResultReceiver {

        public PlayerResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            // The result code is a MusicEvent id. resultData is used without a null check, so the
            // service must always send a Bundle.
            final MusicEvent musicEvent = MusicEvent.lookupById(resultCode);

            // Bundle.getInt returns 0 for a missing key.
            int trackIndex = resultData.getInt("TrackIndex");
            int currentScreen = resultData.getInt("CURRENT_SCREEN");

            switch (musicEvent) {

                // Progress only moves the seek bar, and only when the selected fragment is a music
                // fragment.
                case EVENT_PROGRESS:
                    int trackPosition = resultData.getInt("TrackPosition");
                    if (getSelectedFragment() instanceof BaseMusicFragment) {
                        ((BaseMusicFragment) getSelectedFragment()).updateSeekBar(trackPosition, currentScreen);
                    }
                    Log.d("TrackPosition", trackPosition + "");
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

                    // When other media is running, the service is paused unless it is already
                    // paused or stopped, and the fragment is not updated. The break leaves only
                    // the switch, so the panel update below still runs.
                    if (isAnotherMediaRunning()) {
                        if (musicServiceConnection.service.getPlayerState() != PlayerState.PS_PAUSED &&
                                musicServiceConnection.service.getPlayerState() != PlayerState.PS_STOPPED) {
                            musicServiceConnection.service.pauseSong();
                        }
                        break;
                    }
                    if (getSelectedFragment() instanceof BaseMusicFragment) {
                        ((BaseMusicFragment) getSelectedFragment()).updatePlayState(trackIndex, musicEvent, resultData, currentScreen);
                    }
                    break;
            }
            // Runs for every event, including progress and any event that matches no case.
            showPlayerContainer(trackIndex, musicEvent, resultData, currentScreen);
        }
    }

    /**
     * Checked on every state event; true makes the receiver pause the service instead of updating
     * the screen.
     */
    protected abstract boolean isAnotherMediaRunning();

    /**
     * Скрытие и показ нижней панели медиа плеера
     */
    protected abstract void showPlayerContainer(final int trackIndex, final MusicEvent musicEvent, Bundle resultData, int currentScreen);

}
