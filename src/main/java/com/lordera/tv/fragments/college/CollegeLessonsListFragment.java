/*
 * Shows one lesson group: a banner image, the lesson count, the title and a vertical list of its
 * lessons. newInstance stores the group as a Serializable argument; onCreate copies it into
 * videoGroup and builds the adapter; onCreateView binds the views, sets fonts, fills header and
 * adapter from videoGroup, then attaches the adapter to the list.
 */
package com.lordera.tv.fragments.college;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.adapters.college.CollegeVideosAdapter;
import com.lordera.tv.fragments.FragmentWithUnbinder;
import com.lordera.tv.interfaces.OnBackPressListener;
import com.lordera.tv.models.college.GroupContentList;
import com.lordera.tv.utils.BackPressImpl;
import com.lordera.tv.utils.CollegeContentType;
import com.squareup.picasso.Picasso;

public class CollegeLessonsListFragment extends FragmentWithUnbinder implements OnBackPressListener {

    /**
     * Argument key under which newInstance stores the group.
     */
    public static final String VIDEO_GROUP = "VIDEO_GROUP";

    //region Views binding
    @BindView(R.id.image_podcast_baner)
    ImageView imagePodcastBaner;
    @BindView(R.id.podcast_video_amount)
    TextView podcastVideoAmount;
    @BindView(R.id.podcast_detail_title)
    TextView podcastDetailTitle;
    @BindView(R.id.rv_lessons_list)
    RecyclerView rvLessonsList;
    //endregion

    private GroupContentList videoGroup = new GroupContentList();
    private CollegeVideosAdapter adapter;

    public static CollegeLessonsListFragment newInstance(GroupContentList groupContentList) {
        CollegeLessonsListFragment fragment = new CollegeLessonsListFragment();
        Bundle args = new Bundle();
        args.putSerializable(VIDEO_GROUP, groupContentList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (getArguments() != null && getArguments().getSerializable(VIDEO_GROUP) != null) {
            // The argument's contents are loaded into the existing object through resetVideoList
            // instead of replacing the field.
            videoGroup.resetVideoList((GroupContentList) getArguments().getSerializable(VIDEO_GROUP));
        }
        // Built in onCreate with the COLLEGE_LESSONS id, so it exists before showGroupInfo hands
        // it the items.
        adapter = new CollegeVideosAdapter(getActivity(), CollegeContentType.COLLEGE_LESSONS.getId());
    }

    @SuppressWarnings("ConstantConditions")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lessons_group, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));
        // Both calls write to bound views, so they must follow the bind above.
        setTypeFaces();
        showGroupInfo();
        rvLessonsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvLessonsList.setAdapter(adapter);
        return rootView;
    }

    private void setTypeFaces() {
        podcastVideoAmount.setTypeface(App.getInstance().fontRoboto);
        podcastDetailTitle.setTypeface(App.getInstance().fontRobotoSlab);
    }

    private void showGroupInfo() {
        adapter.setVideoItems(videoGroup.getItems());
        // Picasso loads the group's image asynchronously into the banner.
        Picasso.get().load(videoGroup.getImage()).into(imagePodcastBaner);
        // Example: a group with 12 items formats the lessons_amount string with 12.
        podcastVideoAmount.setText(getString(R.string.lessons_amount, videoGroup.getItemCount()));
        podcastDetailTitle.setText(videoGroup.getTitle());
    }

    @Override
    public boolean onBackPressed() {
        return new BackPressImpl(this).onBackPressed();
    }
}
