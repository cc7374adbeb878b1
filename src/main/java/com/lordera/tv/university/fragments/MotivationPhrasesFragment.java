/*
 * Lists motivation phrases from the local database, either all of them or only favourites, and
 * syncs them from the server. onCreateView requests phrases changed since the date stored under
 * LAST_PHRASE_DATE, and onStart shows what the database already holds. The response is merged into
 * the database, the newest date is stored and the list is refreshed; on failure the list is
 * reloaded from the database. phraseId and isFavorite are copied from the arguments only inside
 * getFragmentTag, so they take effect in onCreateView and onStart only if that method ran first.
 */
package com.lordera.tv.university.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.lordera.tv.clw.views.fastscroll.FastScroller;
import com.lordera.tv.university.AppPref;
import com.lordera.tv.university.activities.MainActivityUniversity;
import com.lordera.tv.university.adapters.MotivationPhrasesAdapter;
import com.lordera.tv.university.db.DataSource;
import com.lordera.tv.clw.model.Phrase;
import com.lordera.tv.clw.model.PhraseResponse;
import com.lordera.tv.university.retrofit2.ContentHelper;
import com.lordera.tv.university.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class MotivationPhrasesFragment extends BaseAudioPlayerFragment implements ContentHelper.BaseResponseHandler<PhraseResponse>,
        SwipeRefreshLayout.OnRefreshListener, MotivationPhrasesAdapter.MotivationPhraseClickListener {

    public static final String OPEN_PHRASES = "open_phrases";
    /**
     * Preference key for a counter raised on each view creation until it reaches
     * Constants.DEFAULT_MOTIVATION_HINT_COUNTER.
     */
    public static final String HINT_COUNTER = "hint_counter";
    public static final String PHRASE_ID = "phrase_id";
    public static final String IS_FAVORITE = "is_favorite";
    /**
     * Sync date key, also read and written by MainFragment; an empty value means no sync has
     * happened.
     */
    public static final String LAST_PHRASE_DATE = "last_phrase_date";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.fastscroller)
    FastScroller fastScroller;
    @BindView(R.id.no_data_title)
    TextView noDataText;
    private MotivationPhrasesAdapter adapter;
    private String lastPhraseDate;
    private SharedPreferences preferences;
    private DataSource dataSource;
    /**
     * Zero means no particular phrase; any other id makes onStart add that phrase to the list.
     */
    private int phraseId = 0;
    private boolean isFavorite;

    /**
     * The id and flag go into the arguments and reach the fields through getFragmentTag.
     */
    public static MotivationPhrasesFragment newInstance(int id, boolean isFavorite) {
        MotivationPhrasesFragment fragment = new MotivationPhrasesFragment();
        Bundle args = new Bundle();
        args.putInt(PHRASE_ID, id);
        args.putBoolean(IS_FAVORITE, isFavorite);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike MainFragment, this returns a new instance on every call.
     */
    public static MotivationPhrasesFragment getInstance() {
        return new MotivationPhrasesFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = AppPref.INSTANCE.getInstance();
        dataSource = new DataSource(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        ButterKnife.bind(this, view);
        // The fast scroller is bound but hidden on this screen.
        fastScroller.setVisibility(View.GONE);

        // Only the favourites view changes the title and shows the back button.
        if (isFavorite) {
            setTitle(getString(R.string.title_favorite_phrases));
            ((MainActivityUniversity) getActivity()).showBackButton(true);
        }
        setSubtitle(null);
        ((MainActivityUniversity) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityUniversity) getActivity()).getBottomBar().setVisibility(View.VISIBLE);

        initRecyclerView();
        initRefreshLayout();

        // Read here so that the request below and the response handler use the same sync point.
        lastPhraseDate = preferences.getString(LAST_PHRASE_DATE, "");

        int hintCounter = preferences.getInt(HINT_COUNTER, 0);
        // Example: a stored 0 becomes 1, then 2 on the next view creation, and so on until it
        // equals the constant, after which it stays. commit writes synchronously.
        if (hintCounter != Constants.DEFAULT_MOTIVATION_HINT_COUNTER) preferences.edit().putInt(HINT_COUNTER, hintCounter + 1).commit();

        ContentHelper.getInstance().getMotivationPhrases(this, 0, lastPhraseDate);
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

        // Refills the list from the database on every start, independent of any server response.
        List<Phrase> phrases = dataSource.getAllPhrases(isFavorite);

        if (!phrases.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            adapter.setPhrases(phrases);
            // The phrase stored under phraseId is passed to addPhrase after the full list is set.
            if (phraseId != 0) {
                Phrase phrase = dataSource.getPhrase(phraseId);
                adapter.addPhrase(phrase);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponseReceivedSuccess(PhraseResponse response) {
        // Responses that arrive after detach or during removal are ignored before any view is
        // touched.
        if (!isAdded() || isRemoving()) return;

        recyclerView.getRecycledViewPool().clear();

        // With no stored date, the response is bulk inserted and shown through the favourites
        // filter. Otherwise
        // phrases are merged by id and the list is reloaded so the favourites filter applies.
        if (lastPhraseDate.isEmpty()) {
            // The insert runs in the background, so the list is filtered here, not read back.
            dataSource.insertPhrases(response.getObjects());
            List<Phrase> phrases = new ArrayList<>();
            for (Phrase phrase : response.getObjects()) {
                if (!isFavorite || phrase.isFavourite()) phrases.add(phrase);
            }
            adapter.setPhrases(phrases);
            // When the filtered list is empty, the visibility of the list and the no-data text is
            // left as it was.
            if (!phrases.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
            }
        } else {
            // Existing ids are updated only when the phrase is flagged as updated; unknown ids are
            // inserted.
            for (Phrase phrase : response.getObjects()) {
                if (dataSource.getPhrase(phrase.getId()) != null) {
                    if (phrase.isUpdated()) dataSource.updatePhrase(phrase);
                } else dataSource.insertPhrase(phrase);
            }
            loadFromDatabase();
        }
        // An update with no new phrases keeps the previous date
        if (!response.getObjects().isEmpty()) {
            int position = response.getObjects().size() - 1;
            lastPhraseDate = response.getObjects().get(position).getUpdatedAt();
            preferences.edit().putString(LAST_PHRASE_DATE, lastPhraseDate).apply();
        }

        // Both branches end by stopping the spinner and hiding the loading overlay.
        stopLayoutRefresh();
        LoadingViewMaterial.hide();
    }

    private void stopLayoutRefresh() {
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResponseReceivedFail() {
        // Uses the same guard as the success path; the list falls back to whatever the database
        // holds.
        if (!isAdded() || isRemoving()) return;

        loadFromDatabase();
    }

    /**
     * Shows the filtered database list or the no-data text. The stored date is cleared only when
     * the database holds no phrases at all. For example, an empty favourites view with other
     * phrases stored keeps the date, while an empty database sends the next response down the
     * bulk-insert path.
     */
    private void loadFromDatabase() {
        List<Phrase> phrases = dataSource.getAllPhrases(isFavorite);

        if (!phrases.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            adapter.setPhrases(phrases);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            if (dataSource.getAllPhrases(false).isEmpty()) {
                lastPhraseDate = "";
                preferences.edit().putString(LAST_PHRASE_DATE, lastPhraseDate).apply();
            }
        }

        stopLayoutRefresh();
        LoadingViewMaterial.hide();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The field is null before the first bind; otherwise the spinner and its animation are
        // stopped when the screen leaves.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.destroyDrawingCache();
            refreshLayout.clearAnimation();
        }
    }

    @Override
    public void onMotivationPhraseClick(Phrase phrase) {
    }

    @Override
    public String getFragmentTag() {
        // Only a nonzero id and a true flag are copied, so the defaults stay otherwise. For id 42
        // the tag is the simple class name plus "42", and a favourites view gives the name plus
        // "is_favorite"; an id takes precedence over the flag.
        if (getArguments() != null) {
            if (getArguments().getInt(PHRASE_ID) != 0) phraseId = getArguments().getInt(PHRASE_ID);
            if (getArguments().getBoolean(IS_FAVORITE)) isFavorite = getArguments().getBoolean(IS_FAVORITE);
        }
        if (phraseId != 0) return getClass().getSimpleName().concat(String.valueOf(phraseId));
        if (isFavorite) return getClass().getSimpleName().concat(IS_FAVORITE);
        return getClass().getSimpleName();
    }

    @Override
    public void onRefresh() {
        // In the all-phrases view, the adapter's selected phrase is removed first; the request
        // sends the current lastPhraseDate as its sync point.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            if (!isFavorite) adapter.removeSelectedPhrase();
            ContentHelper.getInstance().getMotivationPhrases(this, 0, lastPhraseDate);
        }
    }
}
