/*
 * Shows the TV-show groups in a RecyclerView and lets the user drill down into them. The arguments
 * read in onCreate choose between all groups and favourites, and may carry a preset list of inner
 * groups. onResume builds the layout manager from the saved grid preference and calls loadData
 * when the adapter is empty. loadData then shows the inner groups, falls back to the offline cache
 * when there is no connection, or asks CollegeRequestsHelper for data. A tap on a group goes
 * through the GroupsHandler to a content request, and its callback opens either a new instance of
 * this fragment with the subgroups or a video fragment.
 */
package com.lordera.tv.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.DownloadsActivity;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.adapters.college.CollegeGroupsAdapter;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.interfaces.AuthorizationHandler;
import com.lordera.tv.interfaces.GroupsHandler;
import com.lordera.tv.models.college.Group;
import com.lordera.tv.models.college.GroupContent;
import com.lordera.tv.models.college.GroupContentList;
import com.lordera.tv.models.college.GroupTypeEntity;
import com.lordera.tv.models.college.RootGroupList;
import com.lordera.tv.retrofit2.CollegeRequestsHelper;
import com.lordera.tv.utils.CollegeContentType;
import com.lordera.tv.utils.ContentType;
import com.lordera.tv.utils.VideoGroupsProcessor;
import com.lordera.tv.view.LoadingViewMaterial;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the replies to both group-type and group-content requests, because every request call
 * passes this instance as its handler.
 */
