/*
 * Connects a PublicationFragment to the views of its inflated layout and later disconnects it. The
 * constructor looks up each view by id and stores it in the matching fragment field. For seven of
 * those views it also installs a click listener that calls a fragment method, and it keeps its own
 * reference to each of them. unbind reverses this and may run only once after construction: it
 * sets the fragment fields to null, then removes the click listeners through the kept references.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.lordera.tv.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PublicationFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null here is how unbind detects a second call.
   */
  private PublicationFragment target;

  /**
   * Each of these view fields holds one clickable view, so unbind can still detach its listener
   * after the fragment's own fields have been set to null.
   */
  private View view2131296797;

  private View view2131296798;

  private View view2131296796;

  private View view2131296471;

  private View view2131296616;

  private View view2131296614;

  private View view2131296618;

  public PublicationFragment_ViewBinding(final PublicationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the layout has no view with this id, so a
    // missing view fails at bind time instead of as a later NullPointerException; the description
    // string names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.ivAddPhoto, "field 'ivAddPhoto' and method 'loadImage'");
    // castView checks the type and fails with the same kind of message if the view is not an
    // ImageView.
    target.ivAddPhoto = Utils.castView(view, R.id.ivAddPhoto, "field 'ivAddPhoto'", ImageView.class);
    view2131296797 = view;
    // DebouncingOnClickListener drops any further debounced click that arrives before the main
    // thread has run again after this one, so a quick double tap calls loadImage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadImage();
      }
    });
    // Views without a click handler are looked up and type-checked in a single call.
    target.ivMainImage = Utils.findRequiredViewAsType(source, R.id.ivMainImage, "field 'ivMainImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivAddVideo, "field 'ivAddVideo' and method 'chooseVideo'");
    target.ivAddVideo = Utils.castView(view, R.id.ivAddVideo, "field 'ivAddVideo'", ImageView.class);
    view2131296798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseVideo();
      }
    });
    target.ivMainVideo = Utils.findRequiredViewAsType(source, R.id.ivMainVideo, "field 'ivMainVideo'", SimpleExoPlayerView.class);
    target.tvPhotoDescriptionTitle = Utils.findRequiredViewAsType(source, R.id.tvPhotoDescriptionTitle, "field 'tvPhotoDescriptionTitle'", TextView.class);
    target.etPhotoDescription = Utils.findRequiredViewAsType(source, R.id.etPhotoDescription, "field 'etPhotoDescription'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.ivAddAudio, "field 'ivAddAudio' and method 'chooseAudio'");
    target.ivAddAudio = Utils.castView(view, R.id.ivAddAudio, "field 'ivAddAudio'", ImageView.class);
    view2131296796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseAudio();
      }
    });
    target.tvSongTitle = Utils.findRequiredViewAsType(source, R.id.text_view_song_title, "field 'tvSongTitle'", SimpleExoPlayerView.class);
    // The publish button follows the same pattern: fragment field, kept reference, debounced click
    // that calls publish.
    view = Utils.findRequiredView(source, R.id.btnPublish, "field 'btnPublish' and method 'publish'");
    target.btnPublish = Utils.castView(view, R.id.btnPublish, "field 'btnPublish'", Button.class);
    view2131296471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publish();
      }
    });
    // Each of the three delete icons gets its own handler, for the image, the audio and the video.
    view = Utils.findRequiredView(source, R.id.deleteImage, "field 'deleteImage' and method 'setDeleteImage'");
    target.deleteImage = Utils.castView(view, R.id.deleteImage, "field 'deleteImage'", ImageView.class);
    view2131296616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDeleteImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteAudio, "field 'deleteAudio' and method 'setDeleteAudio'");
    target.deleteAudio = Utils.castView(view, R.id.deleteAudio, "field 'deleteAudio'", ImageView.class);
    view2131296614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDeleteAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteVideo, "field 'deleteVideo' and method 'setDeleteVideo'");
    target.deleteVideo = Utils.castView(view, R.id.deleteVideo, "field 'deleteVideo'", ImageView.class);
    view2131296618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDeleteVideo();
      }
    });
    // All lookups happen during construction in this order, so a failure on one of these last two
    // leaves the earlier fields already assigned.
    target.textViewBadVideoFormat = Utils.findRequiredViewAsType(source, R.id.text_view_bad_video_format, "field 'textViewBadVideoFormat'", TextView.class);
    target.textViewBadAudioFormat = Utils.findRequiredViewAsType(source, R.id.text_view_bad_audio_format, "field 'textViewBadAudioFormat'", TextView.class);
  }

  @Override
  public void unbind() {
    PublicationFragment target = this.target;
    // A second call throws here instead of reaching the listener removal below, where the view
    // fields would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAddPhoto = null;
    target.ivMainImage = null;
    target.ivAddVideo = null;
    target.ivMainVideo = null;
    target.tvPhotoDescriptionTitle = null;
    target.etPhotoDescription = null;
    target.ivAddAudio = null;
    target.tvSongTitle = null;
    target.btnPublish = null;
    target.deleteImage = null;
    target.deleteAudio = null;
    target.deleteVideo = null;
    target.textViewBadVideoFormat = null;
    target.textViewBadAudioFormat = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so these views
    // no longer keep it reachable through them.
    view2131296797.setOnClickListener(null);
    view2131296797 = null;
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131296796.setOnClickListener(null);
    view2131296796 = null;
    view2131296471.setOnClickListener(null);
    view2131296471 = null;
    view2131296616.setOnClickListener(null);
    view2131296616 = null;
    view2131296614.setOnClickListener(null);
    view2131296614 = null;
    view2131296618.setOnClickListener(null);
    view2131296618 = null;
  }
}
