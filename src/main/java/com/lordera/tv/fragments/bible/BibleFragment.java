/*
 * Shows the text of one Bible chapter and lets the user pick a book, translation and chapter,
 * search the stored text, and change font size, typeface and background. When the view is built,
 * it either reads from the local database or, at most once per calendar day and only when online,
 * first asks BibleHelper for the full Bible index; an UpdateBookTask stores that index and then
 * calls loadFromDatabase. A book with no stored chapters is fetched through a callback chain:
 * download zip, write it to disk, extract it, parse the JSON and insert it, then onWriteSuccess
 * shows chapter 1. The chosen book, chapter and translation ids, chaptersList and lastSearchResult
 * are shared by all these callbacks. They are saved to preferences after each chapter that shows
 * and again on destroy.
 */
package com.lordera.tv.fragments.bible;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.adapters.bible.BibleChapterContentAdapter;
import com.lordera.tv.adapters.bible.FontAdapter;
import com.lordera.tv.db.DataSource;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.db.UpdateBookTask;
import com.lordera.tv.dialogs.BibleCopyShareDialog;
import com.lordera.tv.dialogs.ChooseBookDialogFragment;
import com.lordera.tv.dialogs.ChooseChapterDialog;
import com.lordera.tv.dialogs.ChooseTranslationDialog;
import com.lordera.tv.dialogs.DialogHandlers;
import com.lordera.tv.fragments.DeleteBookFragment;
import com.lordera.tv.fragments.MultilingualFragment;
import com.lordera.tv.models.bible.BibleFullModel;
import com.lordera.tv.models.bible.Book;
import com.lordera.tv.models.bible.Chapter;
import com.lordera.tv.models.bible.FontItem;
import com.lordera.tv.models.bible.SearchResult;
import com.lordera.tv.models.bible.Translation;
import com.lordera.tv.models.bible.downloadbook.DownloadBookModel;
import com.lordera.tv.models.bible.expandlistmodels.BookChildListItem;
import com.lordera.tv.models.bible.expandlistmodels.BookGroupListItem;
import com.lordera.tv.models.bible.expandlistmodels.BookItem;
import com.lordera.tv.receiver.Downloader;
import com.lordera.tv.retrofit2.BibleHelper;
import com.lordera.tv.utils.FontListHelper;
import com.lordera.tv.utils.ZipUtils;
import com.lordera.tv.view.LoadingViewMaterial;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Each implemented interface is a callback target: dialogs report choices, the adapters report
 * clicks, and BibleHelper, ZipUtils, DataSource and UpdateBookTask report the download and update
 * chain back here.
 */
