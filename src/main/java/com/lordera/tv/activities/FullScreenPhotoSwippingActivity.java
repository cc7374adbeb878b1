/*
 * Shows a swipeable full-screen gallery of photo URLs passed in the intent. It starts at the photo
 * that was tapped and shows a counter bar, such as 3/10, that follows the current page. The
 * PHOTO_ITEMS_PACK and CURRENT_PHOTO_ID extras supply the URL list and the starting index.
 * CollegePhotosSwippingAdapter renders the pages and reports taps back through OnClick, which
 * toggles the counter's visibility.
 */
package com.lordera.tv.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.adapters.college.CollegePhotosSwippingAdapter;

import java.util.ArrayList;

public class FullScreenPhotoSwippingActivity extends BaseMainActivity implements CollegePhotosSwippingAdapter.OnImageClickListener {

    /**
     * Intent extra keys: a string ArrayList of photo URLs, and the zero-based index of the photo
     * to open first.
     */
    public static final String PHOTO_ITEMS_PACK = "PHOTO_ITEMS_PACK";
    public static final String CURRENT_PHOTO_ID = "CURRENT_PHOTO_ID";

    @BindView(R.id.view_pager_photo_swipping)
    ViewPager viewPager;

    @BindView(R.id.photoInfoBar)
    TextView photoInfoBar;

    //id of photo, that was clicked on
    private int id = 0;
    private ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_photo_swipping);
        ButterKnife.bind(this);

        if (getIntent().getExtras() != null) {
            // Falls back to index 0 when the extra is absent.
            id = getIntent().getExtras().getInt(CURRENT_PHOTO_ID, 0);
            Bundle bundle = getIntent().getExtras();

            // If the list extra is missing, urls stays null and the adapter receives null.
            if (bundle.getStringArrayList(PHOTO_ITEMS_PACK) != null) {
                urls = bundle.getStringArrayList(PHOTO_ITEMS_PACK);
            }
        }

        if (photoInfoBar != null) {
            photoInfoBar.setVisibility(View.VISIBLE);
        }

        CollegePhotosSwippingAdapter adapter =
                new CollegePhotosSwippingAdapter(this, urls, this);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the pager has pages to select from.
        viewPager.setCurrentItem(id);

        if (urls != null && photoInfoBar != null) {
            // The counter is one-based: index 2 of 10 URLs reads 3/10.
            photoInfoBar.setText((id + 1) + "/" + urls.size());
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //nothing
            }

            @Override
            public void onPageSelected(int position) {
                if (photoInfoBar != null) {
                    // Keeps the counter in step with swipes. position is zero-based, so one is
                    // added before display.
                    photoInfoBar.setText((position + 1) + "/" + urls.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //Nothing
            }
        });

    }

    @Override
    public View getContainerView() {
        return findViewById(R.id.vContainer);
    }


    /**
     * Called by the adapter when a photo is tapped. INVISIBLE keeps the bar's space in the layout,
     * so the pager does not shift when the bar is hidden.
     */
    @Override
    public void OnClick() {
        if (photoInfoBar != null) {
            if (photoInfoBar.getVisibility() == View.VISIBLE) {
                photoInfoBar.setVisibility(View.INVISIBLE);
            } else {
                photoInfoBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
