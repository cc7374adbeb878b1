/*
 * Shows the music track list with playback controls and keeps it in step with a shared background
 * music service. onCreate takes the service from the audio helper singleton and registers for
 * player events. The view then fills the list from the service's saved list when music already
 * owns the player, or else from the network through ContentHelper, falling back to the offline
 * store. Clicks on buttons and rows make music the service's current screen if needed, hand it the
 * list and toggle playback. Player events come back through onPlayerEvent to update the seek bar,
 * times, buttons and matching row, while a background task refreshes the downloaded ids on each
 * resume.
 */
package com.lordera.tv.fragments;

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
import com.lordera.tv.activities.PlayerScreenView;
import com.lordera.tv.clw.adapters.MusicAdapter;
import com.lordera.tv.clw.cache.Downloader;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.db.ContentConstant;
import com.lordera.tv.clw.db.DatabaseManager;
import com.lordera.tv.clw.db.SQLiteHelper;
import com.lordera.tv.clw.model.music.MusicResponseList;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.helpers.AudioPlayerHelper;
import com.lordera.tv.mvp.views.fragments.books.BaseContainerAudioPlayerHelper;
import com.lordera.tv.mvp.views.fragments.books.PlayerEventListener;
import com.welrivia.player.common.AudioPlayerConstants;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.DownloadState;
import com.welrivia.player.models.MusicEvent;
import com.welrivia.player.models.PlayTime;
import com.welrivia.player.services.BaseMusicService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as player event listener and player screen, handles row clicks from MusicAdapter through
 * TrackHandler, and receives network results through ContentHelper.MusicHandler.
 */
public class MusicFragment extends BackHandledFragment implements PlayerEventListener, PlayerScreenView, MusicAdapter.TrackHandler, ContentHelper.MusicHandler{

    // Other constants for interaction and sharing with another player views
    public static final String OPEN_MUSIC = "OPEN_MUSIC";
    /**
     * Preference keys: onDestroy writes both from the seek bar's progress, and updateTrack reads
     * them back to seed the bar and the position label.
     */
    public static final String TRACK_PROGRESS = "TRACK_PROGRESS";
    public static final String SEEKBAR_PROGRESS = "SEEKBAR_PROGRESS";

    @BindView(R.id.rvMusic) public RecyclerView rv;
    @BindView(R.id.sbMusic) SeekBar sbMusic;

    @BindView(R.id.btnPrevious) ImageButton btnPrevious;
    @BindView(R.id.btnPlayPause) ImageButton btnPlayPause;
    @BindView(R.id.btnSkip) ImageButton btnSkip;
    @BindView(R.id.btnRepeat) ImageButton btnRepeat;
    @BindView(R.id.btnShuffle) ImageButton btnShuffle;

    @BindView(R.id.tvPosition) TextView tvPosition;
    @BindView(R.id.tvDuration) TextView tvDuration;

    /**
     * Assigned only once, in onCreate, so if the connection has no service at that moment it stays
     * null for this fragment; onCreateView and the three button handlers then do nothing.
     */
    private BaseMusicService service;
    private BaseContainerAudioPlayerHelper audioPlayerHelper;

    private SharedPreferences preferences;

    /**
     * Row positions from the adapter and from player events index into this list, so it must hold
     * the same order as the list given to the service.
     */
    private ArrayList<BaseMusicItem> musicList;
    public MusicAdapter adapter;

    /**
     * Set in updateTrack from the TRACK_PROGRESS preference, in milliseconds.
     */
    private int savedTrackProgress;

    /**
     * List of already downloaded audio ids
     */
    private HashMap<Integer, Integer> idsList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setTitle(getActivity().getResources().getString(R.string.menu_music));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        audioPlayerHelper = AudioPlayerHelper.getInstance();
        // Read here rather than per call, so later calls all reach the same service object.
        service = audioPlayerHelper.getMusicServiceConnection().service;

        // After this, onPlayerEvent receives events for every player container and filters them by
        // tag.
        audioPlayerHelper.addPlayerEventListener(this);

