/*
 * Shows one photo album. The album arrives as a serialized argument and onCreate hands it to
 * resetVideoList on photoAlbum. onCreateView binds the views, sets up a three-column grid and
 * passes the album to showPhotos. showPhotos fills the adapter with the album items, loads the
 * cover image with Picasso, and sets the count and description texts. Back presses are delegated
 * to BackPressImpl.
 */
package com.lordera.tv.fragments.college;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.adapters.college.CollegePhotosAdapter;
import com.lordera.tv.fragments.FragmentWithUnbinder;
import com.lordera.tv.interfaces.OnBackPressListener;
import com.lordera.tv.models.college.GroupContentList;
import com.lordera.tv.utils.BackPressImpl;
import com.lordera.tv.view.recyclerview.GridSpaceItemDecoration;
import com.squareup.picasso.Picasso;

public class CollegePhotoAlbumPhotosFragment extends FragmentWithUnbinder implements OnBackPressListener {

    @BindView(R.id.rv_lessons_list)
    RecyclerView recyclerView;
    @BindView(R.id.image_podcast_baner)
    ImageView previewImage;
    @BindView(R.id.podcast_video_amount)
    TextView videoAmount;
    @BindView(R.id.podcast_detail_title)
    TextView details;
    /**
     * Created once in onCreate and attached to the RecyclerView again each time the view is
     * recreated.
     */
    private CollegePhotosAdapter adapter;
    /**
     * Bundle key under which newInstance stores the album and onCreate reads it back.
     */
    public static final String PHOTOS_LIST = "PHOTOS_LIST";

    /**
     * Initialised here so showPhotos always gets a non-null album, even when no arguments were
     * set.
     */
    private GroupContentList photoAlbum= new GroupContentList();

    /**
     * The album travels through the arguments Bundle, so it must be Serializable, and onCreate
     * reads it back instead of a constructor receiving it.
     */
    public static CollegePhotoAlbumPhotosFragment newInstance(GroupContentList groupContentList) {
        CollegePhotoAlbumPhotosFragment fragment = new CollegePhotoAlbumPhotosFragment();
        Bundle args = new Bundle();
        args.putSerializable(PHOTOS_LIST, groupContentList);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without arguments, photoAlbum keeps its freshly constructed value and that is what gets
        // shown.
        if (getArguments() != null) {
            // Calls resetVideoList on the existing photoAlbum object rather than reassigning the
            // field.
            photoAlbum.resetVideoList((GroupContentList) getArguments().getSerializable(PHOTOS_LIST));
        }
        adapter = new CollegePhotosAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lessons_group, container, false);
        // Keeps the Unbinder so the base class can release the bound views; binding has to happen
        // before any view below is touched.
        setUnbinder(ButterKnife.bind(this, view));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // The spacing decoration uses the same column count of 3 as the layout manager, with 8 dp
        // converted to pixels, so both threes must change together.
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(3, App.getInstance().dpToPx(8), false));
        recyclerView.setLayoutManager(gridLayoutManager);
        initFontStyles();
        // Runs last because it writes into the views bound and configured above.
        showPhotos(photoAlbum);
        return view;
    }

    private void initFontStyles() {
        videoAmount.setTypeface(App.getInstance().fontRoboto);
        details.setTypeface(App.getInstance().fontRoboto);
    }

    private void showPhotos(GroupContentList list) {
        adapter.setItems(list.getItems());
        recyclerView.setAdapter(adapter);
        Picasso.get().load(list.getImage()).into(previewImage);
        // The count comes from list.getItemCount() rather than from the adapter and is formatted
        // into the photos_amount string.
        videoAmount.setText(getString(R.string.photos_amount, list.getItemCount()));
        details.setText(list.getDescription());
    }

    @Override
    public boolean onBackPressed() {
        // Returns whatever BackPressImpl decides for this fragment; a new helper is created on
        // each press.
        return new BackPressImpl(this).onBackPressed();
    }
}
