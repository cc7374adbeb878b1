/*
 * Shows the title and description of one university info item, passed as a serializable
 * ContentModel in the arguments. onCreateView binds the views, turns on the back button, sets the
 * screen title and shows the bottom bar, then copies the two texts from the item. No network
 * request is made. Without arguments, or without an item under the key, the texts stay as the
 * layout defines them.
 */
package com.lordera.tv.university.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.university.activities.MainActivityUniversity;
import com.lordera.tv.university.model.content.ContentModel;

public class DetailedUniversityInfoFragment extends BaseAudioPlayerFragment {

    /**
     * Bundle key written by newInstance and read in onCreateView.
     */
    private static final String INFO_DETAILS = "INFO_DETAILS";

    @BindView(R.id.detail_text_lesson_title)
    TextView title;

    @BindView(R.id.detail_text_lesson_description)
    TextView description;

    private ContentModel infoDetails;

    public DetailedUniversityInfoFragment() {

    }

    public static DetailedUniversityInfoFragment newInstance(ContentModel infoDetails) {
        DetailedUniversityInfoFragment fragment = new DetailedUniversityInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(INFO_DETAILS, infoDetails);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail_university_info, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        ((MainActivityUniversity) getActivity()).showBackButton(true);
        setTitle(getString(R.string.university_title_info));
        setSubtitle(null);
        ((MainActivityUniversity) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityUniversity) getActivity()).getBottomBar().setVisibility(View.VISIBLE);

        // The item is read twice, once for the check and once for use; only a non-null item fills
        // the texts.
        if (getArguments() != null && getArguments().getSerializable(INFO_DETAILS) != null) {
            infoDetails = (ContentModel) getArguments().getSerializable(INFO_DETAILS);
            if (infoDetails != null) {
                title.setText(infoDetails.getTitle());
                description.setText(infoDetails.getDescription());
            } else {
                // Error path: shows a toast and leaves the screen through the activity's back
                // handling.
                Toast.makeText(getActivity(), R.string.title_error, Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }
        }
        return rootView;
    }
}
