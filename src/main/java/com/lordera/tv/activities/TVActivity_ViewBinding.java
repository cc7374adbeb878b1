package com.lordera.tv.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;

/**
 * Sends clicks on the picture-in-picture button of TVActivity to turnOnPip. unbind() detaches the
 * listener and may run only once.
 */
public class TVActivity_ViewBinding implements Unbinder {
  private TVActivity target;

  private View viewPip;

  public TVActivity_ViewBinding(TVActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TVActivity_ViewBinding(final TVActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pip, "method 'turnOnPip'");
    viewPip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnOnPip();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewPip.setOnClickListener(null);
    viewPip = null;
  }
}
