/*
 * Shows one group of videos as a list under a header with a preview image, item count, description
 * and author, and opens ChooseQualityDialog when an item is tapped. onCreate reads either a group
 * id or a serialized GroupContentList from the arguments and creates the adapter. onCreateView
 * binds the views, sets the host activity's back button, bottom bar and subtitle, and then either
 * shows the list at once or asks ContentHelper for the group's content. The success and failure
 * callbacks either fill the header and list or switch to the no-internet layout, and both hide the
 * loading view that the request path showed.
 */
package com.lordera.tv.clw.fragments.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.adapters.VideosAdapter;
import com.lordera.tv.clw.model.media.GroupContent;
import com.lordera.tv.clw.model.media.GroupContentList;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.utils.MediaCallbackHandler;
import com.lordera.tv.university.utils.OnBackPressListener;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.welrivia.player.models.GroupItem;
import com.squareup.picasso.Picasso;

public class VideosFragment extends Fragment implements OnBackPressListener,
        MediaCallbackHandler.GroupContentHandler, VideosAdapter.VideoItemClickCallback {

    /**
     * Argument key for a numeric group id; onCreate treats a nonzero value under it as a request
     * to load the group's content instead of using a list from the arguments.
     */
    private static final String VIDEO_GROUP_ID_KEY = "VIDEO_GROUP_ID_KEY";
    /**
     * Argument key for the serialized GroupContentList that newInstance stores.
     */
    public static final String VIDEO_LIST = "VIDEO_LIST";

    @BindView(R.id.podcast_detail_title)
    TextView details;
    @BindView(R.id.podcast_linear_layout_all)
    LinearLayout mainLayout;
    @BindView(R.id.podcast_author)
    TextView author;
    @BindView(R.id.rv_lessons_list)
    RecyclerView recyclerView;
    @BindView(R.id.image_podcast_baner)
    ImageView previewImage;
    @BindView(R.id.podcast_video_amount)
    TextView videoAmount;

    @BindView(R.id.view_switcher)
    ViewSwitcher viewSwitcher;

    private VideosAdapter adapter;
    /**
     * Zero means no group id was given, which selects the path that shows videosList directly.
     */
    private int groupId = 0;
    private GroupContentList videosList;


    /**
     * The list is stored with putSerializable, so it is restored from the arguments when the
     * system re-creates the fragment.
     */
    public static VideosFragment newInstance(GroupContentList groupContentList) {
        VideosFragment fragment = new VideosFragment();
        Bundle args = new Bundle();
        args.putSerializable(VIDEO_LIST, groupContentList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments made by newInstance, which
            // hold only VIDEO_LIST, always take the else branch.
            if (getArguments().getInt(VIDEO_GROUP_ID_KEY) != 0) {
                groupId = getArguments().getInt(VIDEO_GROUP_ID_KEY);
            } else {
                videosList = (GroupContentList) getArguments().getSerializable(VIDEO_LIST);
            }
        }
        // Created before any view exists, so onCreateView can attach it and the content callbacks
        // can fill it.
        adapter = new VideosAdapter(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_item, container, false);
        ButterKnife.bind(this, view);

        ((MainActivityClw) getActivity()).showBackButton(true);
        ((MainActivityClw) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        initFontStyles();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is attached before any data arrives, so setVideoItems in showVideos updates
        // a list that is already on screen.
        recyclerView.setAdapter(adapter);

        if (groupId != 0) {
            // The loading view shown here is hidden by whichever of onContentReceiveSuccess or
            // onContentReceiveFail runs.
            LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));
            ContentHelper.getInstance().getContentOfGroup(groupId, this);
        } else {
            showVideos(videosList);
        }

        return view;
    }

    private void initFontStyles() {
        videoAmount.setTypeface(App.getInstance().fontHelveticaRegular);
        details.setTypeface(App.getInstance().fontHelveticaRegular);
        author.setTypeface(App.getInstance().fontHelveticaRegular);
    }

    /**
     * A null list, for example when the arguments held none, switches to the no-internet layout
     * instead of filling the header.
     */
    private void showVideos(GroupContentList list) {
        if (list != null) {
            adapter.setVideoItems(list.getItems());
            Picasso.get().load(list.getImage()).into(previewImage);
            // The count comes from the list's getItemCount and is formatted into the
            // lessons_amount string resource.
            videoAmount.setText(getString(R.string.lessons_amount, list.getItemCount()));
            details.setText(list.getDescription());
            author.setText(list.getAuthor());
        } else {
            flipToLayout(R.id.no_internet_layout);
        }
    }

    /**
     * Calls showNext until the visible child has the given id; a switcher that already shows that
     * child is left as it is.
     */
    private void flipToLayout(int id) {
        while (viewSwitcher.getCurrentView().getId() != id)
            viewSwitcher.showNext();
    }

    @Override
    public void onContentReceiveSuccess(GroupContent content) {
        // The callback can arrive after the fragment is detached or while it is being removed, and
        // views and getString are then not touched.
        if (isAdded() && !isRemoving()) {
            // Only the first element of the received group content list is used; it replaces the
            // contents of videosList before showVideos redraws the header and list.
            videosList.resetVideoList(content.getGroupContentList().get(0));
            showVideos(videosList);
            LoadingViewMaterial.hide();
        }
    }

    @Override
    public void onContentReceiveFail() {
        if (isAdded() && !isRemoving()) {
            flipToLayout(R.id.no_internet_layout);
            LoadingViewMaterial.hide();
            Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onVideoItemClickEvent(GroupItem groupItem) {
        // The false flag is passed unchanged to ChooseQualityDialog.newInstance, and the dialog is
        // shown through the child fragment manager of this fragment.
        ChooseQualityDialog dialog = ChooseQualityDialog.newInstance(groupItem, false);
        dialog.show(getChildFragmentManager(), dialog.getTag());
    }
}
