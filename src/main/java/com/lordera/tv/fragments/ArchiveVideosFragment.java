/*
 * Shows the videos of one archive content list as a banner image, a video count, a description and
 * a list of items. The list either arrives serialized in the arguments, as newInstance stores it,
 * or is fetched by group id when the arguments hold a nonzero VIDEO_GROUP_ID_KEY. A fetched answer
 * arrives in onContentReceiveSuccess or onContentReceiveFail. Both paths fill the same videosList
 * and render it through showVideos.
 */
package com.lordera.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.adapters.college.CollegeVideosAdapter;
import com.lordera.tv.interfaces.OnBackPressListener;
import com.lordera.tv.models.college.GroupContent;
import com.lordera.tv.models.college.GroupContentList;
import com.lordera.tv.retrofit2.CollegeRequestsHelper;
import com.lordera.tv.utils.CollegeContentType;
import com.lordera.tv.view.LoadingViewMaterial;
import com.squareup.picasso.Picasso;

public class ArchiveVideosFragment extends MultilingualFragment implements OnBackPressListener, CollegeRequestsHelper.CollegeGroupContentHandler {

  @BindView(R.id.rv_lessons_list) RecyclerView recyclerView;
  @BindView(R.id.image_podcast_baner) ImageView previewImage;
  @BindView(R.id.podcast_video_amount) TextView videoAmount;
  @BindView(R.id.podcast_detail_title) TextView details;

  public static final String VIDEO_LIST = "VIDEO_LIST";

  private CollegeVideosAdapter adapter;
  /**
   * Starts as an empty instance so that resetVideoList can be called on it from onCreate or from
   * the success callback.
   */
  private GroupContentList videosList = new GroupContentList();
  private CollegeRequestsHelper service;
  /**
   * 0 means the videos came in the arguments; any other value is fetched in onCreateView.
   */
  private int groupId = 0;

  public static ArchiveVideosFragment newInstance(GroupContentList videos) {
    ArchiveVideosFragment fragment = new ArchiveVideosFragment();
    Bundle args = new Bundle();
    args.putSerializable(VIDEO_LIST, videos);
    fragment.setArguments(args);
    return fragment;
  }

  public ArchiveVideosFragment() {}

  @Override public void onCreate(@Nullable Bundle savedInstanceState){
    super.onCreate(savedInstanceState);

    service = new CollegeRequestsHelper();

    if (getArguments() != null) {
      // getInt returns 0 for a missing key, so a fragment built by newInstance takes the else
      // branch and reads VIDEO_LIST.
      if (getArguments().getInt("VIDEO_GROUP_ID_KEY") != 0) {
        groupId = getArguments().getInt("VIDEO_GROUP_ID_KEY");
      } else {
        videosList.resetVideoList((GroupContentList) getArguments().getSerializable(VIDEO_LIST));
      }
    }

    adapter = new CollegeVideosAdapter(getActivity(), CollegeContentType.ARCHIVE_VIDEOS.getId());
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_lessons_group, container, false);
    setUnbinder(ButterKnife.bind(this, view));

    setBackNavigation(true);
    setTitle(getString(R.string.tab_title_archive_videos));

    // Runs after binding, because the text views are null until then.
    initFontStyles();

    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setAdapter(adapter);

    // With a group id, the loader stays up until a callback hides it; otherwise the list read in
    // onCreate is shown at once.
    if (groupId != 0) {
      LoadingViewMaterial.show(getActivity());
      service.getContentOfGroup(groupId, this);
    } else {
      showVideos(videosList);
    }

    return view;
  }

  private void initFontStyles() {
    videoAmount.setTypeface(App.getInstance().fontRoboto);
    details.setTypeface(App.getInstance().fontRobotoSlab);
  }

  private void showVideos(GroupContentList videos) {
    // Loads the banner image from the list's image with Picasso and fills the lessons_amount
    // format string with the list's item count.
    adapter.setVideoItems(videos.getItems());
    Picasso.get().load(videos.getImage()).into(previewImage);
    videoAmount.setText(getString(R.string.lessons_amount, videos.getItemCount()));
    details.setText(videos.getDescription());
  }

  @Override protected NavigationView getNavigationView() {
    return (NavigationView) getActivity().findViewById(R.id.navigation_view);
  }

  @Override protected MenuItem getMenuItem(Menu menu) {
    return menu.findItem(R.id.archive_videos);
  }

  @Override public boolean onBackPressed() {
    return false;
  }

  @Override public void onContentReceiveSuccess(GroupContent groupContent) {

    // The result is dropped when the fragment is detached or being removed.
    if (!isAdded() || isRemoving()) return;

    videosList.resetVideoList(groupContent.getGroupContentList().get(0));
    showVideos(videosList);
    LoadingViewMaterial.hide();
  }

  @Override public void onContentReceiveFail() {

    if (!isAdded() || isRemoving()) return;

    LoadingViewMaterial.hide();
    Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
    // After the error toast, leaves this screen through the activity's back handling.
    getActivity().onBackPressed();
  }
}
