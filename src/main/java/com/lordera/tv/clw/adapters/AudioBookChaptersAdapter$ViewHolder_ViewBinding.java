/*
 * Fills the five fields of a chapter-row ViewHolder from its inflated layout, and clears them
 * again on unbind. Each field is looked up by its view id and cast to the widget type declared in
 * the holder. The constructor throws at once if any id is missing or the view has another type.
 * unbind nulls every field and releases the holder reference.
 */
package com.lordera.tv.clw.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class AudioBookChaptersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AudioBookChaptersAdapter.ViewHolder target;

  public AudioBookChaptersAdapter$ViewHolder_ViewBinding(AudioBookChaptersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // All five lookups run before the holder's constructor goes on to attach click listeners to
    // ivTrackCommand and ltMusicItem, so those fields are never null there.
    target.ltMusicItem = Utils.findRequiredViewAsType(source, R.id.ltMusicItem, "field 'ltMusicItem'", CardView.class);
    target.ivTrackState = Utils.findRequiredViewAsType(source, R.id.ivTrackState, "field 'ivTrackState'", ImageView.class);
    target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tvMusicName, "field 'tvMusicName'", TextView.class);
    target.tvMusicDuration = Utils.findRequiredViewAsType(source, R.id.tvMusicDuration, "field 'tvMusicDuration'", TextView.class);
    target.ivTrackCommand = Utils.findRequiredViewAsType(source, R.id.ivTrackCommand, "field 'ivTrackCommand'", ImageView.class);
  }

  @Override
  public void unbind() {
    AudioBookChaptersAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltMusicItem = null;
    target.ivTrackState = null;
    target.tvMusicName = null;
    target.tvMusicDuration = null;
    target.ivTrackCommand = null;
  }
}
