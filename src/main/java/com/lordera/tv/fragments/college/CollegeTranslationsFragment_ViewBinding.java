/*
 * Wires the five view fields of CollegeTranslationsFragment to views in an inflated layout, and
 * later clears them. The constructor looks up each view by ID and casts it to the field's type,
 * failing at once if a view is missing or has another type. unbind reverses the binding and may be
 * called only once.
 */
package com.lordera.tv.fragments.college;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class CollegeTranslationsFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected and rejected with the
   * exception below.
   */
  private CollegeTranslationsFragment target;

  public CollegeTranslationsFragment_ViewBinding(CollegeTranslationsFragment target, View source) {
    this.target = target;

    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.layout_switcher, "field 'viewFlipper'", ViewFlipper.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.group_content_layout, "field 'videoLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.translations_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.title_college_translations, "field 'textView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_translations, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CollegeTranslationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFlipper = null;
    target.videoLayout = null;
    target.recyclerView = null;
    target.textView = null;
    target.progressBar = null;
  }
}
