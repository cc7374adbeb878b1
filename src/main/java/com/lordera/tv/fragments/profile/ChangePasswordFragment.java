/*
 * Password change screen: the user enters the old password and the new one twice, the input is
 * checked locally, and the request is sent through Authorization with this fragment as callback.
 * The button is disabled while the request runs. hostActivity and newPass are captured when the
 * request starts and cleared in either callback. On success the new password is stored in the
 * "PROFILE_EXTRA_TAG" preferences under "USER_PASSWORD", a toast is shown and back navigation
 * follows; on failure one toast is shown per error code.
 */
package com.lordera.tv.fragments.profile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.fragments.BackHandledFragment;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

import java.util.List;

import ua.brirabex.authlib.models.ChangePasswordRequest;
import ua.brirabex.authlib.utils.Authorization;
import ua.brirabex.authlib.utils.ErrorProcessor;

public class ChangePasswordFragment extends BackHandledFragment implements Authorization.OnChangedPasswordListener{

    /**
     * Created in onCreate, so it lives as long as the fragment rather than its view.
     */
    private Authorization auth;

    @BindView(R.id.etOldPassword) MaterialEditText etOldPassword;
    @BindView(R.id.etNewPassword1) MaterialEditText etNewPassword1;
    @BindView(R.id.etNewPassword2) MaterialEditText etNewPassword2;
    @BindView(R.id.btnChangePassword) Button btnChangePassword;
    /**
     * Captured at request time so the callbacks can show toasts and reach preferences even if
     * getActivity() is null by then.
     */
    private Activity hostActivity = null;
    private String newPass = null;

    @OnClick(R.id.btnChangePassword)
    public void onChangePasswordBtnPressed() {

        // The non-short-circuit | runs every check, so each field shows its own error at once;
        // with || an empty old password would hide a mismatch in the new ones.
        if(!etOldPassword.validate() | !etNewPassword1.validate() |
                !etNewPassword2.validate() | !comparePasswords()){
            return;
        } else if(!auth.isOnline()){
            Toast.makeText(getActivity(), getString(R.string.turn_on_internet), Toast.LENGTH_LONG).show();
            return;
        }
        btnChangePassword.setEnabled(false); // блокируем кнопку пока не будет результат запроса
        hostActivity = getActivity();
        // Kept so the success callback can persist the new password without reading the fields,
        // which may be unbound by then.
        newPass = etNewPassword1.getText().toString();
        auth.changePassword(new ChangePasswordRequest(
                                etOldPassword.getText().toString(),
                                etNewPassword1.getText().toString()),
                this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        auth = new Authorization(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        setBackNavigation(true);

        setTypefaces();

        // Guards against a host with no support action bar; the title is then simply not set.
        if(((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.change_pass_screen_title);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        }

        // Validators attach to the freshly bound views, so each view creation adds them only once.
        addValidators();

        return view;
    }

    private void addValidators(){
        METValidator mandatoryFieldValidator = new METValidator(getString(R.string.mandatory_field_error)) {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                // Trimming means whitespace-only input such as "   " counts as empty.
                return !(text.toString().trim().isEmpty());
            }
        };

        METValidator minPasswordLength = new METValidator(getString(R.string.too_short_password)) {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                // Counts raw characters, spaces included: "abc12" (5) fails and "abc123" (6)
                // passes; six spaces pass this check but fail the mandatory one.
                return !(text.length() < 6);
            }
        };

        etOldPassword.addValidator(mandatoryFieldValidator);
        etNewPassword1.addValidator(mandatoryFieldValidator);
        etNewPassword1.addValidator(minPasswordLength);
        etNewPassword2.addValidator(mandatoryFieldValidator);
        etNewPassword2.addValidator(minPasswordLength);
    }

    private boolean comparePasswords(){

        // This compares the two field references, not their text, and is true only if both point
        // to the same view.
        if(etNewPassword1 == etNewPassword2){
            return true;
        }
        // Exact, case-sensitive comparison: "Secret1" and "secret1" do not match.
        boolean valid = etNewPassword1.getText() != null
                && etNewPassword2.getText() != null
                && etNewPassword1.getText().toString()
                .equals(etNewPassword2.getText().toString());
        if(!valid){
            // The mismatch message is shown on both new-password fields.
            etNewPassword1.setError(getString(R.string.passwords_no_equal_error_msg));
            etNewPassword2.setError(getString(R.string.passwords_no_equal_error_msg));
        }
        return valid;
    }

    @Override
    public void onChangedPasswordSuccess() {

        // сохраняет пароль в SharedPreferences
        SharedPreferences prefs = hostActivity.getSharedPreferences("PROFILE_EXTRA_TAG", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("USER_PASSWORD", newPass);
        // commit writes synchronously, so the password is stored before the toast and back
        // navigation.
        prefsEditor.commit();

        Toast.makeText(hostActivity, hostActivity.getString(R.string.password_was_changed), Toast.LENGTH_LONG).show();
        // The view may have been unbound while the request was in flight, leaving the button field
        // null.
        if(btnChangePassword != null) {
            btnChangePassword.setEnabled(true);
        }
        hostActivity = null;
        newPass = null;
        // Goes back only if the fragment is still attached.
        if(getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onChangedPasswordFailure(List<Integer> errorCodes) {

        // One long toast per error code; an empty list shows nothing, but the button is still
        // re-enabled.
        for(Integer err:errorCodes){
            Toast.makeText(hostActivity, ErrorProcessor.getErrorText(err, hostActivity),
                    Toast.LENGTH_LONG).show();
        }
        if(btnChangePassword != null) {
            btnChangePassword.setEnabled(true);
        }
        hostActivity = null;
        newPass = null;
    }

    private void setTypefaces(){
        etOldPassword.setTypeface(App.getInstance().fontRobotoSlab);
        etNewPassword1.setTypeface(App.getInstance().fontRobotoSlab);
        etNewPassword2.setTypeface(App.getInstance().fontRobotoSlab);
        btnChangePassword.setTypeface(App.getInstance().fontRobotoSlab);
    }

    @Override
    protected NavigationView getNavigationView() {
        return (NavigationView) getActivity().findViewById(R.id.navigation_view);
    }

    @Override
    protected MenuItem getMenuItem(Menu menu) {
        return menu.findItem(R.id.profile);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected boolean shouldShowBottomBanner(){
        return false;
    }
}
