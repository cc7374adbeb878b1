/*
 * Connects RssNewsDetailFragment's view fields to views in an inflated layout and clears them
 * again. The constructor looks up each id in the source view and assigns the result to the
 * fragment's field, throwing if a view is missing or has the wrong type. unbind nulls those fields
 * and may be called only once.
 */
package com.lordera.tv.fragments.rss;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class RssNewsDetailFragment_ViewBinding implements Unbinder {
  private RssNewsDetailFragment target;

  @UiThread
  public RssNewsDetailFragment_ViewBinding(RssNewsDetailFragment target, View source) {
    this.target = target;

    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newsTitle'", TextView.class);
    target.fulltext = Utils.findRequiredViewAsType(source, R.id.fulltext, "field 'fulltext'", TextView.class);
    target.scrollViewNews = Utils.findRequiredViewAsType(source, R.id.scroll_view_news_detail, "field 'scrollViewNews'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RssNewsDetailFragment target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsTitle = null;
    target.fulltext = null;
    target.scrollViewNews = null;
  }
}
