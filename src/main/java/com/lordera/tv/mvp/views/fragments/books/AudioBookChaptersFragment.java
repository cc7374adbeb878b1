/*
 * Shows the chapter list of one audiobook translation and plays it through a music service that
 * other screens also use. The book and translation come in as serialized arguments. Chapters are
 * fetched through BooksHelper when online, and are read from the offline store when offline or
 * when the fetch fails; fetched chapters are saved back to that store. Playback ownership is
 * decided by the service's current screen together with lastTranslationId, which is persisted
 * under CURRENT_TRANSLATION_ID: control handlers claim the service for this translation (list and
 * index) before toggling play or pause. Player events update the bar, labels, selection and row
 * icons only while this translation owns playback, and onStop saves the chapters and a bookmark
 * that later resumes the position.
 */
package com.lordera.tv.mvp.views.fragments.books;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.activities.PlayerScreenView;
import com.lordera.tv.clw.adapters.AudioBookChaptersAdapter;
import com.lordera.tv.clw.cache.Downloader;
import com.lordera.tv.clw.db.ContentConstant;
import com.lordera.tv.clw.db.DatabaseManager;
import com.lordera.tv.clw.db.SQLiteHelper;
import com.lordera.tv.clw.model.audiobooks.AudioBook;
import com.lordera.tv.clw.model.audiobooks.AudioBookTranslations;
import com.lordera.tv.clw.model.audiobooks.BookMark;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.helpers.AudioPlayerHelper;
import com.lordera.tv.retrofit2.BooksHelper;
import com.welrivia.player.common.AudioPlayerConstants;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.DownloadState;
import com.welrivia.player.models.MusicEvent;
import com.welrivia.player.models.PlayTime;
import com.welrivia.player.models.PlayerState;
import com.welrivia.player.services.BaseMusicService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One instance serves as the adapter's track handler, the player's event listener, a player screen
 * view and the chapter download callback, so all four call back into the same fields.
 */
