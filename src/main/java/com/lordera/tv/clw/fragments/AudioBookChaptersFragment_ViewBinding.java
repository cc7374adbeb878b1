/*
 * Connects AudioBookChaptersFragment's fields to the views in its layout and sends taps on the
 * three player buttons to its playPrevious, playOrPause and playNext methods. The constructor
 * looks each view up by id and throws if a required one is missing. It also keeps the button views
 * so unbind can detach their listeners. unbind clears every bound field and listener and may run
 * only once per binding.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class AudioBookChaptersFragment_ViewBinding implements Unbinder {
  private AudioBookChaptersFragment target;

  /**
   * Holds the btnPrevious view so unbind can remove its click listener.
   */
  private View view7f0900d5;

  /**
   * Holds the btnPlayPause view for the same reason.
   */
  private View view7f0900d4;

  /**
   * Holds the btnSkip view for the same reason.
   */
  private View view7f0900e3;

  @UiThread
  public AudioBookChaptersFragment_ViewBinding(final AudioBookChaptersFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMusic, "field 'recyclerView'", RecyclerView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.sbMusic, "field 'seekBar'", SeekBar.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    // The same view is both stored in the field and given a debounced click listener, so quick
    // repeated taps do not fire the action several times.
    view = Utils.findRequiredView(source, R.id.btnPrevious, "field 'btnPrevious' and method 'playPrevious'");
    target.btnPrevious = Utils.castView(view, R.id.btnPrevious, "field 'btnPrevious'", ImageButton.class);
    view7f0900d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPlayPause, "field 'btnPlayPause' and method 'playOrPause'");
    target.btnPlayPause = Utils.castView(view, R.id.btnPlayPause, "field 'btnPlayPause'", ImageButton.class);
    view7f0900d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playOrPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSkip, "field 'btnSkip' and method 'playNext'");
    target.btnSkip = Utils.castView(view, R.id.btnSkip, "field 'btnSkip'", ImageButton.class);
    view7f0900e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioBookChaptersFragment target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.seekBar = null;
    target.tvPosition = null;
    target.tvDuration = null;
    target.btnPrevious = null;
    target.btnPlayPause = null;
    target.btnSkip = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it alive.
    view7f0900d5.setOnClickListener(null);
    view7f0900d5 = null;
    view7f0900d4.setOnClickListener(null);
    view7f0900d4 = null;
    view7f0900e3.setOnClickListener(null);
    view7f0900e3 = null;
  }
}
