/*
 * Binds SignInManualFragment's nine TextViews from an inflated view and clears them again. The
 * constructor looks up each field by id in source and checks that it is a TextView; unbind sets
 * the same nine fields to null once. This screen binds no click handlers, so there are no
 * listeners to detach. An instance of this class is what SignInManualFragment passes to
 * setUnbinder.
 */
package com.lordera.tv.fragments.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordera.tv.R;

public class SignInManualFragment_ViewBinding implements Unbinder {

    /**
     * Holds the fragment until unbind; null after that, which marks the binding as cleared.
     */
    private SignInManualFragment target;

    public SignInManualFragment_ViewBinding(SignInManualFragment target, View source) {
        this.target = target;

        // Each lookup needs the id to exist in source and to be a TextView; the quoted field name
        // appears only in the error raised when it is missing or of another type.
        target.signInManual_title = Utils.findRequiredViewAsType(source, R.id.signInManual_title, "field 'signInManual_title'", TextView.class);
        target.signIn_step1 = Utils.findRequiredViewAsType(source, R.id.signIn_step1, "field 'signIn_step1'", TextView.class);
        target.signIn_step2 = Utils.findRequiredViewAsType(source, R.id.signIn_step2, "field 'signIn_step2'", TextView.class);
        target.signIn_step3 = Utils.findRequiredViewAsType(source, R.id.signIn_step3, "field 'signIn_step3'", TextView.class);
        target.signIn_step4 = Utils.findRequiredViewAsType(source, R.id.signIn_step4, "field 'signIn_step4'", TextView.class);
        target.signIn_step5 = Utils.findRequiredViewAsType(source, R.id.signIn_step5, "field 'signIn_step5'", TextView.class);
        target.signIn_step6 = Utils.findRequiredViewAsType(source, R.id.signIn_step6, "field 'signIn_step6'", TextView.class);
        target.signInAdditionalInfo_title = Utils.findRequiredViewAsType(source, R.id.signInAdditionalInfo_title, "field 'signInAdditionalInfo_title'", TextView.class);
        target.signInAdditionalInfo = Utils.findRequiredViewAsType(source, R.id.signInAdditionalInfo, "field 'signInAdditionalInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        SignInManualFragment target = this.target;
        // Calling unbind a second time throws IllegalStateException instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment keeps no reference to any of the nine views.
        target.signInManual_title = null;
        target.signIn_step1 = null;
        target.signIn_step2 = null;
        target.signIn_step3 = null;
        target.signIn_step4 = null;
        target.signIn_step5 = null;
        target.signIn_step6 = null;
        target.signInAdditionalInfo_title = null;
        target.signInAdditionalInfo = null;
    }
}
