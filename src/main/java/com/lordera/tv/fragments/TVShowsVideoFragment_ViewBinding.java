/*
 * Sets TVShowsVideoFragment's view fields from its inflated layout and wires the downloads button
 * to openDownloadsByGroup; unbind undoes all of this. The constructor looks up each required id
 * and throws if a view is missing or has the wrong type. The button view is kept so that unbind
 * can remove its click listener. Target is nulled on the first unbind, so a second call throws.
 */
package com.lordera.tv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class TVShowsVideoFragment_ViewBinding implements Unbinder {
  private TVShowsVideoFragment target;

  /**
   * Holds the downloads button so unbind can detach its listener and drop the reference.
   */
  private View view2131296642;

  @UiThread
  public TVShowsVideoFragment_ViewBinding(final TVShowsVideoFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lessons_list, "field 'recyclerView'", RecyclerView.class);
    target.podcastImageBaner = Utils.findRequiredViewAsType(source, R.id.image_podcast_baner, "field 'podcastImageBaner'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.podcast_detail_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.podcast_detail_description, "field 'description'", TextView.class);
    target.videoAmount = Utils.findRequiredViewAsType(source, R.id.podcast_video_amount, "field 'videoAmount'", TextView.class);
    target.podcasLlinearLayoutAll = Utils.findRequiredViewAsType(source, R.id.podcast_linear_layout_all, "field 'podcasLlinearLayoutAll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.downloaded_btn, "field 'mDownloadedBtn' and method 'openDownloadsByGroup'");
    target.mDownloadedBtn = Utils.castView(view, R.id.downloaded_btn, "field 'mDownloadedBtn'", Button.class);
    view2131296642 = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap opens downloads only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDownloadsByGroup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TVShowsVideoFragment target = this.target;
    // Guards against a second unbind, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.podcastImageBaner = null;
    target.title = null;
    target.description = null;
    target.videoAmount = null;
    target.podcasLlinearLayoutAll = null;
    target.mDownloadedBtn = null;

    view2131296642.setOnClickListener(null);
    view2131296642 = null;
  }
}
