/*
 * Shows one level of the video archive's group tree as a grid or list, and goes one level deeper
 * when a group is tapped. The top level fetches the archive-type groups through
 * CollegeRequestsHelper and gets them back in onInfoReceiveSuccess or onInfoReceiveFail. A nested
 * level receives its groups as a serialized list in its arguments and makes no request for them. A
 * tap goes from the adapter to the GroupsHandler, which requests that group's content.
 * onContentReceiveSuccess then pushes either another instance of this fragment for the subgroups
 * or an ArchiveVideosFragment for the videos.
 */
package com.lordera.tv.fragments;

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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.adapters.college.CollegeGroupsAdapter;
import com.lordera.tv.interfaces.GroupsHandler;
import com.lordera.tv.models.college.Group;
import com.lordera.tv.models.college.GroupContent;
import com.lordera.tv.models.college.GroupContentList;
import com.lordera.tv.models.college.GroupTypeEntity;
import com.lordera.tv.models.college.RootGroupList;
import com.lordera.tv.retrofit2.CollegeRequestsHelper;
import com.lordera.tv.utils.CollegeContentType;
import com.lordera.tv.view.LoadingViewMaterial;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both request callbacks, so one instance receives the group list for the archive type
 * and also the content of a tapped group.
 */
public class ArchiveGroupsFragment extends MultilingualFragment implements CollegeRequestsHelper.CollegeInfoHandler,
    CollegeRequestsHelper.CollegeGroupContentHandler {

  @BindView(R.id.layout_switcher) ViewFlipper viewFlipper;
  @BindView(R.id.group_content_layout) FrameLayout videoLayout;
  @BindView(R.id.group_content_rv) RecyclerView recyclerView;

  /**
   * Argument key for the serialized List of Group shown by a nested level; when it is present,
   * loadData skips the network.
   */
  public static final String INNER_GROUPS = "INNER_GROUPS";
  public static final String ARCHIVE_GROUP = "ARCHIVE_GROUP";
  /**
   * Bases for the tag from getFragmentTag: the inner-groups base for any instance with arguments,
   * and the all-videos base for a top level with no arguments.
   */
  public static final String ARCHIVE_GROUP_INNER_GROUPS = "ARCHIVE_GROUP_INNER_GROUPS";
  public static final String ARCHIVE_GROUP_ALL_VIDEOS = "ARCHIVE_GROUP_ALL_VIDEOS";
  /**
   * Argument key for the id of the content list whose subgroups a nested level shows;
   * getFragmentTag appends it to the tag.
   */
  public static final String INNER_GROUPS_ID = "INNER_GROUPS_ID";

  private CollegeGroupsAdapter adapter;
  private Handler hideLoadingHandler;
  private SharedPreferences prefs;
  private CollegeRequestsHelper requestsHelper;
  private GridLayoutManager gridLayoutManager;
  /**
   * Filled once in onCreate from the INNER_GROUPS argument; it stays empty at the top level.
   */
  private List<Group> groupList = new ArrayList<>();
  private GroupsHandler groupHandler;
  /**
   * True for the multi-column grid and false for the one-column list; it mirrors the pref_is_grid
   * preference, which defaults to true.
   */
  private boolean isGrid;

  /**
   * Kept per instance, so each ArchiveGroupsFragment restores its own scroll position.
   * onPause writes it and onResume reads it.
   */
  private Bundle mBundleRecyclerViewState;
  private final String KEY_RECYCLER_STATE = "recycler_state";

  public ArchiveGroupsFragment() {}

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    isGrid = prefs.getBoolean(getString(R.string.pref_is_grid), true);

    setHasOptionsMenu(true);

    hideLoadingHandler = new Handler();
    requestsHelper = new CollegeRequestsHelper();

    // The cast depends on onContentReceiveSuccess having stored a List of Group under this key.
    if (getArguments() != null && getArguments().getSerializable(INNER_GROUPS) != null) {
      groupList.addAll((List<Group>) getArguments().getSerializable(INNER_GROUPS));
    }

    // getGroupHandler builds the handler on first use, so the adapter and every later call share
    // one instance.
    adapter = new CollegeGroupsAdapter(getGroupHandler(), CollegeContentType.ARCHIVE_VIDEOS.getId(), null);
  }

  public void hideLoading() {
    // Hides the loader 200 ms later on the Handler created in onCreate, which belongs to the
    // thread that ran onCreate.
    hideLoadingHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        LoadingViewMaterial.hide();
      }
    }, 200);
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_college_group, container, false);
    setUnbinder(ButterKnife.bind(this, view));
    setBackNavigation(false);

    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.tab_title_archive_videos);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);

    // Column count: 3 on a tablet and 2 on a phone in grid mode, and 1 in list mode.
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

  @Override public void onResume() {
    super.onResume();
    App.getInstance().mFirebaseAnalytics.setCurrentScreen(getActivity(), "Экран ВидеоАрхива", null);
    // Reads the preference again so that a value written while this fragment was paused takes
    // effect, then rebuilds the layout manager with the matching column count.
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

    // Loading starts only when the adapter is empty, so returning to this fragment keeps the
    // groups it already shows.
    if (adapter.getItemCount() == 0) {
      loadData();
    }

    // Puts the scroll position saved in onPause into the new layout manager; this has to follow
    // setLayoutManager, or the fresh manager would start at the top.
    if (mBundleRecyclerViewState != null) {
      Parcelable listState = mBundleRecyclerViewState.getParcelable(KEY_RECYCLER_STATE);
      recyclerView.getLayoutManager().onRestoreInstanceState(listState);
    }
  }

  @Override public void onPause() {
    super.onPause();
    // Saves from the current layout manager, which onResume replaces.
    mBundleRecyclerViewState = new Bundle();
    Parcelable listState = recyclerView.getLayoutManager().onSaveInstanceState();
    mBundleRecyclerViewState.putParcelable(KEY_RECYCLER_STATE, listState);
  }

  private void loadData() {

    // A nested level wraps its groups in one RootGroupList, the same shape onInfoReceiveSuccess
    // hands the adapter, and returns without a request.
    if (!groupList.isEmpty()) {
      List<RootGroupList> rootGroupLists = new ArrayList<>();
      RootGroupList rootGroupList = new RootGroupList();
      rootGroupList.setGroupList(groupList);
      rootGroupLists.add(rootGroupList);

      adapter.setGroups(rootGroupLists);
      return;
    }

    // When offline, the no-internet view appears only if nothing is shown yet. When online, the
    // loader stays up until onInfoReceiveSuccess or onInfoReceiveFail hides it.
    if (!App.getInstance().isOnline()) {
      if (adapter.getItemCount() == 0) {
        flipLayoutTo(R.id.no_internet_layout);
      }
    } else {
      LoadingViewMaterial.show(getActivity());
      requestsHelper.getGroupByType(this, CollegeContentType.ARCHIVE_VIDEOS.getId());
    }
  }

  private void flipLayoutTo(int layout) {

    // The bound views are null before onCreateView and after unbinding, so a call arriving then
    // does nothing.
    if (viewFlipper == null) return;

    // Cycles through the flipper's children until the requested one is shown
    while (viewFlipper.getCurrentView().getId() != layout) {
      viewFlipper.showNext();
    }
  }

  /**
   * showGroup shows the loader and requests the tapped group's content with this fragment as the
   * callback, so the answer lands in onContentReceiveSuccess or onContentReceiveFail.
   */
  protected GroupsHandler getGroupHandler() {
    if (groupHandler == null) {
      groupHandler = new GroupsHandler() {
        @Override public void showGroup(int groupId) {
          LoadingViewMaterial.show(getActivity());
          requestsHelper.getContentOfGroup(groupId, ArchiveGroupsFragment.this);
        }
      };
    }

    return groupHandler;
  }

  @Override protected Class getClassForRefresh() {
    return ArchiveGroupsFragment.class;
  }

  @Override public String getFragmentTag() {

    if (getArguments() != null) {

      // getInt returns 0 for a missing key, so 0 means no id. With id 15 the tag becomes
      // ARCHIVE_GROUP_INNER_GROUPS_15, which keeps nested levels apart.
      if (getArguments().getInt(INNER_GROUPS_ID) != 0) {
        int innerGroupsId = getArguments().getInt(INNER_GROUPS_ID);
        return ARCHIVE_GROUP_INNER_GROUPS.concat("_").concat(String.valueOf(innerGroupsId));
      }

      return ARCHIVE_GROUP_INNER_GROUPS;
    }

    return ARCHIVE_GROUP_ALL_VIDEOS;
  }

  @Override public void onInfoReceiveSuccess(GroupTypeEntity groupTypeEntity) {

    // Results that arrive after the fragment is detached, or while it is being removed, are
    // dropped, because getActivity() and the views may no longer be usable.
    if (!isAdded() || isRemoving()) return;

    // Emptiness is judged on the first root list only, while the adapter receives every root list;
    // get(0) needs at least one root list in the response.
    List<Group> groupsList = groupTypeEntity.getGroupList().get(0).getGroupList();

    if (groupsList.isEmpty()) {
      flipLayoutTo(R.id.no_data_layout);
    } else {
      flipLayoutTo(R.id.group_content_layout);
      adapter.setGroups(groupTypeEntity.getGroupList());
    }

    LoadingViewMaterial.hide();
  }

  @Override protected NavigationView getNavigationView() {
    return (NavigationView) getActivity().findViewById(R.id.navigation_view);
  }

  @Override protected MenuItem getMenuItem(Menu menu) {
    return menu.findItem(R.id.archive_videos);
  }

  @Override public void onInfoReceiveFail() {

    if (!isAdded() || isRemoving()) return;

    // The toast shows on every failure, but the no-internet view replaces the list only when
    // nothing is shown yet.
    Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();

    if (adapter.getItemCount() == 0) {
      flipLayoutTo(R.id.no_internet_layout);
    }

    LoadingViewMaterial.hide();
  }

  @Override public void onContentReceiveSuccess(GroupContent groupContent) {

    if (!isAdded() || isRemoving()) return;

    // Only the first content list is used: if it has subgroups it opens another level of this
    // fragment, otherwise it opens its videos.
    GroupContentList videoGroup = groupContent.getGroupContentList().get(0);

    if (!videoGroup.getGroupList().isEmpty()) {
      ArchiveGroupsFragment groupListFragment = new ArchiveGroupsFragment();
      Bundle bundle = new Bundle();
      // The cast requires the list from getGroupList to be Serializable, because
      // Bundle.putSerializable takes only that.
      bundle.putSerializable(INNER_GROUPS, (Serializable) videoGroup.getGroupList());
      bundle.putInt(INNER_GROUPS_ID, groupContent.getGroupContentList().get(0).getId());
      groupListFragment.setArguments(bundle);

      ((MainActivity) getActivity()).showFragment(groupListFragment);
    } else {
      ArchiveVideosFragment videosFragment = ArchiveVideosFragment.newInstance(videoGroup);
      ((MainActivity) getActivity()).showFragment(videosFragment);
    }

    // Unlike the other callbacks, this one hides the loader 200 ms later through hideLoading.
    hideLoading();
  }

  @Override public void onContentReceiveFail() {

    if (!isAdded() || isRemoving()) return;

    Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();

    if (adapter.getItemCount() == 0) {
      flipLayoutTo(R.id.no_internet_layout);
    }

    LoadingViewMaterial.hide();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;

      case R.id.action_grid_list:

        // The menu icon and title name the mode the next tap switches to, so list mode shows the
        // grid icon. commit writes the preference before returning.
        if (isGrid) {
          isGrid = false;

          SharedPreferences.Editor editor = prefs.edit();
          editor.putBoolean(getString(R.string.pref_is_grid), false).commit();
          item.setIcon(R.drawable.svg_grid);
          item.setTitle(R.string.grid);
          gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        } else {
          isGrid = true;

          SharedPreferences.Editor editor = prefs.edit();
          editor.putBoolean(getString(R.string.pref_is_grid), true).commit();
          item.setIcon(R.drawable.svg_list);
          item.setTitle(R.string.list);

          if (App.getInstance().isTablet()) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
          } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
          }
        }

        // The new manager carries no saved scroll position, so the list restarts at the top after
        // a toggle.
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_video, menu);
    super.onCreateOptionsMenu(menu, inflater);

    // Labels the toggle with the opposite mode, matching what onOptionsItemSelected sets after
    // each tap.
    if (isGrid) {
      menu.findItem(R.id.action_grid_list).setIcon(R.drawable.svg_list);
      menu.findItem(R.id.action_grid_list).setTitle(R.string.list);
    } else {
      menu.findItem(R.id.action_grid_list).setIcon(R.drawable.svg_grid);
      menu.findItem(R.id.action_grid_list).setTitle(R.string.grid);
    }
  }

  @Override public boolean onBackPressed() {
    return false;
  }

  @Override public void onRestrictedAccess() {

  }
}
