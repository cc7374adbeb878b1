/*
 * Lets a signed-in user change their password. The three fields get length validators when the
 * view is built. The change button validates all three, compares the new passwords and, if online,
 * sends a PasswordChange through AuthHelper with this fragment as listener. Success shows the
 * returned message and switches to the profile screen; a failure whose message matches the
 * token-error string opens the log-out dialog, and any other failure shows the message. The eye
 * icons switch each field between masked and plain text.
 */
package com.lordera.tv.clw.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.dialogs.LogOutDialog;
import com.lordera.tv.clw.model.auth.PasswordChange;
import com.lordera.tv.clw.retrofit2.AuthHelper;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

import java.util.Objects;

public class PasswordChangeFragment extends BaseAudioPlayerFragment implements AuthHelper.PasswordChangeListener {

    @BindView(R.id.etUserOldPassword) MaterialEditText oldPassword;
    @BindView(R.id.etUserNewPassword) MaterialEditText newPassword;
    @BindView(R.id.etUserNewPassword2) MaterialEditText newPassword2;
    @BindView(R.id.btnChangePassword) Button btnChangePassword;
    @BindView(R.id.toogleOldPassword) ImageView toogleOldPassword;
    @BindView(R.id.toogleNewPassword) ImageView toogleNewPassword;
    @BindView(R.id.toogleNewPassword2) ImageView toogleNewPassword2;

    /**
     * Last tint applied to a toggle icon; it is used only inside tooglePasswordField.
     */
    private int tintColor;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_change_password_clw, container, false);

        unbinder = ButterKnife.bind(this, view);

        ((MainActivityClw)getActivity()).showBackButton(true);

        setTitle(getString(R.string.title_change_password));
        setSubtitle(null);
        ((MainActivityClw)getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw)getActivity()).getBottomBar().setVisibility(View.VISIBLE);

        addValidators();

        initFontStyles();

        return view;
    }

    private void initFontStyles() {
        oldPassword.setTypeface(App.getInstance().fontHelveticaRegular);
        newPassword.setTypeface(App.getInstance().fontHelveticaRegular);
        newPassword2.setTypeface(App.getInstance().fontHelveticaRegular);
        btnChangePassword.setTypeface(App.getInstance().fontHelveticaBold);
    }

    /**
     * New passwords must be 6 to 32 characters long, so 5 fails and 32 passes. The old password
     * only has to be non-empty and at most 32 characters. Each validator shows its own string
     * resource as the error.
     */
    public void addValidators(){
        METValidator passwordSymbols = new METValidator(getString(R.string.incorrect_password_error)) {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                return text.length() >= 6 && text.length() <= 32;
            }
        };
        METValidator nonEmptyValidator = new METValidator(getString(R.string.incorrect_login_password_error)) {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                return !isEmpty && (text.length() <= 32);
            }
        };
        oldPassword.addValidator(nonEmptyValidator);
        newPassword.addValidator(passwordSymbols);
        newPassword2.addValidator(passwordSymbols);
    }

    @OnClick(R.id.btnChangePassword)
    public void changePassword(){
            if (App.getInstance().isOnline()){
                // The non-short-circuit & makes every validate() and comparePasswords() run, so
                // all fields show their errors at once instead of stopping at the first failure.
                if (oldPassword.validate() & newPassword.validate() & newPassword2.validate() & comparePasswords()){
                    LoadingViewMaterial.show(getActivity(), getString(R.string.title_password_changing));

                    PasswordChange changedPassword = new PasswordChange();
                    changedPassword.setOldPassword(oldPassword.getText().toString());
                    changedPassword.setPassword1(newPassword.getText().toString());
                    changedPassword.setPassword2(newPassword2.getText().toString());

                    AuthHelper.getInstance().changePassword(changedPassword, this);
                    // requireNonNull throws if the fragment has no context or view at this point.
                    Context context = Objects.requireNonNull(getContext());
                    View view = Objects.requireNonNull(getView());
                    hideKeyboardFrom(context, view);
                }
            } else {
                Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
            }
    }

    private boolean comparePasswords() {
        // Both new-password fields get the mismatch error. Equal texts pass here even when both
        // are empty, so length checks are left to the validators.
        boolean arePasswordSame = newPassword.getText() != null &&
                newPassword2.getText() != null
                && newPassword.getText().toString().equals(newPassword2.getText().toString());

        if (!arePasswordSame){
            newPassword.setError(getString(R.string.passwords_not_equal));
            newPassword2.setError(getString(R.string.passwords_not_equal));
        }
        return arePasswordSame;
    }

    private static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flags value of 0 hides the keyboard with no extra hide options.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @OnClick(R.id.toogleOldPassword)
    public void showOrHideOldPassword(){
        tooglePasswordField(oldPassword, toogleOldPassword);
    }

    @OnClick(R.id.toogleNewPassword)
    public void showOrHideNewPassword1(){
        tooglePasswordField(newPassword, toogleNewPassword);
    }

    @OnClick(R.id.toogleNewPassword2)
    public void showOrHideNewPassword2(){
        tooglePasswordField(newPassword2, toogleNewPassword2);
    }

    /**
     * Hides the overlay and replaces this screen with a new ProfileFragment.
     */
    @Override public void onPasswordChangeSuccess(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
        LoadingViewMaterial.hide();
        ((MainActivityClw)getActivity()).showFragment(new ProfileFragment());
    }

    @Override public void onPasswordChangeFailure(String message) {
        // The failure message is compared with the token_error string resource; a match opens
        // LogOutDialog instead of a toast.
        if (message.equals(getString(R.string.token_error))){
            LogOutDialog dialog = new LogOutDialog(getActivity());
            dialog.show();
        } else {
            Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
        LoadingViewMaterial.hide();
    }

    /**
     * Does nothing when the text is empty or only whitespace. A non-null transformation means the
     * text is masked, so removing it reveals the text and tints the icon with the primary color;
     * otherwise masking is restored and the icon is tinted black.
     */
    private void tooglePasswordField(EditText passwordEditText, ImageView toggleView){
        if (passwordEditText.getText().toString().trim().length() != 0) {
            if (passwordEditText.getTransformationMethod() != null)
            {
                passwordEditText.setTransformationMethod(null);
                tintColor = ContextCompat.getColor(App.getInstance(), R.color.colorPrimary);
                toggleView.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
            } else {
                passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
                tintColor = ContextCompat.getColor(App.getInstance(), android.R.color.black);
                toggleView.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
            }
            // Puts the cursor at the end of the text after the switch.
            passwordEditText.setSelection(passwordEditText.getText().length());
        }
    }
}
