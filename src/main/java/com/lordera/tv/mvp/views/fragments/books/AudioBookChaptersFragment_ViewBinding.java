/*
 * Finds the fragment's chapter list, seek bar, position and duration labels and three image
 * buttons inside the source view and assigns them to the target fragment's fields. It also wires
 * each button's click to a playback method on the fragment (previous, play/pause, next). The three
 * button views are kept in fields so that unbind can detach their click listeners later. unbind
 * clears every bound field and listener, and a second call throws IllegalStateException.
 */
package com.lordera.tv.mvp.views.fragments.books;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class AudioBookChaptersFragment_ViewBinding implements Unbinder {
  private AudioBookChaptersFragment target;

  private View view7f0900d5;

  private View view7f0900d4;

  private View view7f0900e3;

  /**
   * Each lookup throws if the id is missing from the source view or has another type, so the
   * layout must contain all seven views.
   */
  public AudioBookChaptersFragment_ViewBinding(final AudioBookChaptersFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMusic, "field 'recyclerView'", RecyclerView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.sbMusic, "field 'seekBar'", SeekBar.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    // The untyped view is fetched first because the same view also gets the click handler and is
    // stored for listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.btnPrevious, "field 'btnPrevious' and method 'playPrevious'");
    target.btnPrevious = Utils.castView(view, R.id.btnPrevious, "field 'btnPrevious'", ImageButton.class);
    view7f0900d5 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap triggers
    // playPrevious once.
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
  public void unbind() {
    AudioBookChaptersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind hits the guard above.
    this.target = null;

    target.recyclerView = null;
    target.seekBar = null;
    target.tvPosition = null;
    target.tvDuration = null;
    target.btnPrevious = null;
    target.btnPlayPause = null;
    target.btnSkip = null;

    // Removing the listeners stops the anonymous handlers, which hold the fragment, from calling
    // into it after unbind.
    view7f0900d5.setOnClickListener(null);
    view7f0900d5 = null;
    view7f0900d4.setOnClickListener(null);
    view7f0900d4 = null;
    view7f0900e3.setOnClickListener(null);
    view7f0900e3 = null;
  }
}
