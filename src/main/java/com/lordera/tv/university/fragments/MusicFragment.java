/*
 * Shows the music track list with previous, play/pause, skip and seek controls, and keeps it in
 * step with a music service taken from the host activity in onCreate. The list comes from the
 * network through ContentHelper when online, or else from the Offline cache, and each load builds
 * a new MusicAdapter over musicList and idsList. The service reports back through updateSeekBar
 * and updatePlayState, which act only when their screen argument is MUSIC. Downloaded-track ids
 * are read from a content provider off the main thread by UpdateDownloads on each resume and after
 * each delete. The seek position is written to shared preferences in onDestroy and read back in
 * updateTrack.
 */
package com.lordera.tv.university.fragments;

import android.content.ContentResolver;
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
import com.lordera.tv.university.activities.MainActivityUniversity;
import com.lordera.tv.university.adapters.MusicAdapter;
import com.lordera.tv.university.cache.Downloader;
import com.lordera.tv.university.cache.Offline;
import com.lordera.tv.university.db.ContentConstant;
import com.lordera.tv.university.db.DatabaseManager;
import com.lordera.tv.university.db.SQLiteHelper;
import com.lordera.tv.clw.model.music.MusicResponseList;
import com.lordera.tv.university.retrofit2.ContentHelper;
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

/**
 * Acts as the row handler for track taps and download or delete buttons, and as the callback
 * target for the music fetch.
 */
