/*
 * Connects a ChangeLanguageActivity to its layout through ButterKnife. The constructor finds the
 * confirm button and the language radio group, stores them in the activity's fields and sends
 * button clicks to confirmLanguage. unbind undoes all of it. The binding keeps the activity
 * reference only until unbind, and unbind can run only once.
 */
package com.lordera.tv.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class ChangeLanguageActivity_ViewBinding implements Unbinder {
  private ChangeLanguageActivity target;

  /**
   * Keeps the confirm button so unbind can still remove its click listener after the activity's
   * fields are cleared.
   */
  private View view2131296427;

  @UiThread
  public ChangeLanguageActivity_ViewBinding(ChangeLanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeLanguageActivity_ViewBinding(final ChangeLanguageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.changeLanguageConfirmButton, "field 'mConfirmButton' and method 'confirmLanguage'");
    target.mConfirmButton = Utils.castView(view, R.id.changeLanguageConfirmButton, "field 'mConfirmButton'", Button.class);
    view2131296427 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
    // confirmLanguage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmLanguage();
      }
    });
    target.mLanguageRadioGroup = Utils.findRequiredViewAsType(source, R.id.changeLanguageRadioGroup, "field 'mLanguageRadioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeLanguageActivity target = this.target;
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirmButton = null;
    target.mLanguageRadioGroup = null;

    view2131296427.setOnClickListener(null);
    view2131296427 = null;
  }
}
