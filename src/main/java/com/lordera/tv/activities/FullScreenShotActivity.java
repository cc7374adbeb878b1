/*
 * Displays one screenshot full screen in a zoomable PhotoView. The image URL comes from the
 * SCREENSHOT_IMAGE extra and is loaded with Picasso while a progress bar shows. On success the
 * progress bar hides. On failure the activity shows an error toast and goes back. Rotating the
 * screen switches how the image is scaled.
 */
package com.lordera.tv.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.lordera.tv.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class FullScreenShotActivity extends BaseMainActivity {

    public static final String SCREENSHOT_IMAGE = "SCREENSHOT_IMAGE";
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.fullScreenImageView)
    PhotoView fullScreenImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_screenshot);
        ButterKnife.bind(this);

        // The URL string is read from the SCREENSHOT_IMAGE extra of the launching intent.
        String url = getIntent().getExtras().getString(SCREENSHOT_IMAGE);
        Picasso.get()
                .load(url)
                .into(fullScreenImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        // The progress bar is hidden on failure as well, so it does not keep
                        // spinning while the toast shows and the activity closes.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(FullScreenShotActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the image is cropped to fill the view. In portrait the whole image is
        // fitted inside it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            fullScreenImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    @Override
    public View getContainerView() {
        return findViewById(R.id.vContainer);
    }
}
