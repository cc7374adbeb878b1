/*
 * Binds MotivationImageActivity's zoomable image view and download button from a root view, and
 * forwards debounced download clicks to downloadImageByClick. unbind clears both fields, removes
 * that listener, and may run only once.
 */
package com.lordera.tv.university.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.lordera.tv.clw.views.TouchImageView;

public class MotivationImageActivity_ViewBinding implements Unbinder {
    private MotivationImageActivity target;

    /**
     * Keeps the download view so unbind can remove its click listener.
     */
    private View view7f090181;

    public MotivationImageActivity_ViewBinding(MotivationImageActivity target) {
        // Searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MotivationImageActivity_ViewBinding(final MotivationImageActivity target, View source) {
        this.target = target;

        View view;
        target.fullScreenImageView = Utils.findRequiredViewAsType(source, R.id.fullScreenImageView, "field 'fullScreenImageView'", TouchImageView.class);
        // Found once, cast into the field, then given the listener; a missing id or a wrong view
        // class throws IllegalStateException.
        view = Utils.findRequiredView(source, R.id.download_image_view, "field 'downloadImageView' and method 'downloadImageByClick'");
        target.downloadImageView = Utils.castView(view, R.id.download_image_view, "field 'downloadImageView'", ImageView.class);
        view7f090181 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.downloadImageByClick();
            }
        });
    }

    @Override
    public void unbind() {
        MotivationImageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // A null target marks the bindings as cleared, so a second unbind throws.
        this.target = null;

        target.fullScreenImageView = null;
        target.downloadImageView = null;

        view7f090181.setOnClickListener(null);
        view7f090181 = null;
    }
}
