/*
 * Binds MusicFragment's view fields from an inflated view tree and gives the previous, play/pause
 * and skip buttons click listeners that call playPrevious, playOrPause and playNext. Every lookup
 * is required, so a layout that lacks one of the ids throws an exception naming the field. unbind
 * nulls each bound field and detaches the three listeners; calling it a second time throws
 * IllegalStateException.
 */
package com.lordera.tv.clw.fragments;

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
   * Each button view is kept here so that unbind can still detach its listener after the
   * fragment's fields are nulled.
   */
  private View view7f0900d5;

  private View view7f0900d4;

  private View view7f0900e3;

  public MusicFragment_ViewBinding(final MusicFragment target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rvMusic, "field 'rv'", RecyclerView.class);
    target.sbMusic = Utils.findRequiredViewAsType(source, R.id.sbMusic, "field 'sbMusic'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.btnPrevious, "field 'btnPrevious' and method 'playPrevious'");
    target.btnPrevious = Utils.castView(view, R.id.btnPrevious, "field 'btnPrevious'", ImageButton.class);
    view7f0900d5 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap issues one service command.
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
    target.btnRepeat = Utils.findRequiredViewAsType(source, R.id.btnRepeat, "field 'btnRepeat'", ImageButton.class);
    target.btnShuffle = Utils.findRequiredViewAsType(source, R.id.btnShuffle, "field 'btnShuffle'", ImageButton.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicFragment target = this.target;
    // target doubles as the bound flag: it is null only after unbind.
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

    view7f0900d5.setOnClickListener(null);
    view7f0900d5 = null;
    view7f0900d4.setOnClickListener(null);
    view7f0900d4 = null;
    view7f0900e3.setOnClickListener(null);
    view7f0900e3 = null;
  }
}
