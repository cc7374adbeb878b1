/*
 * Connects BookHelperFragment's three view fields to the views with matching ids in the inflated
 * layout, and clears them again on unbind. Each lookup is required, so a missing view or a view of
 * the wrong type makes ButterKnife throw while the object is being constructed.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class BookHelperFragment_ViewBinding implements Unbinder
{
    private BookHelperFragment target;

    public BookHelperFragment_ViewBinding(BookHelperFragment target, View source)
    {
        this.target = target;
        target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper,
                "field 'flipper'", ViewFlipper.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.normal_layout,
                "field 'relativeLayout'", LinearLayout.class);
        target.booksRecyclerView = Utils.findRequiredViewAsType(source, R.id.savedBooksRecyclerView,
                "field 'booksRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        BookHelperFragment target = this.target;
        // Unbinding works only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target reference is cleared before the fields, so this object no longer points at
        // the fragment once unbinding is under way.
        this.target = null;

        target.flipper = null;
        target.relativeLayout = null;
        target.booksRecyclerView = null;
    }
}