public class MusicFragment extends BaseMusicFragment implements
        MusicAdapter.TrackHandler, ContentHelper.MusicHandler {
    @BindView(R.id.rvMusic) public RecyclerView rv;
    public MusicAdapter adapter;
    @BindView(R.id.sbMusic) SeekBar sbMusic;
    @BindView(R.id.btnPrevious) ImageButton btnPrevious;
    @BindView(R.id.btnPlayPause) ImageButton btnPlayPause;
    @BindView(R.id.btnSkip) ImageButton btnSkip;
    @BindView(R.id.btnRepeat) ImageButton btnRepeat;
    @BindView(R.id.btnShuffle) ImageButton btnShuffle;
    @BindView(R.id.tvPosition) TextView tvPosition;
    @BindView(R.id.tvDuration) TextView tvDuration;

    /**
     * Maps downloaded audio ids to their group ids, as read from the audio content provider; it is
     * refilled in place with clear and putAll rather than replaced, so the same map object stays
     * passed to every adapter.
     */
    private HashMap<Integer, Integer> idsList;
    /**
     * Tracks shown in the list and handed to the service when music takes over playback; adapter
     * positions and the service's song index are used as indexes into it.
     */
    private ArrayList<BaseMusicItem> musicList;

    private SharedPreferences preferences;
    private int savedTrackProgress;
    /**
     * Taken from the activity's service connection in onCreate; stays null when the activity has
     * no connection, in which case onCreateView skips list loading and seek setup, and the three
     * button handlers do nothing.
     */
    private BaseMusicService service;

    /**
     * Preference keys for the seek position; onDestroy writes the same seek bar progress under
     * both.
     */
    public static final String SEEKBAR_PROGRESS = "SEEKBAR_PROGRESS";
    public static final String TRACK_PROGRESS = "TRACK_PROGRESS";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate and onCreateView, so the title is set from the activity's
        // resources as soon as the fragment is attached.
        setTitle(getActivity().getResources().getString(R.string.menu_music));
    }

    /**
     * Reloads musicList from the cache and rebuilds the adapter; the service's song index is
     * passed as the adapter's starting index only when music owns the player, and 0 otherwise.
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
     * Turns the player state into one toggle: each listed non-started state starts playback,
     * STARTED pauses it, and any state not listed does nothing.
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
        ((MainActivityUniversity) getActivity()).showBackButton(false);
        // Download ids are emptied for each new view and refilled by UpdateDownloads, which
        // onResume starts after the view is built.
        idsList.clear();
        sbMusic.setProgress(0);
        ((MainActivityUniversity) getActivity()).getBottomBar().getLayoutParams()
                .height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityUniversity) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
        setTitle(getString(R.string.menu_music));
        setSubtitle(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        rv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // List loading, seek handling and the info request all need the service, so without it the
        // view comes up with no list.
        if (service != null) {
            if (service.getCurrentScreen() == AudioPlayerConstants.MUSIC) {
                // If the user closed the player, its container is hidden even while music owns
                // playback.
                if (App.isClosedButtonPressed) {
                    ((MainActivityUniversity) getActivity()).getPlayerContainer().setVisibility(View.GONE);
                }
                // Reusing the service's own list keeps the rows and the starting index in line
                // with what is playing; a null or empty list triggers a fresh load.
                if (service.getList() == null || service.getList().isEmpty() ) {
                    downloadData();
                } else {
                    musicList = service.getList();
                    adapter = new MusicAdapter(this, this, musicList, idsList, service.getSongIndex());
                    rv.setAdapter(adapter);
                }
            } else {
                // Another screen owns playback here, so the container follows the close flag and
                // the music list is always loaded fresh.
                if (App.isClosedButtonPressed) {
                    ((MainActivityUniversity) getActivity()).getPlayerContainer().setVisibility(View.GONE);
                } else {
                    ((MainActivityUniversity) getActivity()).getPlayerContainer().setVisibility(View.VISIBLE);
                }
                downloadData();
            }
            sbMusic.getProgressDrawable().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
            sbMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek; setProgress calls from updateSeekBar arrive with
                    // fromUser false and are ignored, so progress updates never seek back into the
                    // player.
                    if (fromUser) {
                        // Dragging while another screen owns playback snaps the bar back to 0
                        // rather than seeking that screen's track.
                        if (service.getCurrentScreen() == AudioPlayerConstants.MUSIC) {
                            service.seekTo(progress);
                            seekBar.setProgress(progress);
                            // The position text is set here only when the player is not playing;
                            // during playback it is left to updateSeekBar.
                            if (!service.player.isPlaying()) {
                                tvPosition.setText(PlayTime.milliSecondsToTimer(progress));
                            }
                        } else seekBar.setProgress(0);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // The info request is posted 50 ms later, after the list and layout manager are set
            // up.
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
        // Refreshes download ids whenever the fragment resumes, which covers downloads finished
        // while it was in the background.
        new UpdateDownloads().execute();
    }

    /**
     * Online loads return through onMusicReceivedSuccess or onMusicReceiveFail; offline the cache
     * is read at once.
     */
    private void downloadData() {
        if (App.getInstance().isOnline()) {
            ContentHelper.getInstance().getMusic(this);
        } else {
            setOfflineData();
        }
    }

    /**
     * If music already owns playback, steps back one track; otherwise switches the service to
     * music at index 0, with this list when it has tracks, and plays. setBookInfo(0, 0) is called
     * in both cases.
     */
    @OnClick(R.id.btnPrevious)
    public void playPrevious() {
        if (service != null) {
            if (service.getCurrentScreen() == AudioPlayerConstants.MUSIC) {
                service.playPreviousSong();
            } else {
                service.setCurrentScreen(AudioPlayerConstants.MUSIC);
                service.setSongIndex(0);
                // The service list is replaced only by a non-empty list, so an unloaded musicList
                // leaves the service's previous list in place.
                if (musicList != null && !musicList.isEmpty()) {
                    service.setList(musicList);
                }
                service.playSong();
            }
            service.setBookInfo(0, 0);
        }
    }

    /**
     * When another screen owns the player, switches it to music at index 0 first; the toggle then
     * goes through playPauseClick, so the current music track simply pauses or resumes when music
     * already owns it.
     */
    @OnClick(R.id.btnPlayPause)
    public void playOrPause() {
        if (service != null) {
            if (service.getCurrentScreen() != AudioPlayerConstants.MUSIC) {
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

    /**
     * Same takeover as playPrevious, but steps forward when music already owns playback.
     */
    @OnClick(R.id.btnSkip)
    public void playNext() {
        if (service != null) {
            if (service.getCurrentScreen() == AudioPlayerConstants.MUSIC) {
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

    /**
     * Taking over sets screen, index and list together; within music, only the index changes. The
     * toggle then follows the player state, so tapping the row that is already playing, with the
     * state still STARTED, pauses it.
     */
    @Override
    public void onTrackClickEvent(int position) {
        if (service.getCurrentScreen() != AudioPlayerConstants.MUSIC) {
            service.setCurrentScreen(AudioPlayerConstants.MUSIC);
            service.setSongIndex(position);
            if (musicList != null && !musicList.isEmpty()) {
                service.setList(musicList);
            }
        } else if (service.getSongIndex() != position) service.setSongIndex(position);
        service.setBookInfo(0, 0);
        playPauseClick();
    }

    @Override
    public void onDownloadButtonClickEvent(BaseMusicItem musicItem, int position) {
        // The command icon is redrawn at once from the item's download state, so the row's icon
        // follows the new download without waiting for a reload.
        Downloader.download(musicItem, position, getActivity(), -1);
        updateTrackItemState(position, MusicEvent.EVENT_DOWNLOAD);
    }

    @Override
    public void onDeleteButtonClickEvent(BaseMusicItem musicItem, int position) {
        // Removes the stored record, resets the item to CLOUD with no local file, download ref or
        // downloaded flag, closes the database opened here, then reloads download ids so the
        // adapter redraws.
        SQLiteHelper.removeDownloadedAudio(DatabaseManager.getInstance().openDatabase(),
                musicItem.getGroupId(), musicItem.getId());
        musicItem.setDownloadState(DownloadState.CLOUD);
        musicItem.setLocalFile(null);
        musicItem.setDownloadRef(0L);
        musicItem.setDownloaded(0);
        DatabaseManager.getInstance().closeDatabase();
        new UpdateDownloads().execute();
    }

    /**
     * Progress arrives in milliseconds, the same unit as the seek bar max; the null checks cover
     * callbacks that arrive while the views are not bound.
     */
    @Override
    public void updateSeekBar(int progress, int screen) {
        if (screen == AudioPlayerConstants.MUSIC) {
            if (sbMusic != null) sbMusic.setProgress(progress);
            if (tvPosition != null) tvPosition.setText(PlayTime.milliSecondsToTimer(progress));
        }
    }

    @Override
    public void updatePlayState(int position, MusicEvent event, Bundle data, int screen) {
        if (screen == AudioPlayerConstants.MUSIC) {
            switch (event) {
                case EVENT_REFRESH_INFO:
                    updateTrack(data);
                    updateSelection(position);
                    break;
                case EVENT_INITIALIZED:
                    updateSelection(position);
                    break;
                case EVENT_STARTED:
                    updateTrack(data);
                    btnPlayPause.setImageResource(R.drawable.svg_player_pause);
                    break;
                case EVENT_PAUSED:
                    btnPlayPause.setImageResource(R.drawable.svg_player_play);
                    break;
                case EVENT_STOPPED:
                case EVENT_PLAYBACK_COMPLETED:
                    btnPlayPause.setImageResource(R.drawable.svg_player_play);
                    sbMusic.setProgress(0);
                    tvPosition.setText(PlayTime.milliSecondsToTimer(0));
                    break;
            }
            // Scrolling may not lay the row out at once, so the row is redrawn only when
            // findViewByPosition already finds it.
            rv.getLayoutManager().scrollToPosition(position);
            if (rv.getLayoutManager().findViewByPosition(position) != null) {
                updateTrackItemState(position, event);
            }
        }
    }

    /**
     * Expects the row to be laid out, as updatePlayState checks first. For a LOCAL item every
     * handled event shows the local storage icon; otherwise the cloud icon follows the event
     * (preparation, play, pause, storage), while refresh and download events only redraw the
     * command icon.
     */
    public void updateTrackItemState(int position, MusicEvent event) {
        View view = rv.getLayoutManager().findViewByPosition(position);
        ImageView iv = view.findViewById(R.id.ivTrackState);
        ImageView ivTrackCommand = view.findViewById(R.id.ivTrackCommand);
        switch (event) {
            case EVENT_REFRESH_INFO:
                updateSelection(position);
                updateTrackCommand(position, ivTrackCommand, iv);
                break;
            case EVENT_INITIALIZED:
                updateTrackCommand(position, ivTrackCommand, iv);
                iv.setImageResource(musicList.get(position).getDownloadState() == DownloadState.LOCAL ?
                        R.drawable.svg_local_storage : R.drawable.svg_cloud_preparation);
                ivTrackCommand.setVisibility(View.VISIBLE);
                break;
            case EVENT_STARTED:
                iv.setImageResource(musicList.get(position).getDownloadState() == DownloadState.LOCAL ?
                        R.drawable.svg_local_storage : R.drawable.svg_cloud_play);
                ivTrackCommand.setVisibility(View.VISIBLE);
                break;
            case EVENT_PAUSED:
                iv.setImageResource(musicList.get(position).getDownloadState() == DownloadState.LOCAL ?
                        R.drawable.svg_local_storage : R.drawable.svg_cloud_pause);
                break;
            case EVENT_STOPPED:
            case EVENT_PLAYBACK_COMPLETED:
                iv.setImageResource(musicList.get(position).getDownloadState() == DownloadState.LOCAL ?
                        R.drawable.svg_local_storage : R.drawable.svg_cloud_storage);
                // The command icon is hidden once playback stops or completes.
                ivTrackCommand.setVisibility(View.INVISIBLE);
                break;
            case EVENT_DOWNLOAD:
            case EVENT_DOWNLOAD_COMPLETED:
                updateTrackCommand(position, ivTrackCommand, iv);
                break;
        }
    }

    @Override
    public void openBuyDialog() {

    }

    /**
     * CLOUD offers a download, DOWNLOADING shows progress, and LOCAL offers delete and also forces
     * the state icon to local storage; any other state gives -1.
     */
    public void updateTrackCommand(int position, ImageView ivTrackCommand, ImageView ivTrackState) {
        int command;
        switch (musicList.get(position).getDownloadState()) {
            case CLOUD:
                command = R.drawable.svg_download;
                break;
            case DOWNLOADING:
                command = R.drawable.svg_downloading;
                break;
            case LOCAL:
                command = R.drawable.svg_delete;
                ivTrackState.setImageResource(R.drawable.svg_local_storage);
                break;
            default:
                command = -1;
                break;
        }
        ivTrackCommand.setVisibility(View.VISIBLE);
        ivTrackCommand.setImageResource(command);
    }

    public void updateSelection(int position) {
        // -1 means no current track and leaves the adapter's selection and the subtitle unchanged;
        // any other position must index musicList.
        if (position == -1) return;
        if (adapter != null) adapter.setSelectedIndex(position);
        setSubtitle(musicList.get(position).getName());
    }

    /**
     * Duration comes from the "TrackDuration" extra in milliseconds, defaulting to 0. The seek bar
     * max equals the duration, so progress is also in milliseconds: with a max of 185000, dragging
     * to the middle seeks to 92500. SEEKBAR_PROGRESS and TRACK_PROGRESS are written in onDestroy.
     */
    public void updateTrack(Bundle data) {
        int duration = data.getInt("TrackDuration", 0);
        tvDuration.setText(PlayTime.milliSecondsToTimer(duration));
        sbMusic.setMax(duration);
        sbMusic.setProgress(preferences.getInt(SEEKBAR_PROGRESS, 0));
        savedTrackProgress = preferences.getInt(TRACK_PROGRESS, 0);
        tvPosition.setText(PlayTime.milliSecondsToTimer(savedTrackProgress));
    }

    /**
     * Reads the downloaded-audio rows on a background thread and hands the id map to the main
     * thread, which swaps it into idsList and redraws the current adapter.
     */
    private class UpdateDownloads extends AsyncTask<Void, Void, Map<Integer, Integer>> {
        /**
         * Initialized when the task is constructed on the main thread, so doInBackground does not
         * reach back into the activity.
         */
        private final ContentResolver resolver = getActivity().getContentResolver();

        @Override
        protected Map<Integer, Integer> doInBackground(Void... voids) {
            Map<Integer, Integer> downloads = new HashMap<>();
            // The database is opened before the query and closed in finally, so it is released
            // even when the query throws.
            DatabaseManager.getInstance().openDatabase();
            Cursor cursor = null;
            try {
                cursor = resolver.query(ContentConstant.AUDIO_URI, null, null, null, null);
                // A null cursor or no rows leaves the map empty, so idsList ends up cleared after
                // posting.
                if (cursor == null) {
                    Log.d("update downl", "onReceive: table cursor == null");
                } else if (cursor.getCount() < 1) {
                    Log.d("update downl", "onReceive: search was unsuccessful");
                } else {
                    downloads.putAll(getAllDownloads(cursor));
                }
            } finally {
                if (cursor != null) cursor.close();
                DatabaseManager.getInstance().closeDatabase();
            }
            return downloads;
        }

        @Override
        protected void onPostExecute(Map<Integer, Integer> downloads) {
            super.onPostExecute(downloads);
            // Skips the update when the fragment was detached or is being removed while the query
            // ran.
            if (isAdded() && !isRemoving()) {
                Log.d("post downloaded", "New Set IDs " + downloads.toString());
                idsList.clear();
                idsList.putAll(downloads);
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds audio_id to group_id; a repeated audio_id keeps the last group_id read, so rows (7,
     * 2) then (7, 5) give {7=5}.
     */
    private Map<Integer, Integer> getAllDownloads(Cursor cursor) {
        Map<Integer, Integer> downloads = new HashMap<>();
        if (cursor.getCount() == 0 ) return downloads;
        if (cursor.moveToFirst()) {
            do {
                downloads.put(cursor.getInt(cursor.getColumnIndex("audio_id")),
                        cursor.getInt(cursor.getColumnIndex("group_id")));
            } while (cursor.moveToNext());
        }
        return downloads;
    }

    /**
     * The response is saved to the cache and then read back, so musicList always comes from the
     * cache, as in setOfflineData.
     */
    @Override
    public void onMusicReceivedSuccess(MusicResponseList response) {
        musicList = new ArrayList<>();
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
        setOfflineData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // updateTrack reads these keys back into the seek bar and position text; the list is also
        // cached again when it has tracks.
        if (sbMusic != null) preferences.edit().putInt(SEEKBAR_PROGRESS, sbMusic.getProgress()).putInt(TRACK_PROGRESS, sbMusic.getProgress()).apply();
        if (musicList != null && !musicList.isEmpty()) Offline.Music.saveMusic(musicList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so preferences, service and idsList already exist
        // when the view is built.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (((BaseAudioPlayerActivity) getActivity()).getMusicServiceConnection() != null) {
            service = ((BaseAudioPlayerActivity) getActivity()).getMusicServiceConnection().service;
        }
        idsList = new HashMap<>();
    }


}
