/*
 * Connects PasswordResetFragment's views and click handlers to an inflated view and later releases
 * them. The constructor looks up each required view by id, stores it in the fragment's field and
 * attaches debouncing click listeners that call onResetPasswordBtnPressed and dismissDialog.
 * unbind clears those fields and removes both listeners, using the two kept view references.
 */
package com.lordera.tv.fragments.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.lordera.tv.R;

public class PasswordResetFragment_ViewBinding implements Unbinder {

    /**
     * Non-null between construction and unbind; unbind sets it to null and uses that to detect a
     * second call.
     */
    private PasswordResetFragment target;

    private View view7f0a009b;

    private View view7f0a009c;

    public PasswordResetFragment_ViewBinding(final PasswordResetFragment target, View source) {
        this.target = target;

        View view;
        // The quoted field description appears only in the error raised when the id is missing
        // from source or has the wrong type.
        target.etUserLogin = Utils.findRequiredViewAsType(source, R.id.etUserLogin, "field 'etUserLogin'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnResetPass, "field 'btnResetPass' and method 'onResetPasswordBtnPressed'");

        target.btnResetPass = Utils.castView(view, R.id.btnResetPass, "field 'btnResetPass'", TextView.class);
        // The view is kept so unbind can detach its click listener later.
        view7f0a009b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetPasswordBtnPressed();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnResetPassCancel, "field 'btnCancel' and method 'dismissDialog'");
        target.btnCancel = Utils.castView(view, R.id.btnResetPassCancel, "field 'btnCancel'", TextView.class);
        view7f0a009c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismissDialog();
            }
        });
        target.userLoginTIL = Utils.findRequiredViewAsType(source, R.id.userLoginTIL, "field 'userLoginTIL'", TextInputLayout.class);
    }

    @Override
    public void unbind() {
        PasswordResetFragment target = this.target;
        // A second unbind throws instead of running the clearing steps again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUserLogin = null;
        target.btnResetPass = null;
        target.btnCancel = null;
        target.userLoginTIL = null;

        // Removing the listeners stops the views from keeping a reference to the fragment through
        // the anonymous listener objects.
        view7f0a009b.setOnClickListener(null);
        view7f0a009b = null;
        view7f0a009c.setOnClickListener(null);
        view7f0a009c = null;
    }
}
