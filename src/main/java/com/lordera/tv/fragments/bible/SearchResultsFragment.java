/*
 * Lists Bible search results and opens a BibleFragment at the tapped result. newInstance stores
 * the results in the arguments. onCreate copies them into searchResults, which onCreateView hands
 * to a SearchResultsAdapter with this fragment as the click callback. The screen reuses the
 * compare-translations layout and its recycler_view_compare id. getFragmentTag builds a tag from
 * the first result.
 */
package com.lordera.tv.fragments.bible;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.adapters.bible.SearchResultsAdapter;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.models.bible.SearchResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchResultsFragment extends BackHandledFragment implements SearchResultsAdapter.SearchItemClickEventCallback {

    public static final String SEARCH_RESULTS = "SEARCH_RESULTS";

    @BindView(R.id.recycler_view_compare)
    RecyclerView recyclerView;
    private SearchResultsAdapter adapter;
    /**
     * Initialised here, so the list is never null when onCreate and getFragmentTag use it.
     */
    private List<SearchResult> searchResults = new ArrayList<>();


    public static SearchResultsFragment newInstance(List<SearchResult> searchResults) {
        SearchResultsFragment fragment = new SearchResultsFragment();
        Bundle args = new Bundle();
        args.putSerializable(SEARCH_RESULTS, (Serializable) searchResults);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null &&
                getArguments().getSerializable(SEARCH_RESULTS) != null) {
            // Clearing first means that after onCreate the list holds only the entries from the
            // arguments.
            if (searchResults != null && !searchResults.isEmpty()) {
                searchResults.clear();
            }
            searchResults.addAll((Collection<? extends SearchResult>) getArguments().getSerializable(SEARCH_RESULTS));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compare_translations, container, false);
        ButterKnife.bind(this, view);
        setBackNavigation(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawer_bible_title);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(R.string.title_search_result);

        // Same rule as the compare screen. The default of true leaves the list transparent (colour
        // 0), and false paints it black.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_white_background", true)) {
            recyclerView.setBackgroundColor(0);
        } else {
            recyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchResultsAdapter(searchResults, this);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onSearchItemClickEvent(SearchResult searchResult) {
        // The cast requires MainActivity as the host, or it throws ClassCastException.
        BibleFragment bibleFragment = BibleFragment.newInstance(searchResult);
        ((MainActivity) getActivity()).showFragment(bibleFragment);
    }

    @Override
    public String getFragmentTag() {
        // The tag is the simple class name followed by the first result's book id, row and
        // translation id, with no separators. For example, book id 3, row 14 and translation id 2
        // give "SearchResultsFragment3142". The arguments must hold at least one result, because
        // get(0) is read. Without arguments the base class tag is used.
        if (getArguments() != null) {
            searchResults.addAll((Collection<? extends SearchResult>) getArguments().getSerializable(SEARCH_RESULTS));
            SearchResult searchResult = searchResults.get(0);
            return getClass().getSimpleName().concat(String.valueOf(searchResult.getBookId())).concat(String.valueOf(searchResult.getRow())).concat(String.valueOf(searchResult.getTranslationId()));
        }

        return super.getFragmentTag();
    }
}
