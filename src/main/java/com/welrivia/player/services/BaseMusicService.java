package com.welrivia.player.services;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaSessionManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.welrivia.player.AudioPlayerApp;
import com.welrivia.player.R;
import com.welrivia.player.common.AudioPlayerConstants;
import com.welrivia.player.helper.NetHelper;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.DownloadState;
import com.welrivia.player.models.GroupItem;
import com.welrivia.player.models.MusicEvent;
import com.welrivia.player.models.PlayListState;
import com.welrivia.player.models.PlayerState;
import com.welrivia.player.receivers.DownloadedReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base for a music service that owns one MediaPlayer and tracks its state by hand in playerState.
 * MediaPlayer has no state getter, and calls made in the wrong state throw, so every control
 * method checks playerState first. Subclasses supply the activity that notifications open.
 */
public abstract class BaseMusicService<T extends BaseMusicItem> extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {
    private final IBinder musicBind = new MusicBinder();
    public MediaPlayer player;
    /**
     * Mirrors the MediaPlayer state machine. Every transition also posts an Updater so the bound
     * client sees the new state.
     */
    PlayerState playerState = PlayerState.PS_STOPPED;
    ArrayList<PlayListState> playListStates = new ArrayList<>();
    Handler handler = new Handler();
    private ArrayList<T> items;
    /**
     * -1 means no track has been chosen yet. onStartCommand sets it to 0, and playSong and Updater
     * also treat -1 as 0.
     */
    private int currentIndex = -1;
    private Map<Long, Integer> downloads = new HashMap<>();
    private MediaSessionCompat mediaSession;
    private MediaControllerCompat.TransportControls transportControls;
    private boolean isPausedBeforeIncomingCall = false;
    private ResultReceiver resultReceiver;
    private Bundle bundle;
    private Intent notIntent;
    private PendingIntent pendInt;
    private SharedPreferences preferences;
    private int currentBookId, currentTranslationId;
    private boolean shuffle = false;
    private boolean isBuyed;
    private int NOTIFY_ID = 1;
    private Bitmap notificationBitmap;
    private MediaSessionManager mediaSessionManager;
    private int currentScreen;
    private GroupItem soundItem;

    /**
     * Pauses only while a track is initialized or playing, and remembers that it did, so the IDLE
     * state resumes only playback this listener itself paused. RINGING and OFFHOOK both set the
     * flag, so answering a ringing call keeps it set until the call ends.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                switch (getPlayerState()) {
                    case PS_INITIALIZED:
                    case PS_STARTED:
                        isPausedBeforeIncomingCall = true;
                        pauseSong();
                        break;
                    default:
                        break;
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (isPausedBeforeIncomingCall) {
                    isPausedBeforeIncomingCall = false;
                    playSong();
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                switch (getPlayerState()) {
                    case PS_INITIALIZED:
                    case PS_STARTED:
                        isPausedBeforeIncomingCall = true;
                        pauseSong();
                        break;
                    default:
                        break;
                }
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    };

    private void initMediaSession() throws RemoteException {
        // The session is created once per service instance. Later calls return here because the
        // manager is already set.
        if (mediaSessionManager != null) return;

        mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
        // Create a new MediaSession
        mediaSession = new MediaSessionCompat(getApplicationContext(), "AudioPlayer");
        //Get MediaSessions transport controls
        transportControls = mediaSession.getController().getTransportControls();
        //set MediaSession -> ready to receive media commands
        mediaSession.setActive(true);
        //indicate that the MediaSession handles media button events
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);

        // Attach Callback to receive MediaSession updates
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                super.onPlay();
            }

            @Override
            public void onPause() {
                super.onPause();
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onSeekTo(long position) {
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welrivia.clw.audioplayer.ACTION_PAUSE");
        filter.addAction("com.welrivia.clw.audioplayer.ACTION_PLAY");
        filter.addAction("com.welrivia.clw.audioplayer.ACTION_NEXT");
        filter.addAction("com.welrivia.clw.audioplayer.ACTION_PREVIOUS");
        filter.addAction("com.welrivia.clw.audioplayer.ACTION_STOP");
        // Registered on every bind and unregistered in onUnbind, so each registration must be
        // matched by an unbind.
        registerReceiver(mDownloadReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        IntentFilter intf = new IntentFilter();
        intf.addAction(AudioPlayerConstants.CONNECTION_CHANGE.getAction(0));
        registerReceiver(mConnectionReceiver, intf);


        return musicBind;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopForeground(true);
        player.stop();
        player.release();
        // The phone listener lives on, and in Idle it leaves the released player alone. The next
        // start command brings a new player.
        playerState = PlayerState.PS_IDLE;
        unregisterReceiver(mDownloadReceiver);
        unregisterReceiver(mConnectionReceiver);
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart the service with a null intent. In that case
        // the previously stored receiver is kept.
        if (intent != null) {
            resultReceiver = (ResultReceiver) intent.getParcelableExtra("RESULT_RECEIVER");
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Every start command also replaces the player, releasing the one before, and resets the
        // index to the first track.
        currentIndex = 0;

        notificationBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        notIntent = new Intent(this, getPLayerActivityCLass());
        bundle = new Bundle();
        bundle.putSerializable("OPEN_MUSIC", true);
        notIntent.putExtras(bundle);
        pendInt = PendingIntent.getActivity(this, 0, notIntent, 0);

        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        initMusicPlayer();

        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        return START_STICKY;
    }

    protected abstract Class<?> getPLayerActivityCLass();

    /**
     * A freshly created or reset MediaPlayer is in the Idle state, so playerState starts there.
     * The partial wake lock keeps the CPU running while audio plays with the screen off.
     */
    public void initMusicPlayer() {
        playerState = PlayerState.PS_IDLE;
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
    }

