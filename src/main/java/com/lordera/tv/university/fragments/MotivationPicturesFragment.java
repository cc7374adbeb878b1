/*
 * Shows motivation images in a two-column grid. onStart fills the grid from the local database
 * cache. onCreateView and pull-to-refresh read the newest stored image's id and modification time
 * into mImage, then ask ContentHelper for images, passing that time. The success callback either
 * fills an empty store wholesale or inserts and updates rows by id and reloads from the database;
 * a failed request also falls back to the database. Tapping an image opens MotivationImageActivity
 * with that image's file.
 */
package com.lordera.tv.university.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.lordera.tv.clw.views.fastscroll.FastScroller;
import com.lordera.tv.university.AppPref;
import com.lordera.tv.university.activities.MainActivityUniversity;
import com.lordera.tv.university.activities.MotivationImageActivity;
import com.lordera.tv.university.adapters.MotivationImagesAdapter;
import com.lordera.tv.university.db.DataSource;
import com.lordera.tv.clw.model.Image;
import com.lordera.tv.clw.model.ImagesResponse;
import com.lordera.tv.university.retrofit2.ContentHelper;

import java.util.List;

public class MotivationPicturesFragment extends BaseAudioPlayerFragment implements ContentHelper.BaseResponseHandler<ImagesResponse>, SwipeRefreshLayout.OnRefreshListener, MotivationImagesAdapter.MotivationImagesClickListener {

    public static final String HINT_COUNTER = "hint_counter";
    public static final String OPEN_PHRASES = "open_phrases";
    public static final String LAST_IMAGE_DATE = "last_image_date";
    public static final String IS_FAVORITE = "is_favorite";
    public static final String IMAGE_ID = "image_id";
    @BindView(R.id.refreshLayout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler) RecyclerView recyclerView;
    @BindView(R.id.fastscroller) FastScroller fastScroller;
    @BindView(R.id.no_data_title) TextView noDataText;
    private SharedPreferences preferences;
    private DataSource dataSource;
    /**
     * Id and modification time of the newest stored image, set before each request; the success
     * callback reads it, so it must be set before any response arrives.
     */
    private Image mImage;
    private MotivationImagesAdapter adapter;
    private long lastImageDate;
    /**
     * Filled from the IMAGE_ID argument in getFragmentTag; when nonzero, onStart appends that
     * image to the adapter.
     */
    private int imageId = 0;
    /**
     * Passed to the cache query in onStart and never changed here, so it stays true.
     */
    private boolean isVisible = true;

    public static MotivationPicturesFragment getInstance (){
        return new MotivationPicturesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = AppPref.INSTANCE.getInstance();
        dataSource = new DataSource(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        unbinder = ButterKnife.bind(this, view);
        fastScroller.setVisibility(View.GONE);
        setSubtitle(null);
        ((MainActivityUniversity) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityUniversity) getActivity()).getBottomBar().setVisibility(View.VISIBLE);

        initRecyclerView();
        initRefreshLayout();
            // first call when fragment is open
            mImage = dataSource.getIdAndModifiedAtFromMotivationImage();
            lastImageDate = mImage.getModifiedAt();
        ContentHelper.getInstance().getMotivationImages(this, lastImageDate);

        return view;
    }

    private void initRecyclerView(){
        adapter = new MotivationImagesAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        GridLayoutManager glm = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(glm);
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout(){
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(
                ContextCompat.getColor(App.getInstance(), R.color.first_load),
                ContextCompat.getColor(App.getInstance(), R.color.second_load),
                ContextCompat.getColor(App.getInstance(), R.color.third_load),
                ContextCompat.getColor(App.getInstance(), R.color.fourth_load));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Show data from cache
        List<Image> images = dataSource.getAllMotivationImages(isVisible);
        // An empty cache hides the grid and shows the no-data title until a response arrives.
        if(images.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            adapter.setImages(images);
            // Only for a fragment opened with an image id; that image is looked up and added after
            // the cached list has been set.
            if(imageId != 0){
                Image image = dataSource.getMotivationImage(imageId);
                adapter.addImage(image);
            }
        }

    }

    @Override
    public void onResponseReceivedSuccess(ImagesResponse response) {
        // The reply can arrive after the fragment is detached or its view destroyed, when the
        // bound views are gone, so it is dropped.
        if(!isAdded() || isRemoving() || getView() == null) return;
        recyclerView.getRecycledViewPool().clear();
        lastImageDate = mImage.getModifiedAt();
        // A zero time means the store had nothing to compare against, so the response replaces the
        // adapter list and is inserted as a whole.
        if(lastImageDate == 0) {
            adapter.setImages(response.getObjects());
            dataSource.insertMotivationImages(response.getObjects());
            stopLayoutRefresh();
            // On an empty response, the visibility set in onStart is left unchanged.
            if(!response.getObjects().isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
            }
        }
        // update DB of new(remote) data
        else {
            int lastId = mImage.getId();
            for(Image image: response.getObjects()){
                // Compared with the newest id read before the request; with lastId 40, image 41 is
                // inserted and image 12 is updated.
                if(image.getId() > lastId) dataSource.insertMotivationImage(image); // insert
                else dataSource.updateMotivationImage(image);// update
            }
            // Load data from DB
            loadFromDatabase();
        }
        LoadingViewMaterial.hide();
    }

    private void stopLayoutRefresh(){
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResponseReceivedFail() {
        if(!isAdded() || isRemoving() || getView() == null) return;
        loadFromDatabase();
    }

    /**
     * Shared by the failure path and the incremental update, so the grid always reflects the
     * database after either.
     */
    private void loadFromDatabase() {
        List<Image> images = dataSource.getAllMotivationImages(true);
        if(images.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            adapter.setImages(images);
        }
        // Ends both the refresh spinner and the global loading view, whether or not any rows were
        // found.
        stopLayoutRefresh();
        LoadingViewMaterial.hide();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bound views are nulled on unbind, so this can run without a view.
        if(refreshLayout != null){
            refreshLayout.setRefreshing(false);
            refreshLayout.destroyDrawingCache();
            refreshLayout.clearAnimation();
        }
    }

    @Override
    public String getFragmentTag() {
        // Also stores the id, so the tag becomes the class name plus the id (for example
        // MotivationPicturesFragment7), which lets one fragment per image be told apart.
        if(getArguments() != null && getArguments().getInt(IMAGE_ID) != 0) imageId = getArguments().getInt(IMAGE_ID);
        if(imageId != 0) return getClass().getSimpleName() + imageId;
        return getClass().getSimpleName();
    }

    @Override
    public void onRefresh() {
        // After unbind there is no layout, so a late refresh does nothing.
        if(refreshLayout == null) return;
        // Re-read so that both the request time and the insert-or-update split use the current
        // newest row.
        mImage = dataSource.getIdAndModifiedAtFromMotivationImage();
        lastImageDate = mImage.getModifiedAt();
        refreshLayout.setRefreshing(true);

        adapter.removeSelectedImage();

        ContentHelper.getInstance().getMotivationImages(this, lastImageDate);
    }


    /**
                     * CALLBACK ADAPTER INTERFACE
     */


    @Override
    public void onMotivationImageClick(Image image) {
        Intent intent = new Intent(App.getInstance(), MotivationImageActivity.class);
        intent.putExtra("CONTENT_IMAGE", image.getFile());
        // Started through MainActivityUniversity.getInstance() rather than this fragment's own
        // context.
        MainActivityUniversity.getInstance().startActivity(intent);
    }

}
