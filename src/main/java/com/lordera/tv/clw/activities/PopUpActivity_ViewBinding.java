/*
 * Connects PopUpActivity to its layout. The constructor finds the progress bar, the pop-up image
 * and the save icon by id and stores them in the activity's fields. It sends taps on the save icon
 * to downloadImageByClick and taps on the pop-up layout to startAuthActivityByClick. unbind clears
 * the fields and both listeners and may run only once.
 */
package com.lordera.tv.clw.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class PopUpActivity_ViewBinding implements Unbinder {
  private PopUpActivity target;

  private View downloadImageClickView;

  private View layoutPopUpView;

  public PopUpActivity_ViewBinding(PopUpActivity target) {
    // Uses the decor view as the root, so the content view must be set first; onCreate calls
    // ButterKnife.bind after setContentView for this reason.
    this(target, target.getWindow().getDecorView());
  }

  public PopUpActivity_ViewBinding(final PopUpActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field or method, if the id is missing from the
    // layout or refers to a view of another type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.ivPopUp = Utils.findRequiredViewAsType(source, R.id.image_view_pop_up, "field 'ivPopUp'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.download_image_view, "field 'ivDownloadImage' and method 'downloadImageByClick'");
    target.ivDownloadImage = Utils.castView(view, R.id.download_image_view, "field 'ivDownloadImage'", ImageView.class);
    downloadImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadImageByClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pop_up, "method 'startAuthActivityByClick'");
    layoutPopUpView = view;
    // Debouncing listeners drop a tap that follows another one too closely, so a double tap on the
    // layout calls startAuthActivityByClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startAuthActivityByClick();
      }
    });
  }

  @Override
  public void unbind() {
    PopUpActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.ivPopUp = null;
    target.ivDownloadImage = null;

    downloadImageClickView.setOnClickListener(null);
    downloadImageClickView = null;
    layoutPopUpView.setOnClickListener(null);
    layoutPopUpView = null;
  }
}
