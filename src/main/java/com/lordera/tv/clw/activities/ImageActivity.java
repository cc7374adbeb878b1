/*
 * Shows one image full screen in a zoomable view. It reads an image reference from the launching
 * intent, loads it with Glide, and shows a loading indicator until Glide reports success or
 * failure. The indicator is hidden again in onDestroy, so it does not remain after the screen
 * closes.
 */
package com.lordera.tv.clw.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.lordera.tv.R;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.lordera.tv.clw.views.TouchImageView;

public class ImageActivity extends AppCompatActivity {

    /**
     * The CONTENT_IMAGE extra carries a path that has a fixed base address put in front of it. The
     * CONTENT_IMAGE_POST extra carries a reference that is used as it is.
     */
    public static final String CONTENT_IMAGE = "CONTENT_IMAGE";
    public static final String CONTENT_IMAGE_POST = "CONTENT_IMAGE_POST";

    @BindView(R.id.fullScreenImageView)
    TouchImageView fullScreenImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ButterKnife.bind(this);

        LoadingViewMaterial.show(this, getString(R.string.title_loading));

        // CONTENT_IMAGE wins when both extras are non-empty. If neither one is, the empty string
        // is passed to Glide unchanged.
        String CONTENT_IMAGE_STRING = "";
        if (getIntent().getExtras().getString(CONTENT_IMAGE) != null &&
                !getIntent().getExtras().getString(CONTENT_IMAGE).isEmpty()) {
            CONTENT_IMAGE_STRING = getIntent().getExtras().getString(CONTENT_IMAGE);
            CONTENT_IMAGE_STRING = "http://images.example/".concat(CONTENT_IMAGE_STRING);
        } else {
            if (getIntent().getExtras().getString(CONTENT_IMAGE_POST) != null &&
                    !getIntent().getExtras().getString(CONTENT_IMAGE_POST).isEmpty()) {
                CONTENT_IMAGE_STRING = getIntent().getExtras().getString(CONTENT_IMAGE_POST);
            }
        }

        // Both listener callbacks return false, so Glide still carries out its normal handling of
        // the target after the indicator is hidden.
        Glide.with(this)
                .load(CONTENT_IMAGE_STRING)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        // On failure, the user sees a short error toast and the loading indicator
                        // is dismissed.
                        Toast.makeText(ImageActivity.this, R.string.title_error, Toast.LENGTH_SHORT).show();
                        LoadingViewMaterial.hide();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LoadingViewMaterial.hide();
                        return false;
                    }
                })
                .into(fullScreenImageView);

        fullScreenImageView.setMaxZoom(4f);
    }

    @Override
    protected void onDestroy() {
        // Hides the indicator before the activity is torn down, which covers the case where the
        // screen closes while the load is still pending.
        LoadingViewMaterial.hide();
        super.onDestroy();
    }
}