public class BibleFragment extends MultilingualFragment implements BibleHelper.FullBibleContentReceiver,
        ChooseTranslationDialog.TranslationChooser, BibleHelper.ZipArchiveDownloader,
        ZipUtils.BookWriterToDisk, BibleHelper.WriteBibleToDatabase,
        ChooseChapterDialog.ChapterChooser, BibleChapterContentAdapter.ChapterHandler, DialogHandlers.BibleBookChooser,
        BibleChapterContentAdapter.TextHandler, FontAdapter.FontCallbackHandler, UpdateBookTask.UpdateBookListener {

    /**
     * FONT_SIZE holds the size value from FontListHelper, not the seek bar index, and FONT_TYPE
     * holds a FontItem id.
     */
    public static final String FONT_SIZE = "font_size";
    public static final String FONT_TYPE = "font_type";
    /**
     * Missing value counts as true, so a fresh install reads on the white background.
     */
    public static final String IS_WHITE_BACKGROUND = "is_white_background";
    public static final String PADDING = "padding";

    /**
     * Last shown position, written by saveValues and read when no search result was passed in or
     * when a chapter turns out to be empty.
     */
    private static final String LAST_CHILD_BOOK_ID = "LAST_CHILD_BOOK_ID";
    private static final String LAST_PARENT_BOOK_ID = "LAST_PARENT_BOOK_ID";
    private static final String LAST_CHAPTER = "LAST_CHAPTER";
    private static final String LAST_TRANSLATION = "LAST_TRANSLATION";
    /**
     * Argument key for the SearchResult that newInstance stores; its name is also used to build
     * the fragment tag.
     */
    private static final String CHOSED_CHAPTER = "CHOSED_CHAPTER";

    /**
     * Day-level format, so two times on the same calendar day give equal strings and the daily
     * update check in onCreateView matches.
     */
    public static final DateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");

    @BindView(R.id.bible_view_switcher) ViewSwitcher viewSwitcher;
    @BindView(R.id.search_item) SearchView searchView;
    @BindView(R.id.chapter_book_translations_items) LinearLayout chapteBookTranslationItems;
    @BindView(R.id.btnChooseBook) TextView btnChooseBook;
    @BindView(R.id.btnChooseTranslation) TextView btnChooseTranslation;
    @BindView(R.id.btnChooseChapter) TextView btnChooseChapter;
    @BindView(R.id.rvChapterContent) RecyclerView rv;
    @BindView(R.id.button_white_bkgr) Button btnWhiteBackground;
    @BindView(R.id.button_black_bkgr) Button btnBlackBackground;
    @BindView(R.id.layout_change_font_background) View changeFontBackgroundLayout;
    @BindView(R.id.seekbar_font) SeekBar seekbar;
    @BindView(R.id.text_view_font_size) TextView tvFontSize;
    @BindView(R.id.recycler_view_fonts) RecyclerView rvFonts;
    private SharedPreferences prefs;
    /**
     * Today's date string, compared with lastDownloadDate, which is read from the
     * TIME_BIBLE_UPDATE preference that setDownloadTime writes.
     */
    private String currentDate = "";
    private String lastDownloadDate;

    /**
     * Groups as read from the database; createChildList turns each one into a BookGroupListItem
     * with its child books for the book dialog.
     */
    private List<BookItem> groupList;
    private List<BookGroupListItem> groupListToAdapter;

    private ChooseBookDialogFragment bookDiaLog;
    private ChooseTranslationDialog translationDialog;
    private ChooseChapterDialog chapterDialog;

    private List<Translation> translations;
    /**
     * Request code that onActivityResult checks before treating the result as a chosen book.
     */
    public static final int CHOOSE_BOOK_CODE = 21;
    /**
     * Zero in these ids means not chosen: chooseTranslation, chooseChapter and openSettings refuse
     * to act while the child book id is 0.
     */
    private int chosenChildBookId;
    private int chosenParentBookId;
    private int chosenTranslationId;
    private int chosenChapterId;
    private String childBookName;
    private String parentBookName;
    private String translationName;

    private BibleChapterContentAdapter contentAdapter;
    private FontAdapter fontAdapter;

    /**
     * Chapter numbers stored for the current child book; when it is empty, the book content is not
     * stored locally and a download is started instead.
     */
    private List<Integer> chaptersList;
    private DataSource dataSource;
    /**
     * True after the book, translation or chapter button is used; onTranslationChoose reads it to
     * decide whether to reload the chapter or go on to the chapter dialog.
     */
    private boolean isButtonClicked;
    /**
     * Target from a search; it overrides the saved position and is cleared once its chapter has
     * been shown, so later navigation no longer highlights or scrolls to its row.
     */
    @Nullable private SearchResult lastSearchResult;

    /**
     * The SearchResult must be Serializable, since it travels in the arguments bundle.
     */
    public static BibleFragment newInstance(SearchResult chooseParams) {
        BibleFragment bibleFragment = new BibleFragment();
        Bundle args = new Bundle();
        args.putSerializable(CHOSED_CHAPTER, chooseParams);
        bibleFragment.setArguments(args);
        return bibleFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are needed before onCreateView, which reads the background, font and last
        // position from them.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (getArguments() != null && getArguments().getSerializable(CHOSED_CHAPTER) != null) {
            lastSearchResult = (SearchResult) getArguments().getSerializable(CHOSED_CHAPTER);
        }
    }

    /**
     * A fragment opened from a search gets a tag that includes the target book, chapter and row,
     * so two different targets get distinct tags; without arguments, the parent's tag is used.
     */
    @Override public String getFragmentTag() {
        if (getArguments() != null) {
            lastSearchResult = (SearchResult) getArguments().getSerializable(CHOSED_CHAPTER);
            // Ids are joined with "_" between them. Book 12, chapter 3, row 4 gives
            // "BibleFragment_12_3_4".
            return getClass().getSimpleName()
                    .concat("_")
                    .concat(String.valueOf(lastSearchResult.getBookId()))
                    .concat("_")
                    .concat(String.valueOf(lastSearchResult.getChapter()))
                    .concat("_")
                    .concat(String.valueOf(lastSearchResult.getRow()));
        }
        return super.getFragmentTag();
    }

    @Override public void onResume() {
        super.onResume();
        // Reports this screen to analytics on every resume.
        App.getInstance().mFirebaseAnalytics.setCurrentScreen(getActivity(), "Экран библии", null);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bible, container, false);
        // Views must be bound before the init calls below touch them. initLists must run before
        // any load adds to the lists, and initAdapters before showBookContent uses contentAdapter.
        setUnbinder(ButterKnife.bind(this, view));
        setBackNavigation(false);

        ActionBar toolbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        toolbar.setTitle(R.string.drawer_bible_title);
        toolbar.setSubtitle(null);
        initFontStyles();
        initLists();
        initAdapters();
        initListeners();

        // Applies the stored background choice to the list and to the two toggle buttons, the same
        // way setWhiteBackground and setBlackBackground do on click.
        if (prefs.getBoolean(IS_WHITE_BACKGROUND, true)) {
            rv.setBackgroundColor(Color.TRANSPARENT);
            btnWhiteBackground.setBackground(getResources().getDrawable(R.drawable.button_bible_active));
            btnBlackBackground.setBackground(getResources().getDrawable(R.drawable.button_bible_non_active));
        } else {
            rv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
            btnWhiteBackground.setBackground(getResources().getDrawable(R.drawable.button_bible_non_active));
            btnBlackBackground.setBackground(getResources().getDrawable(R.drawable.button_bible_active));
        }

        // The search field is found by the support library's own id so its text colour can be set
        // to white.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);

        // Tints both the bar and the thumb white so the slider shows on the settings panel.
        seekbar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY));
        seekbar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        Drawable whiteCircle = AppCompatResources.getDrawable(getActivity(), R.drawable.svg_sun);
        btnWhiteBackground.setCompoundDrawablesWithIntrinsicBounds(whiteCircle, null, null, null);

        Drawable blackCircle = AppCompatResources.getDrawable(getActivity(), R.drawable.svg_moon);
        btnBlackBackground.setCompoundDrawablesWithIntrinsicBounds(blackCircle, null, null, null);

        // Decides the data path. A search target loads straight from the database. Otherwise, if
        // the last update was not today and the device is online, the index is fetched first; on
        // first run the stored date is empty, so the fetch happens.
        currentDate = getCurrentDate();
        lastDownloadDate = prefs.getString("TIME_BIBLE_UPDATE", "");
        dataSource = new DataSource(getActivity());

        if (lastSearchResult != null) {
            loadFromDatabase();
        } else if (!currentDate.equals(lastDownloadDate)) {
            if (App.getInstance().isOnline()) {
                LoadingViewMaterial.show(getActivity());
                // The result comes back in onBibleContentReceived or onBibleContentNotReceived;
                // the loading view stays until loadFromDatabase or an error hides it.
                BibleHelper.getInstance().getAllBibleInfo(this);
            } else {
                loadFromDatabase();
            }
        } else {
            loadFromDatabase();
        }
        return view;
    }

    private void initListeners() {
        // Falls back to the size at index 0. The seek bar works on indexes into FontListHelper's
        // size list, so its max is the list size minus one and its progress is the index of the
        // stored size.
        Integer fontSize = prefs.getInt(FONT_SIZE, FontListHelper.getFontSizeByCode(0));
        tvFontSize.setText(String.format(getString(R.string.title_size_sp), fontSize));
        seekbar.setMax(FontListHelper.getFontSizes().size() - 1);
        seekbar.setProgress(FontListHelper.getFontCodeBySize(fontSize));
        // The listener is attached after setProgress, so setting the start position does not
        // rewrite the preference or the adapter.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move turns the index back into a size, shows it in the label, applies it to
                // the text at once and stores it.
                Integer fontSizeByCode = FontListHelper.getFontSizeByCode(progress);
                tvFontSize.setText(String.format(getString(R.string.title_size_sp), fontSizeByCode));
                contentAdapter.setFontSize(fontSizeByCode);
                prefs.edit().putInt(FONT_SIZE, fontSizeByCode).apply();
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        searchView.setSubmitButtonEnabled(true);
        // Closing the search restores the book, chapter and translation selector row that the
        // search menu item hid.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override public boolean onClose() {
                searchView.onActionViewCollapsed();
                searchView.setVisibility(View.GONE);
                chapteBookTranslationItems.setVisibility(View.VISIBLE);
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String query) {
                // The query needs at least two characters after trimming; for example " a " trims
                // to "a", length 1, and only shows the warning toast.
                if (!query.trim().isEmpty() && query.trim().length() >= 2) {
                    callSearch(query);
                } else {
                    Toast.makeText(getActivity(), R.string.warning_minimum_symbols, Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            // Searches the local database on the calling thread. Results open in a
            // SearchResultsFragment; an empty list only shows a centred toast.
            public void callSearch(String query) {
                List<SearchResult> searchResults = dataSource.searchByString(query);
                if (!searchResults.isEmpty()) {
                    ((MainActivity) getActivity()).hideKeyboard();
                    SearchResultsFragment searchResultsFragment = SearchResultsFragment.newInstance(searchResults);
                    ((MainActivity) getActivity()).showFragment(searchResultsFragment);
                } else {
                    Toast toast = Toast.makeText(getActivity(), R.string.title_no_results, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }

            @Override public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_bible, menu);
    }

    /**
     * The search item swaps the selector row for the search field, the reverse of the close
     * listener. The other item opens the screen for deleting downloaded books.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search_field:
                searchView.setVisibility(View.VISIBLE);
                searchView.onActionViewExpanded();
                chapteBookTranslationItems.setVisibility(View.GONE);
                return true;
            case R.id.uploadedBooks:
                ((MainActivity) getActivity()).showFragment(new DeleteBookFragment());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Toggles the font and background panel with a slide animation. While the panel is open, the
     * adapter's clicks are off, so tapping verses does not open the copy dialog behind it.
     */
    public void slideUpDown() {
        if (!isPanelShown()) {
            Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
            changeFontBackgroundLayout.startAnimation(slideUp);
            changeFontBackgroundLayout.setVisibility(View.VISIBLE);
            contentAdapter.setClickEnabled(false);
        } else {
            Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
            changeFontBackgroundLayout.startAnimation(slideDown);
            changeFontBackgroundLayout.setVisibility(View.GONE);
            contentAdapter.setClickEnabled(true);
        }
    }

    private boolean isPanelShown() {
        return changeFontBackgroundLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Rebuilds the book and translation dialogs from stored data and picks the position to show.
     * If the database holds no groups or no translations, the switcher moves to its next child
     * instead.
     */
    private void loadFromDatabase() {
        groupList.addAll(dataSource.getBookGroups());
        translations.addAll(dataSource.getTranslations());
        if (!groupList.isEmpty() && !translations.isEmpty()) {
            createChildList();
            // The book dialog is built once and reused, while the translation dialog is rebuilt
            // with the current list each time.
            if (bookDiaLog == null) bookDiaLog = ChooseBookDialogFragment.newInstance(groupListToAdapter);
            translationDialog = new ChooseTranslationDialog(getActivity(), translations, this);

            // A search target wins over the saved position; on a fresh install the saved ids are
            // all 0.
            if (lastSearchResult != null) {
                chosenChildBookId = lastSearchResult.getBookId();
                chosenChapterId = lastSearchResult.getChapter();
                chosenParentBookId = lastSearchResult.getParentBookId();
            } else {
                chosenChildBookId = prefs.getInt(LAST_CHILD_BOOK_ID, 0);
                chosenChapterId = prefs.getInt(LAST_CHAPTER, 0);
                chosenParentBookId = prefs.getInt(LAST_PARENT_BOOK_ID, 0);
            }

            // All three ids must be non-zero. With saved ids of 0, as on first start, the book
            // dialog opens so the user can choose.
            if (isParamsNotNull()) {
                chaptersList.clear();
                chaptersList.addAll(dataSource.getChaptersNumbers(chosenChildBookId));
                // The book is known but its chapters are not stored, so the user is sent to pick
                // again and the ids go back to 0.
                if (chaptersList.isEmpty()) {
                    showBookDialog();
                    resetValues();
                } else {
                    checkAvailableTranslations();
                    showBookContent(chosenChildBookId, chosenTranslationId, chosenChapterId);
                }
            } else {
                showBookDialog();
            }
        } else {
            viewSwitcher.showNext();
        }
        // Hides the loading view on every path, including the one that started the online fetch.
        LoadingViewMaterial.hide();
    }

    /**
     * Puts the selection back to the "not chosen" state that the button handlers check for.
     */
    private void resetValues() {
        chosenChildBookId = 0;
        chosenParentBookId = 0;
        chosenChapterId = 0;
        chosenTranslationId = 0;
    }

    /**
     * Sets chosenTranslationId and the translation button's action. With several translations, it
     * takes the search target's or the saved id and falls back to the first in the list if that id
     * is gone; for example, saved 5 with available 2 and 3 gives 2. With one translation, it uses
     * that one and the button only shows a toast.
     */
    private void checkAvailableTranslations() {
        if (!onlyOneTranslationIsAvailable()) {
            if (lastSearchResult != null) {
                chosenTranslationId = lastSearchResult.getTranslationId();
            } else {
                chosenTranslationId = prefs.getInt(LAST_TRANSLATION, 0);
            }

            boolean isTranslationStillAvailable = false;
            for (Translation translation : translations) {
                if (translation.getId() == chosenTranslationId) {
                    isTranslationStillAvailable = true;
                    break;
                }
            }

            if (!isTranslationStillAvailable) {
                chosenTranslationId = translations.get(0).getId();
            }

            // The button may be null when this runs after the view has been destroyed, for example
            // from a late download callback.
            if (btnChooseTranslation != null) {
                btnChooseTranslation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        chooseTranslation();
                    }
                });
            }
        } else {
            chosenTranslationId = translations.get(0).getId();
            if (btnChooseTranslation != null) {
                btnChooseTranslation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getActivity(), R.string.msg_only_one_translation, Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }
    }

    /**
     * Today in the sdfDate format, used for the once-a-day update check and stored by
     * setDownloadTime.
     */
    public String getCurrentDate() {
        Date date = new Date();
        return sdfDate.format(date);
    }

    private void initFontStyles() {
        btnChooseBook.setTypeface(App.getInstance().fontRoboto);
        btnChooseTranslation.setTypeface(App.getInstance().fontRoboto);
        btnChooseChapter.setTypeface(App.getInstance().fontRoboto);
    }

    /**
     * Both lists are vertical and horizontal linear lists; the fragment itself is passed as the
     * chapter and text callback to the content adapter and as the font callback to the font
     * adapter.
     */
    private void initAdapters() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFonts.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
                false));
        contentAdapter = new BibleChapterContentAdapter(this, this);
        fontAdapter = new FontAdapter(this);

        rv.setAdapter(contentAdapter);
        rvFonts.setAdapter(fontAdapter);
    }

    private void initLists() {
        groupList = new ArrayList<>();
        groupListToAdapter = new ArrayList<>();
        translations = new ArrayList<>();
        chaptersList = new ArrayList<>();
    }

    /**
     * Makes one database query per group for its books. Each child item carries the group name,
     * its own name, its own id and the group id, which onBibleBookChoosed later reads back as id
     * and parent id.
     */
    private void createChildList() {
        for (BookItem bookItem : groupList) {
            ArrayList<BookChildListItem> childListItems = new ArrayList<>();
            BookGroupListItem bookGroupListItem = new BookGroupListItem(bookItem.getName(), bookItem.getId());
            List<BookItem> bookItemList = dataSource.getBooks(bookGroupListItem.getId());

            for (BookItem item : bookItemList) {
                BookChildListItem childListItem = new BookChildListItem(bookItem.getName(), item.getName(),
                        item.getId(), bookGroupListItem.getId());
                childListItems.add(childListItem);
            }
            bookGroupListItem.setChildListItems(childListItems);
            groupListToAdapter.add(bookGroupListItem);
        }
    }

    /**
     * Creates the dialog if resetDialogs dropped it or loading never built it. The flag is set
     * after showing, so onTranslationChoose sees a button flow.
     */
    @OnClick(R.id.btnChooseBook)
    public void chooseBook() {
        if (bookDiaLog == null) {
            bookDiaLog = ChooseBookDialogFragment.newInstance(groupListToAdapter);
        }
        showBookDialog();
        isButtonClicked = true;
    }

    /**
     * Requires a non-null bookDiaLog. A hidden dialog fragment is brought back by popping the back
     * stack to its tag, and any other state shows it anew.
     */
    private void showBookDialog() {
        if (bookDiaLog.isHidden()) {
            getFragmentManager().popBackStack(bookDiaLog.getTag(), 0);
        } else {
            bookDiaLog.show(getFragmentManager(), bookDiaLog.getTag());
        }
    }

    /**
     * The translation dialog exists only after loadFromDatabase found stored translations, so
     * before that a tap with a chosen book does nothing.
     */
    @OnClick(R.id.btnChooseTranslation)
    public void chooseTranslation() {
        if (chosenChildBookId == 0) {
            Toast.makeText(getActivity(), R.string.msg_pick_book_first, Toast.LENGTH_SHORT).show();
        } else if (translationDialog != null) {
            translationDialog.show();
            isButtonClicked = true;
        }
    }

    @OnClick(R.id.btnChangeFontSettings)
    public void openSettings() {
        if (chosenChildBookId == 0) {
            Toast.makeText(getActivity(), R.string.msg_pick_book_first, Toast.LENGTH_SHORT).show();
        } else {
            slideUpDown();
        }
    }

    /**
     * With chapters stored, it opens the chapter dialog. With none and online, it downloads the
     * book, which ends in onWriteSuccess. Offline, it switches to the saved book (1 if none is
     * saved) and offers its chapters if they exist.
     */
    @OnClick(R.id.btnChooseChapter)
    public void chooseChapter() {
        if (chosenChildBookId == 0) {
            Toast.makeText(getActivity(), R.string.msg_pick_book_first, Toast.LENGTH_SHORT).show();
        } else {
            if (!chaptersList.isEmpty()) {
                chapterDialog = new ChooseChapterDialog(getActivity(), chaptersList, this);
                chapterDialog.show();
            } else if (App.getInstance().isOnline()) {
                LoadingViewMaterial.show(getActivity());
                Book book = dataSource.getBookToDownload(chosenChildBookId);
                BibleHelper.getInstance().getBook(book, this);
            } else {
                chosenChildBookId = prefs.getInt(LAST_CHILD_BOOK_ID, 1);
                chaptersList.clear();
                chaptersList.addAll(dataSource.getChaptersNumbers(chosenChildBookId));
                if (chaptersList.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                } else {
                    chapterDialog = new ChooseChapterDialog(getActivity(), chaptersList, this);
                    chapterDialog.show();
                }
            }
            isButtonClicked = true;
        }
    }

    /**
     * Transparent list background on white, matching the stored-value branch in onCreateView.
     */
    @OnClick(R.id.button_white_bkgr)
    public void setWhiteBackground() {
        rv.setBackgroundColor(Color.TRANSPARENT);
        btnWhiteBackground.setBackground(getResources().getDrawable(R.drawable.button_bible_active));
        btnBlackBackground.setBackground(getResources().getDrawable(R.drawable.button_bible_non_active));
        contentAdapter.setWhiteBackground(true);
        prefs.edit().putBoolean(IS_WHITE_BACKGROUND, true).apply();
    }

    @OnClick(R.id.button_black_bkgr)
    public void setBlackBackground() {
        rv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        btnWhiteBackground.setBackground(getResources().getDrawable(R.drawable.button_bible_non_active));
        btnBlackBackground.setBackground(getResources().getDrawable(R.drawable.button_bible_active));
        contentAdapter.setWhiteBackground(false);
        prefs.edit().putBoolean(IS_WHITE_BACKGROUND, false).apply();
    }

    /**
     * Ignored once the fragment is detached. When the database needs updating, the work runs in
     * UpdateBookTask and loading continues in onBookUpdateComplete; otherwise, it loads right
     * away.
     */
    @Override
    public void onBibleContentReceived(BibleFullModel fullModel, boolean needToUpdateDatabase) {
        if (getActivity() != null && isAdded()) {
            if (needToUpdateDatabase) {
                new UpdateBookTask(dataSource, this).execute(fullModel);
            } else {
                loadFromDatabase();
            }
        }
    }

    @Override public void onStartBookUpdate() {

    }

    /**
     * The update date is stored even if the fragment is gone, so the index is not fetched again
     * the same day.
     */
    @Override public void onBookUpdateComplete() {
        if (getActivity() != null && isAdded()) {
            loadFromDatabase();
        }
        setDownloadTime();
    }

    private void setDownloadTime() {
        prefs.edit().putString("TIME_BIBLE_UPDATE", getCurrentDate()).apply();
    }

    /**
     * The loading view is hidden even when detached, since it is shown over the activity.
     */
    @Override
    public void onBibleContentNotReceived() {
        LoadingViewMaterial.hide();
        if (getActivity() != null && isAdded()) {
            Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picking a book with no stored chapters starts a download only when online, and only then
     * takes the new ids; offline, the previous selection stays. A stored book opens at chapter 1,
     * scrolled to the top.
     */
    @Override
    public void onBibleBookChoosed(BookChildListItem bookItem) {
        if (bookDiaLog != null) bookDiaLog.dismiss();
        chaptersList.clear();
        chaptersList.addAll(dataSource.getChaptersNumbers(bookItem.getId()));
        if (chaptersList.isEmpty()) {
            checkAvailableTranslations();
            if (App.getInstance().isOnline()) {
                chosenChildBookId = bookItem.getId();
                chosenParentBookId = bookItem.getParentId();
                LoadingViewMaterial.show(getActivity());
                Book book = dataSource.getBookToDownload(chosenChildBookId);
                BibleHelper.getInstance().getBook(book, this);
            } else {
                Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        } else {
            chosenChildBookId = bookItem.getId();
            chosenParentBookId = bookItem.getParentId();
            chosenChapterId = 1;
            checkAvailableTranslations();
            showBookContent(chosenChildBookId, chosenTranslationId, chosenChapterId);
            rv.smoothScrollToPosition(0);
        }
        isButtonClicked = false;
    }

    /**
     * After the translation button, the current chapter reloads in the new translation. Otherwise
     * the choice is one step of picking a book, so the chapter dialog opens next, or the book is
     * downloaded if it has no stored chapters.
     */
    @Override
    public void onTranslationChoose(Translation translation) {
        translationDialog.dismiss();
        if (isButtonClicked) {
            chosenTranslationId = translation.getId();
            showBookContent(chosenChildBookId, chosenTranslationId, chosenChapterId);
            isButtonClicked = false;
        } else {
            contentAdapter.setAllChaptersSize(chaptersList.size());
            if (!chaptersList.isEmpty()) {
                chapterDialog = new ChooseChapterDialog(getActivity(), chaptersList, this);
                chapterDialog.show();
            } else if (App.getInstance().isOnline()) {
                LoadingViewMaterial.show(getActivity());
                Book book = dataSource.getBookToDownload(chosenChildBookId);
                BibleHelper.getInstance().getBook(book, this);
            } else {
                Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Download chain step one: the zip body is written to disk, and the result arrives in
     * onZipWriteSuccess or onZipWriteError.
     */
    @Override
    public void onZipDownloaded(ResponseBody body, String filePath, String fileName) {
        if (getActivity() != null && isAdded()) {
            BibleHelper.getInstance().writeResponseBodyToDisk(body, filePath, fileName, this);
        }
    }

    @Override
    public void onZipDownloadError() {
        if (getActivity() != null && isAdded()) {
            LoadingViewMaterial.hide();
            Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Step two: the written zip is extracted, and the result arrives in onBookWriteSuccess or
     * onBookWriteError.
     */
    @Override
    public void onZipWriteSuccess(String filePath, String fileName) {
        if (getActivity() != null && isAdded()) {
            new ZipUtils(filePath, this).extractBook();
        }
    }

    @Override
    public void onZipWriteError() {
        if (getActivity() != null && isAdded()) {
            LoadingViewMaterial.hide();
            Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Step three: the extracted file name is handed on for parsing and the database insert.
     */
    @Override
    public void onBookWriteSuccess(String bookName) {
        if (getActivity() != null && isAdded()) {
            insertBookContent(bookName);
        }
    }

    @Override
    public void onBookWriteError() {
        if (getActivity() != null && isAdded()) {
            LoadingViewMaterial.hide();
            Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the extracted file as JSON into a DownloadBookModel with Gson and gives it to
     * DataSource, which reports back through onWriteSuccess or onWriteError.
     */
    private void insertBookContent(String extractedBook) {
        String json = null;
        try {
            // The extracted file is read from BibleHelper.bookPath plus "/" plus its name. A read
            // failure is logged, hides the loading view and shows an error.
            json = Downloader.readFileAsString(BibleHelper.bookPath.concat("/").concat(extractedBook));
            Gson gson = new Gson();
            DownloadBookModel downloadBookModel = gson.fromJson(json, DownloadBookModel.class);
            dataSource.insertBookContent(downloadBookModel, this);
        } catch (IOException e) {
            e.printStackTrace();
            LoadingViewMaterial.hide();
            Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Last step: clears the OfflineTv.Bible cache so reads see the new book, reloads the chapter
     * numbers and shows chapter 1 in the chosen translation.
     */
    @Override
    public void onWriteSuccess() {
        if (getActivity() != null && isAdded()) {
            OfflineTv.Bible.clearCache();
            chosenChapterId = 1;
            chaptersList.clear();
            chaptersList.addAll(dataSource.getChaptersNumbers(chosenChildBookId));
            showBookContent(chosenChildBookId, chosenTranslationId, chosenChapterId);
            rv.smoothScrollToPosition(0);
        }
    }

    /**
     * Reads the chapter on the calling thread, then updates views on the UI thread, so download
     * callbacks may call it from any thread. If nothing comes back, it moves to chapter 1 of the
     * last saved book and calls itself again with those values, unless they equal the ones it was
     * given.
     */
    private void showBookContent(final int bookId, final int translationId, final int chapterNumber) {
        // Copied into a final local list so the UI runnable can read it.
        final List<Chapter> chapterContent = new ArrayList<>();
        chapterContent.addAll(dataSource.getChapterContent(bookId, translationId, chapterNumber));
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chapterContent.isEmpty()) {
                    // Chapter is missing: fall back to the first chapter of the last saved book
                    Toast.makeText(getActivity(), R.string.msg_chapter_not_available, Toast.LENGTH_SHORT).show();
                    chosenParentBookId = prefs.getInt(LAST_PARENT_BOOK_ID, 0);
                    chosenChildBookId = prefs.getInt(LAST_CHILD_BOOK_ID, 0);
                    chaptersList.clear();
                    chaptersList.addAll(dataSource.getChaptersNumbers(chosenChildBookId));
                    chapterDialog = new ChooseChapterDialog(getActivity(), chaptersList, BibleFragment.this);
                    chosenChapterId = 1;
                    checkAvailableTranslations();
                    // Stops the fallback when it would repeat the same request. For example, a
                    // request for saved book 7, translation 2, chapter 1 that comes back empty
                    // falls back to the same values and ends here instead of calling itself again.
                    if (chosenChildBookId == bookId && chosenTranslationId == translationId
                            && chosenChapterId == chapterNumber) {
                        LoadingViewMaterial.hide();
                        return;
                    }
                    showBookContent(BibleFragment.this.chosenChildBookId, chosenTranslationId, chosenChapterId);
                } else {
                    // The position is saved only when content was found, so a missing chapter is
                    // never stored as the last position.
                    saveValues();
                    contentAdapter.setAllChaptersSize(chaptersList.size());
                    contentAdapter.setCurrentChapter(BibleFragment.this.chosenChapterId);
                    parentBookName = dataSource.getParentBookNameById(chosenParentBookId);
                    childBookName = dataSource.getChildBookNameById(BibleFragment.this.chosenChildBookId);
                    translationName = dataSource.getTranslationNameById(chosenTranslationId);

                    // A search target highlights its row; -1 tells the adapter to highlight none.
                    if (lastSearchResult != null) contentAdapter.setHighLitedRow(lastSearchResult.getRow());
                    else contentAdapter.setHighLitedRow(-1);

                    contentAdapter.setItems(chapterContent, parentBookName, childBookName);

                    // Scrolls to the search row once, then drops the target so later chapters
                    // behave normally.
                    if (lastSearchResult != null) {
                        rv.smoothScrollToPosition(lastSearchResult.getRow());
                        lastSearchResult = null;
                    }

                    btnChooseBook.setText(App.fromHtml(String.format(getString(R.string.title_book_child_book_name),
                            childBookName.toUpperCase())));
                    // The chapter label comes from the first verse returned, which is safe here
                    // because the list is non-empty in this branch.
                    btnChooseChapter.setText(App.fromHtml(getString(R.string.title_book_chapter,
                            chapterContent.get(0).getChapter())));
                    btnChooseTranslation.setText(App.fromHtml(getString(R.string.title_book_translation,
                            translationName.toUpperCase())));

                    LoadingViewMaterial.hide();
                }
            }
        });
    }

    /**
     * Stores the four current ids; prefs is null only if onCreate has not run.
     */
    private void saveValues() {
        if (prefs != null) {
            prefs.edit()
                    .putInt(LAST_CHILD_BOOK_ID, chosenChildBookId)
                    .putInt(LAST_PARENT_BOOK_ID, chosenParentBookId)
                    .putInt(LAST_CHAPTER, chosenChapterId)
                    .putInt(LAST_TRANSLATION, chosenTranslationId)
                    .apply();
        }
    }

    /**
     * Unlike the other error callbacks, this one does not check whether the fragment is attached.
     */
    @Override
    public void onWriteError() {
        LoadingViewMaterial.hide();
        Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The chapter dialog must exist, since it is what calls back here; the list returns to the top
     * for the new chapter.
     */
    @Override
    public void onChapterNumberChoose(Integer chapterNumber) {
        chosenChapterId = chapterNumber;
        chapterDialog.dismiss();
        showBookContent(chosenChildBookId, chosenTranslationId, chosenChapterId);
        rv.smoothScrollToPosition(0);
        isButtonClicked = false;
    }

    /**
     * No bound is checked here. A chapter number with no content, such as 0 after chapter 1, goes
     * through the fallback in showBookContent.
     */
    @Override
    public void onPreviousChapterButtonClicked() {
        chosenChapterId--;
        showBookContent(chosenChildBookId, chosenTranslationId, chosenChapterId);
        rv.smoothScrollToPosition(0);
    }

    @Override
    public void onNextChapterButtonClicked() {
        chosenChapterId++;
        showBookContent(chosenChildBookId, chosenTranslationId, chosenChapterId);
        rv.smoothScrollToPosition(0);
    }

    /**
     * Opens copy and share for the tapped verse, labelled with the book names from the last
     * successful display.
     */
    @Override public void onChapterItemClickEvent(Chapter chapter) {
        BibleCopyShareDialog copyShareDialog = new BibleCopyShareDialog(getActivity(), chapter, parentBookName,
                childBookName, true);
        copyShareDialog.show();
    }

    @Override public void onChapterItemLongClickEvent(Chapter chapter) {

    }

    /**
     * Applies the typeface to the text, moves the selection mark in the font list and stores the
     * font id under FONT_TYPE.
     */
    @Override public void onFontItemClickEvent(FontItem fontItem) {
        contentAdapter.setCurrentTypeface(fontItem.getTypeface());
        fontAdapter.setSelectedFont(fontItem.getId());
        prefs.edit().putInt(FONT_TYPE, fontItem.getId()).apply();
    }

    /**
     * Open dialogs are dismissed so they do not outlive the fragment, and the last position is
     * saved.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        resetDialogs();
        saveValues();
    }

    /**
     * The book dialog is dropped only when it was shown or hidden, so chooseBook builds a fresh
     * one next time.
     */
    public void resetDialogs() {
        if (bookDiaLog != null && (bookDiaLog.isVisible() || bookDiaLog.isHidden())) {
            bookDiaLog.dismiss();
            bookDiaLog = null;
        }

        if (translationDialog != null && translationDialog.isShowing()) {
            translationDialog.dismiss();
        }

        if (chapterDialog != null && chapterDialog.isShowing()) {
            chapterDialog.dismiss();
        }
    }

    /**
     * The translation is not part of this check, because checkAvailableTranslations always picks
     * one.
     */
    private boolean isParamsNotNull() {
        return chosenChildBookId != 0 && chosenParentBookId != 0 && chosenChapterId != 0;
    }

    private boolean onlyOneTranslationIsAvailable() {
        return translations.size() == 1;
    }

    @Override protected NavigationView getNavigationView() {
        return getActivity().findViewById(R.id.navigation_view);
    }

    @Override protected MenuItem getMenuItem(Menu menu) {
        return menu.findItem(R.id.read_bible);
    }

    /**
     * A book chosen through a result with CHOOSE_BOOK_CODE goes through the same handler as a
     * choice from the book dialog.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_BOOK_CODE && resultCode == Activity.RESULT_OK && data.getExtras().get("CHOSED_BOOK") != null) {
            this.onBibleBookChoosed((BookChildListItem) data.getExtras().get("CHOSED_BOOK"));
        }
    }

    @Override protected boolean shouldShowBottomBanner() {
        return false;
    }

    /**
     * Back closes the search field first, then the settings panel, and only then pops the fragment
     * stack; it always reports the press as handled.
     */
    @Override public boolean onBackPressed() {
        if (searchView.getVisibility() == View.VISIBLE) {
            searchView.onActionViewCollapsed();
            searchView.setVisibility(View.GONE);
            chapteBookTranslationItems.setVisibility(View.VISIBLE);
            return true;
        }
        if (isPanelShown()) {
            Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
            changeFontBackgroundLayout.startAnimation(slideDown);
            changeFontBackgroundLayout.setVisibility(View.GONE);
            contentAdapter.setClickEnabled(true);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
        return true;
    }
}
