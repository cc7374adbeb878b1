/*
 * Connects a RssLinksListAdapter.ViewHolder's single text field to the view with the matching id
 * in its row, and clears it on unbind. unbind works once; a second call throws because the target
 * has already been set to null.
 */
package com.lordera.tv.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class RssLinksListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RssLinksListAdapter.ViewHolder target;

  @UiThread
  public RssLinksListAdapter$ViewHolder_ViewBinding(RssLinksListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rssChannel = Utils.findRequiredViewAsType(source, R.id.rss_channel_item, "field 'rssChannel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RssLinksListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rssChannel = null;
  }
}
