/*
 * Shows a sign-up form with email and password fields, validates both, and sends a registration
 * request through AuthHelper, which reports the outcome through the listener callbacks.
 * onCreateView binds the views, opens the private preferences file and installs the validators
 * that registerUser later runs. On success the returned key and the email are stored and the main
 * activity is started in place of this one; on failure the error text appears as a toast. The eye
 * icon switches the password between masked and plain text.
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

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.model.auth.AuthKeyResponse;
import com.lordera.tv.clw.model.auth.Registration;
import com.lordera.tv.clw.retrofit2.AuthHelper;
import com.welrivia.player.ui.BackHandledFragment;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

public class RegistrationFragment extends BackHandledFragment implements AuthHelper.RegistrationListener{

    @BindView(R.id.etUserPassword)
    MaterialEditText etUserPassword;
    @BindView(R.id.etUserEmail)
    MaterialEditText etUserEmail;
    @BindView(R.id.tooglePassword)
    ImageView tooglePassword;
    @BindView(R.id.btnRegister)
    Button btnRegister;

    /**
     * Opened in onCreateView; the success callback writes USER_TOKEN and USER_EMAIL into it.
     */
    SharedPreferences preferences;

    public RegistrationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        // The unbinder is stored so the bound view fields can be released later.
        unbinder = ButterKnife.bind(this, view);
        preferences =getActivity().getSharedPreferences("APPLICATION_PACKAGE",Context.MODE_PRIVATE);
        initFontStyles();
        addValidators();
        return view;
    }

    private void initFontStyles() {
        etUserPassword.setTypeface(App.getInstance().fontHelveticaRegular);
        etUserEmail.setTypeface(App.getInstance().fontHelveticaRegular);
        btnRegister.setTypeface(App.getInstance().fontHelveticaBold);
    }

    private void addValidators() {
        etUserEmail.addValidator(new METValidator(getString(R.string.incorrect_email_error)) {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                // matches() needs the whole text to fit the email pattern, so an empty field or an
                // address followed by extra text fails.
                return Patterns.EMAIL_ADDRESS.matcher(text).matches();
            }
        });
        etUserPassword.addValidator(new METValidator(getString(R.string.incorrect_password_error)) {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                // Counts characters, inclusive at both ends: 5 characters fail, 6 and 32 pass, 33
                // fail.
                return text.length() >= 6 && text.length() <= 32;
            }
        });
    }

    @OnClick(R.id.btnRegister)
    public void registerUser(){
        // Offline, nothing is validated or sent; the only effect is a toast asking to turn on the
        // internet.
        if (App.getInstance().isOnline()) {
            // The single & evaluates both validate calls, so both fields show their errors at
            // once; && would skip the email check whenever the password fails.
            if (etUserPassword.validate() & etUserEmail.validate()) {
                Registration registration = new Registration();
                // The email text is sent as both the username and the email.
                registration.setUsername(etUserEmail.getText().toString());
                registration.setPassword(etUserPassword.getText().toString());
                registration.setEmail(etUserEmail.getText().toString());
                // The result arrives later through onRegistrationSuccess or onRegistrationFailure.
                AuthHelper.getInstance().registerUser(registration, this);
            }
        } else{
            Toast.makeText(getActivity(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tooglePassword)
    public void tooglePassword() {

        // An empty or blank password leaves the mask and the icon tint unchanged.
        if (etUserPassword.getText().toString().trim().length() == 0) {
            return;
        }

        // A non-null transformation means the text is masked: removing it shows plain text and
        // tints the icon with the primary color; otherwise the mask is restored and the icon is
        // tinted white.
        if (etUserPassword.getTransformationMethod() != null) {
            etUserPassword.setTransformationMethod(null);
            int color = ContextCompat.getColor(getActivity(), R.color.met_primaryColor);
            tooglePassword.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else {
            etUserPassword.setTransformationMethod(new PasswordTransformationMethod());

            int color = ContextCompat.getColor(getActivity(), android.R.color.white);
            tooglePassword.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }

        // Keeps the cursor at the end of the text after the transformation changes.
        etUserPassword.setSelection(etUserPassword.getText().length());
    }


    @Override
    public void onRegistrationSuccess(AuthKeyResponse key) {
        // The callback can arrive after the user has left the screen; these checks skip all work
        // when the fragment is no longer attached, so getActivity() below is not null.
        if (getActivity() != null && isAdded() && !isRemoving()) {
            Toast.makeText(getActivity(), R.string.title_registration_success, Toast.LENGTH_SHORT).show();
            preferences.edit().putString("USER_TOKEN", key.getKey()).apply();
            preferences.edit().putString("USER_EMAIL", etUserEmail.getText().toString()).apply();
            // The current activity is finished once the main activity starts, so this form is
            // removed from its stack.
            Intent intent = new Intent(getActivity(), MainActivityClw.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onRegistrationFailure(String error) {
        if (getActivity() != null && isAdded() && !isRemoving()) {
            // The error text is shown exactly as the callback passes it.
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }
}
