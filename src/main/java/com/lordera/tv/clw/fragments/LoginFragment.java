/*
 * Login screen. It prefills the last saved email from shared preferences, checks the email format
 * and password length, and sends the credentials through AuthHelper. The isLogin flag blocks a
 * second request while one is pending, and both authorisation callbacks clear it. On success the
 * token and email are stored, MainActivityClw is started and the host activity finishes; on
 * failure the returned message is shown as a toast. The eye icon switches password masking on and
 * off.
 */
package com.lordera.tv.clw.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.model.auth.AuthKeyResponse;
import com.lordera.tv.clw.model.auth.Login;
import com.lordera.tv.clw.retrofit2.AuthHelper;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.welrivia.player.ui.BackHandledFragment;
import com.welrivia.player.ui.BaseActivity;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

public class LoginFragment extends BackHandledFragment implements AuthHelper.AuthorisationListener {

    @BindView(R.id.etUserEmail) MaterialEditText etUserEmail;
    @BindView(R.id.etUserPassword) MaterialEditText etUserPassword;
    @BindView(R.id.tooglePassword) ImageView tooglePassword;
    @BindView(R.id.btnLogin) Button btnLogin;
    @BindView(R.id.btnForgotPassword) Button btnForgotPassword;

    /**
     * Set when a request is sent and cleared in both callbacks, so repeated taps on the button
     * send only one login request.
     */
    private volatile boolean isLogin;
    private SharedPreferences preferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        preferences = getActivity().getSharedPreferences("APPLICATION_PACKAGE", Context.MODE_PRIVATE);
        // USER_EMAIL is written in onAuthorisationSuccess, so the field prefills with the email of
        // the last successful login.
        String email = preferences.getString("USER_EMAIL", "");
        if (!(email.equals("") || email.isEmpty())) {
            etUserEmail.setText(email);
        }
        initFontStyles();
        addValidators();
        return view;
    }

    private void initFontStyles() {
        etUserEmail.setTypeface(App.getInstance().fontHelveticaRegular);
        etUserPassword.setTypeface(App.getInstance().fontHelveticaRegular);
        btnLogin.setTypeface(App.getInstance().fontHelveticaBold);
        btnForgotPassword.setTypeface(App.getInstance().fontHelveticaBold);
    }

    private void addValidators() {
        etUserEmail.addValidator(new METValidator(getString(R.string.incorrect_email_error)) {
            @Override
            public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                // The isEmpty argument is ignored; empty text fails the pattern and shows the
                // error.
                return Patterns.EMAIL_ADDRESS.matcher(text).matches();
            }
        });

        etUserPassword.addValidator(new METValidator(getString(R.string.incorrect_login_password_error)) {
            @Override
            public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                // Accepts 1 to 32 characters, so a 33-character password is rejected. The text is
                // not trimmed, so spaces count as characters.
                return !(text.toString().isEmpty()) && text.length() <= 32;
            }
        });
    }

    @OnClick(R.id.btnLogin)
    public void login() {
        if (!isLogin) {
            if (App.getInstance().isOnline()) {
                // The non-short-circuit & makes both validators run, so both fields show their
                // errors together.
                if (etUserEmail.validate() & etUserPassword.validate()) {
                    isLogin = true;
                    Login login = new Login();
                    login.setEmail(etUserEmail.getText().toString());
                    login.setPassword(etUserPassword.getText().toString());
                    AuthHelper.getInstance().login(login, this);
                    // The loading view shown here is hidden again in either authorisation
                    // callback.
                    LoadingViewMaterial.show(getActivity(), getString(R.string.title_loading));
                }
            } else {
                Toast.makeText(getActivity(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                isLogin = false;
            }
        }
    }

    @OnClick(R.id.tooglePassword)
    public void tooglePassword() {
        // Does nothing while the password is empty or only whitespace.
        if (etUserPassword.getText().toString().trim().length() != 0) {
            // A non-null transformation means the text is masked. Clearing it reveals the text and
            // tints the icon with the primary colour; otherwise masking is restored and the icon
            // is tinted white.
            if ((etUserPassword.getTransformationMethod()) != null) {
                etUserPassword.setTransformationMethod(null);
                int color = ContextCompat.getColor(getActivity(), R.color.met_primaryColor);
                tooglePassword.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            } else {
                etUserPassword.setTransformationMethod(new PasswordTransformationMethod());
                int color = ContextCompat.getColor(getActivity(), android.R.color.white);
                tooglePassword.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }

            // Puts the cursor at the end of the text after the display switch.
            etUserPassword.setSelection(etUserPassword.getText().length());
        }
    }

    @OnClick(R.id.btnForgotPassword)
    public void showPasswordResetWindow() {
        ((BaseActivity) getActivity()).showFragment(new PasswordResetFragment());
    }

    @Override
    public void onAuthorisationSuccess(AuthKeyResponse response) {
        // Stores the token and the email as two separate edits, each applied asynchronously.
        preferences.edit().putString("USER_TOKEN", response.getKey()).apply();
        preferences.edit().putString("USER_EMAIL", etUserEmail.getText().toString()).apply();
        Intent intent = new Intent(getActivity(), MainActivityClw.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        LoadingViewMaterial.hide();
        isLogin = false;
        // Finishing the login activity keeps Back on the main screen from returning to it.
        getActivity().finish();
    }

    @Override
    public void onAuthorisationFailure(String errorMessage) {
        // The failure message from AuthHelper is shown exactly as received.
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        LoadingViewMaterial.hide();
        isLogin = false;
    }
}
