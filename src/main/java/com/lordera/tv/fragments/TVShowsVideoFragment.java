/*
 * Shows one TV-show group as a header (banner, title, description, item count) above a
 * non-scrolling list of its videos, and marks the videos that are already downloaded. The list
 * comes either serialized in the arguments or, when only a group id is given, from
 * CollegeRequestsHelper, whose success callback fills videosList. showVideos must run before
 * initRecyclerView because it creates the adapter the RecyclerView is given. Downloaded entries
 * are read by the UpdateDownloads background task into idList, a map the adapter shares by
 * reference. That map is refilled in place after showVideos and on each database-change broadcast
 * received while the fragment is resumed.
 */
package com.lordera.tv.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.BaseBillingActivity;
import com.lordera.tv.activities.DownloadsActivity;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.adapters.VideoGroupAdapter;
import com.lordera.tv.db.ContentConstant;
import com.lordera.tv.db.DatabaseManager;
import com.lordera.tv.db.SQLiteHelper;
import com.lordera.tv.interfaces.AuthorizationHandler;
import com.lordera.tv.models.college.GroupContent;
import com.lordera.tv.models.college.GroupContentList;
import com.lordera.tv.models.college.GroupItem;
import com.lordera.tv.retrofit2.CollegeRequestsHelper;
import com.lordera.tv.utils.ContentType;
import com.lordera.tv.view.LoadingViewMaterial;
import com.lordera.tv.view.recyclerview.DividerItemDecoration;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class TVShowsVideoFragment extends MultilingualFragment
      implements CollegeRequestsHelper.CollegeGroupContentHandler {
  public static final String TV_SHOW_VIDEO = "TV_SHOW_VIDEO";
  /**
   * Prefixes that getFragmentTag joins with the list id, e.g. TV_SHOW_VIDEO_ALL_VIDEOS with id 7
   * gives "TV_SHOW_VIDEO_ALL_VIDEOS7".
   */
  public static final String TV_SHOW_VIDEO_ALL_VIDEOS = TV_SHOW_VIDEO + "_ALL_VIDEOS";
  public static final String TV_SHOW_VIDEO_FAVOURITES_ONLY = TV_SHOW_VIDEO + "_FAVOURITES_ONLY";
  public static final String TV_SHOW_VIDEO_INNER_FAVOURITES = TV_SHOW_VIDEO + "_INNER_FAVOURITES";
  public static final String VIDEO_LIST = "VIDEO_LIST";
  public static final String VIDEO_GROUP_ID_KEY = "VIDEO_GROUP_ID_KEY";
  /**
   * -1 means there is no group to fetch, so onCreateView shows videosList directly instead of
   * sending a request.
   */
  private int groupId = -1;
  private ContentType contentType = ContentType.ALL_VIDEOS;
  @BindView(R.id.rv_lessons_list)
  RecyclerView recyclerView;
  @BindView(R.id.image_podcast_baner)
  ImageView podcastImageBaner;
  @BindView(R.id.podcast_detail_title)
  TextView title;
  @BindView(R.id.podcast_detail_description)
  TextView description;
  @BindView(R.id.podcast_video_amount)
  TextView videoAmount;
  @BindView(R.id.podcast_linear_layout_all)
  LinearLayout podcasLlinearLayoutAll;
  @BindView(R.id.downloaded_btn)
  Button mDownloadedBtn;

  private LinearLayoutManager mLayoutManager;
  private Cursor cursor;

  private BroadcastReceiver receiverClient;
  private GroupContentList videosList = new GroupContentList();

  /**
   * Maps video id to downloaded item. The same instance is handed to the adapter, so it is cleared
   * and refilled, never replaced.
   */
  private Map<Integer, GroupItem> idList = new HashMap<>();
  private VideoGroupAdapter adapter;
  private CollegeRequestsHelper requestsHelper;

  /**
   * Only VIDEO_LIST is stored, never VIDEO_GROUP_ID_KEY, so a fragment made here never fetches by
   * group id; with a null list groupId stays -1.
   */
  public static TVShowsVideoFragment newInstance(
        GroupContentList contentList, ContentType contentType, boolean innerFavourites) {
    TVShowsVideoFragment tvShowsVideoFragment = new TVShowsVideoFragment();
    Bundle args = new Bundle();
    args.putSerializable(VIDEO_LIST, contentList);
    args.putSerializable("CONTENT_TYPE", contentType);
    args.putBoolean("INNER_FAVOURITES", innerFavourites);
    tvShowsVideoFragment.setArguments(args);
    return tvShowsVideoFragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    requestsHelper = new CollegeRequestsHelper();
    // A passed list takes precedence over a group id, which is read only when no list is present.
    // An id of 0, which is also what getInt returns for a missing key, leaves groupId at -1.
    if (getArguments() != null) {
      if (getArguments().getSerializable(VIDEO_LIST) != null) {
        videosList.resetVideoList((GroupContentList) getArguments().getSerializable(VIDEO_LIST));
      } else if (getArguments().getInt(VIDEO_GROUP_ID_KEY) != 0) {
        groupId = getArguments().getInt(VIDEO_GROUP_ID_KEY);
      }
      if (getArguments().getSerializable("CONTENT_TYPE") != null) {
        contentType = (ContentType) getArguments().getSerializable("CONTENT_TYPE");
      }
    }
  }

  @Override
  public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_podcast, menu);
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
      case R.id.action_downloads:
        startActivity(new Intent(getActivity(), DownloadsActivity.class));
        return true;
      case R.id.action_favourites:
        // Favourites need a signed-in profile. Without one, OK in the dialog asks the host to log
        // in, but only if the host implements AuthorizationHandler.
        if (App.getInstance().getUserProfile() == null) {
          new AlertDialog.Builder(getActivity())
                .setTitle(R.string.favorites)
                .setMessage(getString(R.string.login_or_signup))
                .setPositiveButton(
                      getString(R.string.btn_ok),
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          if (getActivity() instanceof AuthorizationHandler) {
                            ((AuthorizationHandler) getActivity()).userLogin();
                          }
                        }
                      })
                .setNegativeButton(R.string.btn_cancel, null)
                .setCancelable(true)
                .show();
        } else {
          showFavourites();
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Opens the group fragment in favourites mode; the cast requires the host activity to be a
   * MainActivity.
   */
  private void showFavourites() {
    TvShowsGroupFragment fragment = new TvShowsGroupFragment();
    Bundle args = new Bundle();
    args.putSerializable("CONTENT_TYPE", ContentType.ONLY_FAVOURITES);
    args.putBoolean("INNER_FAVOURITES", true);
    fragment.setArguments(args);
    ((MainActivity) getActivity()).showFragment(fragment);
  }

  @OnClick(R.id.downloaded_btn)
  public void openDownloadsByGroup() {
    Intent intent = new Intent(getActivity(), DownloadsActivity.class);
    // Passes the id of the list currently held, so the downloads screen can filter to this group.
    intent.putExtra("GROUP_ID", videosList.getId());
    startActivity(intent);
  }

  @Nullable
  @Override
  public View onCreateView(
        LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_video_group, container, false);
    setUnbinder(ButterKnife.bind(this, view));
    setBackNavigation(true);
    initFontStyles();
    // Any content type other than ALL_VIDEOS gets the favourites title.
    if (contentType == ContentType.ALL_VIDEOS) {
      ((AppCompatActivity) getActivity())
            .getSupportActionBar()
            .setTitle(R.string.drawer_programs_title);
    } else {
      ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.favorites);
    }
    // With a group id, a loading view covers the screen and the list is built later in
    // onContentReceiveSuccess; otherwise the argument list is shown at once.
    if (groupId != -1) {
      LoadingViewMaterial.show(getActivity());
      requestsHelper.getContentOfGroup(groupId, this);
    } else {
      showVideos(videosList);
      initRecyclerView();
    }
    // Created here but registered in onResume and unregistered in onPause, so updates are heard
    // only while resumed. On the database-change action it rescans downloads.
    receiverClient =
          new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
              String action = intent.getAction();
              if (action.equals("com.welrivia.fourth.dimension.changes_in_database")) {
                new UpdateDownloads().execute();
              }
            }
          };
    return view;
  }

  private void initFontStyles() {
    title.setTypeface(App.getInstance().fontRobotoSlab);
    videoAmount.setTypeface(App.getInstance().fontRoboto);
    description.setTypeface(App.getInstance().fontRoboto);
    mDownloadedBtn.setTypeface(App.getInstance().fontRoboto);
  }

  /**
   * Both scroll directions are turned off in the layout manager, so the RecyclerView itself never
   * scrolls. The adapter field must already be set by showVideos.
   */
  private void initRecyclerView() {
    mLayoutManager =
          new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
              return false;
            }

            @Override
            public boolean canScrollHorizontally() {
              return false;
            }
          };
    recyclerView.setLayoutManager(mLayoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(true);
    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
  }

  /**
   * Builds a fresh adapter around the list and the shared idList and fills the header views. It
   * then starts a download scan, so download marks appear once that scan finishes.
   */
  private void showVideos(GroupContentList list) {
    adapter = new VideoGroupAdapter(list, idList, (BaseBillingActivity) getActivity());
    Picasso.get().load(list.getImage()).into(podcastImageBaner);
    title.setText(list.getTitle());
    // The string resource is formatted with the item count, so a list of 12 videos shows a text
    // containing 12.
    videoAmount.setText(getString(R.string.lessons_amount, list.getItemCount()));
    description.setText(list.getDescription());
    new UpdateDownloads().execute();
  }

  @Override
  public void onResume() {
    super.onResume();
    getActivity()
          .registerReceiver(
                receiverClient, new IntentFilter("com.welrivia.fourth.dimension.changes_in_database"));
  }

  @Override
  public void onContentReceiveSuccess(GroupContent groupContent) {
    // Network callbacks can arrive after the fragment is detached; this check keeps views and the
    // activity untouched then. Only the first GroupContentList in the response is shown.
    if (isAdded() && !isRemoving()) {
      videosList.resetVideoList(groupContent.getGroupContentList().get(0));
      showVideos(videosList);
      initRecyclerView();
      LoadingViewMaterial.hide();
    }
  }

  @Override
  public void onContentReceiveFail() {
    if (isAdded() && !isRemoving()) {
      Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
      LoadingViewMaterial.hide();
      // With nothing to display, the user sees an error toast and is sent back.
      getActivity().onBackPressed();
    }
  }

  /**
   * Queries downloaded videos off the main thread and applies the result on the main thread in
   * onPostExecute.
   */
  private class UpdateDownloads extends AsyncTask<Void, Void, Map<Integer, GroupItem>> {
    /**
     * The application context is taken when the task is built on the main thread, so the
     * background query does not touch the activity. Building the task requires the fragment to be
     * attached.
     */
    private final Context appContext = getActivity().getApplicationContext();

    @Override
    protected Map<Integer, GroupItem> doInBackground(Void... params) {
      Map<Integer, GroupItem> idList = new HashMap<>();
      // The database is opened before the query and closed in finally, together with the cursor,
      // on every path including the early returns.
      DatabaseManager.getInstance().openDatabase();
      Cursor tableCursor = null;
      try {
        tableCursor =
              appContext
                    .getContentResolver()
                    .query(ContentConstant.VIDEO_URI, null, null, null, null);
        // A null cursor and an empty result both return an empty map, which clears all download
        // marks in onPostExecute.
        if (tableCursor == null) {
          Log.d("MY_TAG_LOG", "onReceive: table cursor == null");
          return idList;
        } else if (tableCursor.getCount() < 1) {
          Log.d("MY_TAG_LOG", "onReceive: search was unsuccessful");
          return idList;
        }
        idList = getAllDownloads(tableCursor);
      } finally {
        if (tableCursor != null) {
          tableCursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
      }
      return idList;
    }

    @Override
    protected void onPostExecute(Map<Integer, GroupItem> downloads) {
      super.onPostExecute(downloads);
      // The result is dropped if the fragment is gone. Otherwise the shared map is swapped in
      // place and the adapter redraws its rows.
      if (isAdded() && !isRemoving()) {
        Log.d("MY_TAG_LOG", "New Set IDs " + downloads.toString());
        idList.clear();
        idList.putAll(downloads);
        adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Keys rows by their video_id column, so a repeated id keeps the last row read. For example,
   * rows with ids 5, 8, 5 give two entries, and the second row with id 5 wins.
   */
  private Map<Integer, GroupItem> getAllDownloads(Cursor tableCursor) {
    Map<Integer, GroupItem> list = new HashMap<>();
    if (tableCursor.getCount() == 0) {
      return list;
    }
    if (tableCursor.moveToFirst()) {
      do {
        int index = tableCursor.getColumnIndex("video_id");
        int id = tableCursor.getInt(index);
        list.put(id, SQLiteHelper.getVideoFromCursor(tableCursor));
      } while (tableCursor.moveToNext());
    }
    return list;
  }

  /**
   * Derives the tag from the arguments alone. INNER_FAVOURITES takes precedence over content type,
   * and it falls back to plain TV_SHOW_VIDEO when there are no arguments or no content type. It
   * reloads videosList first so the id is known even before onCreate. Example: inner favourites
   * with list id 3 gives "TV_SHOW_VIDEO_INNER_FAVOURITES3".
   */
  @Override
  public String getFragmentTag() {
    if (getArguments() != null) {
      if (getArguments().getSerializable(VIDEO_LIST) != null) {
        videosList.resetVideoList((GroupContentList) getArguments().getSerializable(VIDEO_LIST));
      }
      if (getArguments().getBoolean("INNER_FAVOURITES")) {
        return TV_SHOW_VIDEO_INNER_FAVOURITES.concat(String.valueOf(videosList.getId()));
      } else if (getArguments().getSerializable("CONTENT_TYPE") != null) {
        if (getArguments().getSerializable("CONTENT_TYPE") == ContentType.ALL_VIDEOS) {
          return TV_SHOW_VIDEO_ALL_VIDEOS.concat(String.valueOf(videosList.getId()));
        } else {
          return TV_SHOW_VIDEO_FAVOURITES_ONLY.concat(String.valueOf(videosList.getId()));
        }
      }
    }
    return TV_SHOW_VIDEO;
  }

  @Override
  public void onPause() {
    super.onPause();
    // The receiver exists only after onCreateView has run.
    if (receiverClient != null) {
      getActivity().unregisterReceiver(receiverClient);
    }
  }

  @Override
  protected NavigationView getNavigationView() {
    return (NavigationView) getActivity().findViewById(R.id.navigation_view);
  }

  /**
   * A refresh recreates the group fragment, not this one.
   */
  @Override
  protected Class getClassForRefresh() {
    return TvShowsGroupFragment.class;
  }

  @Override
  protected MenuItem getMenuItem(Menu menu) {
    return menu.findItem(R.id.programs);
  }

  /**
   * Reports the back press as not handled.
   */
  @Override
  public boolean onBackPressed() {
    return false;
  }
}
