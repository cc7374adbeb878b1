/*
 * Shows a music track list and drives the shared BaseMusicService with the transport buttons, the
 * seek bar and taps on tracks. The list is the service's own playlist when the service is already
 * on the MUSIC screen; otherwise it is fetched through ContentHelper, or read from the
 * Offline.Music cache when there is no connection or the fetch fails. Service callbacks
 * updateSeekBar and updatePlayState repaint the seek bar, the time labels, the play/pause icon and
 * the row icons, but only for the MUSIC screen. UpdateDownloads refills idsList from the content
 * provider in onResume and after a delete. The seek position is written to preferences in
 * onDestroy and read back in updateTrack.
 */
package com.lordera.tv.clw.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.adapters.MusicAdapter;
import com.lordera.tv.clw.cache.Downloader;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.db.ContentConstant;
import com.lordera.tv.clw.db.DatabaseManager;
import com.lordera.tv.clw.db.SQLiteHelper;
import com.lordera.tv.clw.model.music.MusicResponseList;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.welrivia.player.common.AudioPlayerConstants;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.DownloadState;
import com.welrivia.player.models.MusicEvent;
import com.welrivia.player.models.PlayTime;
import com.welrivia.player.services.BaseMusicService;
import com.welrivia.player.ui.BaseAudioPlayerActivity;
import com.welrivia.player.ui.BaseMusicFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MusicFragment extends BaseMusicFragment implements MusicAdapter.TrackHandler, ContentHelper.MusicHandler {

    @BindView(R.id.rvMusic)
    public RecyclerView rv;

    public static final String OPEN_MUSIC = "OPEN_MUSIC";
    /**
     * Preference key for the seek bar position, written in onDestroy and read in updateTrack.
     */
    public static final String SEEKBAR_PROGRESS = "SEEKBAR_PROGRESS";
    /**
     * Written with the same seek bar progress as SEEKBAR_PROGRESS, so both keys always hold the
     * same value.
     */
    public static final String TRACK_PROGRESS = "TRACK_PROGRESS";

    /**
     * Read once in onCreate from the activity's service connection. It stays null when there is no
     * connection; onCreateView then skips all loading and the button handlers do nothing.
     */
    private BaseMusicService service;
    /**
     * Loaded from TRACK_PROGRESS in updateTrack and used only for the position text.
     */
    private int savedTrackProgress;

    @BindView(R.id.sbMusic)
    SeekBar sbMusic;

    @BindView(R.id.btnPrevious)
    ImageButton btnPrevious;
    @BindView(R.id.btnPlayPause)
    ImageButton btnPlayPause;
    @BindView(R.id.btnSkip)
    ImageButton btnSkip;
    @BindView(R.id.btnRepeat)
    ImageButton btnRepeat;
    @BindView(R.id.btnShuffle)
    ImageButton btnShuffle;

    @BindView(R.id.tvPosition)
    TextView tvPosition;
    @BindView(R.id.tvDuration)
    TextView tvDuration;

    /**
     * Indices into this list are the same indices the service uses for its song index, which is
     * why the list is handed to the service whenever playback switches to this screen.
     */
    private ArrayList<BaseMusicItem> musicList;
    public MusicAdapter adapter;

    /**
     * Maps downloaded audio id to group id. The same instance is given to every MusicAdapter, so
     * UpdateDownloads refills it in place and only notifies the adapter.
     */
    private HashMap<Integer, Integer> idsList;
    private SharedPreferences preferences;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setTitle(getActivity().getResources().getString(R.string.menu_music));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host activity is a BaseAudioPlayerActivity; any other host throws
        // ClassCastException.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (((BaseAudioPlayerActivity) getActivity()).getMusicServiceConnection() != null)
            service = ((BaseAudioPlayerActivity) getActivity()).getMusicServiceConnection().service;
        idsList = new HashMap<>();
    }

    /**
     * Replaces the list with the cached copy. The adapter preselects the service's current song
     * only when the service is playing for this screen, and preselects 0 otherwise.
     */
    public void setOfflineData() {
        if (musicList != null) musicList.clear();
        musicList = Offline.Music.getMusic();
        if (service.getCurrentScreen() == AudioPlayerConstants.MUSIC) {
            adapter = new MusicAdapter(this, this, musicList, idsList, service.getSongIndex());
        } else {
            adapter = new MusicAdapter(this, this, musicList, idsList, 0);
        }
        rv.setAdapter(adapter);
    }

    /**
     * Toggles playback from the player state: every idle, prepared, paused, stopped or completed
     * state starts playing, a started player is paused, and any other state changes nothing.
     */
    private void playPauseClick() {
        switch (service.getPlayerState()) {
            case PS_IDLE:
            case PS_PREPARED:
            case PS_PAUSED:
            case PS_STOPPED:
            case PS_PLAYBACK_COMPLETED:
                service.playSong();
                break;
            case PS_STARTED:
                service.pauseSong();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_book, container, false);
        ButterKnife.bind(this, view);
        ((MainActivityClw) getActivity()).showBackButton(false);
        // Cleared so that download marks from an earlier view are not shown; the UpdateDownloads
        // run in onResume, which follows onCreateView, fills it again.
        idsList.clear();
        sbMusic.setProgress(0);
        ((MainActivityClw) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
        ((MainActivityClw) getActivity()).getFab().setVisibility(View.GONE);
        setTitle(getString(R.string.menu_music));
        setSubtitle(null);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        rv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Without a service, the list stays empty and no seek bar listener is set.
        if (service != null) {
            // When the service already plays music, its playlist is reused, so that the adapter's
            // selected index matches the service's song index.
            if (service.getCurrentScreen() == AudioPlayerConstants.MUSIC) {
                if (App.isClosedButtonPressed)
                    ((MainActivityClw) getActivity()).getPlayerContainer().setVisibility(View.GONE);
                if (service.getList() != null && !service.getList().isEmpty()) {
                    musicList = service.getList();
                    adapter = new MusicAdapter(this, this, musicList, idsList, service.getSongIndex());
                    rv.setAdapter(adapter);
                } else {
                    downloadData();
                }
            } else {
                if (App.isClosedButtonPressed) {
                    ((MainActivityClw) getActivity()).getPlayerContainer().setVisibility(View.GONE);
                } else {
                    ((MainActivityClw) getActivity()).getPlayerContainer().setVisibility(View.VISIBLE);
                }
                downloadData();
            }
            // SRC_ATOP tints the seek bar track white while keeping its shape.
            sbMusic.getProgressDrawable().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
            sbMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user are handled. The setProgress calls in updateSeekBar
                    // arrive with fromUser false, so they cause no seek loop.
                    if (fromUser) {
                        // While another screen owns the player, a drag snaps back to 0 instead of
                        // seeking another screen's track.
                        if (service.getCurrentScreen() == AudioPlayerConstants.MUSIC) {
                            service.seekTo(progress);
                            seekBar.setProgress(progress);
                            // While playing, updateSeekBar already refreshes the position text, so
                            // the text is set here only when the player is not playing.
                            if (!service.player.isPlaying()) {
                                tvPosition.setText(PlayTime.milliSecondsToTimer(progress));
                            }
                        } else {
                            seekBar.setProgress(0);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // Posted on the RecyclerView so that getInfo runs on the main thread, 50 ms after the
            // view is created.
            rv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    service.getInfo();
                }
            }, 50);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the downloaded-id map each time the screen returns, since downloads may have
        // finished in the meantime.
        new UpdateDownloads().execute();
    }

    private void downloadData() {
        // Online, the result arrives later through onMusicReceivedSuccess or onMusicReceiveFail,
        // both of which set the adapter.
        if (App.getInstance().isOnline()) {
            ContentHelper.getInstance().getMusic(this);
        } else {
            setOfflineData();
        }
    }

    @OnClick(R.id.btnPrevious)
    public void playPrevious() {
        if (service != null) {
            // When another screen owns the player, this button takes playback over: it switches to
            // MUSIC, hands over this list if it is not empty, and starts the first track instead
            // of going back.
            if ((service.getCurrentScreen() == AudioPlayerConstants.MUSIC)) {
                service.playPreviousSong();
            } else {
                service.setCurrentScreen(AudioPlayerConstants.MUSIC);
                service.setSongIndex(0);
                if (musicList != null && !musicList.isEmpty()) {
                    service.setList(musicList);
                }
                service.playSong();
            }
            // Every path that reaches the service ends with setBookInfo(0, 0).
            service.setBookInfo(0, 0);
        }
    }

    @OnClick(R.id.btnPlayPause)
    public void playOrPause() {
        if (service != null) {
            // Takes over playback starting at track 0. playPauseClick then plays or pauses
            // depending on the player state.
            if ((service.getCurrentScreen() != AudioPlayerConstants.MUSIC)) {
                service.setCurrentScreen(AudioPlayerConstants.MUSIC);
                service.setSongIndex(0);
                if (musicList != null && !musicList.isEmpty()) {
                    service.setList(musicList);
                }
            }
            service.setBookInfo(0, 0);
            playPauseClick();
        }
    }

    @OnClick(R.id.btnSkip)
    public void playNext() {
        if (service != null) {
            // Mirrors playPrevious: taking over starts the first track instead of skipping ahead.
            if ((service.getCurrentScreen() == AudioPlayerConstants.MUSIC)) {
                service.playNextSong();
            } else {
                service.setCurrentScreen(AudioPlayerConstants.MUSIC);
                service.setSongIndex(0);
                if (musicList != null && !musicList.isEmpty()) {
                    service.setList(musicList);
                }
                service.playSong();
            }
            service.setBookInfo(0, 0);
        }
    }

    @Override
    public void openBuyDialog() {
    }

    @Override
    public void onTrackClickEvent(int position) {
        // A tap from another screen takes over playback with the tapped index. A tap on a
        // different music track only changes the index. The play or pause that follows depends on
        // the player state alone, so a tap on the track that is already playing pauses it.
        if (service.getCurrentScreen() != AudioPlayerConstants.MUSIC) {
            service.setCurrentScreen(AudioPlayerConstants.MUSIC);
            service.setSongIndex(position);
            if (musicList != null && !musicList.isEmpty()) {
                service.setList(musicList);
            }
        } else if (service.getSongIndex() != position) {
            service.setSongIndex(position);
        }
        service.setBookInfo(0, 0);
        playPauseClick();
    }

    @Override
    public void onDownloadButtonClickEvent(BaseMusicItem item, int position) {
        // The row was just tapped, so its view is on screen and updateTrackItemState can find it.
        // The row shows the state icon for the item's download state straight away.
        Downloader.download(item, position, getActivity(), -1);
        updateTrackItemState(position, MusicEvent.EVENT_DOWNLOAD);
    }

    @Override
    public void onDeleteButtonClickEvent(BaseMusicItem item, int position) {
        // Removes the database record and resets the item in memory to a cloud-only track. The
        // UpdateDownloads run that follows then drops its id from idsList.
        SQLiteHelper.removeDownloadedAudio(DatabaseManager.getInstance().openDatabase(), item.getGroupId(), item.getId());
        item.setDownloadState(DownloadState.CLOUD);
        item.setLocalFile(null);
        item.setDownloadRef(0L);
        item.setDownloaded(0);
        // Pairs with openDatabase above, so the DatabaseManager open and close calls stay
        // balanced.
        DatabaseManager.getInstance().closeDatabase();
        new UpdateDownloads().execute();
    }

    @Override
    public void updateSeekBar(int progress, int currentScreen) {
        // Callbacks for other screens are ignored. The null checks cover calls that arrive while
        // the views are unbound.
        if (currentScreen == AudioPlayerConstants.MUSIC) {
            if (sbMusic != null) {
                sbMusic.setProgress(progress);
            }
            if (tvPosition != null) {
                tvPosition.setText(PlayTime.milliSecondsToTimer(progress));
            }
        }
    }

    @Override
    public void updatePlayState(int position, MusicEvent event, Bundle bundle, int currentScreen) {
        if (currentScreen == AudioPlayerConstants.MUSIC) {
            switch (event) {
                case EVENT_REFRESH_INFO:
                    updateTrack(bundle);
                    updateSelection(position);
                break;
                case EVENT_INITIALIZED:
                    updateSelection(position);
                break;
                case EVENT_STARTED:
                    updateTrack(bundle);
                    btnPlayPause.setImageResource(R.drawable.svg_player_pause);
                break;
                case EVENT_PAUSED:
                    btnPlayPause.setImageResource(R.drawable.svg_player_play);
                break;
                case EVENT_STOPPED:
                case EVENT_PLAYBACK_COMPLETED:
                    btnPlayPause.setImageResource(R.drawable.svg_player_play);
                    sbMusic.setProgress(0);
                    tvPosition.setText(PlayTime.milliSecondsToTimer(0L));
                break;
            }
            // scrollToPosition only requests a layout, so a row scrolled into view just now may
            // still be missing below, and its icons are then left as the adapter draws them.
            rv.getLayoutManager().scrollToPosition(position);
            if (rv.getLayoutManager().findViewByPosition(position) != null) {
                updateTrackItemState(position, event);
            }
        }
    }

    /**
     * Precondition: the row at position must be laid out, or currentView is null. Non-local tracks
     * get a cloud icon for each event and local tracks keep the local storage icon; for example, a
     * CLOUD track on EVENT_PAUSED shows svg_cloud_pause.
     */
    public void updateTrackItemState(int position, MusicEvent event) {
        View currentView = rv.getLayoutManager().findViewByPosition(position);
        ImageView ivState = currentView.findViewById(R.id.ivTrackState);
        ImageView ivCommand = currentView.findViewById(R.id.ivTrackCommand);

        int imageResourceState = R.drawable.svg_local_storage;

        switch (event) {
            case EVENT_REFRESH_INFO:
                updateSelection(position);
                updateTrackCommand(position, ivCommand, ivState);
            break;
            case EVENT_INITIALIZED:
                updateTrackCommand(position, ivCommand, ivState);
                ivState.setImageResource(musicList.get(position).getDownloadState() != DownloadState.LOCAL ? R.drawable.svg_cloud_preparation : imageResourceState);
                ivCommand.setVisibility(View.VISIBLE);
            break;
            case EVENT_STARTED:
                ivState.setImageResource(musicList.get(position).getDownloadState() != DownloadState.LOCAL ? R.drawable.svg_cloud_play : imageResourceState);
                ivCommand.setVisibility(View.VISIBLE);
            break;
            case EVENT_PAUSED:
                ivState.setImageResource(musicList.get(position).getDownloadState() != DownloadState.LOCAL ? R.drawable.svg_cloud_pause : imageResourceState);
            break;
            case EVENT_STOPPED:
            case EVENT_PLAYBACK_COMPLETED:
                ivState.setImageResource(musicList.get(position).getDownloadState() != DownloadState.LOCAL ? R.drawable.svg_cloud_storage : imageResourceState);
                // The command icon is hidden once the track stops, and shown again on the next
                // initialize or start.
                ivCommand.setVisibility(View.INVISIBLE);
            break;
            case EVENT_DOWNLOAD:
            case EVENT_DOWNLOAD_COMPLETED:
                updateTrackCommand(position, ivCommand, ivState);
            break;
        }
    }

    /**
     * Picks the command icon from the download state: CLOUD gives download, DOWNLOADING gives
     * downloading, and LOCAL gives delete and also forces the state icon to local storage.
     */
    public void updateTrackCommand(int position, ImageView ivCommand, ImageView ivState) {
        int imageResourceCommand = -1;
        switch (musicList.get(position).getDownloadState()) {
            case CLOUD:
                imageResourceCommand = R.drawable.svg_download;
            break;
            case DOWNLOADING:
                imageResourceCommand = R.drawable.svg_downloading;
            break;
            case LOCAL:
                imageResourceCommand = R.drawable.svg_delete;
                ivState.setImageResource(R.drawable.svg_local_storage);
            break;
        }
        ivCommand.setVisibility(View.VISIBLE);
        ivCommand.setImageResource(imageResourceCommand);
    }

    public void updateSelection(int position) {
        // -1 means no track is selected, so the adapter and subtitle are left unchanged.
        if (position == -1) return;
        if (adapter != null) {
            adapter.setSelectedIndex(position);
        }
        // Needs musicList to be loaded and position to be within its range.
        setSubtitle(musicList.get(position).getName());
    }

    public void updateTrack(Bundle info) {
        // The seek bar max is set to the duration in milliseconds, so progress values are
        // milliseconds too, which matches seekTo and milliSecondsToTimer. With a duration of
        // 180000, a progress of 90000 marks the halfway point.
        int trackDuration = info.getInt("TrackDuration", 0);
        tvDuration.setText(PlayTime.milliSecondsToTimer(trackDuration));
        sbMusic.setMax(trackDuration);
        // Restores the position saved in onDestroy instead of reading it from the service.
        sbMusic.setProgress(preferences.getInt(SEEKBAR_PROGRESS, 0));
        savedTrackProgress = preferences.getInt(TRACK_PROGRESS, 0);
        tvPosition.setText(PlayTime.milliSecondsToTimer(savedTrackProgress));
    }

    /**
     * Reads the downloaded audio rows from the content provider on a background thread and
     * publishes the id map on the main thread.
     */
    private class UpdateDownloads extends AsyncTask<Void, Void, Map<Integer, Integer>> {

        /**
         * The application context is taken when the task is built on the main thread, so that
         * doInBackground never touches the fragment's activity.
         */
        private final Context appContext = getActivity().getApplicationContext();

        @Override
        protected Map<Integer, Integer> doInBackground(Void... voids) {
            Map<Integer, Integer> result = new HashMap<>();
            // The finally block closes both the cursor and the database even if the query throws.
            // A null or empty cursor returns an empty map, which clears every download mark.
            DatabaseManager.getInstance().openDatabase();
            Cursor cursor = null;
            try {
                cursor = appContext.getContentResolver().query(ContentConstant.AUDIO_URI, null, null, null, null);
                if (cursor == null) {
                    Log.d("update downl", "onReceive: table cursor == null");
                } else {
                    if (cursor.getCount() < 1) {
                        Log.d("update downl", "onReceive: search was unsuccessful");
                    } else {
                        result = getAllDownloads(cursor);
                    }
                }
            } finally {
                if (cursor != null)
                    cursor.close();
                DatabaseManager.getInstance().closeDatabase();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, Integer> result) {
            super.onPostExecute(result);
            // The fragment may have been detached while the query ran; its state is then left
            // untouched.
            if (isAdded() && !isRemoving()) {
                Log.d("post downloaded", "New Set IDs " + result.toString());
                idsList.clear();
                idsList.putAll(result);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
    }

    // Maps each downloaded audio id to its group id.
    private Map<Integer, Integer> getAllDownloads(Cursor cursor) {
        Map<Integer, Integer> result = new HashMap<>();
        if (cursor.getCount() == 0) return result;
        if (cursor.moveToFirst()) {
            do {
                // If an audio_id repeats, the map keeps the group_id of the last row read.
                result.put(cursor.getInt(cursor.getColumnIndex("audio_id")), cursor.getInt(cursor.getColumnIndex("group_id")));
            } while (cursor.moveToNext());
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the final seek position for updateTrack to restore later, and caches the list so
        // that the offline path can show it.
        if (sbMusic != null) preferences.edit().putInt(SEEKBAR_PROGRESS, sbMusic.getProgress()).putInt(TRACK_PROGRESS, sbMusic.getProgress()).apply();
        if (musicList != null && !musicList.isEmpty())
            Offline.Music.saveMusic(musicList);
    }

    @Override
    public void onMusicReceivedSuccess(MusicResponseList response) {
        // A new list object is built, so the list reference held by the service is not touched.
        musicList = new ArrayList<>();
        // The response is saved first and then read back, so the screen shows exactly what the
        // offline cache returns, in the same form as the offline path.
        Offline.Music.saveMusic(response.getMusicItems());
        musicList.addAll(Offline.Music.getMusic());
        if (service.getCurrentScreen() == AudioPlayerConstants.MUSIC) {
            adapter = new MusicAdapter(this, this, musicList, idsList, service.getSongIndex());
        } else {
            adapter = new MusicAdapter(this, this, musicList, idsList, 0);
        }
        rv.setAdapter(adapter);
    }

    @Override
    public void onMusicReceiveFail() {
        // A failed fetch falls back to the cached list, as when the device is offline.
        setOfflineData();
    }
}
