package com.lordera.tv.fragments.rss;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

/**
 * Binds the single view of RssNewsDetailWebFragment by id. unbind() clears it and may run only once.
 */
public class RssNewsDetailWebFragment_ViewBinding implements Unbinder {
  private RssNewsDetailWebFragment target;

  public RssNewsDetailWebFragment_ViewBinding(RssNewsDetailWebFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    RssNewsDetailWebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
