/*
 * Shows the video-archive groups as a grid and drills down through nested groups until a group
 * with no subgroups opens a video list. Groups come from arguments when this fragment was opened
 * from a parent group, otherwise from ContentHelper over the network, with a JSON file under
 * /offline as the fallback when offline or when the request fails. ContentHelper calls back into
 * onInfoReceive* for the top-level list and into onContentReceive* after a group tap, and each
 * callback returns early if the fragment is detached or being removed. The ViewFlipper switches
 * between the grid and a no-data layout, and a shared loading overlay is shown before each request
 * and hidden when it ends.
 */
package com.lordera.tv.clw.fragments.media;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.adapters.GroupsAdapter;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.fragments.BaseAudioPlayerFragment;
import com.lordera.tv.clw.model.media.Group;
import com.lordera.tv.clw.model.media.GroupContent;
import com.lordera.tv.clw.model.media.GroupContentList;
import com.lordera.tv.clw.model.media.GroupTypeEntity;
import com.lordera.tv.clw.model.media.RootGroupList;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.utils.ContentType;
import com.lordera.tv.clw.utils.GroupsHandler;
import com.lordera.tv.clw.utils.MediaCallbackHandler;
import com.lordera.tv.clw.views.LoadingViewMaterial;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArchiveVideoGroupsFragment extends BaseAudioPlayerFragment
        implements MediaCallbackHandler.InfoHandler, MediaCallbackHandler.GroupContentHandler {

    public static final String ARCHIVE_GROUP = "ARCHIVE_GROUP";
    public static final String INNER_GROUPS = "INNER_GROUPS";
    public static final String INNER_GROUPS_ID = "INNER_GROUPS_ID";
    /**
     * ALL_VIDEOS holds the same text as ARCHIVE_GROUP, so the combined tag is
     * ARCHIVE_GROUP_ARCHIVE_GROUP; getFragmentTag returns it only for an instance created without
     * arguments.
     */
    public static final String ALL_VIDEOS = "ARCHIVE_GROUP";
    public static final String ARCHIVE_GROUP_ALL_VIDEOS = "ARCHIVE_GROUP" + "_" + ALL_VIDEOS;
    public static final String ARCHIVE_GROUP_INNER_GROUPS = "ARCHIVE_GROUP_INNER_GROUPS";

    @BindView(R.id.layout_switcher)
    ViewFlipper viewFlipper;
    @BindView(R.id.group_content_layout)
    FrameLayout videoLayout;
    @BindView(R.id.group_content_rv)
    RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private GroupsAdapter adapter;
    /**
     * Subgroups copied from the INNER_GROUPS argument; when non-empty, loadData shows them without
     * any network request.
     */
    private List<Group> groupList = new ArrayList<>();
    private GroupsHandler groupHandler;
    /**
     * Created in onCreate on the main thread, so delayed hide tasks posted through it run on that
     * thread's looper.
     */
    private Handler hideLoadingHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        hideLoadingHandler = new Handler();
        // The unchecked cast relies on the argument holding a collection of Group, which is what
        // onContentReceiveSuccess puts there.
        if (getArguments() != null && getArguments().getSerializable(INNER_GROUPS) != null) {
            // Inner groups passed directly when opened from a parent group.
            groupList.addAll((Collection<? extends Group>) getArguments().getSerializable(INNER_GROUPS));
        }
        // Built here rather than in onCreateView, so the adapter and its groups survive view
        // recreation when this fragment returns from the back stack.
        adapter = new GroupsAdapter(getGroupHandler(), ContentType.TYPE_VIDEO_ARCHIVE, null);
    }

    /**
     * Hides the overlay 200 ms later; the failure and content callbacks use this, while
     * onInfoReceiveSuccess hides it at once.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_group, container, false);
        ButterKnife.bind(this, v);
        ((MainActivityClw) getActivity()).showBackButton(false);
        ((MainActivityClw) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_video_archive);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        if (App.getInstance().isTablet()) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the grid is empty, so coming back after a pushed fragment is popped
        // keeps the existing list without refetching.
        if (adapter.getItemCount() == 0) {
            loadData();
        }
    }

    /**
     * Picks one source in order: argument subgroups wrapped into a single RootGroupList, then the
     * cached file when offline, otherwise a network request answered in onInfoReceiveSuccess or
     * onInfoReceiveFail.
     */
    private void loadData() {
        if (!groupList.isEmpty()) {
            List<RootGroupList> data = new ArrayList<>();
            RootGroupList rootGroupList = new RootGroupList();
            rootGroupList.setGroupList(groupList);
            data.add(rootGroupList);
            adapter.setGroups(data);
        } else if (!App.getInstance().isOnline()) {
            setOfflineData();
        } else {
            LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));
            ContentHelper.getInstance().getGroupByType(this, ContentType.TYPE_VIDEO_ARCHIVE);
        }
    }

    /**
     * Advances one child at a time, wrapping past the last, until the visible child has the given
     * id; does nothing before the views are bound.
     */
    private void flipLayoutTo(int childId) {
        if (viewFlipper == null) {
            return;
        }
        while (viewFlipper.getCurrentView().getId() != childId) {
            viewFlipper.showNext();
        }
    }

    /**
     * Created once and reused; a group tap shows the overlay and requests that group's content,
     * which comes back to onContentReceiveSuccess or onContentReceiveFail on this fragment.
     */
    protected GroupsHandler getGroupHandler() {
        if (groupHandler == null) {
            groupHandler = new GroupsHandler() {
                @Override
                public void showGroup(int id) {
                    LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));
                    ContentHelper.getInstance().getContentOfGroup(id, ArchiveVideoGroupsFragment.this);
                }
            };
        }
        return groupHandler;
    }

    @Override
    public void onInfoReceiveSuccess(GroupTypeEntity groupTypeEntity) {
        if (!isAdded() || isRemoving()) {
            return;
        }
        // Only the first root group is checked, so the response must hold at least one; an empty
        // first list shows no-data and is not cached, leaving any earlier cache file in place.
        if (groupTypeEntity.getGroupList().get(0).getGroupList().isEmpty()) {
            flipLayoutTo(R.id.no_data_layout);
        } else {
            Offline.Media.saveGroups(groupTypeEntity, "/offline/videoArchive.json");
            flipLayoutTo(R.id.group_content_layout);
            adapter.setGroups(groupTypeEntity.getGroupList());
        }
        LoadingViewMaterial.hide();
    }

    @Override
    public void onInfoReceiveFail() {
        if (!isAdded() || isRemoving()) {
            return;
        }
        // Falls back to the cached list; with no cache and an empty grid the no-data layout is
        // shown.
        setOfflineData();
        hideLoading();
    }

    @Override
    public void onContentReceiveSuccess(GroupContent groupContent) {
        if (!isAdded() || isRemoving()) {
            return;
        }
        // Only the first content list is used. If it has subgroups, a new instance of this
        // fragment is pushed with them as arguments, so its loadData skips the network; otherwise
        // the leaf group opens as a video list.
        GroupContentList contentList = groupContent.getGroupContentList().get(0);
        if (!contentList.getGroupList().isEmpty()) {
            ArchiveVideoGroupsFragment fragment = new ArchiveVideoGroupsFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable(INNER_GROUPS, (Serializable) contentList.getGroupList());
            // The id makes the child's tag distinct, e.g. id 42 gives
            // ARCHIVE_GROUP_INNER_GROUPS_42.
            arguments.putInt(INNER_GROUPS_ID, groupContent.getGroupContentList().get(0).getId());
            fragment.setArguments(arguments);
            ((MainActivityClw) getActivity()).showFragment(fragment);
        } else {
            VideosFragment videosFragment = VideosFragment.newInstance(contentList);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(((MainActivityClw) getActivity()).getContainerID(),
                            videosFragment, videosFragment.getTag())
                    .addToBackStack(videosFragment.getTag())
                    .commitAllowingStateLoss();
        }
        hideLoading();
    }

    @Override
    public void onContentReceiveFail() {
        if (!isAdded() || isRemoving()) {
            return;
        }
        // A failed content request still opens the video list, passing null instead of a content
        // list.
        VideosFragment videosFragment = VideosFragment.newInstance(null);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(((MainActivityClw) getActivity()).getContainerID(),
                        videosFragment, videosFragment.getTag())
                .addToBackStack(videosFragment.getTag())
                .commitAllowingStateLoss();
        hideLoading();
    }

    /**
     * With no cache file, a grid already filled from arguments is left as is; only an empty grid
     * switches to the no-data layout.
     */
    private void setOfflineData() {
        GroupTypeEntity groupTypeEntity = Offline.Media.loadGroups("/offline/videoArchive.json");
        if (groupTypeEntity != null) {
            flipLayoutTo(R.id.group_content_layout);
            adapter.setGroups(groupTypeEntity.getGroupList());
        } else if (adapter.getItemCount() == 0) {
            flipLayoutTo(R.id.no_data_layout);
        }
    }

    @Override
    public String getFragmentTag() {
        // getInt yields 0 when the key is absent, so arguments without a non-zero id give the
        // plain inner-groups tag, and no arguments at all mark the top-level instance.
        if (getArguments() != null) {
            if (getArguments().getInt(INNER_GROUPS_ID) != 0) {
                int id = getArguments().getInt(INNER_GROUPS_ID);
                return ARCHIVE_GROUP_INNER_GROUPS + "_" + id;
            } else {
                return ARCHIVE_GROUP_INNER_GROUPS;
            }
        } else {
            return ARCHIVE_GROUP_ALL_VIDEOS;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


}
