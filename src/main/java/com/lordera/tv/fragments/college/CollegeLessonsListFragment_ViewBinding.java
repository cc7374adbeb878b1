package com.lordera.tv.fragments.college;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

/**
 * Links the four bound fields of CollegeLessonsListFragment, the banner image, the lesson count
 * and title texts and the lessons list, to views of an inflated layout, and clears them on unbind.
 */
public class CollegeLessonsListFragment_ViewBinding implements Unbinder {
    private CollegeLessonsListFragment target;

    @UiThread
    public CollegeLessonsListFragment_ViewBinding(CollegeLessonsListFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the
        // requested type, with the field name in the message; binding stops at the first failing
        // view.
        target.imagePodcastBaner = Utils.findRequiredViewAsType(source, R.id.image_podcast_baner, "field 'imagePodcastBaner'", ImageView.class);
        target.podcastVideoAmount = Utils.findRequiredViewAsType(source, R.id.podcast_video_amount, "field 'podcastVideoAmount'", TextView.class);
        target.podcastDetailTitle = Utils.findRequiredViewAsType(source, R.id.podcast_detail_title, "field 'podcastDetailTitle'", TextView.class);
        target.rvLessonsList = Utils.findRequiredViewAsType(source, R.id.rv_lessons_list, "field 'rvLessonsList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CollegeLessonsListFragment target = this.target;
        // The first unbind clears the target, so a second call throws instead of nulling fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imagePodcastBaner = null;
        target.podcastVideoAmount = null;
        target.podcastDetailTitle = null;
        target.rvLessonsList = null;
    }
}
