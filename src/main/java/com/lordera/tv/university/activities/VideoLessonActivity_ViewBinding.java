/*
 * Binds VideoLessonActivity's toolbar and video view from a root view, with no click listeners;
 * unbind nulls both fields and throws if it is called again.
 */
package com.lordera.tv.university.activities;

import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class VideoLessonActivity_ViewBinding implements Unbinder {
    private VideoLessonActivity target;

    public VideoLessonActivity_ViewBinding(VideoLessonActivity target) {
        // Uses the window's decor view as the search root for both ids.
        this(target, target.getWindow().getDecorView());
    }

    public VideoLessonActivity_ViewBinding(VideoLessonActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field when the id is missing or the
        // view has a different class.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    }

    @Override
    public void unbind() {
        VideoLessonActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call throw.
        this.target = null;

        target.toolbar = null;
        target.videoView = null;
    }
}
