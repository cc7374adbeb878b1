/*
 * Looks up the five row views of a MusicAdapter.ViewHolder by id and stores them in its public
 * fields, then clears those fields again on unbind. The constructor must run before the holder's
 * fields are read, and unbind may run only once.
 */
package com.lordera.tv.university.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class MusicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MusicAdapter.ViewHolder target;

  public MusicAdapter$ViewHolder_ViewBinding(MusicAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a field is not left null.
    target.ltMusicItem = Utils.findRequiredViewAsType(source, R.id.ltMusicItem, "field 'ltMusicItem'", RelativeLayout.class);
    target.ivTrackState = Utils.findRequiredViewAsType(source, R.id.ivTrackState, "field 'ivTrackState'", ImageView.class);
    target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tvMusicName, "field 'tvMusicName'", TextView.class);
    target.tvMusicDuration = Utils.findRequiredViewAsType(source, R.id.tvMusicDuration, "field 'tvMusicDuration'", TextView.class);
    target.ivTrackCommand = Utils.findRequiredViewAsType(source, R.id.ivTrackCommand, "field 'ivTrackCommand'", ImageView.class);
  }

  @Override
  public void unbind() {
    MusicAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltMusicItem = null;
    target.ivTrackState = null;
    target.tvMusicName = null;
    target.tvMusicDuration = null;
    target.ivTrackCommand = null;
  }
}
