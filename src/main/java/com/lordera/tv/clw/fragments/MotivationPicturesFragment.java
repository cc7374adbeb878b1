/*
 * Shows motivation images from the local database in a two-column grid and syncs them with the
 * server on pull-to-refresh. The sync cursor is not kept in preferences but read from the
 * database: DataSource returns an Image carrying an id and a modified-at time, which onCreateView
 * and onRefresh both load. The server reply is merged by id against that Image and the grid is
 * then reloaded from the database, or, on a first sync, shown directly. A failed request just
 * reloads from the database, and tapping an image opens MotivationImageActivity with the image's
 * file.
 */
package com.lordera.tv.clw.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.AppPref;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.activities.MotivationImageActivity;
import com.lordera.tv.clw.adapters.MotivationImagesAdapter;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.db.DataSource;
import com.lordera.tv.clw.model.Image;
import com.lordera.tv.clw.model.ImagesResponse;
import com.lordera.tv.clw.model.auth.User;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.lordera.tv.clw.views.fastscroll.FastScroller;

import java.util.List;

public class MotivationPicturesFragment extends BaseAudioPlayerFragment
        implements ContentHelper.BaseResponseHandler<ImagesResponse>,
        SwipeRefreshLayout.OnRefreshListener,
        MotivationImagesAdapter.MotivationImagesClickListener {

    public static final String IMAGE_ID = "image_id";
    public static final String LAST_IMAGE_DATE = "last_image_date";
    public static final String IS_FAVORITE = "is_favorite";
    public static final String OPEN_PHRASES = "open_phrases";
    public static final String HINT_COUNTER = "hint_counter";

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.fastscroller)
    FastScroller fastScroller;
    @BindView(R.id.no_data_title)
    TextView noDataText;

    /**
     * Id and modified-at snapshot read from the database; onResponseReceivedSuccess dereferences
     * it, so it has to be loaded before any reply arrives.
     */
    private Image mImage;
    private DataSource dataSource;
    private MotivationImagesAdapter adapter;
    private User currentUser;
    /**
     * Modified-at of the stored snapshot; 0 means nothing was synced and selects the first-sync
     * branch.
     */
    private long lastImageDate;
    /**
     * Id of an image to add after the list loads; 0 means none. It is set only from the IMAGE_ID
     * argument, inside getFragmentTag.
     */
    private int imageId = 0;
    /**
     * Never changed in this class; it is passed to every DataSource image query.
     */
    private boolean isVisible = true;
    private SharedPreferences preferences;

    public static MotivationPicturesFragment getInstance() {
        return new MotivationPicturesFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = AppPref.INSTANCE.getInstance();
        dataSource = new DataSource(getContext());
        currentUser = Offline.SavedUser.getUser();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        // The returned Unbinder is kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);

        fastScroller.setVisibility(View.GONE);
        // Clears the subtitle, then resets the host's bottom bar to wrap-content height and makes
        // it visible each time this view is built.
        setSubtitle(null);
        ((MainActivityClw) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw) getActivity()).getBottomBar().setVisibility(View.VISIBLE);

        initRecyclerView();
        initRefreshLayout();
        // Loads the snapshot here, so mImage is non-null by the time a refresh reply is handled.
        mImage = dataSource.getIdAndModifiedAtFromMotivationImage();
        lastImageDate = mImage.getModifiedAt();
        return view;
    }

    private void initRecyclerView() {
        adapter = new MotivationImagesAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(App.getInstance(), R.color.first_load),
                ContextCompat.getColor(App.getInstance(), R.color.second_load),
                ContextCompat.getColor(App.getInstance(), R.color.third_load),
                ContextCompat.getColor(App.getInstance(), R.color.fourth_load));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start redraws from the database; a non-zero imageId is then added to the adapter,
        // but only when the list is not empty.
        List<Image> list = dataSource.getAllMotivationImages(isVisible);
        if (list.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            adapter.setImages(list);
            if (imageId != 0) {
                Image image = dataSource.getMotivationImage(imageId);
                adapter.addImage(image);
            }
        }
    }

    @Override
    public void onResponseReceivedSuccess(ImagesResponse response) {
        // Besides the attach checks, a non-null getView() confirms the bound views still exist
        // before they are touched.
        if (isAdded() && !isRemoving() && getView() != null) {
            recyclerView.getRecycledViewPool().clear();

            // Re-reads the date from the snapshot taken in onRefresh, not from the database.
            lastImageDate = mImage.getModifiedAt();

            // With no stored date, the reply is shown as is and bulk-inserted; the no-data text is
            // hidden only when the reply has objects.
            if (lastImageDate == 0) {
                adapter.setImages(response.getObjects());
                dataSource.insertMotivationImages(response.getObjects());
                if (!response.getObjects().isEmpty()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                }
                stopLayoutRefresh();
            } else {
                // Images with an id above the newest stored one are new, the rest are updates
                int lastId = mImage.getId();
                for (Image image : response.getObjects()) {
                    // Example: if the snapshot id is 40, a server image with id 41 is inserted,
                    // and one with id 12 is written over the stored row.
                    if (image.getId() > lastId) {
                        dataSource.insertMotivationImage(image);
                    } else {
                        dataSource.updateMotivationImage(image);
                    }
                }
                // Here the spinner is stopped inside loadFromDatabase; the first-sync branch stops
                // it itself.
                loadFromDatabase();
            }
            LoadingViewMaterial.hide();
        }
    }

    private void stopLayoutRefresh() {
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResponseReceivedFail() {
        // A failed request falls back to the database contents and stops the spinner.
        if (isAdded() && !isRemoving() && getView() != null) {
            loadFromDatabase();
        }
    }

    private void loadFromDatabase() {
        List<Image> list = dataSource.getAllMotivationImages(isVisible);
        if (list.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            adapter.setImages(list);
        }
        stopLayoutRefresh();
        LoadingViewMaterial.hide();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.destroyDrawingCache();
            refreshLayout.clearAnimation();
        }
    }

    @Override
    public String getFragmentTag() {
        // Copies a non-zero IMAGE_ID argument into imageId, then tags the fragment by it: id 7
        // gives MotivationPicturesFragment7; otherwise the tag is the bare class name.
        if (getArguments() != null && getArguments().getInt(IMAGE_ID) != 0)
            imageId = getArguments().getInt(IMAGE_ID);
        if (imageId != 0)
            return getClass().getSimpleName().concat(String.valueOf(imageId));
        else return getClass().getSimpleName();
    }

    @Override
    public void onRefresh() {
        if (refreshLayout != null) {
            // Reloads the snapshot right before the request, so the date sent and the id used to
            // split inserts from updates match the current table.
            mImage = dataSource.getIdAndModifiedAtFromMotivationImage();
            lastImageDate = mImage.getModifiedAt();
            refreshLayout.setRefreshing(true);
            adapter.removeSelectedImage();
            ContentHelper.getInstance().getMotivationImages(this, lastImageDate);
        }
    }

    @Override
    public void onMotivationImageClick(Image image) {
        // Only the image's file value is passed, under the CONTENT_IMAGE key; the intent is built
        // with the application context and started through MainActivityClw's static instance.
        Intent intent = new Intent(App.getInstance(), MotivationImageActivity.class);
        intent.putExtra("CONTENT_IMAGE", image.getFile());
        MainActivityClw.getInstance().startActivity(intent);
    }
}
