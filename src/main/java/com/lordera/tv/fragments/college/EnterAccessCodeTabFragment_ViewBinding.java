/*
 * Connects the four view fields of EnterAccessCodeTabFragment to views in its layout and routes
 * button clicks to onGetLessonsBtnPressed. Each lookup fails if the ID is missing or the view has
 * another type. unbind nulls the fields, detaches the click listener and throws if called a second
 * time.
 */
package com.lordera.tv.fragments.college;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class EnterAccessCodeTabFragment_ViewBinding implements Unbinder {
  private EnterAccessCodeTabFragment target;

  /**
   * Holds the button so unbind can remove the click listener set on it here.
   */
  private View view7f0900c8;

  public EnterAccessCodeTabFragment_ViewBinding(final EnterAccessCodeTabFragment target, View source) {
    this.target = target;

    View view;
    target.explanations = Utils.findRequiredViewAsType(source, R.id.explanations, "field 'explanations'", TextView.class);
    target.accessCodeTitle = Utils.findRequiredViewAsType(source, R.id.accessCodeTitle, "field 'accessCodeTitle'", TextView.class);
    target.accessCode = Utils.findRequiredViewAsType(source, R.id.accessCode, "field 'accessCode'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.btnGetLessons, "field 'btnGetLessons' and method 'onGetLessonsBtnPressed'");
    target.btnGetLessons = Utils.castView(view, R.id.btnGetLessons, "field 'btnGetLessons'", Button.class);
    view7f0900c8 = view;
    // The debouncing listener drops rapid repeated clicks, adding to the button disabling done
    // inside onGetLessonsBtnPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGetLessonsBtnPressed();
      }
    });
  }

  @Override
  public void unbind() {
    EnterAccessCodeTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.explanations = null;
    target.accessCodeTitle = null;
    target.accessCode = null;
    target.btnGetLessons = null;

    // Removing the listener stops the button from keeping a reference to the fragment after
    // unbind.
    view7f0900c8.setOnClickListener(null);
    view7f0900c8 = null;
  }
}