    public ArrayList<T> getList() {
        if (items != null) {
            return items;
        }

        return null;
    }

    public void setCurrentScreen(int screen) {
        // A screen that takes the player over plays paid tracks only once it sets isBuyed itself
        if (screen != currentScreen) {
            isBuyed = false;
        }
        this.currentScreen = screen;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public boolean isBuyed() {
        return isBuyed;
    }

    public void setBuyed(boolean buyed) {
        this.isBuyed = buyed;
    }

    /**
     * Items are matched to local files by exact name plus ".mp3". For example, an item named
     * "Intro" is marked LOCAL only if "Intro.mp3" is in the app's music directory. Items without a
     * match keep their current download state.
     */
    public void setList(ArrayList<T> items) {
        this.items = items;
        String path = getExternalFilesDir(Environment.DIRECTORY_MUSIC).toString();
        File[] files = new File(path).listFiles();

        ArrayList<String> fileList = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            fileList.add(files[i].getName());
        }

        if (this.items == null) {
            return;
        }

        // Mark items whose mp3 is already stored locally
        for (T item : this.items) {
            String file = item.getName() + ".mp3";
            if (fileList.indexOf(file) != -1) {
                item.setLocalFile(file);
                item.setDownloadState(DownloadState.LOCAL);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The completed state is posted before advancing, so the client sees the old index finish
        // first. On screen 5 the service stops after each track instead of auto-advancing.
        playerState = PlayerState.PS_PLAYBACK_COMPLETED;
        handler.post(new Updater().init(playerState, getSongIndex()));
        if (currentScreen != AudioPlayerConstants.COLLEGE_TRANSLATIONS) {
            playNextSong();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        playerState = PlayerState.PS_ERROR;
        if (resultReceiver != null) {
            resultReceiver.send(MusicEvent.EVENT_ERROR.getId(), bundle);
        }
        resetPlayer();

        // The error is handled here, so MediaPlayer does not call the completion listener on the
        // reset player as well.
        return true;
    }

    /**
     * Brings the player back to Idle so a new data source can be set. From PS_ERROR the player is
     * reset and playerState becomes PS_IDLE, but no update is posted. Does nothing while there is
     * no list.
     */
    public void resetPlayer() {
        if (items == null) return;

        switch (playerState) {
            case PS_INITIALIZED:
            case PS_STARTED:
            case PS_IDLE:
            case PS_PREPARED:
            case PS_PAUSED:
            case PS_STOPPED:
            case PS_PLAYBACK_COMPLETED:
                try {
                    player.reset();
                } catch (Exception e) {
                    Log.e("PLAYER", e.getMessage());
                }

                playerState = PlayerState.PS_IDLE;
                handler.post(new Updater().init(playerState, getSongIndex()));
                break;
            case PS_ERROR:
                try {
                    player.reset();
                } catch (Exception e) {
                    Log.e("PLAYER", e.getMessage());
                }
                playerState = PlayerState.PS_IDLE;
                break;
            default:
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        playerState = PlayerState.PS_PREPARED;
        handler.post(new Updater().init(playerState, getSongIndex()));

        // Playback starts as soon as preparation finishes. There is no separate
        // prepared-but-waiting step.
        startSong();
    }


    /**
     * Runs on the service handler and reports one state to resultReceiver. init returns this so it
     * can be built and posted in one expression. All events are dropped while no receiver is set.
     */
    public class Updater implements Runnable {
        private PlayerState state;
        private int index;

        public Runnable init(PlayerState state, int index) {
            this.state = state;
            this.index = index;

            return this;
        }


        @Override
        public void run() {
            if (resultReceiver != null) {
                // Progress, refresh and download events don't change the stored state of an item.
                // Every other state is copied onto the item at the index. An index of -1 or one
                // past the end falls back to item 0.
                switch (state) {
                    case PS_PROGRESS:
                    case PS_REFRESH_INFO:
                    case PS_DOWNLOADING:
                    case PS_DOWNLOADED:
                        break;
                    default:
                        if (items != null) {
                            if (index == -1 || index >= items.size()) {
                                index = 0;
                            }
                            items.get(index).setPlayerState(state);
                        }
                        break;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("TrackIndex", index);
                bundle.putInt("CURRENT_SCREEN", currentScreen);

                switch (state) {
                    case PS_INITIALIZED:
                        resultReceiver.send(MusicEvent.EVENT_INITIALIZED.getId(), bundle);
                        break;
                    case PS_STARTED:
                        bundle.putInt("TrackDuration", player.getDuration());
                        bundle.putInt("CURRENT_SCREEN", currentScreen);
                        resultReceiver.send(MusicEvent.EVENT_STARTED.getId(), bundle);
                        break;
                    case PS_PAUSED:
                        resultReceiver.send(MusicEvent.EVENT_PAUSED.getId(), bundle);
                        break;
                    case PS_STOPPED:
                        resultReceiver.send(MusicEvent.EVENT_STOPPED.getId(), bundle);
                        break;
                    case PS_PLAYBACK_COMPLETED:
                        resultReceiver.send(MusicEvent.EVENT_PLAYBACK_COMPLETED.getId(), bundle);
                        break;
                    case PS_PROGRESS:
                        // Reposts itself every 50 ms while the player is started or prepared. The
                        // loop ends on the first run after the state changes, and on screen 5 it
                        // sends one report only.
                        switch (playerState) {
                            case PS_STARTED:
                            case PS_PREPARED:
                                bundle.putInt("TrackPosition", player.getCurrentPosition());
                                bundle.putInt("CURRENT_SCREEN", currentScreen);
                                resultReceiver.send(MusicEvent.EVENT_PROGRESS.getId(), bundle);
                                // Keep reporting progress while playing
                                if (currentScreen != AudioPlayerConstants.COLLEGE_TRANSLATIONS)
                                    handler.postDelayed(this, 50);
                                break;
                        }
                        break;
                    case PS_REFRESH_INFO:
                        bundle.putInt("TrackDuration", player.getDuration());
                        bundle.putInt("CURRENT_SCREEN", currentScreen);
                        resultReceiver.send(MusicEvent.EVENT_REFRESH_INFO.getId(), bundle);
                        // After sending track info, the current state event is posted as well, so
                        // the client also gets the plain state.
                        switch (playerState) {
                            case PS_STARTED:
                            case PS_PREPARED:
                            case PS_PAUSED:
                            case PS_STOPPED:
                            case PS_PLAYBACK_COMPLETED:
                                handler.post(new Updater().init(playerState, this.index));
                                break;
                        }
                        break;
                    case PS_DOWNLOADING:
                        resultReceiver.send(MusicEvent.EVENT_DOWNLOAD.getId(), bundle);
                        break;
                    case PS_DOWNLOADED:
                        resultReceiver.send(MusicEvent.EVENT_DOWNLOAD_COMPLETED.getId(), bundle);
                        break;
                }

            }
        }
    }

    /**
     * Screen 1 opens the music view. Every other screen opens the audio book with the current
     * item's id.
     */
    private void buildNotification() {
        T item = items.get(currentIndex);

        bundle.clear();

        if (currentScreen == AudioPlayerConstants.MUSIC) {
            bundle.putSerializable("OPEN_MUSIC", true);
        } else {
            bundle.putInt("AUDIO_BOOK_ID", item.getId());
            bundle.putSerializable("OPEN_AUDIO_BOOKS", true);
        }


        if (notIntent.getExtras() != null) {
            notIntent.getExtras().clear();
        }

        notIntent.putExtras(bundle);

        // The request code changes with the clock so that each notification gets its own
        // PendingIntent instead of reusing an earlier one that carries old extras.
        pendInt = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), notIntent, 0);

        String channelId = getString(R.string.notification_channel_id_for_services);

        final NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(this, channelId)
                .setContentIntent(pendInt)
                .setSmallIcon(R.drawable.ic_stat_music)
                .setLargeIcon(notificationBitmap)
                .setTicker(item.getName())
                .setContentTitle(getString(R.string.title_now_playing))
                .setContentText(item.getName());

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on. Creating a channel that already exists does not
        // make a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Player Music Service", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        startForeground(NOTIFY_ID, notBuilder.build());

    }

    public void playNextSong() {
        if (items != null) {
            // After the last track, playback wraps around to the first.
            if (currentIndex < (items.size() - 1))
                setSongIndex(currentIndex + 1);
            else
                setSongIndex(0);

            playSong();
        }
    }

    public void playPreviousSong() {
        if (items != null) {
            if (currentIndex > 0)
                setSongIndex(currentIndex - 1);
            else {
                // Wrapping from the first track back to the last happens only when isBuyed is set.
                // Otherwise the first track is replayed.
                if (isBuyed)
                    setSongIndex(items.size() - 1);
                else setSongIndex(0);
            }

            playSong();
        }
    }

    public void startSong() {
        if (items == null) return;

        // Starting is valid only from prepared, paused or completed, or again while already
        // started. Any other state is ignored.
        switch (playerState) {
            case PS_STARTED:
            case PS_PREPARED:
            case PS_PAUSED:
            case PS_PLAYBACK_COMPLETED:
                player.start();
                playerState = PlayerState.PS_STARTED;
                handler.post(new Updater().init(playerState, getSongIndex()));
                handler.post(new Updater().init(PlayerState.PS_PROGRESS, getSongIndex()));

                // Only screen 1 runs as a foreground service with a notification. Other screens
                // leave the foreground.
                if (currentScreen == AudioPlayerConstants.MUSIC)
                    buildNotification();
                else stopForeground(true);
                break;
        }
    }

    public void playSong() {
        if (items == null) {
            return;
        }

        if (currentIndex == -1) {
            currentIndex = 0;
        }

        // Clears the playing state on every other item that is not stored locally. Local items
        // keep theirs.
        for (T item : items) {
            if (items.indexOf(item) == currentIndex) {
                continue;
            }
            if (item.getDownloadState() == DownloadState.LOCAL) {
                continue;
            }
            item.setPlayerState(PlayerState.PS_IDLE);
        }

        BaseMusicItem item = items.get(currentIndex);

        // A paid item cannot play until isBuyed is set. The service stops instead.
        if (!item.isFree()) {
            if (!isBuyed) {
                stopSong();
                return;
            }
        }

        // Streaming needs a connection, so offline playback is refused unless the file is local.
        // The index steps back by one to undo the advance that led here, but never goes below 0.
        if (!NetHelper.isOnline(getApplicationContext()) && items.get(getSongIndex()).getDownloadState() != DownloadState.LOCAL) {
            Toast.makeText(this, R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
            stopSong();
            if (currentIndex != 0) {
                currentIndex -= 1;
            }
            return;
        }

        Uri uri;

        // Each case is one step of the MediaPlayer state machine. From started, this call only
        // stops playback, and another playSong is needed to continue.
        switch (playerState) {
            case PS_INITIALIZED:
            case PS_STOPPED:
                try {
                    // A stopped MediaPlayer must be prepared again before it can start.
                    player.prepareAsync();// prepare async to not block main thread
                } catch (IllegalStateException ex) {
                    resetPlayer();
                }
                break;
            case PS_STARTED:
                stopSong();
                break;
            case PS_IDLE:


                // Local files play from the app's music directory. Screens 3, 4 and 5 treat the
                // item's file as a full address. Other screens append it to the fixed base
                // address.
                if (items.get(getSongIndex()).getDownloadState() == DownloadState.LOCAL) {
                    File sdCard = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                    File localFile = new File(sdCard, item.getLocalFile());
                    uri = Uri.parse(localFile.getAbsolutePath());
                } else {
                    if (currentScreen == AudioPlayerConstants.VIDEO ||
                            currentScreen == AudioPlayerConstants.MUSIC_FROM_POST ||
                            currentScreen == AudioPlayerConstants.COLLEGE_TRANSLATIONS) {
                        uri = Uri.parse(item.getFile());
                    } else {
                        uri = Uri.parse("http://audio.example:8888/" + item.getFile());
                    }
                }

                try {
                    if (currentScreen == AudioPlayerConstants.COLLEGE_TRANSLATIONS) {
                        player.setDataSource(item.getFile());
                        playerState = PlayerState.PS_INITIALIZED;
                        handler.post(new Updater().init(playerState, getSongIndex()));
                    } else {
                        player.setDataSource(getApplicationContext(), uri);
                        playerState = PlayerState.PS_INITIALIZED;
                        handler.post(new Updater().init(playerState, getSongIndex()));
                    }
                } catch (Exception e) {
                    // If setting the data source fails, the state stays PS_IDLE, so the next
                    // playSong tries the same track again.
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    player.prepareAsync();// prepare async to not block main thread
                } catch (IllegalStateException ex) {
                    resetPlayer();
                }
                break;
            case PS_PAUSED:
            case PS_PLAYBACK_COMPLETED:
                startSong();
                break;
            default:
                break;
        }
    }

    public PlayerState getPlayerState() {
        return playerState;
    }


    public void pauseSong() {
        if (items == null) return;
        switch (playerState) {
            case PS_STARTED:
            case PS_PAUSED:
            case PS_PLAYBACK_COMPLETED:
                playerState = PlayerState.PS_PAUSED;
                player.pause();
                handler.post(new Updater().init(playerState, getSongIndex()));
                items.get(currentIndex).setPlayerState(playerState);
                // On screen 1 the position in milliseconds is saved under TRACK_PROGRESS.
                if (currentScreen == AudioPlayerConstants.MUSIC)
                    preferences.edit().putInt("TRACK_PROGRESS", player.getCurrentPosition()).apply();
                stopForeground(true);
                break;
        }
    }

    /**
     * Stopping is allowed from any state the MediaPlayer can stop from, including already stopped.
     * Afterward the player must be prepared again.
     */
    public void stopSong() {
        if (items == null) return;

        switch (playerState) {
            case PS_STARTED:
            case PS_PREPARED:
            case PS_PAUSED:
            case PS_STOPPED:
            case PS_PLAYBACK_COMPLETED:
                player.stop();
                playerState = PlayerState.PS_STOPPED;
                handler.post(new Updater().init(playerState, getSongIndex()));
                items.get(currentIndex).setPlayerState(playerState);
                stopForeground(true);
                break;
        }
    }


    public int getSongIndex() {
        return currentIndex;
    }

    /**
     * Stop and then reset leaves the player in Idle, so the next playSong sets a data source for
     * the new index.
     */
    public void setSongIndex(int index) {
        stopSong();
        currentIndex = index;
        resetPlayer();
    }

    /**
     * Outside started or paused the player's position may be invalid, so 0 is returned instead.
     */
    public int getCurrentPosition() {
        switch (getPlayerState()) {
            case PS_STARTED:
            case PS_PAUSED:
                return player.getCurrentPosition();
            default:
                return 0;
        }
    }

    public int getSongDuration() {
        switch (playerState) {
            case PS_STARTED:
            case PS_PAUSED:
                return player.getDuration();
            default:
                return 0;
        }
    }

    public int getCurrentBookId() {
        return currentBookId;
    }

    public int getCurrentTranslationId() {
        return currentTranslationId;
    }

    public void setBookInfo(int bookId, int translationId) {
        this.currentBookId = bookId;
        this.currentTranslationId = translationId;
    }

    /**
     * The progress is in milliseconds. The call is ignored in states where the MediaPlayer cannot
     * seek.
     */
    public void seekTo(int progress) {
        switch (playerState) {
            case PS_STARTED:
            case PS_PREPARED:
            case PS_PAUSED:
            case PS_PLAYBACK_COMPLETED:
                player.seekTo(progress);
                break;
        }
    }

    /**
     * Returns false only when the music directory is unavailable. Playback stops even if the
     * deleted track is not the current one, and true is returned even if the file could not be
     * removed.
     */
    public boolean delete(int songIndex) {
        File fileDirectory = getExternalFilesDir(Environment.DIRECTORY_MUSIC);

        if (fileDirectory == null) return false;

        // reset() below leaves the player Idle.
        playerState = PlayerState.PS_IDLE;
        handler.post(new Updater().init(playerState, songIndex));
        try {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseMusicItem item = items.get(songIndex);

        File localFile = new File(fileDirectory, item.getLocalFile());

        // After a successful delete the item goes back to CLOUD and becomes the current index with
        // the player in Idle.
        if (localFile.delete()) {
            item.setDownloadState(DownloadState.CLOUD);
            item.setLocalFile(null);
            setSongIndex(songIndex);
        }

        stopForeground(true);

        return true;
    }


    /**
     * While a track is started or paused, the client gets the duration and then the state.
     * Otherwise it gets only the state.
     */
    public void getInfo() {
        switch (playerState) {
            case PS_STARTED:
            case PS_PAUSED:
                handler.post(new Updater().init(PlayerState.PS_REFRESH_INFO, getSongIndex()));
                break;
            default:
                handler.post(new Updater().init(playerState, getSongIndex()));
                break;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.v("BUFFERING", "onBufferingUpdate() " + percent + "\n" +
                "currentposition: " + mp.getCurrentPosition());
    }

    public class MusicBinder extends Binder {
        public BaseMusicService getService() {
            return BaseMusicService.this;
        }
    }

    public void setSoundItem(GroupItem soundItem) {
        this.soundItem = soundItem;
    }

    public GroupItem getSoundItem() {
        return soundItem;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
    }

    public void download(int index) {
    }

    private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioPlayerApp.getInstance() != null) {
                // Without the extra, the id is -1, which matches no download row.
                long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadID);
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = manager.query(query);
                String localUri = null;
                if (cursor.moveToFirst()) {
                    // This column holds the downloaded file's local URI, and the extension checks
                    // below run on that value.
                    localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                }
                cursor.close();
                // Documents and archives are not tracks
                if (localUri != null) {
                    if (localUri.endsWith(".pdf") || localUri.endsWith(".zip")) {
                        return;
                    }
                }

                // Downloads the player didn't start (videos, ads) are not in its map
                if (AudioPlayerApp.getInstance().getDownloads() != null && AudioPlayerApp.getInstance().getDownloads().containsKey(downloadID)) {
                    int index = AudioPlayerApp.getInstance().getDownloads().get(downloadID);
                    AudioPlayerApp.getInstance().getDownloads().remove(downloadID);
                    items.get(index).setDownloadState(DownloadState.LOCAL);
                    handler.post(new Updater().init(PlayerState.PS_DOWNLOADED, index));
                }
            }
        }

    };


    private BroadcastReceiver mConnectionReceiver = new DownloadedReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            String action = intent.getAction();
            // Losing the connection pauses only streamed tracks. A local file keeps playing.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (!NetHelper.isOnline(context)) {
                    if (player.isPlaying()) {
                        if (items.get(getSongIndex()).getDownloadState() != DownloadState.LOCAL) {
                            pauseSong();
                        }
                    }
                }
            }
        }
    };
}
