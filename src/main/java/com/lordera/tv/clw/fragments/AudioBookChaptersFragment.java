/*
 * Shows the chapters of one audiobook translation and drives a shared music service that other
 * screens also use. Chapters come from the network through a ContentHelper callback or from the
 * Offline store, and each load path builds a new adapter whose selected row and seek bar come from
 * a saved BookMark when there is one. The translation the service is playing is tracked in
 * lastTranslationId and persisted in preferences. Controls compare it with currentTranslation and
 * the service's current screen before acting, and otherwise hand this fragment's list to the
 * service first. Player events arrive through updatePlayState and updateSeekBar, onStop writes a
 * bookmark, and UpdateDownloads refreshes the downloaded-ids map shared with the adapter.
 */
package com.lordera.tv.clw.fragments;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.adapters.AudioBookChaptersAdapter;
import com.lordera.tv.clw.cache.Downloader;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.db.ContentConstant;
import com.lordera.tv.clw.db.DatabaseManager;
import com.lordera.tv.clw.db.SQLiteHelper;
import com.lordera.tv.clw.model.audiobooks.AudioBook;
import com.lordera.tv.clw.model.audiobooks.AudioBookTranslations;
import com.lordera.tv.clw.model.audiobooks.BookMark;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.welrivia.player.common.AudioPlayerConstants;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.DownloadState;
import com.welrivia.player.models.MusicEvent;
import com.welrivia.player.models.PlayTime;
import com.welrivia.player.models.PlayerState;
import com.welrivia.player.services.BaseMusicService;
import com.welrivia.player.ui.BaseAudioPlayerActivity;
import com.welrivia.player.ui.BaseMusicFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Takes track taps and download/delete clicks from the adapter through TrackHandler, and chapter
 * load results through AudioChaptersHandler; player callbacks arrive through the BaseMusicFragment
 * overrides.
 */
public class AudioBookChaptersFragment extends BaseMusicFragment implements AudioBookChaptersAdapter.TrackHandler, ContentHelper.AudioChaptersHandler {

    public static final String AUDIO_BOOK = "AUDIO_BOOK";
    public static final String CURRENT_TRANSLATION = "CURRENT_TRANSLATION";
    /**
     * A preference key, not an argument key: it stores the id of the translation last handed to
     * the service, and reads default to -1 when nothing is stored.
     */
    public static final String CURRENT_TRANSLATION_ID = "CURRENT_TRANSLATION_ID";

    @BindView(R.id.tvDuration)
    TextView tvDuration;
    @BindView(R.id.sbMusic)
    SeekBar seekBar;
    @BindView(R.id.rvMusic)
    RecyclerView recyclerView;
    @BindView(R.id.tvPosition)
    TextView tvPosition;
    @BindView(R.id.btnPlayPause)
    ImageButton btnPlayPause;
    @BindView(R.id.btnSkip)
    ImageButton btnSkip;
    @BindView(R.id.btnPrevious)
    ImageButton btnPrevious;


    /**
     * Label of the buy action view; it is set only when the menu is inflated for a book that is
     * not bought.
     */
    private TextView mTextView;
    /**
     * Chapter list shown by the adapter and handed to the service; it stays null until one of the
     * load paths runs, and setOfflineData clears and refills the existing object instead of
     * replacing it.
     */
    private ArrayList<BaseMusicItem> musicList;
    /**
     * Read once in onCreate from the host activity's connection; onCreateView skips all list setup
     * when it is null.
     */
    private BaseMusicService service;
    private AudioBookChaptersAdapter adapter;
    private SharedPreferences preferences;
    /**
     * Equality with currentTranslation.getId() is the test used throughout for "the service is
     * playing this translation"; it is -1 when no translation has been stored.
     */
    private int lastTranslationId;
    /**
     * Maps audio id to download group id. Every adapter is given this same map object, and
     * UpdateDownloads refills it in place, so a notifyDataSetChanged is enough for rows to see new
     * downloads.
     */
    private Map<Integer, Integer> idsList;
    private AudioBook audioBook;
    private AudioBookTranslations currentTranslation;
    /**
     * Saved position for this translation. It is dropped when the service is already playing this
     * translation, when another chapter is tapped, and after updateSeekBar has resumed from it.
     */
    private BookMark bookMark;
    /**
     * Taken from audioBook in onCreateView and set to true by updateBook; it is false before
     * either runs.
     */
    private boolean isBuyed;

    public AudioBookChaptersFragment() {
    }

