/*
 * ButterKnife binding for BasePublishFragment. It finds the description field and publish button,
 * routes button clicks to publish(), and unbind clears both fields and the click listener.
 */
package com.lordera.tv.clw.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordera.tv.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class BasePublishFragment_ViewBinding implements Unbinder {
    private BasePublishFragment target;

    private View btnPublishView;

    public BasePublishFragment_ViewBinding(final BasePublishFragment target, View source) {
        this.target = target;

        View view;
        target.description = Utils.findRequiredViewAsType(source, R.id.etContentDescription, "field 'description'", MaterialEditText.class);
        // The button is looked up once and used both for the field and for the click listener,
        // which is kept in btnPublishView so unbind can remove it.
        view = Utils.findRequiredView(source, R.id.btnPublish, "field 'btnPublish' and method 'publish'");
        target.btnPublish = Utils.castView(view, R.id.btnPublish, "field 'btnPublish'", Button.class);
        btnPublishView = view;
        // ButterKnife's debouncing listener drops clicks that arrive in quick succession, which
        // adds to the isSending guard in publish.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.publish();
            }
        });
    }

    @Override
    public void unbind() {
        BasePublishFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.description = null;
        target.btnPublish = null;

        // The listener holds the fragment, so it is removed to drop that reference.
        btnPublishView.setOnClickListener(null);
        btnPublishView = null;
    }
}
