/*
 * Connects a PartnerCommentsAdapter.Holder to its row view: the constructor looks up five views by
 * id and assigns them to the holder's fields, and unbind clears them again. Each lookup fails when
 * the view is missing or has the wrong type, and the error message names the field.
 */
package com.lordera.tv.adapters.partnership;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class PartnerCommentsAdapter$Holder_ViewBinding implements Unbinder {
  private PartnerCommentsAdapter.Holder target;

  public PartnerCommentsAdapter$Holder_ViewBinding(PartnerCommentsAdapter.Holder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, com.lordera.tv.R.id.text, "field 'text'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, com.lordera.tv.R.id.date, "field 'date'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, com.lordera.tv.R.id.author, "field 'author'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, com.lordera.tv.R.id.authorImageView, "field 'imageView'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    PartnerCommentsAdapter.Holder target = this.target;
    // Only one unbind is allowed; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.text = null;
    target.date = null;
    target.author = null;
    target.imageView = null;
  }
}
