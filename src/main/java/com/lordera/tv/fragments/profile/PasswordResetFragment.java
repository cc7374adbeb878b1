/*
 * Shows a dialog that takes an email address and asks the Authorization helper to send a password
 * reset. A press of the reset button disables it, validates the email and checks connectivity,
 * then passes an Email to resetPassword with the fragment itself as the listener. The request ends
 * in one of two callbacks: success shows a toast and closes the dialog, failure shows a toast for
 * each error, and both turn the button back on. The Authorization instance and the bound views are
 * set up in onCreateView, so the click handlers need that step to have run first.
 */
package com.lordera.tv.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.utils.ValidationUtils;

import java.util.List;

import ua.brirabex.authlib.models.Email;
import ua.brirabex.authlib.utils.Authorization;
import ua.brirabex.authlib.utils.ErrorProcessor;

public class PasswordResetFragment extends DialogFragment implements Authorization.OnPasswordResettedListener {

    /**
     * Built in onCreateView from the hosting activity and used both for the connectivity check and
     * for the reset request.
     */
    private Authorization auth;
    @BindView(R.id.etUserLogin)
    EditText etUserLogin;
    @BindView(R.id.btnResetPass)
    TextView btnResetPass;
    @BindView(R.id.btnResetPassCancel)
    TextView btnCancel;
    @BindView(R.id.userLoginTIL)
    TextInputLayout userLoginTIL;

    @OnClick(R.id.btnResetPass)
    public void onResetPasswordBtnPressed() {
        // Disabled first so repeated taps cannot send a second request; each early return below
        // enables it again, while a request that is sent leaves it disabled until a listener
        // callback runs.
        btnResetPass.setEnabled(false);
        if (!isValidInput()) {
            btnResetPass.setEnabled(true);
            return;
        }

        if (!auth.isOnline()) {
            Toast.makeText(getActivity(), getString(R.string.turn_on_internet), Toast.LENGTH_LONG).show();
            btnResetPass.setEnabled(true);
            return;
        }

        // Wraps the field text as entered, without trimming; the outcome arrives later through
        // onPasswordResettedSuccess or onPasswordResettedFailure.
        auth.resetPassword(new Email(etUserLogin.getText().toString()), PasswordResetFragment.this);
    }

    @OnClick(R.id.btnResetPassCancel)
    public void dismissDialog() {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_reset, container, false);
        auth = new Authorization(getActivity());
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onPasswordResettedSuccess() {
        btnResetPass.setEnabled(true);
        // The dialog may be gone by now (cancelled or rotated), so only the application is used.
        Toast.makeText(App.getInstance().getApplicationContext(), R.string.password_resetted_msg, Toast.LENGTH_LONG).show();
        // The dialog is dismissed only while the fragment is still attached to an activity.
        if (isAdded()) dismiss();
    }

    @Override
    public void onPasswordResettedFailure(List<Integer> errors) {
        // Shows one toast per error code, with the text looked up by ErrorProcessor; an empty list
        // shows nothing but still enables the button again.
        for (Integer errorCode:errors) {
            Toast.makeText(App.getInstance().getApplicationContext(), ErrorProcessor.getErrorText(errorCode, App.getInstance().getApplicationContext()), Toast.LENGTH_LONG).show();
        }

        btnResetPass.setEnabled(true);
    }

    /**
     * Returns true only when ValidationUtils accepts the email text; otherwise it shows
     * incorrect_email on the input layout, and on success it clears that error state.
     */
    public boolean isValidInput() {
        boolean valideStatus = false;

        if (!ValidationUtils.isValidEmail(etUserLogin.getText().toString())) {
            userLoginTIL.setErrorEnabled(true);
            userLoginTIL.setError(getString(R.string.incorrect_email));
        } else {
            userLoginTIL.setErrorEnabled(false);
            valideStatus = true;
        }

        return valideStatus;
    }
}