public class AudioBookChaptersFragment extends BackHandledFragment
        implements AudioBookChaptersAdapter.TrackHandler, PlayerEventListener, PlayerScreenView,
        BooksHelper.AudioBookChaptersListDownloadListener {
    /**
     * Bundle keys for the newInstance arguments; AUDIO_BOOK also prefixes the fragment tag, while
     * CURRENT_TRANSLATION_ID is used as a preference key, not an argument.
     */
    public static final String CURRENT_TRANSLATION = "CURRENT_TRANSLATION";
    public static final String AUDIO_BOOK = "AUDIO_BOOK";
    public static final String CURRENT_TRANSLATION_ID = "CURRENT_TRANSLATION_ID";

    private AudioBook audioBook;
    private AudioBookTranslations currentTranslation;

    /**
     * Chapters currently shown. The adapter is built over this same list object and it is handed
     * to the service when this fragment claims playback, so it is cleared and refilled rather than
     * replaced.
     */
    private ArrayList<BaseMusicItem> musicList = new ArrayList<>();

    @BindView(R.id.rvMusic)
    RecyclerView recyclerView;

    @BindView(R.id.btnSkip)
    ImageButton btnSkip;
    @BindView(R.id.btnPlayPause)
    ImageButton btnPlayPause;
    @BindView(R.id.btnPrevious)
    ImageButton btnPrevious;
    @BindView(R.id.tvPosition)
    TextView tvPosition;
    @BindView(R.id.tvDuration)
    TextView tvDuration;
    @BindView(R.id.sbMusic)
    SeekBar seekBar;

    /**
     * Copy of the book's bought flag. It gates paid chapters in playNext and is pushed to the
     * service before each playback command.
     */
    private boolean isBuyed;
    /**
     * Saved position from an earlier session, loaded in onCreateView. It is cleared when the user
     * taps a different chapter, or once the resume seek in updateSeekBar has run.
     */
    private BookMark bookMark;
    /**
     * Translation id that owns the service's playback. It is compared with currentTranslation
     * throughout to decide whether events and commands apply to this screen.
     */
    private int lastTranslationId;
    /**
     * Downloaded audio id to group id, filled by UpdateDownloads. The same map instance is passed
     * to every adapter built in showChapters, so it is updated in place.
     */
    private Map<Integer, Integer> idsList;
    private AudioBookChaptersAdapter adapter;

    private BooksHelper booksHelper = new BooksHelper();
    private BaseContainerAudioPlayerHelper audioPlayerHelper;
    /**
     * Taken once in onCreate from the helper's connection; onCreateView and the button handlers
     * check it for null before use.
     */
    private BaseMusicService service;
    private SharedPreferences preferences;

    /**
     * Handles the purchase broadcast. It reloads the book from the offline store and acts only if
     * the book is now marked bought: it hides the buy action, tells the service, and reloads the
     * chapters with the new bought state.
     */
    BroadcastReceiver mPurchaseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AudioBook storedBook = OfflineTv.Books.loadAudioBookById(audioBook.getId());
            // Boolean.TRUE.equals treats a null bought flag the same as false.
            if (storedBook == null || !Boolean.TRUE.equals(storedBook.getBought())) {
                return;
            }
            audioBook = storedBook;
            isBuyed = true;
            // menu is stored in onCreateOptionsMenu, and the buy item exists only if the buy menu
            // was inflated there, hence the null check.
            MenuItem menuItem = menu.findItem(R.id.action_buy_book);
            if (menuItem != null) {
                menuItem.setVisible(false);
                menuItem.setEnabled(false);
            }
            service.setBuyed(isBuyed);
            downloadChapters();
        }
    };

    /**
     * The arguments are serialized into the bundle; onCreate and getFragmentTag read them back
     * into the fields.
     */
    public static AudioBookChaptersFragment newInstance(AudioBook audioBook, AudioBookTranslations currentTranslation) {
        AudioBookChaptersFragment audioBookChaptersFragment = new AudioBookChaptersFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(AUDIO_BOOK, audioBook);
        bundle.putSerializable(CURRENT_TRANSLATION, currentTranslation);
        audioBookChaptersFragment.setArguments(bundle);
        return audioBookChaptersFragment;
    }

    private Menu menu;

    /**
     * Inflates the buy action only while the book is not bought. The menu is kept so the purchase
     * receiver can hide that item later.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        this.menu = menu;
        if (!isBuyed) {
            inflater.inflate(R.menu.menu_book, menu);
            MenuItem menuItem = menu.findItem(R.id.action_buy_book);
            menuItem.setIcon(R.drawable.lang_border);
            // A custom action view replaces the plain item, so the tap is handled by the listener
            // set on that view below.
            menuItem.setActionView(R.layout.menu_item_lang);
            View view = menuItem.getActionView();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Buying needs a connection; when offline, a toast asks the user to turn on
                    // the internet instead.
                    if (App.getInstance().isOnline()) {
                        if (getActivity() != null && getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).buyBook(audioBook.getSku(), audioBook.getId());
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            buyTitle = (TextView) view.findViewById(R.id.tvMenuItem);
            buyTitle.setText(R.string.title_buy);
            buyTitle.setVisibility(View.VISIBLE);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    private TextView buyTitle;

    /**
     * Loads the arguments here as well as in onCreate, so the fields are set whichever runs first.
     * For example, book id 12 with language id 3 gives the tag AUDIO_BOOK_12_3.
     */
    @Override
    public String getFragmentTag() {
        if (getArguments() != null) {
            if (getArguments().getSerializable(AUDIO_BOOK) != null) {
                this.audioBook = (AudioBook) getArguments().getSerializable(AUDIO_BOOK);
            }

            if (getArguments().getSerializable(CURRENT_TRANSLATION) != null) {
                this.currentTranslation = (AudioBookTranslations) getArguments().getSerializable(CURRENT_TRANSLATION);
            }
        }
        return String.format(Locale.getDefault(), "%s_%d_%d", AUDIO_BOOK, audioBook.getId(), currentTranslation.getLanguage().getId());
    }

    /**
     * Registers this fragment as a listener on the shared helper as soon as it is created, and
     * takes the service reference that the later handlers use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        audioPlayerHelper = AudioPlayerHelper.getInstance();
        service = audioPlayerHelper.getMusicServiceConnection().service;
        audioPlayerHelper.addPlayerEventListener(this);
        idsList = new HashMap<>();
        if (getArguments() != null) {
            if (getArguments().getSerializable(AUDIO_BOOK) != null) {
                this.audioBook = (AudioBook) getArguments().getSerializable(AUDIO_BOOK);
            }

            if (getArguments().getSerializable(CURRENT_TRANSLATION) != null) {
                this.currentTranslation = (AudioBookTranslations) getArguments().getSerializable(CURRENT_TRANSLATION);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_audio_book, container, false);
        ButterKnife.bind(this, rootView);
        // The loading overlay stays up until a path that shows chapters hides it: the
        // owned-playback branch below, a successful fetch, or the offline fallback.
        LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));
        setHasOptionsMenu(true);
        setBackNavigation(true);
        setTitle(currentTranslation.getTitle());
        setSubtitle(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        isBuyed = audioBook.getBought();
        lastTranslationId = preferences.getInt(CURRENT_TRANSLATION_ID, -1);
        // A stored bookmark is dropped when the service is already playing this same translation;
        // in that case the live player position is used instead of the saved one.
        bookMark = OfflineTv.Books.loadBookMarkById(currentTranslation.getId());
        if (service != null && service.getPlayerState() == PlayerState.PS_STARTED) {
            if (lastTranslationId == currentTranslation.getId()) {
                bookMark = null;
            }
        }
        if (service != null) {
            // A current screen of AUDIO_BOOKS is the value this fragment sets on the service when it
            // takes over playback. lastTranslationId, stored under CURRENT_TRANSLATION_ID with -1 as
            // the default, records which translation that playback belongs to.
            if (service.getCurrentScreen() == AudioPlayerConstants.AUDIO_BOOKS) {
                // The argument passed to onOpenPlayerScreenView is false when the close button was
                // pressed or this translation already owns playback, and true otherwise.
                if (App.isClosedButtonPressed) {
                    audioPlayerHelper.onOpenPlayerScreenView(false);
                } else {
                    if (lastTranslationId == currentTranslation.getId()) {
                        audioPlayerHelper.onOpenPlayerScreenView(false);
                    } else {
                        audioPlayerHelper.onOpenPlayerScreenView(true);
                    }
                }

                // When this translation owns playback, the service already holds its chapter list,
                // so that list is shown and the playing chapter selected without a download.
                if (lastTranslationId == currentTranslation.getId()) {
                    service.setBuyed(isBuyed);
                    showChapters(service.getList());
                    if (adapter != null) {
                        adapter.setSelectedIndex(service.getSongIndex());
                    }
                    LoadingViewMaterial.hide();
                } else {
                    downloadChapters();
                }
            } else {
                // Another screen owns the service, so the chapters for this translation always
                // have to be loaded.
                if (App.isClosedButtonPressed) {
                    audioPlayerHelper.onOpenPlayerScreenView(false);
                } else {
                    audioPlayerHelper.onOpenPlayerScreenView(true);
                }
                downloadChapters();
            }
        }

        // Tints the bar's progress drawable white.
        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A user drag seeks the player only when this translation owns it; otherwise the
                // bar snaps back to 0. The position label is set here only while not playing,
                // because progress events keep it updated during playback.
                if (fromUser) {
                    if (service.getCurrentScreen() == AudioPlayerConstants.AUDIO_BOOKS) {
                        if (lastTranslationId == currentTranslation.getId()) {
                            service.seekTo(progress);
                            seekBar.setProgress(progress);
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

        // Asks the service for its current info 100 ms after the view is built.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                service.getInfo();
            }
        }, 100);
        return rootView;
    }

    /**
     * An online fetch answers through onChaptersDownloadSuccessful or onChaptersDownloadFailure,
     * while offline goes straight to the stored chapters. If the book or translation is missing,
     * nothing happens and the loading view stays up.
     */
    private void downloadChapters() {
        if (audioBook != null && currentTranslation != null) {
            if (App.getInstance().isOnline()) {
                booksHelper.getAudioBookChapters(this, currentTranslation.getId());
            } else {
                setOfflineChapters();
            }
        }
    }

    /**
     * A null or empty list is ignored and keeps the previous adapter. With a bookmark, the adapter
     * starts at the bookmarked chapter and the bar and labels show the saved progress. For
     * example, track index 7 with only 5 chapters leaves the subtitle empty because the index is
     * out of range.
     */
    private void showChapters(List<BaseMusicItem> chapters) {
        if (chapters != null) {
            if (!chapters.isEmpty()) {
                musicList.clear();
                musicList.addAll(chapters);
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
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Events are applied only when this translation owns the service's playback.
     */
    private void updatePlayState(int trackIndex, MusicEvent event, Bundle bundle, int currentScreen) {
        if (currentScreen == AudioPlayerConstants.AUDIO_BOOKS) {
            if (lastTranslationId == currentTranslation.getId()) {
                // EVENT_PREPARED, EVENT_DOWNLOAD and EVENT_DOWNLOAD_COMPLETED match no case here;
                // they only reach the row update below.
                switch (event) {
                    case EVENT_STARTED:
                        updateTrack(bundle);
                        btnPlayPause.setImageResource(R.drawable.svg_player_pause);
                        break;
                    case EVENT_STOPPED:
                    case EVENT_PLAYBACK_COMPLETED:
                        btnPlayPause.setImageResource(R.drawable.svg_player_play);
                        if (bookMark != null) {
                            seekBar.setProgress(bookMark.getTrackProgress());
                            tvPosition.setText(PlayTime.milliSecondsToTimer(bookMark.getProgress()));
                        } else {
                            seekBar.setProgress(0);
                            tvPosition.setText(PlayTime.milliSecondsToTimer(0));
                        }
                        break;
                    case EVENT_PAUSED:
                        btnPlayPause.setImageResource(R.drawable.svg_player_play);
                        break;
                    case EVENT_REFRESH_INFO:
                        updateTrack(bundle);
                        updateSelection(trackIndex);
                        break;
                    case EVENT_INITIALIZED:
                        updateSelection(trackIndex);
                        break;
                }

                // Rows sit one position after their chapter index, so the chapter at trackIndex is
                // the row at trackIndex + 1, and it is updated only when that row is currently
                // laid out.
                if (recyclerView.getLayoutManager().findViewByPosition(trackIndex + 1) != null) {
                    updateTrackItemState(trackIndex + 1, event);
                }
            }
        }
    }

    /**
     * Turns a list position into a chapter index by subtracting one; for example, list position 3
     * is musicList index 2. It then sets that row's state and command icons for the event.
     * Chapters that are not LOCAL get a cloud icon matching the event, and LOCAL ones get the
     * local-storage icon.
     */
    public void updateTrackItemState(int trackPositionInList, MusicEvent event) {
        int trackPosition = trackPositionInList - 1;
        View view = recyclerView.getLayoutManager().findViewByPosition(trackPositionInList);
        ImageView imageViewTrackState = ((ImageView) view.findViewById(R.id.ivTrackState));
        ImageView imageViewTrackCommand = ((ImageView) view.findViewById(R.id.ivTrackCommand));
        // Returns without changes if the row lacks either icon view.
        if (imageViewTrackState == null || imageViewTrackCommand == null) {
            return;
        }

        switch (event) {
            case EVENT_INITIALIZED: {
                updateTrackCommand(trackPosition, imageViewTrackCommand, imageViewTrackState);
                imageViewTrackState.setImageResource(musicList.get(trackPosition).getDownloadState() != DownloadState.LOCAL ?
                        R.drawable.svg_cloud_preparation : R.drawable.svg_local_storage);
                imageViewTrackCommand.setVisibility(View.VISIBLE);
                break;
            }
            case EVENT_STARTED:
                imageViewTrackState.setImageResource(musicList.get(trackPosition).getDownloadState() != DownloadState.LOCAL ?
                        R.drawable.svg_cloud_play : R.drawable.svg_local_storage);
                imageViewTrackCommand.setVisibility(View.VISIBLE);
                break;
            case EVENT_STOPPED:
            case EVENT_PLAYBACK_COMPLETED:
                imageViewTrackState.setImageResource(musicList.get(trackPosition).getDownloadState() != DownloadState.LOCAL ?
                        R.drawable.svg_cloud_storage : R.drawable.svg_local_storage);
                imageViewTrackCommand.setVisibility(View.INVISIBLE);
                break;
            case EVENT_PAUSED:
                imageViewTrackState.setImageResource(musicList.get(trackPosition).getDownloadState() != DownloadState.LOCAL ?
                        R.drawable.svg_cloud_pause : R.drawable.svg_local_storage);
                break;
            case EVENT_REFRESH_INFO:
                updateSelection(trackPosition);
                updateTrackCommand(trackPosition, imageViewTrackCommand, imageViewTrackState);
                break;
            case EVENT_DOWNLOAD:
            case EVENT_DOWNLOAD_COMPLETED:
                updateTrackCommand(trackPosition, imageViewTrackCommand, imageViewTrackState);
                break;
        }
    }

    /**
     * Picks the command icon from the chapter's download state, treating null (the state set after
     * deletion) as CLOUD, which shows the download icon. A LOCAL chapter also gets its state icon
     * forced to local storage. Only the service's current song keeps a visible command icon; other
     * rows hide it with GONE.
     */
    public void updateTrackCommand(int position, ImageView commandViewFrom, ImageView stateViewFrom) {
        int resource = -1;
        DownloadState downloadState = musicList.get(position).getDownloadState();
        switch (downloadState == null ? DownloadState.CLOUD : downloadState) {
            case DOWNLOADING:
                resource = R.drawable.svg_downloading;
                break;
            case CLOUD:
                resource = R.drawable.svg_download;
                break;
            case LOCAL:
                resource = R.drawable.svg_delete;
                stateViewFrom.setImageResource(R.drawable.svg_local_storage);
                break;
        }

        commandViewFrom.setImageResource(resource);
        if (service.getSongIndex() == position) {
            commandViewFrom.setVisibility(View.VISIBLE);
        } else {
            commandViewFrom.setVisibility(View.GONE);
        }
    }

    /**
     * A position of -1 means nothing is selected and is ignored. A position beyond the list still
     * updates the adapter but leaves the subtitle unchanged.
     */
    public void updateSelection(int position) {
        if (position == -1) {
            return;
        }
        if (adapter != null) {
            adapter.setSelectedIndex(position);
        }
        if (musicList != null) {
            if (position < musicList.size()) {
                String trackName = musicList.get(position).getName();
                setSubtitle(trackName);
            }
        }
    }

    /**
     * When the playing song is the bookmarked chapter, the saved progress and duration are shown.
     * Otherwise the duration comes from the TrackDuration bundle key, defaulting to 0, and the
     * position resets to 00:00.
     */
    public void updateTrack(Bundle bundle) {
        if (bookMark != null) {
            if (service.getSongIndex() == bookMark.getTrackIndex()) {
                tvPosition.setText(PlayTime.milliSecondsToTimer(bookMark.getTrackProgress()));
                tvDuration.setText(PlayTime.milliSecondsToTimer(bookMark.getTrackDuration()));
                seekBar.setMax(bookMark.getTrackDuration());
                seekBar.setProgress(bookMark.getTrackProgress());
            } else {
                int trackDuration = bundle.getInt("TrackDuration", 0);
                tvDuration.setText(PlayTime.milliSecondsToTimer(trackDuration));
                seekBar.setMax(trackDuration);
                seekBar.setProgress(0);
                tvPosition.setText("00:00");
            }
        } else {
            int trackDuration = bundle.getInt("TrackDuration", 0);
            tvDuration.setText(PlayTime.milliSecondsToTimer(trackDuration));
            seekBar.setMax(trackDuration);
            seekBar.setProgress(0);
            tvPosition.setText("00:00");
        }
    }

    /**
     * Handles progress ticks. While a bookmark matches the playing song, a tick pauses the player,
     * and one second later the player seeks to the saved progress, the bookmark is cleared and
     * playback resumes. Ticks that arrive during that second schedule more runs, and the null
     * check makes those return once the first run has cleared the bookmark.
     */
    private void updateSeekBar(int position, int currentScreen) {
        if (currentScreen == AudioPlayerConstants.AUDIO_BOOKS) {
            if (lastTranslationId == currentTranslation.getId()) {
                // The views are bound only after onCreateView, so ticks that arrive earlier are
                // skipped.
                if (seekBar != null && tvPosition != null) {
                    if (bookMark != null) {
                        if (service.getSongIndex() == bookMark.getTrackIndex()) {
                            service.pauseSong();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(bookMark == null){
                                        return;
                                    }
                                    service.seekTo(bookMark.getTrackProgress());
                                    bookMark = null;
                                    service.playSong();
                                }
                            }, 1000);
                        } else {
                            seekBar.setProgress(position);
                            tvPosition.setText(PlayTime.milliSecondsToTimer(position));
                        }
                    } else {
                        seekBar.setProgress(position);
                        tvPosition.setText(PlayTime.milliSecondsToTimer(position));
                    }
                }
            }
        }
    }

    /**
     * Asks the activity to start a purchase only while the fragment is attached and not being
     * removed.
     */
    public void openBuyDialog() {
        if (isAdded() && !(isRemoving())) {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).buyBook(audioBook.getSku(), audioBook.getId());
            }
        }
    }

    /**
     * If this translation owns playback, the next chapter is checked first: offline it must be
     * downloaded, and if it is paid the book must be bought. On the last chapter (for example
     * index 4 of 5) no check runs and playNextSong is still called. If another translation or
     * screen owns the service, this claims it at chapter 0 instead of skipping. Either way, the
     * bought state and book info are then pushed and play or pause is toggled.
     */
    @OnClick(R.id.btnSkip)
    public void playNext() {
        if (service != null) {
            if (service.getCurrentScreen() == AudioPlayerConstants.AUDIO_BOOKS) {
                if (lastTranslationId == currentTranslation.getId()) {
                    if (service.getSongIndex() + 1 < service.getList().size()) {
                        BaseMusicItem baseMusicItem = (BaseMusicItem) service.getList().get(service.getSongIndex() + 1);
                        if (!App.getInstance().isOnline() && baseMusicItem.getDownloadState() != DownloadState.LOCAL) {
                            Toast.makeText(getActivity(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!baseMusicItem.isFree() && !isBuyed) {
                            openBuyDialog();
                            return;
                        }
                    }
                    service.playNextSong();
                } else {
                    // Claims playback: stores this translation id, points the service at this
                    // screen at chapter 0, and gives it this list when one is loaded.
                    preferences.edit().putInt(CURRENT_TRANSLATION_ID, currentTranslation.getId()).apply();
                    lastTranslationId = currentTranslation.getId();
                    service.setCurrentScreen(AudioPlayerConstants.AUDIO_BOOKS);
                    service.setSongIndex(0);
                    if (musicList != null && !musicList.isEmpty()) {
                        service.setList(musicList);
                    }
                }
            } else {
                // Same claim sequence, for when another screen owns the service.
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
     * Does nothing at chapter 0. Otherwise it steps back when this translation owns playback, or
     * claims playback at chapter 0, then toggles play or pause.
     */
    @OnClick(R.id.btnPrevious)
    public void playPrevious() {
        if (service != null) {
            if (service.getSongIndex() != 0) {
                if (service.getCurrentScreen() == AudioPlayerConstants.AUDIO_BOOKS) {
                    if (lastTranslationId == currentTranslation.getId()) {
                        service.playPreviousSong();
                    } else {
                        // Same claim sequence as in playNext.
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
    }

    /**
     * Claims playback if needed, then moves to the bookmarked chapter when a bookmark exists. The
     * first play therefore starts on that chapter, and updateSeekBar restores the position within
     * it.
     */
    @OnClick(R.id.btnPlayPause)
    public void playOrPause() {
        if (service != null) {
            if (service.getCurrentScreen() == AudioPlayerConstants.AUDIO_BOOKS) {
                if (lastTranslationId != currentTranslation.getId()) {
                    preferences.edit().putInt(CURRENT_TRANSLATION_ID, currentTranslation.getId()).apply();
                    lastTranslationId = currentTranslation.getId();
                    service.setSongIndex(0);
                    if (musicList != null && !musicList.isEmpty()) {
                        service.setList(musicList);
                    }
                }
            } else {
                // Unlike the owned case above, the service's screen must be switched here as well.
                service.setCurrentScreen(AudioPlayerConstants.AUDIO_BOOKS);
                service.setSongIndex(0);
                if (musicList != null && !musicList.isEmpty()) {
                    service.setList(musicList);
                }
                if (lastTranslationId != currentTranslation.getId()) {
                    preferences.edit().putInt(CURRENT_TRANSLATION_ID, currentTranslation.getId()).apply();
                    lastTranslationId = currentTranslation.getId();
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

    @Override
    public void onBuyBookClicked() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).buyBook(audioBook.getSku(), audioBook.getId());
        }
    }

    /**
     * Selects the tapped chapter, claiming playback first if needed, then toggles. Tapping the
     * chapter that is already playing in this translation therefore pauses it. A bookmark for a
     * different chapter is discarded so updateSeekBar will not jump to its saved position.
     */
    @Override
    public void onTrackClickEvent(final int trackPosition) {
        if (service.getCurrentScreen() == AudioPlayerConstants.AUDIO_BOOKS) {
            if (lastTranslationId == currentTranslation.getId()) {
                if (service.getSongIndex() != trackPosition) {
                    service.setSongIndex(trackPosition);
                }
            } else {
                preferences.edit().putInt(CURRENT_TRANSLATION_ID, currentTranslation.getId()).apply();
                lastTranslationId = currentTranslation.getId();
                service.setSongIndex(trackPosition);
                if (musicList != null && !musicList.isEmpty()) {
                    service.setList(musicList);
                }
            }
        } else {
            service.setCurrentScreen(AudioPlayerConstants.AUDIO_BOOKS);
            service.setSongIndex(trackPosition);
            if (musicList != null && !musicList.isEmpty()) {
                service.setList(musicList);
            }

            if (lastTranslationId != currentTranslation.getId()) {
                preferences.edit().putInt(CURRENT_TRANSLATION_ID, currentTranslation.getId()).apply();
                lastTranslationId = currentTranslation.getId();
            }
        }
        if (bookMark != null && bookMark.getTrackIndex() != trackPosition) {
            bookMark = null;
        }
        service.setBuyed(isBuyed);
        service.setBookInfo(audioBook.getId(), currentTranslation.getLanguage().getId());
        playPauseClick();
    }

    /**
     * Refreshes the downloaded-ids map on each resume and listens for the purchase broadcast only
     * while resumed; onPause unregisters the same receiver, so the two calls stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        new UpdateDownloads().execute();
        getActivity().registerReceiver(mPurchaseReceiver, new IntentFilter("com.urii.tv.bookisbought"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mPurchaseReceiver);
    }

    /**
     * Starts a download under the group translation id plus 2, the same group used by delete, then
     * refreshes that row's icons.
     */
    @Override
    public void onDownloadButtonClickEvent(BaseMusicItem item, int position) {
        Downloader.download(item, position, getActivity(), currentTranslation.getId() + 2);
        updateTrackItemState(position, MusicEvent.EVENT_DOWNLOAD);
    }

    @Override
    public void onDeleteButtonClickEvent(BaseMusicItem item, int position) {
        // Removes the stored download for this translation's group and resets the item to not
        // downloaded, which updateTrackCommand shows as CLOUD. It then reloads the downloaded-ids
        // map.
        SQLiteHelper.removeDownloadedAudio(DatabaseManager.getInstance().openDatabase(), currentTranslation.getId() + 2, item.getId());
        item.setDownloadState(null);
        item.setLocalFile(null);
        item.setDownloadRef(0);
        item.setDownloaded(0);
        DatabaseManager.getInstance().closeDatabase();
        new UpdateDownloads().execute();
    }

    /**
     * Reads every downloaded-audio row off the main thread and hands the resulting map back to the
     * UI thread.
     */
    private class UpdateDownloads extends AsyncTask<Void, Void, Map<Integer, Integer>> {

        @Override
        protected Map<Integer, Integer> doInBackground(Void... voids) {
            Map<Integer, Integer> integerMap = new HashMap<>();
            DatabaseManager.getInstance().openDatabase();
            Cursor cursor = null;
            try {
                cursor = App.getInstance().getContentResolver().query(ContentConstant.AUDIO_URI, null, null, null, null);
                if (cursor == null) {
                    Log.d("update downl", "onReceive: table cursor == null");
                } else if (cursor.getCount() < 1) {
                    Log.d("update downl", "onReceive: search was unsuccessful");
                } else {
                    integerMap = getAllDownloads(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                DatabaseManager.getInstance().closeDatabase();
            }
            return integerMap;
        }

        @Override
        protected void onPostExecute(Map<Integer, Integer> integerIntegerMap) {
            super.onPostExecute(integerIntegerMap);
            // The result is dropped if the fragment is gone by the time the query finishes.
            if (!isAdded() || isRemoving()) {
                return;
            }
            Log.d("post downloaded", "New Set IDs " + integerIntegerMap.toString());
            // Updates the map in place because the adapter holds this same instance;
            // notifyDataSetChanged then redraws the rows.
            idsList.clear();
            idsList.putAll(integerIntegerMap);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps each row's audio_id to its group_id; when an audio_id appears more than once, the last
     * row's group wins.
     */
    private Map<Integer, Integer> getAllDownloads(Cursor tableCursor) {
        Map<Integer, Integer> integerMap = new HashMap<>();
        if (tableCursor.getCount() == 0) {
            return integerMap;
        }
        if (tableCursor.moveToFirst()) {
            do {
                int audioId = tableCursor.getInt(tableCursor.getColumnIndex("audio_id"));
                int groupId = tableCursor.getInt(tableCursor.getColumnIndex("group_id"));
                integerMap.put(audioId, groupId);
            }
            while (tableCursor.moveToNext());
        }
        return integerMap;
    }

    /**
     * Toggles the service. Each listed idle, prepared, paused, stopped or completed state plays,
     * and PS_STARTED pauses. Unlisted states such as PS_PROGRESS do nothing.
     */
    private void playPauseClick() {
        switch (service.getPlayerState()) {
            case PS_PLAYBACK_COMPLETED:
            case PS_PAUSED:
            case PS_PREPARED:
            case PS_IDLE:
            case PS_STOPPED:
                service.playSong();
                break;
            case PS_STARTED:
                service.pauseSong();
                break;
        }
    }

    /**
     * When this translation owns playback and chapters are loaded, this saves the service's list,
     * or the local list if the service's list is empty. It then stores a bookmark for a paused,
     * stopped, started or progressing player.
     */
    @Override
    public void onStop() {
        if (musicList != null && !musicList.isEmpty() && lastTranslationId == currentTranslation.getId()) {
            if (service.getList() != null && !service.getList().isEmpty()) {
                OfflineTv.Books.saveAudioBookChapters(service.getList(), audioBook.getId(), currentTranslation.getId());
            } else {
                OfflineTv.Books.saveAudioBookChapters(musicList, audioBook.getId(), currentTranslation.getId());
            }
        }
        switch (service.getPlayerState()) {
            case PS_PAUSED:
            case PS_STOPPED:
            case PS_STARTED:
            case PS_PROGRESS:
                if (lastTranslationId == currentTranslation.getId()) {
                    BookMark bookMark = new BookMark();
                    bookMark.setTranslationId(currentTranslation.getId());
                    // Progress comes from the seek bar, while the chapter index, track duration
                    // and track progress come from the service and its player.
                    bookMark.setProgress(seekBar.getProgress());
                    bookMark.setTrackIndex(service.getSongIndex());
                    bookMark.setTrackDuration(service.player.getDuration());
                    bookMark.setTrackProgress(service.player.getCurrentPosition());
                    OfflineTv.Books.saveBookMark(bookMark);
                }
                break;
        }
        super.onStop();
    }

    /**
     * Sends progress ticks to updateSeekBar with the TrackPosition bundle value, and each other
     * listed event to updatePlayState. Unlisted events are ignored.
     */
    @Override
    public void onPlayerEvent(int trackIndex, MusicEvent musicEvent, Bundle bundle, int currentScreen) {
        switch (musicEvent) {
            case EVENT_PREPARED:
            case EVENT_INITIALIZED:
            case EVENT_STARTED:
            case EVENT_STOPPED:
            case EVENT_PAUSED:
            case EVENT_PLAYBACK_COMPLETED:
            case EVENT_REFRESH_INFO:
            case EVENT_DOWNLOAD:
            case EVENT_DOWNLOAD_COMPLETED:
                updatePlayState(trackIndex, musicEvent, bundle, currentScreen);
                break;
            case EVENT_PROGRESS:
                updateSeekBar(bundle.getInt("TrackPosition"), currentScreen);
                break;
        }
    }

    @Override
    public void onOpenPrimaryPlayerView(boolean isFinish) {

    }

    /**
     * Detaches this fragment from the shared helper when its views are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        audioPlayerHelper.removePlayerContainer(this);
    }

    /**
     * Saves the fetched chapters for offline use before showing them; the result is ignored if the
     * fragment is no longer attached.
     */
    @Override
    public void onChaptersDownloadSuccessful(final ArrayList<BaseMusicItem> chapters) {
        if (isAdded() && !(isRemoving())) {
            OfflineTv.Books.saveAudioBookChapters(chapters, audioBook.getId(), currentTranslation.getId());
            showChapters(chapters);
            LoadingViewMaterial.hide();
        }
    }

    /**
     * Falls back to the stored chapters when the fetch fails, as long as the fragment is still
     * attached.
     */
    @Override
    public void onChaptersDownloadFailure() {
        if (isAdded() && !(isRemoving())) {
            setOfflineChapters();
        }
    }

    /**
     * A null or empty stored list leaves the chapter list unchanged, but the loading view is still
     * hidden.
     */
    private void setOfflineChapters() {
        List<BaseMusicItem> chapters = OfflineTv.Books.loadAudioBookChaptersById(audioBook.getId(), currentTranslation.getId());
        showChapters(chapters);
        LoadingViewMaterial.hide();
    }

    /**
     * Returning false leaves back handling to the hosting code.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
