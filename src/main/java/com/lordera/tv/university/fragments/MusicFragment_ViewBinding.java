/*
 * Fills the fragment's view fields from the inflated layout and connects the previous, play/pause
 * and skip buttons to playPrevious, playOrPause and playNext. The constructor fails with the given
 * field description when a required view is missing or has the wrong type. unbind nulls the same
 * fields and removes the three click listeners, and a second call throws IllegalStateException.
 */
package com.lordera.tv.university.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class MusicFragment_ViewBinding implements Unbinder {
  private MusicFragment target;

  /**
   * Kept so unbind can remove the click listeners from the same three views.
   */
  private View btnPreviousClickView;
  private View btnPlayPauseClickView;
  private View btnSkipClickView;

  public MusicFragment_ViewBinding(final MusicFragment target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rvMusic, "field 'rv'", RecyclerView.class);
    target.sbMusic = Utils.findRequiredViewAsType(source, R.id.sbMusic, "field 'sbMusic'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.btnPrevious, "field 'btnPrevious' and method 'playPrevious'");
    target.btnPrevious = Utils.castView(view, R.id.btnPrevious, "field 'btnPrevious'", ImageButton.class);
    btnPreviousClickView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so one tap leads to one
    // handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPlayPause, "field 'btnPlayPause' and method 'playOrPause'");
    target.btnPlayPause = Utils.castView(view, R.id.btnPlayPause, "field 'btnPlayPause'", ImageButton.class);
    btnPlayPauseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playOrPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSkip, "field 'btnSkip' and method 'playNext'");
    target.btnSkip = Utils.castView(view, R.id.btnSkip, "field 'btnSkip'", ImageButton.class);
    btnSkipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playNext();
      }
    });
    // Repeat and shuffle are bound only as fields; no click handler is attached to them here.
    target.btnRepeat = Utils.findRequiredViewAsType(source, R.id.btnRepeat, "field 'btnRepeat'", ImageButton.class);
    target.btnShuffle = Utils.findRequiredViewAsType(source, R.id.btnShuffle, "field 'btnShuffle'", ImageButton.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicFragment target = this.target;
    // target doubles as the bound flag: it becomes null on the first unbind, which makes any later
    // call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.sbMusic = null;
    target.btnPrevious = null;
    target.btnPlayPause = null;
    target.btnSkip = null;
    target.btnRepeat = null;
    target.btnShuffle = null;
    target.tvPosition = null;
    target.tvDuration = null;

    btnPreviousClickView.setOnClickListener(null);
    btnPreviousClickView = null;
    btnPlayPauseClickView.setOnClickListener(null);
    btnPlayPauseClickView = null;
    btnSkipClickView.setOnClickListener(null);
    btnSkipClickView = null;
  }
}