    /**
     * Both objects are serialized into the arguments so they survive fragment recreation; onCreate
     * and getFragmentTag read them back.
     */
    public static AudioBookChaptersFragment newInstance(AudioBook audioBook, AudioBookTranslations currentTranslation) {
        AudioBookChaptersFragment fragment = new AudioBookChaptersFragment();
        Bundle args = new Bundle();
        args.putSerializable(AUDIO_BOOK, audioBook);
        args.putSerializable(CURRENT_TRANSLATION, currentTranslation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The buy action is added only for books not yet bought, and updateBook later turns the
        // menu off entirely.
        if (!isBuyed) {
            inflater.inflate(R.menu.menu_book, menu);
            MenuItem item = menu.findItem(R.id.action_buy_book);
            item.setIcon(R.drawable.lang_border);
            MenuItemCompat.setActionView(item, R.layout.menu_item_lang);
            View lang = MenuItemCompat.getActionView(item);
            lang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action view's click listener acts only when the app is offline, showing
                    // a toast.
                    if (!App.getInstance().isOnline()){
                        Toast.makeText(getActivity(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            mTextView = (TextView) lang.findViewById(R.id.tvMenuItem);
            mTextView.setText(R.string.title_buy);
            mTextView.setVisibility(View.VISIBLE);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Reads the arguments itself instead of relying on fields set in onCreate. For book 12 with
     * language 3 the tag is "AUDIO_BOOK_12_3".
     */
    @Override
    public String getFragmentTag() {
        if (getArguments() != null) {
            if (getArguments().getSerializable(AUDIO_BOOK) != null) {
                audioBook = (AudioBook) getArguments().getSerializable(AUDIO_BOOK);
            }
            if (getArguments().getSerializable(CURRENT_TRANSLATION) != null) {
                currentTranslation = (AudioBookTranslations) getArguments().getSerializable(CURRENT_TRANSLATION);
            }
        }
        return String.format(Locale.getDefault(), "%s_%d_%d", AUDIO_BOOK, audioBook.getId(), currentTranslation.getLanguage().getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The host must be a BaseAudioPlayerActivity, or this cast throws.
        service = ((BaseAudioPlayerActivity) getActivity()).getMusicServiceConnection().service;
        idsList = new HashMap<>();
        if (getArguments() != null) {
            if (getArguments().getSerializable(AUDIO_BOOK) != null) {
                audioBook = (AudioBook) getArguments().getSerializable(AUDIO_BOOK);
            }
            if (getArguments().getSerializable(CURRENT_TRANSLATION) != null) {
                currentTranslation = (AudioBookTranslations) getArguments().getSerializable(CURRENT_TRANSLATION);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_audio_book, container, false);
        ButterKnife.bind(this, view);
        // The loading overlay stays up until an adapter is attached, either in the reuse branch
        // below, in onChaptersReceivedSuccess or in setOfflineData.
        LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));
        ((MainActivityClw) getActivity()).showBackButton(true);
        ((MainActivityClw) getActivity()).getFab().setVisibility(View.GONE);
        setTitle(currentTranslation.getTitle());
        setSubtitle(null);
        ((MainActivityClw) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Lets row views take focus before the RecyclerView itself.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        isBuyed = audioBook.getBought();

        // Reads -1 when no translation has ever been handed to the service.
        lastTranslationId = preferences.getInt(CURRENT_TRANSLATION_ID, -1);
        bookMark = Offline.Books.loadBookMarkById(currentTranslation.getId());
        // When the service is already playing this translation, the live position wins, so the
        // saved bookmark is discarded.
        if (service != null && service.getPlayerState() == PlayerState.PS_STARTED && lastTranslationId == currentTranslation.getId()) {
            bookMark = null;
        }
        if (service != null) {
            // AUDIO_BOOKS is the screen id this fragment claims through setCurrentScreen. Any other value
            // means the service is serving a different screen's list.
            if (service.getCurrentScreen() == AudioPlayerConstants.AUDIO_BOOKS) {
                // The player container is hidden when the closed flag is set. Otherwise it is
                // hidden only when the service holds this translation, because this screen's own
                // controls then show that playback.
                if (App.isClosedButtonPressed) {
                    ((MainActivityClw) getActivity()).getPlayerContainer().setVisibility(View.GONE);
                } else {
                    if (lastTranslationId == currentTranslation.getId()) {
                        ((MainActivityClw) getActivity()).getPlayerContainer().setVisibility(View.GONE);
                    } else {
                        ((MainActivityClw) getActivity()).getPlayerContainer().setVisibility(View.VISIBLE);
                    }
                }
                // Reuse branch: the service already holds this translation's chapters, so its list
                // is shown directly and nothing is fetched.
                if (lastTranslationId== currentTranslation.getId()){
                    service.setBuyed(isBuyed);
                    musicList = service.getList();
                    if (!musicList.isEmpty()){
                        // With a bookmark the adapter, seek bar and timers start at the saved
                        // point. For example, progress 90000 of duration 300000 gives a seek bar
                        // with max 300000 and progress 90000.
                        if (bookMark !=null){
                            adapter = new AudioBookChaptersAdapter(this, this, musicList, idsList, currentTranslation, bookMark.getTrackIndex(), isBuyed);
                            adapter.setSelectedIndex(bookMark.getTrackIndex());
                            tvPosition.setText(PlayTime.milliSecondsToTimer(bookMark.getTrackProgress()));
                            tvDuration.setText(PlayTime.milliSecondsToTimer(bookMark.getTrackDuration()));
                            seekBar.setMax(bookMark.getTrackDuration());
                            seekBar.setProgress(bookMark.getTrackProgress());
                            setSubtitle(musicList.get(bookMark.getTrackIndex()).getName());
                        }else {
                            adapter = new AudioBookChaptersAdapter(this, this, musicList, idsList, currentTranslation, service.getSongIndex(), isBuyed);
                        }
                    }else{
                        adapter = new AudioBookChaptersAdapter(this, this, musicList, idsList, currentTranslation, service.getSongIndex(), isBuyed);
                    }
                    recyclerView.setAdapter(adapter);
                    LoadingViewMaterial.hide();
                } else {
                    // The service is on the audiobook screen but playing another translation, so
                    // this translation's chapters are loaded fresh.
                    downloadData();
                }
            }else{
                if (App.isClosedButtonPressed) {
                    ((MainActivityClw) getActivity()).getPlayerContainer().setVisibility(View.GONE);
                } else {
                    ((MainActivityClw) getActivity()).getPlayerContainer().setVisibility(View.VISIBLE);
                }
                downloadData();
            }
        }
        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count. When the service is not playing this translation, the
                // thumb snaps back to 0, so a drag here cannot move another book's playback.
                if (fromUser) {
                    if (service.getCurrentScreen() == AudioPlayerConstants.AUDIO_BOOKS) {
                        if (lastTranslationId == currentTranslation.getId()) {
                            service.seekTo(progress);
                            seekBar.setProgress(progress);
                            // While playing, the position label is kept current by updateSeekBar;
                            // when paused, it is updated here from the dragged value.
                            if (!service.player.isPlaying()) {
                                tvPosition.setText(PlayTime.milliSecondsToTimer(progress));
                            }
                        } else {
                            seekBar.setProgress(0);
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
        // Asks the service to report its state once the view has been returned; the answer comes
        // back through updatePlayState and updateSeekBar.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                service.getInfo();
            }
        }, 100);
        return view;
    }

    /**
     * Online loads go to the network with this fragment as callback; offline loads read the stored
     * chapters. When the book or translation is missing, nothing loads.
     */
    private void downloadData() {
        if (audioBook != null && currentTranslation != null) {
            if (App.getInstance().isOnline()) {
                ContentHelper.getInstance().getAudioBookChapters(this, currentTranslation.getId());
            } else {
                setOfflineData();
            }
        }
    }

    /**
     * Chapters are saved and then read back from the Offline store, so the list shown is the
     * stored copy, not the received objects.
     */
    @Override
    public void onChaptersReceivedSuccess(List<BaseMusicItem> audioChapters) {
        // The callback can arrive after the fragment has left its activity, when touching views or
        // getActivity would fail.
        if (isAdded() && !isRemoving()) {
            Offline.Books.saveAudioBookChapters(audioChapters, audioBook.getId(), currentTranslation.getId());
            musicList = new ArrayList<>();
            musicList.addAll(Offline.Books.loadAudioBookChaptersById(audioBook.getId(), currentTranslation.getId()));
            if (lastTranslationId == currentTranslation.getId()) {
                if (bookMark != null) {
                    adapter = new AudioBookChaptersAdapter(this, this, musicList, idsList, currentTranslation, bookMark.getTrackIndex(), isBuyed);
                    tvPosition.setText(PlayTime.milliSecondsToTimer(bookMark.getTrackProgress()));
                    tvDuration.setText(PlayTime.milliSecondsToTimer(bookMark.getTrackDuration()));
                    seekBar.setMax(bookMark.getTrackDuration());
                    seekBar.setProgress(bookMark.getTrackProgress());
                    // A saved index at or past the end clears the subtitle: with five chapters,
                    // index 5 shows none, while index 4 shows the last chapter's name.
                    if (bookMark.getTrackIndex() >= musicList.size()) {
                        setSubtitle(null);
                    } else {
                        setSubtitle(musicList.get(bookMark.getTrackIndex()).getName());
                    }
                } else {
                    // With no bookmark the first chapter is selected.
                    adapter = new AudioBookChaptersAdapter(this, this, musicList, idsList, currentTranslation, 0, isBuyed);
                }
            } else {
                if (bookMark != null) {
                    adapter = new AudioBookChaptersAdapter(this, this, musicList, idsList, currentTranslation, bookMark.getTrackIndex(), isBuyed);
                    tvPosition.setText(PlayTime.milliSecondsToTimer(bookMark.getTrackProgress()));
                    tvDuration.setText(PlayTime.milliSecondsToTimer(bookMark.getTrackDuration()));
                    seekBar.setMax(bookMark.getTrackDuration());
                    seekBar.setProgress(bookMark.getTrackProgress());
                    if (bookMark.getTrackIndex() >= musicList.size()) {
                        setSubtitle(null);
                    } else {
                        setSubtitle(musicList.get(bookMark.getTrackIndex()).getName());
                    }
                } else {
                    adapter = new AudioBookChaptersAdapter(this, this, musicList, idsList, currentTranslation, 0, isBuyed);
                }
            }
            recyclerView.setAdapter(adapter);
            LoadingViewMaterial.hide();
        }
    }

    @Override
    public void onChaptersReceiveFail() {
        // A network failure falls back to whatever chapters are stored offline.
        if (isAdded() && !isRemoving()) {
            setOfflineData();
        }
    }

    /**
     * Events for other screens or other translations are ignored. The service's song index is a
     * chapter index, and the matching adapter row is one position further down.
     */
    @Override
    public void updatePlayState(int index, MusicEvent event, Bundle b, int screen) {
        if (screen == AudioPlayerConstants.AUDIO_BOOKS) {
            if (lastTranslationId == currentTranslation.getId()) {
                switch (event) {
                    case EVENT_INITIALIZED:
                        updateSelection(index);
                        break;
                    case EVENT_STARTED:
                        updateTrack(b);
                        btnPlayPause.setImageResource(R.drawable.svg_player_pause);
                        break;
                    case EVENT_PAUSED:
                        btnPlayPause.setImageResource(R.drawable.svg_player_play);
                        break;
                    case EVENT_REFRESH_INFO:
                        updateTrack(b);
                        updateSelection(index);
                        break;
                    case EVENT_PLAYBACK_COMPLETED:
                    // After a stop or completion, the controls go back to the bookmark when there
                    // is one, otherwise to zero.
                    case EVENT_STOPPED:
                        btnPlayPause.setImageResource(R.drawable.svg_player_play);
                        if (bookMark != null) {
                            seekBar.setProgress(bookMark.getTrackProgress());
                            tvPosition.setText(PlayTime.milliSecondsToTimer(bookMark.getProgress()));
                        } else {
                            seekBar.setProgress(0);
                            tvPosition.setText(PlayTime.milliSecondsToTimer(0));
                        }
                        break;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // findViewByPosition returns null for rows not laid out, so only a visible row has
                // its icons changed here; others take their state when rebound.
                if (layoutManager.findViewByPosition(index + 1) != null) {
                    updateTrackItemState(index + 1, event);
                }
            }
        }
    }

    /**
     * index is an adapter position and the chapter is musicList.get(index - 1), so position 3
     * refers to chapter 2. Rows without both icon views are left alone.
     */
    public void updateTrackItemState(int index, MusicEvent state) {
        View view = recyclerView.getLayoutManager().findViewByPosition(index);
        ImageView ivTrackState = (ImageView) view.findViewById(R.id.ivTrackState);
        ImageView ivTrackCommand = (ImageView) view.findViewById(R.id.ivTrackCommand);
        if (ivTrackState == null || ivTrackCommand == null) {
            return;
        }
        switch (state) {
            case EVENT_INITIALIZED:
                updateTrackCommand(index - 1, ivTrackCommand, ivTrackState);
                // Local chapters always show the local-storage icon; cloud chapters get an icon
                // per event: preparation, play, pause or plain cloud storage.
                ivTrackState.setImageResource(musicList.get(index - 1).getDownloadState() == DownloadState.LOCAL ? R.drawable.svg_local_storage : R.drawable.svg_cloud_preparation);
                ivTrackCommand.setVisibility(View.VISIBLE);
                break;
            case EVENT_DOWNLOAD_COMPLETED:
            case EVENT_DOWNLOAD:
                updateTrackCommand(index - 1, ivTrackCommand, ivTrackState);
                break;
            case EVENT_STARTED:
                ivTrackState.setImageResource(musicList.get(index - 1).getDownloadState() == DownloadState.LOCAL ? R.drawable.svg_local_storage : R.drawable.svg_cloud_play);
                ivTrackCommand.setVisibility(View.VISIBLE);
                break;
            case EVENT_PAUSED:
                ivTrackState.setImageResource(musicList.get(index - 1).getDownloadState() == DownloadState.LOCAL ? R.drawable.svg_local_storage : R.drawable.svg_cloud_pause);
                break;
            case EVENT_PLAYBACK_COMPLETED:
            case EVENT_STOPPED:
                ivTrackState.setImageResource(musicList.get(index - 1).getDownloadState() == DownloadState.LOCAL ? R.drawable.svg_local_storage : R.drawable.svg_cloud_storage);
                // A stopped or finished row keeps its space but hides the command icon.
                ivTrackCommand.setVisibility(View.INVISIBLE);
                break;
            case EVENT_REFRESH_INFO:
                updateSelection(index - 1);
                updateTrackCommand(index - 1, ivTrackCommand, ivTrackState);
                break;
        }
    }

    /**
     * index is a chapter index here. The command icon follows the download state: download for
     * CLOUD, a progress icon for DOWNLOADING, delete for LOCAL, and LOCAL also resets the state
     * icon.
     */
    public void updateTrackCommand(int index, ImageView ivTrackCommand, ImageView ivTrackState) {
        int command = -1;
        DownloadState state = musicList.get(index).getDownloadState();
        switch (state) {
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
        }
        ivTrackCommand.setImageResource(command);
        // The command is shown only on the row of the service's current song; other rows collapse
        // it with GONE.
        if (service.getSongIndex() == index) {
            ivTrackCommand.setVisibility(View.VISIBLE);
        } else {
            ivTrackCommand.setVisibility(View.GONE);
        }
    }

    public void updateSelection(int index) {
        // -1 means no chapter is selected, so nothing changes.
        if (index == -1) {
            return;
        }
        if (adapter != null) {
            adapter.setSelectedIndex(index);
        }
        // The subtitle is set only for an index inside the list, so a stale index leaves the
        // previous title.
        if (musicList != null && index < musicList.size()) {
            setSubtitle(musicList.get(index).getName());
        }
    }

    /**
     * If the current song is the bookmarked chapter, the controls show the saved progress and
     * duration. Otherwise the track starts at zero with the duration from the bundle's
     * "TrackDuration", which is 0 when absent.
     */
    public void updateTrack(Bundle b) {
        if (bookMark != null) {
            if (service.getSongIndex() == bookMark.getTrackIndex()) {
                tvPosition.setText(PlayTime.milliSecondsToTimer(bookMark.getTrackProgress()));
                tvDuration.setText(PlayTime.milliSecondsToTimer(bookMark.getTrackDuration()));
                seekBar.setMax(bookMark.getTrackDuration());
                seekBar.setProgress(bookMark.getTrackProgress());
            } else {
                int duration = b.getInt("TrackDuration", 0);
                tvDuration.setText(PlayTime.milliSecondsToTimer(duration));
                seekBar.setMax(duration);
                seekBar.setProgress(0);
                tvPosition.setText("00:00");
            }
        } else {
            int duration = b.getInt("TrackDuration", 0);
            tvDuration.setText(PlayTime.milliSecondsToTimer(duration));
            seekBar.setMax(duration);
            seekBar.setProgress(0);
            tvPosition.setText("00:00");
        }
    }

    /**
     * Progress ticks from the service update the seek bar and label, but only for this translation
     * on the audiobook screen and only after the view fields are bound.
     */
    @Override
    public void updateSeekBar(int progress, int screen) {
        if (screen == AudioPlayerConstants.AUDIO_BOOKS) {
            if (lastTranslationId == currentTranslation.getId()) {
                if (seekBar != null && tvPosition != null) {
                    if (bookMark != null) {
                        // On the first tick for the bookmarked chapter, playback is paused and, a
                        // second later, moved to the saved position. The bookmark is then cleared
                        // so later ticks fall through to plain updates.
                        if (service.getSongIndex() == bookMark.getTrackIndex()) {
                            service.pauseSong();
                            // resume the bookmarked track from its saved position
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Several ticks can schedule this runnable before it runs; the
                                    // null check lets only the first seek and restart playback.
                                    if (bookMark != null) {
                                        service.seekTo(bookMark.getTrackProgress());
                                        bookMark = null;
                                        service.playSong();
                                    }
                                }
                            }, 1000);
                        } else {
                            seekBar.setProgress(progress);
                            tvPosition.setText(PlayTime.milliSecondsToTimer(progress));
                        }
                    } else {
                        seekBar.setProgress(progress);
                        tvPosition.setText(PlayTime.milliSecondsToTimer(progress));
                    }
                }
            }
        }
    }

    @Override
    public void openBuyDialog() {
        if (isAdded()) {
            isRemoving();
        }
    }

    /**
     * Same adapter setup as onChaptersReceivedSuccess, but built only from the Offline store.
     * musicList is cleared rather than replaced, so a list object already held elsewhere sees the
     * new contents.
     */
    private void setOfflineData() {
        if (musicList != null) {
            musicList.clear();
        } else {
            musicList = new ArrayList<>();
        }
        List<BaseMusicItem> temp = Offline.Books.loadAudioBookChaptersById(audioBook.getId(), currentTranslation.getId());
        musicList.addAll(temp);
        if (lastTranslationId == currentTranslation.getId()) {
            if (bookMark != null) {
                adapter = new AudioBookChaptersAdapter(this, this, musicList, idsList, currentTranslation, bookMark.getTrackIndex(), isBuyed);
                tvPosition.setText(PlayTime.milliSecondsToTimer(bookMark.getTrackProgress()));
                tvDuration.setText(PlayTime.milliSecondsToTimer(bookMark.getTrackDuration()));
                seekBar.setMax(bookMark.getTrackDuration());
                seekBar.setProgress(bookMark.getTrackProgress());
                // A saved index at or past the end of the stored list leaves no subtitle.
                if (bookMark.getTrackIndex() >= musicList.size()) {
                    setSubtitle(null);
                } else {
                    setSubtitle(musicList.get(bookMark.getTrackIndex()).getName());
                }
            } else {
                adapter = new AudioBookChaptersAdapter(this, this, musicList, idsList, currentTranslation, 0, isBuyed);
            }
        } else {
            if (bookMark != null) {
                adapter = new AudioBookChaptersAdapter(this, this, musicList, idsList, currentTranslation, bookMark.getTrackIndex(), isBuyed);
                tvPosition.setText(PlayTime.milliSecondsToTimer(bookMark.getTrackProgress()));
                tvDuration.setText(PlayTime.milliSecondsToTimer(bookMark.getTrackDuration()));
                seekBar.setMax(bookMark.getTrackDuration());
                seekBar.setProgress(bookMark.getTrackProgress());
                if (bookMark.getTrackIndex() >= musicList.size()) {
                    setSubtitle(null);
                } else {
                    setSubtitle(musicList.get(bookMark.getTrackIndex()).getName());
                }
            } else {
                adapter = new AudioBookChaptersAdapter(this, this, musicList, idsList, currentTranslation, 0, isBuyed);
            }
        }
        recyclerView.setAdapter(adapter);
        LoadingViewMaterial.hide();
    }

    /**
     * Does nothing at the first chapter. If the service is not playing this translation, it is
     * claimed: the id is persisted, the screen is set, the song index goes to 0 and this list is
     * handed over, so playback starts at chapter 0 rather than going back.
     */
    @OnClick(R.id.btnPrevious)
    public void playPrevious(){
        if (service!=null) {
            if (service.getSongIndex() == 0) {
                return;
            }
            if (service.getCurrentScreen() == AudioPlayerConstants.AUDIO_BOOKS) {
                if (lastTranslationId == currentTranslation.getId()) {
                    service.playPreviousSong();
                } else {
                    preferences.edit().putInt(CURRENT_TRANSLATION_ID, currentTranslation.getId()).apply();
                    lastTranslationId = currentTranslation.getId();
                    service.setCurrentScreen(AudioPlayerConstants.AUDIO_BOOKS);
                    service.setSongIndex(0);
                    // The service keeps its previous list when this one is null or empty.
                    if (musicList != null && !musicList.isEmpty()) {
                        service.setList(musicList);
                    }
                }
            } else {
                preferences.edit().putInt(CURRENT_TRANSLATION_ID, currentTranslation.getId()).apply();
                lastTranslationId = currentTranslation.getId();
                service.setCurrentScreen(AudioPlayerConstants.AUDIO_BOOKS);
                service.setSongIndex(0);
                if (musicList != null && !musicList.isEmpty()) {
                    service.setList(musicList);
                }
            }
            // Book info and bought flag are pushed to the service on every path before the
            // play/pause toggle.
            service.setBuyed(isBuyed);
            service.setBookInfo(audioBook.getId(), currentTranslation.getLanguage().getId());
            playPauseClick();
        }
    }

    /**
     * Claims the service for this translation when needed. A bookmark then overrides the song
     * index, so play resumes from the saved chapter; updateSeekBar restores the saved position.
     */
    @OnClick(R.id.btnPlayPause)
    public void playOrPause() {
        if (service != null) {
            if (service.getCurrentScreen() != AudioPlayerConstants.AUDIO_BOOKS) {
                service.setCurrentScreen(AudioPlayerConstants.AUDIO_BOOKS);
                service.setSongIndex(0);
                if (musicList != null && !musicList.isEmpty()) {
                    service.setList(musicList);
                }
                // When switching from another screen, the id is persisted only if it actually
                // changed.
                if (lastTranslationId != currentTranslation.getId()) {
                    preferences.edit().putInt(CURRENT_TRANSLATION_ID, currentTranslation.getId()).apply();
                    lastTranslationId = currentTranslation.getId();
                }
            } else {
                if (lastTranslationId != currentTranslation.getId()) {
                    preferences.edit().putInt(CURRENT_TRANSLATION_ID, currentTranslation.getId()).apply();
                    lastTranslationId = currentTranslation.getId();
                    service.setSongIndex(0);
                    if (musicList != null && !musicList.isEmpty()) {
                        service.setList(musicList);
                    }
                }
            }
            if (bookMark != null) {
                service.setSongIndex(bookMark.getTrackIndex());
            }
            service.setBuyed(isBuyed);
            service.setBookInfo(audioBook.getId(), currentTranslation.getLanguage().getId());
            playPauseClick();
        }
    }

    /**
     * Before skipping within this translation, the next chapter is checked. Offline, a non-local
     * chapter only toasts; a paid chapter of an unbought book goes to openBuyDialog. Both paths
     * return without playing.
     */
    @OnClick(R.id.btnSkip)
    public void playNext() {
        if (service != null) {
            if (service.getCurrentScreen() == AudioPlayerConstants.AUDIO_BOOKS) {
                if (lastTranslationId == currentTranslation.getId()) {
                    // At the last chapter the checks are skipped: with 5 chapters and index 4, 5
                    // is not below 5, so playNextSong is called directly.
                    if ((service.getSongIndex() + 1) < service.getList().size()) {
                        BaseMusicItem item = (BaseMusicItem) service.getList().get(service.getSongIndex() + 1);
                        if (App.getInstance().isOnline() || item.getDownloadState() == DownloadState.LOCAL) {
                            if (!item.isFree() && !isBuyed) {
                                openBuyDialog();
                                return;
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    service.playNextSong();
                } else {
                    preferences.edit().putInt(CURRENT_TRANSLATION_ID, currentTranslation.getId()).apply();
                    lastTranslationId = currentTranslation.getId();
                    service.setCurrentScreen(AudioPlayerConstants.AUDIO_BOOKS);
                    service.setSongIndex(0);
                    if (musicList != null && !musicList.isEmpty()) {
                        service.setList(musicList);
                    }
                }
            } else {
                preferences.edit().putInt(CURRENT_TRANSLATION_ID, currentTranslation.getId()).apply();
                lastTranslationId = currentTranslation.getId();
                service.setCurrentScreen(AudioPlayerConstants.AUDIO_BOOKS);
                service.setSongIndex(0);
                if (musicList != null && !musicList.isEmpty()) {
                    service.setList(musicList);
                }
            }
            service.setBuyed(isBuyed);
            service.setBookInfo(audioBook.getId(), currentTranslation.getLanguage().getId());
            playPauseClick();
        }
    }

    /**
     * position is used directly as the service song index. The list is replaced only when the
     * service was on another screen or translation.
     */
    @Override
    public void onTrackClickEvent(int position) {
        if (service.getCurrentScreen() != AudioPlayerConstants.AUDIO_BOOKS) {
            service.setCurrentScreen(AudioPlayerConstants.AUDIO_BOOKS);
            service.setSongIndex(position);
            if (musicList != null && !musicList.isEmpty()) {
                service.setList(musicList);
            }
            if (lastTranslationId != currentTranslation.getId()) {
                preferences.edit().putInt(CURRENT_TRANSLATION_ID, currentTranslation.getId()).apply();
                lastTranslationId = currentTranslation.getId();
            }
        } else {
            if (lastTranslationId == currentTranslation.getId()) {
                if (service.getSongIndex() != position) {
                    service.setSongIndex(position);
                }
            } else {
                preferences.edit().putInt(CURRENT_TRANSLATION_ID, currentTranslation.getId()).apply();
                lastTranslationId = currentTranslation.getId();
                service.setSongIndex(position);
                if (musicList != null && !musicList.isEmpty()) {
                    service.setList(musicList);
                }
            }
        }
        // The bookmark survives only if the tapped chapter is the bookmarked one, so updateSeekBar
        // resumes there; any other chapter starts fresh.
        if (bookMark != null) {
            if (bookMark.getTrackIndex() != position) {
                bookMark = null;
            }
        }
        service.setBuyed(isBuyed);
        service.setBookInfo(audioBook.getId(), currentTranslation.getLanguage().getId());
        playPauseClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the downloaded-ids map each time the screen returns, since downloads may have
        // finished while it was hidden.
        new UpdateDownloads().execute();
    }

    @Override
    public void onBuyBookClicked() {

    }

    @Override
    public void onDownloadButtonClickEvent(BaseMusicItem item, int position) {
        // The group id is the translation id plus 2, the same value used in
        // onDeleteButtonClickEvent, so download and delete address the same records. position goes
        // unchanged to updateTrackItemState, which reads it as an adapter position.
        Downloader.download(item, position, getActivity(), currentTranslation.getId()+2);
        updateTrackItemState(position, MusicEvent.EVENT_DOWNLOAD);
    }

    @Override
    public void onDeleteButtonClickEvent(BaseMusicItem item, int position) {
        // The database row is removed first, the item is reset to its cloud state in memory, and
        // then the database is closed and the downloaded-ids map is reloaded.
        SQLiteHelper.removeDownloadedAudio(DatabaseManager.getInstance().openDatabase(), currentTranslation.getId()+2, item.getId());
        item.setDownloadState(DownloadState.CLOUD);
        item.setLocalFile(null);
        item.setDownloadRef(0);
        item.setDownloaded(0);
        DatabaseManager.getInstance().closeDatabase();
        new UpdateDownloads().execute();
    }

    /**
     * Applies the same rule as onCreateView: the player container is hidden only while the service
     * holds this translation.
     */
    public void handlePlayerVisibility() {
        if (lastTranslationId == currentTranslation.getId()) {
            ((MainActivityClw) getActivity()).getPlayerContainer().setVisibility(View.GONE);
        } else {
            ((MainActivityClw) getActivity()).getPlayerContainer().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds audio_id to group_id from every cursor row. A repeated audio id keeps the last row's
     * group, and an empty cursor gives an empty map.
     */
    private Map<Integer, Integer> getAllDownloads(Cursor cursor) {
        Map<Integer, Integer> downloads = new HashMap<>();
        if (cursor.getCount() == 0) {
            return downloads;
        }
        if (cursor.moveToFirst()) {
            do {
                int groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
                int trackId = cursor.getInt(cursor.getColumnIndex("audio_id"));
                downloads.put(trackId, groupId);
            } while (cursor.moveToNext());
        }
        return downloads;
    }

    /**
     * Toggles playback: any stopped, idle, prepared, completed or paused state plays, and started
     * pauses. States not listed, such as PS_PROGRESS, do nothing.
     */
    private void playPauseClick() {
        switch (service.getPlayerState()) {
            case PS_IDLE:
            case PS_STOPPED:
            case PS_PREPARED:
            case PS_PLAYBACK_COMPLETED:
            case PS_PAUSED:
                service.playSong();
                break;
            case PS_STARTED:
                service.pauseSong();
                break;
        }
    }

    @Override
    public void onStop() {
        // Chapters are persisted only while the service holds this translation, preferring the
        // service's list and falling back to this fragment's.
        if (musicList != null && !musicList.isEmpty() && lastTranslationId == currentTranslation.getId()) {
            if (service.getList() != null && !service.getList().isEmpty()) {
                Offline.Books.saveAudioBookChapters(service.getList(), audioBook.getId(), currentTranslation.getId());
            } else {
                Offline.Books.saveAudioBookChapters(musicList, audioBook.getId(), currentTranslation.getId());
            }
        }
        switch (service.getPlayerState()) {
            case PS_STOPPED:
            case PS_STARTED:
            case PS_PAUSED:
            case PS_PROGRESS:
                if (lastTranslationId == currentTranslation.getId()) {
                    // This local bookmark shadows the field, so the field is untouched. It stores
                    // the seek bar value as progress and the player's duration and current
                    // position as track values.
                    BookMark bookMark = new BookMark();
                    bookMark.setTranslationId(currentTranslation.getId());
                    bookMark.setProgress(seekBar.getProgress());
                    bookMark.setTrackIndex(service.getSongIndex());
                    bookMark.setTrackDuration(service.player.getDuration());
                    bookMark.setTrackProgress(service.player.getCurrentPosition());
                    Offline.Books.saveBookMark(bookMark);
                }
                break;
        }
        super.onStop();
    }

    /**
     * Called once the book is bought: the flag is raised for this fragment and the service, the
     * buy menu is dropped, and the list is rebuilt from offline data with the new flag.
     */
    public void updateBook() {
        isBuyed = true;
        service.setBuyed(isBuyed);
        setHasOptionsMenu(false);
        setOfflineData();
    }

    /**
     * Reloads the downloaded-ids map off the main thread. The resolver is taken in onPreExecute,
     * on the main thread, while the fragment is attached.
     */
    private class UpdateDownloads extends AsyncTask<Void, Void, Map<Integer, Integer>> {

        private ContentResolver resolver;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            resolver = getActivity().getContentResolver();
        }

        @Override
        protected Map<Integer, Integer> doInBackground(Void... voids) {
            Map<Integer, Integer> data = new HashMap<>();
            // The database is held open around the query and closed in finally, along with the
            // cursor, even if the query throws.
            DatabaseManager.getInstance().openDatabase();
            Cursor cursor = null;
            try {
                cursor = resolver.query(ContentConstant.AUDIO_URI, null, null, null, null);
                if (cursor != null) {
                    // An empty or null cursor leaves an empty map, which clears idsList in
                    // onPostExecute.
                    if (cursor.getCount() < 1) {
                        Log.d("update downl", "onReceive: search was unsuccessful");
                    } else {
                        data = getAllDownloads(cursor);
                    }
                } else {
                    Log.d("update downl", "onReceive: table cursor == null");
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                DatabaseManager.getInstance().closeDatabase();
            }
            return data;
        }

        @Override
        protected void onPostExecute(Map<Integer, Integer> newIds) {
            super.onPostExecute(newIds);
            // The result is dropped if the fragment has since left its activity. Otherwise idsList
            // is refilled in place so the current adapter sees it.
            if (isAdded() && !isRemoving()) {
                Log.d("post downloaded", "New Set IDs " + newIds.toString());
                idsList.clear();
                idsList.putAll(newIds);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