public class TvShowsGroupFragment extends MultilingualFragment implements
        CollegeRequestsHelper.CollegeInfoHandler, CollegeRequestsHelper.CollegeGroupContentHandler {

    @BindView(R.id.layout_switcher)
    ViewFlipper viewSwitcher;
    @BindView(R.id.group_content_layout)
    FrameLayout videoLayout;
    /**
     * Bundle keys read in onCreate and getFragmentTag. INNER_GROUPS holds a Serializable list of
     * Group, INNER_GROUPS_ID an int and INNER_FAVOURITES a boolean.
     */
    public static final String CONTENT_TYPE = "CONTENT_TYPE";
    public static final String FAVOURITES_ONLY = "FAVOURITES_ONLY";
    public static final String ALL_VIDEOS = "ALL_VIDEOS";
    public static final String INNER_GROUPS = "INNER_GROUPS";
    public static final String INNER_GROUPS_ID = "INNER_GROUPS_ID";
    public static final String INNER_FAVOURITES = "INNER_FAVOURITES";
    /**
     * Tag values returned by getFragmentTag. The favourites and inner-group variants may get an
     * underscore and the group id appended.
     */
    public static final String TV_SHOWS_GROUP = "TV_SHOWS_GROUP";
    public static final String TV_SHOWS_GROUP_FAVOURITES_ONLY = "TV_SHOWS_GROUP_FAVOURITES_ONLY";
    public static final String TV_SHOWS_GROUP_ALL_VIDEOS = "TV_SHOWS_GROUP_ALL_VIDEOS";
    public static final String TV_SHOWS_GROUP_INNER_GROUPS = "TV_SHOWS_GROUP_INNER_GROUPS";
    public static final String TV_SHOWS_GROUP_INNER_FAVOURITES = "TV_SHOWS_GROUP_INNER_FAVOURITES";

    /**
     * Stays ALL_VIDEOS when the arguments carry no CONTENT_TYPE. It decides the title, the back
     * arrow, the offline fallback and which request methods are called.
     */
    private ContentType contentType = ContentType.ALL_VIDEOS;
    /**
     * Set only from INNER_FAVOURITES and only passed on to the video fragment opened in
     * onContentReceiveSuccess.
     */
    private boolean showInnerFavourites = false;
    private CollegeRequestsHelper requestsHelper;
    private CollegeGroupsAdapter adapter;
    /**
     * Preset subgroups taken from INNER_GROUPS. When this list is non-empty, loadData shows it
     * directly and makes no request.
     */
    private List<Group> groupList = new ArrayList<>();
    @BindView(R.id.group_content_rv)
    RecyclerView recyclerView;
    private SharedPreferences prefs;
    /**
     * Mirrors the pref_is_grid preference, which defaults to true.
     */
    private boolean isGrid;
    private GridLayoutManager gridLayoutManager;
    private GroupsHandler groupHandler;
    private Handler hideLoadingHandler;
    private final String KEY_RECYCLER_STATE = "recycler_state";
    /**
     * Held per instance, so each screen restores its own scroll state on return.
     */
    private Bundle mBundleRecyclerViewState;

    public TvShowsGroupFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        isGrid = prefs.getBoolean(getString(R.string.pref_is_grid), true);
        setHasOptionsMenu(true);
        // The no-argument Handler binds to the looper of the thread running onCreate, which is the
        // main thread, so hideLoading's runnable runs there.
        hideLoadingHandler = new Handler();
        requestsHelper = new CollegeRequestsHelper();
        if (getArguments() != null) {
            if (getArguments().getSerializable(CONTENT_TYPE) != null) {
                contentType = (ContentType) getArguments().getSerializable(CONTENT_TYPE);
            }
            if (getArguments().getSerializable(INNER_GROUPS) != null) {
                groupList.addAll((List<Group>) getArguments().getSerializable(INNER_GROUPS));
            }
            if (getArguments().getBoolean(INNER_FAVOURITES)) {
                showInnerFavourites = true;
            }
        }
        // The adapter is built before any view exists, so it outlives view recreation. This lets
        // onResume tell from its item count whether data was already loaded.
        adapter = new CollegeGroupsAdapter(getGroupHandler(), CollegeContentType.TV_SHOWS.getId(), contentType);
    }

    /**
     * Hides the shared loading view 200 ms after the call rather than at once.
     */
    public void hideLoading() {
        hideLoadingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingViewMaterial.hide();
            }
        }, 200);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_college_group, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        // Only the all-videos screen hides the back arrow and shows the programs title. Any other
        // content type gets the favourites title.
        if (contentType == ContentType.ALL_VIDEOS) {
            setBackNavigation(false);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawer_programs_title);
        } else {
            setBackNavigation(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.favorites);
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        // In grid mode the span count is 3 on tablets and 2 otherwise; list mode uses 1. The same
        // choice is repeated in onOptionsItemSelected and onResume.
        if (isGrid) {
            if (App.getInstance().isTablet()) {
                gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            } else {
                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_show, menu);
        // The toggle shows the mode it would switch to: the list icon and title while in grid
        // mode, and the grid ones while in list mode.
        if (isGrid) {
            menu.findItem(R.id.action_grid_list).setIcon(R.drawable.svg_list);
            menu.findItem(R.id.action_grid_list).setTitle(R.string.list);
        } else {
            menu.findItem(R.id.action_grid_list).setIcon(R.drawable.svg_grid);
            menu.findItem(R.id.action_grid_list).setTitle(R.string.grid);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Flips isGrid, writes it with commit (which persists before returning) and swaps in a
            // new layout manager. Example: a phone in grid mode goes from 2 columns to 1, and
            // toggling back gives 2 again, or 3 on a tablet.
            case R.id.action_grid_list:
                if (isGrid) {
                    isGrid = false;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(getString(R.string.pref_is_grid), false);
                    editor.commit();
                    item.setIcon(R.drawable.svg_grid);
                    item.setTitle(R.string.grid);
                    gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                } else {
                    isGrid = true;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(getString(R.string.pref_is_grid), true);
                    editor.commit();
                    item.setIcon(R.drawable.svg_list);
                    item.setTitle(R.string.list);
                    if (App.getInstance().isTablet()) {
                        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                    } else {
                        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                    }
                }
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(adapter);
                return true;
            case R.id.action_downloads:
                startActivity(new Intent(getActivity(), DownloadsActivity.class));
                return true;
            // Guests get a dialog whose OK button asks the activity to log in, but only if it
            // implements AuthorizationHandler. Logged-in users open the favourites screen.
            case R.id.action_favourites:
                if (App.getInstance().getUserProfile() == null) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.favorites).setMessage(getString(R.string.login_or_signup))
                            .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (getActivity() instanceof AuthorizationHandler) {
                                        ((AuthorizationHandler) getActivity()).userLogin();
                                    }
                                }
                            })
                            .setNegativeButton(R.string.btn_cancel, null).setCancelable(true).show();
                } else {
                    showFavourites();
                }
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens a fresh instance with CONTENT_TYPE set to ONLY_FAVOURITES and no inner groups, so that
     * instance requests favourite groups itself. The host activity must be a MainActivity for the
     * cast to succeed.
     */
    private void showFavourites() {
        TvShowsGroupFragment fragment = new TvShowsGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CONTENT_TYPE, ContentType.ONLY_FAVOURITES);
        fragment.setArguments(bundle);
        ((MainActivity) getActivity()).showFragment(fragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getInstance().mFirebaseAnalytics.setCurrentScreen(getActivity(), "Экран передач", null);
        // The preference is reread because another instance may have toggled grid mode while this
        // one was paused.
        prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        isGrid = prefs.getBoolean(getString(R.string.pref_is_grid), true);
        if (isGrid) {
            if (App.getInstance().isTablet()) {
                gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            } else {
                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        }

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // An empty adapter means nothing has been shown yet, so a returning screen keeps its
        // groups without a new request.
        if (adapter.getItemCount() == 0) {
            loadData();
        }
        // The saved state is applied to the freshly created layout manager, so the scroll position
        // survives the swap.
        if (mBundleRecyclerViewState != null) {
            Parcelable savedRecyclerLayoutState = mBundleRecyclerViewState.getParcelable(KEY_RECYCLER_STATE);
            recyclerView.getLayoutManager().onRestoreInstanceState(savedRecyclerLayoutState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captures the current layout manager's state on every pause, for onResume to hand to the
        // next layout manager it creates.
        mBundleRecyclerViewState = new Bundle();
        Parcelable listState = recyclerView.getLayoutManager().onSaveInstanceState();
        mBundleRecyclerViewState.putParcelable(KEY_RECYCLER_STATE, listState);
    }

    private void loadData() {
        // Preset inner groups are wrapped in a single RootGroupList, the same shape the adapter
        // receives from a server reply.
        if (!groupList.isEmpty()) {
            List<RootGroupList> rootGroupList = new ArrayList<>();
            RootGroupList list = new RootGroupList();
            list.setGroupList(groupList);
            rootGroupList.add(list);
            adapter.setGroups(rootGroupList);
        } else {
            // When offline, only the all-videos screen can use the cached list from OfflineTv.
            // Favourites, or an empty cache, switch to the no-internet layout, and no request is
            // made in either case.
            if (!App.getInstance().isOnline()) {
                if (contentType == ContentType.ALL_VIDEOS) {
                    OfflineTv.VideoGroups.load();
                    if (!OfflineTv.VideoGroups.list.isEmpty()) {
                        VideoGroupsProcessor.resetVideoGroupList(OfflineTv.VideoGroups.list);
                        VideoGroupsProcessor.resetFavorites();
                        flipLayoutTo(R.id.group_content_layout);
                        List<RootGroupList> rootGroupList = new ArrayList<>();
                        RootGroupList list = new RootGroupList();
                        list.setGroupList(OfflineTv.VideoGroups.list);
                        rootGroupList.add(list);
                        adapter.setGroups(rootGroupList);
                    } else {
                        flipLayoutTo(R.id.no_internet_layout);
                    }
                } else {
                    flipLayoutTo(R.id.no_internet_layout);
                }
                return;
            }
            // The loading view shown here is hidden by whichever info callback runs.
            LoadingViewMaterial.show(getActivity());
            if (contentType == ContentType.ALL_VIDEOS) {
                requestsHelper.getGroupByType(this, CollegeContentType.TV_SHOWS.getId());
            } else {
                requestsHelper.getFavouriteGroups(CollegeContentType.TV_SHOWS.getId(), this);
            }
        }
    }

    /**
     * Steps the ViewFlipper forward until the child with the given id is current, and does nothing
     * once the views are unbound. The id must belong to a direct child of the flipper, since the
     * loop only stops on a match.
     */
    private void flipLayoutTo(int id) {
        if (viewSwitcher == null) {
            return;
        }
        while (viewSwitcher.getCurrentView().getId() != id) {
            viewSwitcher.showNext();
        }
    }

    /**
     * Created once and reused, and the adapter receives it in onCreate. A tap shows the loading
     * view and requests either the group's content or its favourites, depending on contentType.
     * The reply arrives in onContentReceiveSuccess or onContentReceiveFail.
     */
    protected GroupsHandler getGroupHandler() {
        if (groupHandler == null) {
            groupHandler = new GroupsHandler() {
                @Override
                public void showGroup(int id) {
                    LoadingViewMaterial.show(getActivity());
                    if (contentType == ContentType.ALL_VIDEOS) {
                        requestsHelper.getContentOfGroup(id, TvShowsGroupFragment.this);
                    } else {
                        requestsHelper.getFavouritesOfGroup(id, TvShowsGroupFragment.this);
                    }
                }
            };
        }
        return groupHandler;
    }

    @Override
    public void onInfoReceiveSuccess(GroupTypeEntity result) {
        // A reply may arrive after the screen was left. In that case no view or activity is
        // touched.
        if (!isAdded() || isRemoving()) {
            return;
        }
        if (contentType == ContentType.ALL_VIDEOS) {
            // Only the all-videos reply is cached: the groups of the first root entry go to
            // OfflineTv.VideoGroups, whose load the offline branch of loadData reads.
            OfflineTv.VideoGroups.save(result.getGroupList().get(0).getGroupList());
        }
        flipLayoutTo(R.id.group_content_layout);
        adapter.setGroups(result.getGroupList());
        LoadingViewMaterial.hide();
    }

    @Override
    public void onInfoReceiveFail() {
        if (!isAdded() || isRemoving()) {
            return;
        }
        Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
        flipLayoutTo(R.id.no_internet_layout);
        LoadingViewMaterial.hide();
    }

    @Override
    public void onContentReceiveSuccess(GroupContent result) {
        if (!isAdded() || isRemoving()) {
            return;
        }
        // Only the first content list is used. If it has subgroups, a new instance opens with them
        // as INNER_GROUPS, the list's id as INNER_GROUPS_ID and the same content type. Otherwise
        // the list opens in TVShowsVideoFragment.
        GroupContentList list = result.getGroupContentList().get(0);
        if (!list.getGroupList().isEmpty()) {
            TvShowsGroupFragment fragment = new TvShowsGroupFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(INNER_GROUPS, (Serializable) list.getGroupList());
            bundle.putInt(INNER_GROUPS_ID, result.getGroupContentList().get(0).getId());
            bundle.putSerializable(CONTENT_TYPE, contentType);
            fragment.setArguments(bundle);
            ((MainActivity) getActivity()).showFragment(fragment);
        } else {
            TVShowsVideoFragment fragment = TVShowsVideoFragment.newInstance(list, contentType, showInnerFavourites);
            ((MainActivity) getActivity()).showFragment(fragment);
        }
        // Uses the delayed hide, unlike the other callbacks, which hide the loading view at once.
        hideLoading();
    }

    @Override
    public void onContentReceiveFail() {
        if (!isAdded() || isRemoving()) {
            return;
        }
        Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
        flipLayoutTo(R.id.no_internet_layout);
        LoadingViewMaterial.hide();
    }

    @Override
    public void onRestrictedAccess() {

    }

    /**
     * Redraws the rows from the adapter's current data without reloading anything.
     */
    public void refreshListOfVideos() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected Class getClassForRefresh() {
        return TvShowsGroupFragment.class;
    }

    /**
     * Builds a tag from the arguments, checked in this order: the inner-favourites flag, the
     * favourites content type, an inner group id, and otherwise all videos. An id of 0 counts as
     * absent, since getInt returns 0 for a missing key. Example: ONLY_FAVOURITES with
     * INNER_GROUPS_ID 7 gives TV_SHOWS_GROUP_FAVOURITES_ONLY_7. With no arguments, the class's
     * simple name is returned.
     */
    @Override
    public String getFragmentTag() {
        String fragmentTag = TvShowsGroupFragment.class.getSimpleName();
        if (getArguments() != null) {
            if (getArguments().getBoolean(INNER_FAVOURITES)) {
                fragmentTag = TV_SHOWS_GROUP_INNER_FAVOURITES;
            } else if (getArguments().getSerializable(CONTENT_TYPE) == ContentType.ONLY_FAVOURITES) {
                if (getArguments().getInt(INNER_GROUPS_ID) != 0) {
                    int id = getArguments().getInt(INNER_GROUPS_ID);
                    fragmentTag = TV_SHOWS_GROUP_FAVOURITES_ONLY + "_" + String.valueOf(id);
                } else {
                    fragmentTag = TV_SHOWS_GROUP_FAVOURITES_ONLY;
                }
            } else if (getArguments().getInt(INNER_GROUPS_ID) != 0) {
                int id = getArguments().getInt(INNER_GROUPS_ID);
                fragmentTag = TV_SHOWS_GROUP_INNER_GROUPS + "_" + String.valueOf(id);
            } else {
                fragmentTag = TV_SHOWS_GROUP_ALL_VIDEOS;
            }
        }
        return fragmentTag;
    }

    /**
     * Finds the drawer in the host activity's layout, and getMenuItem picks the programs entry
     * from its menu.
     */
    @Override
    protected NavigationView getNavigationView() {
        return (NavigationView) getActivity().findViewById(R.id.navigation_view);
    }

    @Override
    protected MenuItem getMenuItem(Menu menu) {
        return menu.findItem(R.id.programs);
    }
}
