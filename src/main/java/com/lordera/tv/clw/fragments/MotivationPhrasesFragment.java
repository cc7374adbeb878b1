/*
 * Shows motivational phrases from the local database in a list, either all of them or only
 * favourites, and syncs them with the server on pull-to-refresh. Each start reloads the list from
 * DataSource. A refresh sends the stored date cursor to ContentHelper: the success callback merges
 * the server objects into the database and advances the cursor in shared preferences, and a
 * failure falls back to the database. Favourite toggles go to the server first, and only a
 * successful reply writes the flag locally. The mode and the phrase to add come from the arguments
 * but are read only in getFragmentTag, so that method has to run before onCreate and onStart for
 * them to take effect.
 */
package com.lordera.tv.clw.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.AppPref;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.adapters.MotivationPhrasesAdapter;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.db.DataSource;
import com.lordera.tv.clw.dialogs.PhraseDialog;
import com.lordera.tv.clw.model.Phrase;
import com.lordera.tv.clw.model.PhraseResponse;
import com.lordera.tv.clw.model.auth.User;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.utils.Constants;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.lordera.tv.clw.views.fastscroll.FastScroller;
import com.welrivia.player.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MotivationPhrasesFragment extends BaseAudioPlayerFragment
        implements ContentHelper.BaseResponseHandler<PhraseResponse>,
        SwipeRefreshLayout.OnRefreshListener,
        MotivationPhrasesAdapter.MotivationPhraseClickListener,
        ContentHelper.PhrasesLikeHandler {

    /**
     * Argument keys read back in getFragmentTag; newInstance writes them.
     */
    public static final String PHRASE_ID = "phrase_id";
    /**
     * Preference key under which the phrase sync cursor is stored between sessions.
     */
    public static final String LAST_PHRASE_DATE = "last_phrase_date";
    public static final String IS_FAVORITE = "is_favorite";
    public static final String OPEN_PHRASES = "open_phrases";
    public static final String HINT_COUNTER = "hint_counter";

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.fastscroller)
    FastScroller fastScroller;
    @BindView(R.id.no_data_title)
    TextView noDataText;

    private DataSource dataSource;
    private MotivationPhrasesAdapter adapter;
    private User currentUser;
    /**
     * Server date of the last synced phrase, sent as the cursor on refresh; an empty string means
     * no sync has happened yet and selects the bulk-insert branch in onResponseReceivedSuccess.
     */
    private String lastPhraseDate;
    /**
     * Id of a phrase to add to the list after it loads; 0 means none. It is set only from the
     * arguments, inside getFragmentTag.
     */
    private int phraseId = 0;
    /**
     * True when only favourites are shown. It suppresses the options menu, filters every database
     * read and is passed to the adapter on favourite updates.
     */
    private boolean isFavorite;
    private SharedPreferences preferences;

    /**
     * Packs the phrase id and mode into the arguments; newInstance(0, true) is the favourites
     * screen opened from the menu.
     */
    public static MotivationPhrasesFragment newInstance(int phraseId, boolean isFavorite) {
        MotivationPhrasesFragment fragment = new MotivationPhrasesFragment();
        Bundle args = new Bundle();
        args.putInt(PHRASE_ID, phraseId);
        args.putBoolean(IS_FAVORITE, isFavorite);
        fragment.setArguments(args);

        return fragment;
    }

    public static MotivationPhrasesFragment getInstance() {
        return new MotivationPhrasesFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The favourites screen gets no options menu; isFavorite reflects the arguments at this
        // point only if getFragmentTag has already run.
        if (!isFavorite) {
            setHasOptionsMenu(true);
        }
        preferences = AppPref.INSTANCE.getInstance();
        dataSource = new DataSource(getContext());
        currentUser = Offline.SavedUser.getUser();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_favorites, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens a favourites-mode instance through the host activity. Every menu item, matched or
        // not, is reported as handled.
        if (id == R.id.action_favourites) {
            ((BaseActivity) getActivity()).showFragment(newInstance(0, true));
            return true;
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        ButterKnife.bind(this, view);

        fastScroller.setVisibility(View.GONE);
        // Favourites mode sets its own title and shows the back button; the full list leaves the
        // title as it is.
        if (isFavorite) {
            setTitle(getString(R.string.title_favorite_phrases));
            ((MainActivityClw) getActivity()).showBackButton(true);
        }
        // Clears the subtitle, then resets the host's bottom bar to wrap-content height and makes
        // it visible each time this view is built.
        setSubtitle(null);
        ((MainActivityClw) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw) getActivity()).getBottomBar().setVisibility(View.VISIBLE);

        initRecyclerView();
        initRefreshLayout();
        // Loads the sync cursor before any refresh can use it; the empty default means nothing was
        // synced yet.
        lastPhraseDate = preferences.getString(LAST_PHRASE_DATE, "");

        // The share hint is shown on each opening until the counter reaches 6
        int counter = preferences.getInt(HINT_COUNTER, 0);
        // Each view creation that shows the hint increments the stored counter and commits it
        // synchronously; once the counter equals the constant, no further toast appears.
        if (counter != Constants.DEFAULT_MOTIVATION_HINT_COUNTER) {
            Toast.makeText(getContext(), R.string.motivation_phrases_share_hint, Toast.LENGTH_LONG).show();
            preferences.edit().putInt(HINT_COUNTER, ++counter).commit();
        }
        return view;
    }

    private void initRecyclerView() {
        adapter = new MotivationPhrasesAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(App.getInstance(), R.color.first_load),
                ContextCompat.getColor(App.getInstance(), R.color.second_load),
                ContextCompat.getColor(App.getInstance(), R.color.third_load),
                ContextCompat.getColor(App.getInstance(), R.color.fourth_load));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start redraws from the database, so returning to the screen shows local state
        // without a network call; favourites mode reads only flagged phrases.
        List<Phrase> phrases = dataSource.getAllPhrases(isFavorite);
        if (phrases.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            adapter.setPhrases(phrases);
            // A non-zero phraseId adds that phrase to the adapter after the list is set; this is
            // skipped when the list is empty.
            if (phraseId != 0) {
                Phrase phrase = dataSource.getPhrase(phraseId);
                adapter.addPhrase(phrase);
            }
        }
    }

    @Override
    public void onMotivationPhraseClick(Phrase phrase) {
        PhraseDialog dialog = new PhraseDialog(getContext(), phrase, this);
        dialog.show();
    }

    @Override
    public void onMotivationPhraseShareClick(Phrase phrase) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The shared text is the phrase followed by the attribution string, sent through a chooser
        // so the user picks the target app.
        shareIntent.putExtra(Intent.EXTRA_TEXT, phrase.getText()
                + getString(R.string.title_taken_from_application));
        getActivity().startActivity(Intent.createChooser(shareIntent, getString(R.string.title_share_with)));
    }

    @Override
    public void onMotivationPhraseFavouriteClick(Phrase phrase, boolean isFavourite) {
        // Sends the like or unlike with the saved user's id; the database changes only when the
        // reply reaches onPostOrDeleteLikeSuccess.
        ContentHelper.getInstance().setLikeOrDislike(this, currentUser.getId(),
                phrase, isFavourite);
    }

    @Override
    public void onPostOrDeleteLikeSuccess(Phrase phrase) {
        // Network replies can arrive after the fragment is detached; the guard keeps them from
        // touching the database, adapter or views then.
        if (isAdded() && !isRemoving()) {
            if (phrase.isFavourite()) {
                dataSource.setFavourite(phrase);
            } else {
                dataSource.setNonFavourite(phrase);
            }
            // The adapter receives the phrase together with the screen mode; the count check after
            // it swaps in the no-data text if the list has become empty.
            adapter.updateItemFavourite(phrase, isFavorite);
            if (adapter.getItemCount() == 0) {
                recyclerView.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPostOrDeleteLikeError(Phrase phrase) {
        if (isAdded() && !isRemoving()) {
            // Inverts the phrase's flag and redraws the row, so the row stops showing the state
            // the failed request tried to store; the database is left untouched.
            if (phrase.isFavourite()) {
                phrase.setFavourite(false);
            } else {
                phrase.setFavourite(true);
            }
            adapter.updateItemFavourite(phrase, isFavorite);
        }
    }

    @Override
    public void onResponseReceivedSuccess(PhraseResponse response) {
        if (isAdded() && !isRemoving()) {
            // Drops cached row views so rows drawn for the old data are not reused for the new
            // set.
            recyclerView.getRecycledViewPool().clear();

            // On the first sync the server's full set is bulk-inserted and shown (only its
            // favourites in favourites mode). Later syncs
            // merge: known ids are rewritten only when flagged as updated, unknown ids are
            // inserted, and the list is reloaded from the database.
            if (lastPhraseDate.isEmpty()) {
                dataSource.insertPhrases(response.getObjects());
                List<Phrase> phrases = new ArrayList<>();
                for (Phrase phrase : response.getObjects()) {
                    if (!isFavorite || phrase.isFavourite()) phrases.add(phrase);
                }
                adapter.setPhrases(phrases);
                // An empty filtered set leaves the visibility as it was, so a no-data text already
                // shown stays visible.
                if (adapter.getItemCount() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                }
            } else {
                for (Phrase phrase : response.getObjects()) {
                    if (dataSource.getPhrase(phrase.getId()) != null) {
                        if (phrase.isUpdated()) dataSource.updatePhrase(phrase);
                    } else {
                        dataSource.insertPhrase(phrase);
                    }
                }
                loadFromDatabase();
            }
            if (!response.getObjects().isEmpty()) {
                // The updatedAt of the last object in the reply becomes the new cursor. For
                // example, if three phrases come back, the third one's date is stored and sent on
                // the next refresh. An empty reply keeps the old cursor.
                lastPhraseDate = response.getObjects().get(response.getObjects().size() - 1).getUpdatedAt();
                preferences.edit().putString(LAST_PHRASE_DATE, lastPhraseDate).apply();
            }
            stopLayoutRefresh();
            LoadingViewMaterial.hide();
        }
    }

    private void stopLayoutRefresh() {
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResponseReceivedFail() {
        // A failed request falls back to the database contents, which also stops the spinner and
        // hides the loading view.
        if (isAdded() && !isRemoving()) {
            loadFromDatabase();
        }
    }

    private void loadFromDatabase() {
        List<Phrase> list = dataSource.getAllPhrases(isFavorite);
        if (list.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            // Only when the whole table is empty, not just the favourites, is the cursor cleared,
            // so the next refresh takes the first-sync branch.
            if (dataSource.getAllPhrases(false).isEmpty()) {
                lastPhraseDate = "";
                preferences.edit().putString(LAST_PHRASE_DATE, lastPhraseDate).apply();
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            adapter.setPhrases(list);
        }
        stopLayoutRefresh();
        LoadingViewMaterial.hide();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bound view is null until a view has been created. Pausing stops the spinner and
        // clears its cached drawing and animation.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.destroyDrawingCache();
            refreshLayout.clearAnimation();
        }
    }

    @Override
    public String getFragmentTag() {
        // As a side effect, copies the arguments into phraseId and isFavorite; a zero id or false
        // flag leaves the field unchanged. The tag then tells the variants apart: phrase id 12
        // gives MotivationPhrasesFragment12, favourites mode gives
        // MotivationPhrasesFragmentis_favorite, and the plain list gives the bare class name.
        if (getArguments() != null) {
            if (getArguments().getInt(PHRASE_ID) != 0)
                phraseId = getArguments().getInt(PHRASE_ID);
            if (getArguments().getBoolean(IS_FAVORITE))
                isFavorite = getArguments().getBoolean(IS_FAVORITE);
        }
        if (phraseId != 0)
            return getClass().getSimpleName().concat(String.valueOf(phraseId));
        else if (isFavorite) return getClass().getSimpleName().concat(IS_FAVORITE);
        else return getClass().getSimpleName();
    }

    @Override
    public void onRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            // Only the full list calls removeSelectedPhrase before the request; favourites mode
            // skips it.
            if (!isFavorite) adapter.removeSelectedPhrase();
            // The cursor is sent as is, so on the first refresh the empty string leads the success
            // handler to bulk-insert everything returned.
            ContentHelper.getInstance().getMotivationPhrases(this, currentUser.getId(), lastPhraseDate);
        }
    }
}
