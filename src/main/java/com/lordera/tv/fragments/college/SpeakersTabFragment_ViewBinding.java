/*
 * Connects SpeakersTabFragment to its inflated layout by filling its view switcher and web view
 * fields in the constructor. unbind nulls both fields again and throws if called a second time.
 */
package com.lordera.tv.fragments.college;

import android.view.View;
import android.webkit.WebView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class SpeakersTabFragment_ViewBinding implements Unbinder {
  private SpeakersTabFragment target;

  public SpeakersTabFragment_ViewBinding(SpeakersTabFragment target, View source) {
    this.target = target;

    // The lookup throws when the layout lacks the id or the view has another type, so the
    // fragment's fields are never left null after binding.
    target.vSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'vSwitcher'", ViewSwitcher.class);
    target.webPage = Utils.findRequiredViewAsType(source, R.id.webPage, "field 'webPage'", WebView.class);
  }

  @Override
  public void unbind() {
    SpeakersTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSwitcher = null;
    target.webPage = null;
  }
}
