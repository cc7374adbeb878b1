/*
 * Assigns YouTubeFragment's comments and player FrameLayout fields from the inflated view, fails
 * when either view is absent or of another type, and sets both to null again on unbind.
 */
package com.lordera.tv.fragments.news;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class YouTubeFragment_ViewBinding implements Unbinder {
    private YouTubeFragment target;

    public YouTubeFragment_ViewBinding(YouTubeFragment target, View source) {
        this.target = target;

        target.commentsFrameLayout = Utils.findRequiredViewAsType(source, R.id.commentsFrameLayout, "field 'commentsFrameLayout'", FrameLayout.class);
        target.youtubePlayerContainer = Utils.findRequiredViewAsType(source, R.id.youtube_layout, "field 'youtubePlayerContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        YouTubeFragment target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commentsFrameLayout = null;
        target.youtubePlayerContainer = null;
    }
}
