/*
 * Binds the three @BindView fields of ArchiveVideoGroupsFragment by looking each up by id in the
 * inflated layout and checking its type; unbind sets them back to null so the fragment drops the
 * old views.
 */
package com.lordera.tv.clw.fragments.media;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class ArchiveVideoGroupsFragment_ViewBinding implements Unbinder {

  private ArchiveVideoGroupsFragment target;

  public ArchiveVideoGroupsFragment_ViewBinding(ArchiveVideoGroupsFragment target, View source) {
    this.target = target;

    target.viewFlipper = Utils
            .findRequiredViewAsType(source, R.id.layout_switcher, "field 'viewFlipper'",
                    ViewFlipper.class);

    target.videoLayout = Utils
            .findRequiredViewAsType(source, R.id.group_content_layout, "field 'videoLayout'",
                    FrameLayout.class);

    target.recyclerView = Utils
            .findRequiredViewAsType(source, R.id.group_content_rv, "field 'recyclerView'",
                    RecyclerView.class);
  }

  @Override
  public void unbind() {
    ArchiveVideoGroupsFragment target = this.target;
    // unbind works only once: target is cleared on the first call, so a second call throws instead
    // of nulling the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.viewFlipper = null;
    target.videoLayout = null;
    target.recyclerView = null;
  }
}
