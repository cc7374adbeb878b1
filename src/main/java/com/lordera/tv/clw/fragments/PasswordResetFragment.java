/*
 * Shows a password recovery form with one email field. It sends a reset request only when the
 * device is online and the email passes validation. restorePassword starts the request through
 * AuthHelper with this fragment as listener. The two callbacks report the result, hide the loading
 * view and clear the in-flight flag. On success the screen moves to AuthMainFragment, and the
 * second button goes there directly.
 */
package com.lordera.tv.clw.fragments;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.model.auth.PasswordReset;
import com.lordera.tv.clw.retrofit2.AuthHelper;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.welrivia.player.ui.BackHandledFragment;
import com.welrivia.player.ui.BaseActivity;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

public class PasswordResetFragment extends BackHandledFragment implements AuthHelper.PasswordResetListener {

    @BindView(R.id.title_restore)
    TextView titleRestore;
    @BindView(R.id.etUserEmail)
    MaterialEditText etUserEmail;
    @BindView(R.id.description_text)
    TextView description;
    @BindView(R.id.btnRestorePass)
    Button btnRestorePass;
    @BindView(R.id.btnAuth)
    Button btnAuth;

    /**
     * True while a reset request is pending. It is set in restorePassword and cleared in both
     * callbacks, which keeps repeated taps from sending a second request.
     */
    private volatile boolean isRestoring;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        // Binding must come before initFontStyles and addValidator, since both use the bound view
        // fields. The result goes into the inherited unbinder field.
        unbinder = ButterKnife.bind(this, v);

        initFontStyles();
        addValidator();

        return v;
    }

    private void initFontStyles() {
        titleRestore.setTypeface(App.getInstance().fontHelveticaBold);
        etUserEmail.setTypeface(App.getInstance().fontHelveticaRegular);
        description.setTypeface(App.getInstance().fontHelveticaRegular);
        btnRestorePass.setTypeface(App.getInstance().fontHelveticaBold);
        btnAuth.setTypeface(App.getInstance().fontHelveticaBold);
    }

    private void addValidator() {
        // The given error text appears under the field when validate() fails. An empty field does
        // not match EMAIL_ADDRESS, so it is rejected as well.
        etUserEmail.addValidator(new METValidator(getString(R.string.incorrect_email_error)) {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                return Patterns.EMAIL_ADDRESS.matcher(text).matches();
            }
        });
    }

    @OnClick(R.id.btnRestorePass)
    public void restorePassword() {

        if (App.getInstance().isOnline()) {
            // While a request is pending, a tap does nothing at all, not even validation.
            if (!isRestoring) {

                if (etUserEmail.validate()) {
                    LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));

                    // Set after the loading view is shown and before the request goes out, so each
                    // callback finds the flag set and clears it.
                    isRestoring = true;
                    PasswordReset body = new PasswordReset();
                    body.setEmail(etUserEmail.getText().toString());

                    AuthHelper.getInstance().restorePassword(body, this);

                } else {
                    // On invalid input no request is sent, and the field shows the validator's
                    // error.
                    isRestoring = false;
                }
            }
        } else {
            // When offline only a toast appears; the email is not validated.
            Toast.makeText(getActivity(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
            isRestoring = false;
        }
    }

    /**
     * Opens the login screen through showFirstFragment, while a successful reset uses
     * showFragment.
     */
    @OnClick(R.id.btnAuth)
    public void toAuthorisation() {
        ((BaseActivity) getActivity()).showFirstFragment(new AuthMainFragment());
    }

    @Override
    public void onPasswordResetSuccess(String msg) {
        // The message text is shown exactly as AuthHelper passes it in.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        isRestoring = false;
        // Closes the loading view that restorePassword opened; the failure callback does the same.
        LoadingViewMaterial.hide();
        ((BaseActivity) getActivity()).showFragment(new AuthMainFragment());
    }

    @Override
    public void onPasswordResetFailure(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        isRestoring = false;
        LoadingViewMaterial.hide();
    }
}
