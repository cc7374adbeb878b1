/*
 * Binds the five views of a music row (container, state icon, name, duration and command icon)
 * into the holder's fields, and nulls them all in unbind.
 */
package com.lordera.tv.clw.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class MusicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MusicAdapter.ViewHolder target;

  /**
   * Each lookup fails at once if the row layout lacks the id or holds a view of another type.
   */
  public MusicAdapter$ViewHolder_ViewBinding(MusicAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ltMusicItem = Utils.findRequiredViewAsType(source, R.id.ltMusicItem, "field 'ltMusicItem'", RelativeLayout.class);
    target.ivTrackState = Utils.findRequiredViewAsType(source, R.id.ivTrackState, "field 'ivTrackState'", ImageView.class);
    target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tvMusicName, "field 'tvMusicName'", TextView.class);
    target.tvMusicDuration = Utils.findRequiredViewAsType(source, R.id.tvMusicDuration, "field 'tvMusicDuration'", TextView.class);
    target.ivTrackCommand = Utils.findRequiredViewAsType(source, R.id.ivTrackCommand, "field 'ivTrackCommand'", ImageView.class);
  }

  @Override
  public void unbind() {
    MusicAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the holder from referencing the row's views.
    target.ltMusicItem = null;
    target.ivTrackState = null;
    target.tvMusicName = null;
    target.tvMusicDuration = null;
    target.ivTrackCommand = null;
  }
}