        // Created once per fragment and reused: onCreateView clears it and UpdateDownloads refills
        // it in place.
        idsList = new HashMap<>();
    }

    /**
     * Loads the cached list from the offline store. If music owns the player, the adapter starts
     * on the service's current song index, otherwise on row 0.
     */
    public void setOfflineData(){
        if(musicList != null) musicList.clear();
        musicList = Offline.Music.getMusic();
        if(service.getCurrentScreen() == AudioPlayerConstants.MUSIC) adapter = new MusicAdapter(this, this, musicList, idsList, service.getSongIndex());
        else adapter = new MusicAdapter(this, this, musicList, idsList, 0);
        rv.setAdapter(adapter);
    }

    /**
     * Toggles by player state: any idle, prepared, paused, stopped or completed state starts
     * playback, PS_STARTED pauses, and any other state is left as is.
     */
    private void playPauseClick(){
        switch (service.getPlayerState()){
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
        // Reuses the fragment_audio_book layout, so every id bound by MusicFragment_ViewBinding
        // must exist in it.
        View view = inflater.inflate(R.layout.fragment_audio_book, container, false);

        ButterKnife.bind(this, view);

        // Emptied so a new adapter shows no stale download marks until onResume runs
        // UpdateDownloads.
        idsList.clear();
        sbMusic.setProgress(0);

        // so menu appear
        setHasOptionsMenu(true);

        // Put back arrow icon in the toolbar back button
        setBackNavigation(true);
        setTitle(getString(R.string.menu_music));
        setSubtitle(null);

        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(manager);
        // FOCUS_AFTER_DESCENDANTS gives focus to the rows first and to the RecyclerView only when
        // no row takes it, which suits D-pad navigation.
        rv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        if(service != null){

            // music is the current player screen
            if(service.getCurrentScreen() == AudioPlayerConstants.MUSIC){
                // When App.isClosedButtonPressed is set, the player screen view is opened with
                // false.
                if (App.isClosedButtonPressed) audioPlayerHelper.onOpenPlayerScreenView(false);

                // get last saved music list
                if(service.getList() != null && !service.getList().isEmpty()){
                    musicList = service.getList();
                    adapter = new MusicAdapter(this, this, musicList, idsList, service.getSongIndex());
                    rv.setAdapter(adapter);
                }else{
                    downloadData();
                }


            }else{
                // Another screen owns the player here, so the view is opened with true unless
                // App.isClosedButtonPressed is set, and the list is always fetched anew.
                if (App.isClosedButtonPressed) audioPlayerHelper.onOpenPlayerScreenView(false);
                else audioPlayerHelper.onOpenPlayerScreenView(true);

                downloadData();
            }

            // Tints the bar's progress drawable white with SRC_ATOP.
            sbMusic.getProgressDrawable()
                    .setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);

            sbMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Calls to setProgress from EVENT_PROGRESS also land here with fromUser
                    // false. Ignoring them keeps playback updates from seeking the player.
                    if(fromUser){
                        // User drags seek only when music owns the player; otherwise the bar snaps
                        // back to 0. Both inner setProgress calls re-enter this listener with
                        // fromUser false, so they cause no loop. Example: dragging to 30000 while
                        // paused seeks to 30000 ms and sets the label directly, since that case is
                        // handled here.
                        if(service.getCurrentScreen() == AudioPlayerConstants.MUSIC){
                            service.seekTo(progress);
                            seekBar.setProgress(progress);
                            // if not play case for good seekbar positioning
                            if(!service.player.isPlaying()) tvPosition.setText(PlayTime.milliSecondsToTimer(progress));
                        }else seekBar.setProgress(0);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Posted to run after onCreateView returns, once the views are bound and the listener
            // above is set.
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
        // Runs on every resume, so downloads finished while away show up when returning.
        new UpdateDownloads().execute();
    }

    private void downloadData(){
        // Online, the result comes back later through onMusicReceivedSuccess or
        // onMusicReceiveFail; offline, the cached list is shown at once.
        if (App.getInstance().isOnline()) {

            ContentHelper.getInstance().getMusic(this);
        }else setOfflineData();
    }

    /**
     * If music does not own the player, this takes it over at index 0 and plays the first track
     * instead of stepping back. Like every handler that starts music here, it then calls
     * setBookInfo(0,0).
     */
    @OnClick(R.id.btnPrevious)
    public void playPrevious(){
        if(service != null){
            if(service.getCurrentScreen() == AudioPlayerConstants.MUSIC){
                service.playPreviousSong();
            }else{
                service.setCurrentScreen(AudioPlayerConstants.MUSIC);
                service.setSongIndex(0);
                if(musicList != null && !musicList.isEmpty()) service.setList(musicList);
                service.playSong();
            }
            service.setBookInfo(0,0);
        }
    }

    /**
     * On takeover the service gets index 0 and this list before playPauseClick picks play or pause
     * from the player state.
     */
    @OnClick(R.id.btnPlayPause)
    public void playOrPause(){
        if(service != null){

            if(service.getCurrentScreen() != AudioPlayerConstants.MUSIC){
                service.setCurrentScreen(AudioPlayerConstants.MUSIC);
                service.setSongIndex(0);
                if(musicList != null && !musicList.isEmpty()) service.setList(musicList);
            }
            service.setBookInfo(0,0);

            playPauseClick();
        }
    }

    /**
     * Mirrors playPrevious: within music it skips ahead, otherwise it starts the list from index
     * 0.
     */
    @OnClick(R.id.btnSkip)
    public void playNext(){
        if(service != null){

            if(service.getCurrentScreen() == AudioPlayerConstants.MUSIC){
                service.playNextSong();
            }else{
                service.setCurrentScreen(AudioPlayerConstants.MUSIC);
                service.setSongIndex(0);
                if(musicList != null && !musicList.isEmpty()) service.setList(musicList);
                service.playSong();
            }
            service.setBookInfo(0, 0);
        }
    }

    /**
     * Takeover sets the clicked index and this list; within music the index changes only if
     * another row was clicked. Example: tapping the row that is playing leaves the index alone, so
     * playPauseClick pauses it.
     */
    @Override
    public void onTrackClickEvent(int pos) {
        // Audio screen is not same with this fragment
        if(service.getCurrentScreen() != AudioPlayerConstants.MUSIC){

            service.setCurrentScreen(AudioPlayerConstants.MUSIC);
            service.setSongIndex(pos);

            if(musicList != null && !musicList.isEmpty()) service.setList(musicList);

        }else if(service.getSongIndex() != pos){
            // Audio screen is same
            service.setSongIndex(pos);
        }

        service.setBookInfo(0,0);
        playPauseClick();
    }

    @Override
    public void onDownloadButtonClickEvent(BaseMusicItem audio, int position) {
        // Starts the download and marks the row at once through EVENT_DOWNLOAD, which redraws its
        // command icon from the item's download state.
        Downloader.download(audio, position, getActivity(), -1);

        updateTrackItemState(position, MusicEvent.EVENT_DOWNLOAD);
    }

    @Override
    public void onDeleteButtonClickEvent(BaseMusicItem audio, int position) {
        // Removes the stored download row for this group and audio id, then resets the item to its
        // cloud state so its icons read as not downloaded.
        SQLiteHelper.removeDownloadedAudio(DatabaseManager.getInstance().openDatabase(), audio.getGroupId(), audio.getId());
        audio.setDownloadState(DownloadState.CLOUD);
        audio.setLocalFile(null);
        audio.setDownloadRef(0);
        audio.setDownloaded(0);

        // Closes the database opened for the removal above.
        DatabaseManager.getInstance().closeDatabase();

        // Reloads the downloaded ids so the deleted track drops out of idsList.
        new UpdateDownloads().execute();
    }

    /**
     * Reads the row view straight from the layout manager, so the row must be laid out;
     * onPlayerEvent checks that first. The state icon shows play state in its cloud form for
     * tracks that are not LOCAL and the local storage icon for LOCAL ones. Example: EVENT_PAUSED
     * on a CLOUD track shows svg_cloud_pause, on a LOCAL track svg_local_storage.
     */
    public void updateTrackItemState(int position, MusicEvent event){
        View view = rv.getLayoutManager().findViewByPosition(position);

        int localIconId = R.drawable.svg_local_storage;
        // track state (play/pause/local storage/%download state) icon id
        int trackStateIconId = -1;

        ImageView ivTrackState = view.findViewById(R.id.ivTrackState);
        ImageView ivTrackCommand = view.findViewById(R.id.ivTrackCommand);

        switch (event){
            case EVENT_INITIALIZED:
                updateTrackCommand(position, ivTrackCommand, ivTrackState);

                trackStateIconId = musicList.get(position).getDownloadState() != DownloadState.LOCAL ? R.drawable.svg_cloud_preparation : localIconId;
                ivTrackState.setImageResource(trackStateIconId);
                ivTrackCommand.setVisibility(View.VISIBLE);
                break;
            case EVENT_STARTED:
                trackStateIconId =  musicList.get(position).getDownloadState() != DownloadState.LOCAL ? R.drawable.svg_cloud_play : localIconId;
                ivTrackState.setImageResource(trackStateIconId);
                ivTrackCommand.setVisibility(View.VISIBLE);
                break;

            case EVENT_PAUSED:
                trackStateIconId =  musicList.get(position).getDownloadState() != DownloadState.LOCAL ? R.drawable.svg_cloud_pause : localIconId;
                ivTrackState.setImageResource(trackStateIconId);
                break;
            case EVENT_STOPPED:
            case EVENT_PLAYBACK_COMPLETED:
                trackStateIconId =  musicList.get(position).getDownloadState() != DownloadState.LOCAL ? R.drawable.svg_cloud_storage : localIconId;
                ivTrackState.setImageResource(trackStateIconId);
                ivTrackCommand.setVisibility(View.INVISIBLE);

                break;
            case EVENT_REFRESH_INFO:
                updateSelection(position);
                updateTrackCommand(position, ivTrackCommand, ivTrackState);
                break;
            case EVENT_DOWNLOAD:
            case EVENT_DOWNLOAD_COMPLETED:
                updateTrackCommand(position, ivTrackCommand, ivTrackState);
                break;
        }

    }

    /**
     * Picks the command icon from the track's download state: CLOUD shows download, DOWNLOADING
     * shows progress, LOCAL shows delete and also forces the state icon to local storage.
     */
    public void updateTrackCommand(int position, ImageView ivTrackCommand, ImageView ivTrackState){
        // track command (download/delete/progress) icon id
        int trackCommandIconId = -1;

        switch (musicList.get(position).getDownloadState()){
            case CLOUD:
                trackCommandIconId = R.drawable.svg_download;
                break;
            case DOWNLOADING:
                trackCommandIconId = R.drawable.svg_downloading;
                break;
            case LOCAL:
                trackCommandIconId = R.drawable.svg_delete;
                ivTrackState.setImageResource(R.drawable.svg_local_storage);
                break;
        }
        ivTrackCommand.setVisibility(View.VISIBLE);
        ivTrackCommand.setImageResource(trackCommandIconId);
    }

    /**
     * An index of -1 means no track, so nothing is selected and the subtitle is kept. Otherwise
     * the adapter highlights the row and the subtitle shows the track name.
     */
    public void updateSelection(int audioIndex){
        if(audioIndex == -1) return;
        if(adapter != null) adapter.setSelectedIndex(audioIndex);
        setSubtitle(musicList.get(audioIndex).getName());
    }

    public void updateTrack(Bundle bundle){

        // Duration in milliseconds from the event bundle, 0 if missing.
        int duration = bundle.getInt("TrackDuration", 0);

        tvDuration.setText(PlayTime.milliSecondsToTimer(duration));

        // Max is the duration, so bar progress is in milliseconds, the same unit as seekTo and
        // TrackPosition. Example: a 180000 ms track gives max 180000.
        sbMusic.setMax(duration);
        // Restores the last progress saved in onDestroy, until EVENT_PROGRESS updates it.
        sbMusic.setProgress(preferences.getInt(SEEKBAR_PROGRESS, 0));

        savedTrackProgress = preferences.getInt(TRACK_PROGRESS, 0);
        tvPosition.setText(PlayTime.milliSecondsToTimer(savedTrackProgress));
    }

    /**
     * Get all downloads as map {audio_id, group_id}
     * @return Map<Integer, Integer>
     */
    private Map<Integer, Integer> getAllDownloads(final Cursor cursor) {

        // Maps audio_id to group_id. A repeated audio_id keeps the group of its last row, and an
        // empty cursor gives an empty map. The caller closes the cursor.
        Map<Integer, Integer> audioIds= new HashMap<>();

        if(cursor.getCount() == 0) return audioIds;

        if (cursor.moveToFirst()) {
            do {
                // Column indexes are looked up again on every row.
                int id = cursor.getInt(cursor.getColumnIndex("audio_id"));
                int group_id = cursor.getInt(cursor.getColumnIndex("group_id"));
                audioIds.put(id, group_id);

            } while (cursor.moveToNext());
        }
        return audioIds;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches this fragment from the player when its view goes, while the event listener
        // added in onCreate stays registered until the fragment is gone.
        audioPlayerHelper.removePlayerContainer(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both keys get the bar's progress value, which updateTrack later reads back.
        if (sbMusic != null) preferences.edit().putInt(SEEKBAR_PROGRESS, sbMusic.getProgress()).putInt(TRACK_PROGRESS, sbMusic.getProgress()).apply();
        // Persists the list so setOfflineData can restore it without a network call.
        if (musicList != null && !musicList.isEmpty()) Offline.Music.saveMusic(musicList);

    }

    @Override
    public void onMusicReceivedSuccess(MusicResponseList musicResponse) {
        musicList = new ArrayList<>();

        // Saves the response first and then reads it back, so the list shown matches what the
        // offline path would load.
        Offline.Music.saveMusic(musicResponse.getMusicItems());

        musicList.addAll(Offline.Music.getMusic());

        // Highlights the service's current song only when music owns the player, otherwise row 0.
        if(service.getCurrentScreen() == AudioPlayerConstants.MUSIC){
            adapter = new MusicAdapter(this, this, musicList, idsList, service.getSongIndex());
        }else{
            adapter = new MusicAdapter(this, this, musicList, idsList, 0);
        }
        rv.setAdapter(adapter);
    }

    @Override
    public void onMusicReceiveFail() {
        // Any network failure falls back to the cached list.
        setOfflineData();
    }

    @Override
    public void onPlayerEvent(int position, MusicEvent event, Bundle bundle, int containerTag) {

        // This container is meant only for Music Fragment
        if(containerTag != 1) return;

        switch (event){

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

            case EVENT_REFRESH_INFO:
                updateTrack(bundle);
                updateSelection(position);
                break;
            case EVENT_PROGRESS:
                int msec = bundle.getInt("TrackPosition");
                if(sbMusic != null) sbMusic.setProgress(msec);
                if(tvPosition != null) tvPosition.setText(PlayTime.milliSecondsToTimer(msec));
                break;
            case EVENT_STOPPED:
            case EVENT_PLAYBACK_COMPLETED:
                btnPlayPause.setImageResource(R.drawable.svg_player_play);
                sbMusic.setProgress(0);
                tvPosition.setText(PlayTime.milliSecondsToTimer(0));
                break;

        }

        // scroll to position
        if (event != MusicEvent.EVENT_PROGRESS) rv.getLayoutManager().scrollToPosition(position);

        // update the row only if it is laid out
        if (rv.getLayoutManager().findViewByPosition(position) != null) {
            // The row is updated only when its view exists, since updateTrackItemState reads that
            // view directly.
            updateTrackItemState(position, event);
        }
    }

    @Override
    public void onOpenPrimaryPlayerView(boolean open) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Queries the audio content URI on a background thread for downloaded audio, then on the main
     * thread replaces idsList with the result and refreshes the adapter.
     */
    private class UpdateDownloads extends AsyncTask<Void, Void, Map<Integer, Integer>>{

        /**
         * Captured when the task is created, so the fragment must be attached then; doInBackground
         * uses only this context.
         */
        private final Context appContext = getActivity().getApplicationContext();

        @Override
        protected Map<Integer, Integer> doInBackground(Void... params) {

            Map<Integer, Integer> ids = new HashMap<>();
            // Paired with closeDatabase in the finally block, so the database is closed on every
            // return path.
            DatabaseManager.getInstance().openDatabase();
            Cursor cursor = null;

            try {
                cursor = appContext.getContentResolver().query(ContentConstant.AUDIO_URI, null, null, null, null);

                // A null or empty cursor yields an empty map, which onPostExecute still applies,
                // clearing every download mark.
                if (cursor == null) {
                    Log.d("update downl", "onReceive: table cursor == null");
                    return ids;
                }

                if (cursor.getCount() < 1) {
                    Log.d("update downl", "onReceive: search was unsuccessful");
                    return ids;
                }

                ids = getAllDownloads(cursor);

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                DatabaseManager.getInstance().closeDatabase();
            }

            return ids;
        }

        @Override
        protected void onPostExecute(Map<Integer, Integer> downloads) {
            super.onPostExecute(downloads);

            // Stops when the fragment is detached or being removed, since the map and adapter
            // belong to a view that may be gone.
            if(!isAdded() || isRemoving()) return;


            Log.d("post downloaded", "New Set IDs " + downloads.toString());

            // Sets all downloaded audio ids
            idsList.clear();
            // Clearing and refilling keeps the same map object that was handed to the adapters.
            idsList.putAll(downloads);

            // refresh the list with the downloaded ids
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
