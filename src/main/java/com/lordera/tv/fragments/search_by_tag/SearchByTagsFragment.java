/*
 * Drives a screen that searches videos either by typed title or by a set of chosen tags, and shows
 * the results as a paged list. A search entry point (title search or tag-dialog close) resets the
 * paging state, bumps the search id and asks SearchByTagsHelper for the first page. Scrolling to
 * the end of the list requests the next page from the same kind of search. Replies come back
 * through the callback methods, which update the loading flag, the offset and the adapter. The tag
 * list is shared with App's cached search tags, whose checked flags are reset when a search or the
 * fragment ends.
 */
package com.lordera.tv.fragments.search_by_tag;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.BaseMainActivity;
import com.lordera.tv.adapters.tags.SearchVideosAdapter;
import com.lordera.tv.adapters.tags.TagsAdapter;
import com.lordera.tv.fragments.MultilingualFragment;
import com.lordera.tv.models.tags.SearchVideosResponse;
import com.lordera.tv.models.tags.TagItem;
import com.lordera.tv.models.tags.TagsResponse;
import com.lordera.tv.retrofit2.SearchByTagsHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchByTagsFragment extends MultilingualFragment implements
        TagsAdapter.ITagsCallback,
        ChooseTagsForSearchDialogFragment.IDialogCloseCallback,
        SearchByTagsHelper.ISearchByTagsCallback,
        SearchByTagsHelper.TagsCallback {

    private SearchByTagsHelper service;
    private TagsAdapter tagsAdapter;
    private SearchVideosAdapter videosAdapter;
    /**
     * Filled from App's cached tags or from a download, so it holds the same TagItem objects as
     * App's list; unchecking one list's items unchecks the other's too.
     */
    private List<TagItem> tagItems;
    private ChooseTagsForSearchDialogFragment dialogFragment;

    @BindView(R.id.view_switcher)
    ViewSwitcher viewSwitcher;
    @BindView(R.id.edit_text_search_field)
    EditText searchField;
    @BindView(R.id.button_open_tags)
    Button btnOpenTags;
    @BindView(R.id.button_search)
    ImageView btnSearchByTitle;
    @BindView(R.id.button_clear_search_field)
    ImageView btnClearSearchField;

    @BindView(R.id.recycler_view_tags)
    RecyclerView recyclerViewTags;
    @BindView(R.id.recycler_view_videos)
    RecyclerView recyclerViewVideos;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Comma-separated tag ids of the current tag search, or "" when the current search is by
     * title; the scroll listener uses emptiness to pick which request to repeat.
     */
    private String lastChosenTags;
    private String lastEnteredString;
    /**
     * True while a next-page request may be started; set false when the end is reached so one
     * scroll run sends at most one request, and set true again by either reply.
     */
    private boolean loading = true;
    private boolean nextPageExist = false;

    /**
     * Page size; offset moves by this much per page, e.g. 0, 10, 20.
     */
    private int limit = 10;
    private int offset = 0;
    /** Changes with every new search; a next-page reply for an older value is dropped. */
    private int searchId = 0;

    /**
     * Wraps this fragment as a callback tied to the search id current when the page was requested,
     * so a reply to a search that has since been replaced is silently ignored.
     */
    private SearchByTagsHelper.ISearchByTagsCallback pageCallback(final int id) {
        return new SearchByTagsHelper.ISearchByTagsCallback() {
            @Override
            public void onVideosReceived(SearchVideosResponse response) {
                if (id == searchId) {
                    SearchByTagsFragment.this.onVideosReceived(response);
                }
            }

            @Override
            public void onVideoNotReceived() {
                if (id == searchId) {
                    SearchByTagsFragment.this.onVideoNotReceived();
                }
            }
        };
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new SearchByTagsHelper();
        tagsAdapter = new TagsAdapter(this);
        videosAdapter = new SearchVideosAdapter(getActivity());
        tagItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_by_tags, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        setBackNavigation(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawer_title_tag_search);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        if (!App.getInstance().isOnline()) {
            flipToLayout(R.id.no_internet_layout);
        } else {
            btnOpenTags.setVisibility(View.VISIBLE);
            initListeners();
            // Copies the cached tags only when the local list is still empty, so recreating the
            // view after onCreate does not add them twice; with no cache, tags are downloaded and
            // arrive in onTagsReceived.
            if (!App.getInstance().getSearchTags().isEmpty()) {
                if (tagItems.isEmpty()) {
                    tagItems.addAll(App.getInstance().getSearchTags());
                }
            } else {
                service.downloadTagsForSearch(this);
            }
            initRecyclerViews();
        }
        return view;
    }


    private void initListeners() {
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any non-blank text switches to title-search mode, hiding the tag controls;
                // clearing back to blank restores them.
                if (charSequence.toString().trim().length() != 0) {
                    btnOpenTags.setVisibility(View.GONE);
                    recyclerViewTags.setVisibility(View.GONE);
                    btnSearchByTitle.setVisibility(View.VISIBLE);
                    btnClearSearchField.setVisibility(View.VISIBLE);
                } else {
                    btnOpenTags.setVisibility(View.VISIBLE);
                    recyclerViewTags.setVisibility(View.VISIBLE);
                    btnSearchByTitle.setVisibility(View.GONE);
                    btnClearSearchField.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchByTitle();
                    return true;
                }
                return false;
            }
        });
    }


    private void initRecyclerViews() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerViewTags.setLayoutManager(flexboxLayoutManager);
        recyclerViewTags.setAdapter(tagsAdapter);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewVideos.setLayoutManager(linearLayoutManager);
        recyclerViewVideos.setAdapter(videosAdapter);
        recyclerViewVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Loads the next page once the list is scrolled down to its end
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can reach the end, so upward ones are skipped.
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // The end is reached when the last visible position meets the count, e.g.
                        // 4 visible from position 6 with 10 items gives 10 >= 10.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            if (nextPageExist && App.getInstance().isOnline()) {
                                progressBar.setVisibility(View.VISIBLE);
                                // The offset is advanced before the request; onVideoNotReceived
                                // steps it back if the page fails.
                                offset += limit;

                                // Reached only after a reply set nextPageExist, by which point one
                                // of the two search paths has set lastChosenTags.
                                if (!lastChosenTags.isEmpty()) {
                                    service.getVideosByTags(lastChosenTags, limit, offset, pageCallback(searchId));
                                } else {
                                    service.getVideosByTitle(lastEnteredString, limit, offset, pageCallback(searchId));
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @OnClick(R.id.button_open_tags)
    public void openTags() {
        // The dialog is created once and reused; it gets the current tag list each time it opens.
        if (dialogFragment == null) {
            dialogFragment = new ChooseTagsForSearchDialogFragment(getContext(), this);
        }
        dialogFragment.setTagItems(tagItems);
        dialogFragment.show();
    }

    @OnClick(R.id.button_search)
    public void searchByTitle() {
        if (App.getInstance().isOnline()) {
            String enteredString = searchField.getText().toString();
            // Requires at least two non-blank characters, e.g. "a " trims to "a" and only shows
            // the warning; the untrimmed text is what gets searched.
            if (enteredString.trim().isEmpty() || enteredString.trim().length() < 2) {
                Toast.makeText(getActivity(), R.string.warning_minimum_symbols, Toast.LENGTH_SHORT).show();
            } else {
                offset = 0;
                // A new id makes any in-flight next-page reply from the previous search stale.
                searchId++;
                // Marks this as a title search so later pages use getVideosByTitle;
                // clearTagAdapter below also drops any chosen tags.
                lastChosenTags = "";
                ((BaseMainActivity) getActivity()).hideKeyboard();
                progressBar.setVisibility(View.VISIBLE);
                clearTagAdapter();
                videosAdapter.clearItems();
                lastEnteredString = enteredString;
                service.getVideosByTitle(enteredString, limit, offset, SearchByTagsFragment.this);
            }
        } else {
            Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.button_clear_search_field)
    public void clearSearchField() {
        if (!searchField.getText().toString().trim().isEmpty()) {
            searchField.getText().clear();
        }
    }

    @Override
    public void onTagRemove(TagItem tagItem) {
        tagsAdapter.removeTag(tagItem);
        // Tags are matched by id, since the removed item may not be the same object as the one in
        // tagItems.
        for (TagItem tag : tagItems) {
            if (tag.getId() == tagItem.getId()) {
                tag.setChecked(false);
            }
        }
        // Reruns the search with the remaining tags; removing the last tag starts no search and
        // leaves the old results shown.
        if (!tagsAdapter.getTags().isEmpty()) {
            onDialogClosed(tagsAdapter.getTags());
        }
    }

    @Override
    public void onDialogClosed(List<TagItem> tagItems) {
        // An empty selection starts no search; it only refreshes the tag row and unchecks every
        // cached tag.
        if (tagItems.isEmpty()) {
            recyclerViewTags.getAdapter().notifyDataSetChanged();
            setDefaultTags();
        } else {
            if (App.getInstance().isOnline()) {
                tagsAdapter.setTags(tagItems);
                // Marks this as a tag search so later pages use getVideosByTags.
                lastEnteredString = "";
                offset = 0;
                searchId++;
                videosAdapter.clearItems();
                progressBar.setVisibility(View.VISIBLE);
                lastChosenTags = tagsListToString(tagItems);
                service.getVideosByTags(lastChosenTags, limit, offset, this);
            } else {
                Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void clearTagAdapter() {
        if (!tagsAdapter.getTags().isEmpty()) {
            tagsAdapter.getTags().clear();
            tagsAdapter.notifyDataSetChanged();
            setDefaultTags();
        }
    }

    @Override
    public void onVideosReceived(SearchVideosResponse response) {
        if (isAdded() && !isRemoving()) {
            // Either reply re-arms paging so the next scroll to the end can request again.
            loading = true;
            progressBar.setVisibility(View.GONE);
            if (!response.getVideos().isEmpty()) {
                // More pages exist only while the response metadata has a non-null next link; an
                // empty result leaves this flag and the list as they were.
                nextPageExist = response.getMetaData().getNext() != null;
                flipToLayout(R.id.normal_layout);
                videosAdapter.setVideoItems(response.getVideos());
            } else {
                Toast.makeText(getActivity(), R.string.title_no_results, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onVideoNotReceived() {
        if (isAdded() && !isRemoving()) {
            loading = true;
            // Steps back the offset advanced for the failed page so the next scroll asks for the
            // same page again, e.g. 20 fails back to 10, then the scroll adds 10 to retry 20; a
            // failed first page stays at 0.
            if (offset != 0) {
                offset -= limit;
            }
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Joins tag ids with commas by prefixing each with one and then dropping the leading comma,
     * e.g. ids 3 and 7 give ",3,7" then "3,7"; an empty list gives "".
     */
    private String tagsListToString(List<TagItem> tagItems) {
        String result = "";
        for (TagItem item : tagItems) {
            result += ",";
            result = result.concat(String.valueOf(item.getId()));
        }
        if (!result.isEmpty()) {
            result = result.substring(1);
        }
        return result;
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Cycles the switcher's children until the one with the given id is shown, so it works from
     * either current child.
     */
    private void flipToLayout(int layoutId) {
        while (viewSwitcher.getCurrentView().getId() != layoutId) {
            viewSwitcher.showNext();
        }
    }

    /**
     * Unchecks the app-wide cached tags, which the dialog and tagItems share.
     */
    private void setDefaultTags() {
        for (TagItem item : App.getInstance().getSearchTags()) {
            item.setChecked(false);
        }
    }

    @Override
    protected NavigationView getNavigationView() {
        return getActivity().findViewById(R.id.navigation_view);
    }

    @Override
    protected MenuItem getMenuItem(Menu menu) {
        return menu.findItem(R.id.search_videos);
    }

    @Override
    protected Class getClassForRefresh() {
        return SearchByTagsFragment.class;
    }

    @Override
    public void onDestroy() {
        // Resets checked flags on the shared cache so the next instance of this screen starts with
        // no tag selected.
        setDefaultTags();
        super.onDestroy();
    }

    @Override
    public void onTagsReceived(TagsResponse response) {
        if (isAdded() && !isRemoving()) {
            // Replaces both the local list and App's cache with the downloaded tags, so later
            // views of this screen reuse them without downloading.
            if (tagItems != null) {
                tagItems.clear();
                tagItems.addAll(response.getTags());
                App.getInstance().getSearchTags().clear();
                App.getInstance().getSearchTags().addAll(response.getTags());
            }
        }
    }

    @Override
    public void onTagsFailed() {
    }
}
