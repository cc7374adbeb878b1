/*
 * Lets the signed-in user edit name, phone, city and email, prefilled from the offline user cache.
 * onCreateView binds the views, adjusts the hosting MainActivityClw's back button and bottom bar,
 * fills the fields and attaches validators. saveChanges validates every field and, when online,
 * sends the values through UserHelper with this fragment as listener. The success callback stores
 * the returned user in the cache and preferences, refreshes the navigation view and opens
 * ProfileFragment. Both error callbacks only report the error and hide the loading view.
 */
package com.lordera.tv.clw.fragments;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.model.auth.User;
import com.lordera.tv.clw.model.auth.UserParams;
import com.lordera.tv.clw.retrofit2.UserHelper;
import com.lordera.tv.clw.views.LoadingViewMaterial;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

public class ProfileEditorFragment extends BaseAudioPlayerFragment implements UserHelper.UserListener {

    @BindView(R.id.title_personal_info)
    TextView personalInfo;
    @BindView(R.id.title_contact_info)
    TextView contactInfo;

    @BindView(R.id.etUserFirstName)
    MaterialEditText firstName;
    @BindView(R.id.etUserLastName)
    MaterialEditText lastName;
    @BindView(R.id.etUserPhone)
    MaterialEditText phone;
    @BindView(R.id.etUserLocation)
    MaterialEditText location;
    @BindView(R.id.etUserEmail)
    MaterialEditText email;

    @BindView(R.id.btnSaveChanges)
    Button btnSaveChanges;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The view returned by super is discarded; this fragment inflates its own layout below.
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_profile_editor, container, false);

        // Must run before the helpers below, since all of them use the bound fields.
        unbinder = ButterKnife.bind(this, v);

        ((MainActivityClw) getActivity()).showBackButton(true);
        ((MainActivityClw) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw) getActivity()).getBottomBar().setVisibility(View.VISIBLE);

        setTitle(getString(R.string.title_profile_changed));
        setSubtitle(null);

        setUserData();
        initFontStyles();
        addValidators();

        return v;
    }

    private void initFontStyles() {
        personalInfo.setTypeface(App.getInstance().fontHelveticaBold);
        contactInfo.setTypeface(App.getInstance().fontHelveticaBold);
        firstName.setTypeface(App.getInstance().fontHelveticaRegular);
        lastName.setTypeface(App.getInstance().fontHelveticaRegular);
        phone.setTypeface(App.getInstance().fontHelveticaRegular);
        location.setTypeface(App.getInstance().fontHelveticaRegular);
        email.setTypeface(App.getInstance().fontHelveticaRegular);
        btnSaveChanges.setTypeface(App.getInstance().fontHelveticaBold);
    }

    private void setUserData() {
        // Reads the cached user. If it is null, nothing is prefilled and the connection toast is
        // shown instead.
        User user = Offline.SavedUser.getUser();

        if (user == null) {
            Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
            return;
        }

        // Empty cached values are skipped, so those fields are left untouched; email below is set
        // whatever its value.
        if (!user.getFirstName().equals(""))
            firstName.setText(user.getFirstName());

        if (!user.getLastName().equals(""))
            lastName.setText(user.getLastName());

        if (!user.getPhoneNumber().equals(""))
            phone.setText(user.getPhoneNumber());

        if (!user.getCity().equals(""))
            location.setText(user.getCity());

        email.setText(user.getEmail());
    }

    private void addValidators() {
        // The limit is 30 characters, so a 31-character name fails. An empty name passes because
        // only the length is checked.
        firstName.addValidator(new METValidator(getString(R.string.profile_name_error)) {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                return text.toString().length() <= 30;
            }
        });

        lastName.addValidator(new METValidator(getString(R.string.profile_name_error)) {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                return text.toString().length() <= 30;
            }
        });

        // An empty email fails, because EMAIL_ADDRESS needs text around the '@'.
        email.addValidator(new METValidator(getString(R.string.incorrect_email_error)) {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                return Patterns.EMAIL_ADDRESS.matcher(text).matches();
            }
        });

        // The phone is optional; when given it must be a phone number starting with '+'
        phone.addValidator(new METValidator(getString(R.string.incorrect_phone_error)) {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                // isEmpty short-circuits before charAt(0), so an empty field is valid and an empty
                // string is never indexed. For example, "+15551234567" passes, while "5551234567"
                // fails on its first character.
                return isEmpty || (Patterns.PHONE.matcher(text).matches() && (text.charAt(0) == '+'));
            }
        });
    }

    @OnClick(R.id.btnSaveChanges)
    public void saveChanges() {
        if (App.getInstance().isOnline()) {
            // The non-short-circuit & runs every validate() even after one fails, so all invalid
            // fields show their errors at once. No validator is added to location in this
            // fragment.
            if (firstName.validate() & lastName.validate() & phone.validate() & location.validate() & email.validate()) {

                // Each of the three listener callbacks hides this loading view again.
                LoadingViewMaterial.show(getActivity(), getString(R.string.title_applying_changes));

                // All five values are sent, empty ones included; the phone is sent as typed.
                UserParams params = new UserParams();
                params.setFirstName(firstName.getText().toString());
                params.setLastName(lastName.getText().toString());
                params.setPhoneNumber(phone.getText().toString());
                params.setEmail(email.getText().toString());
                params.setCity(location.getText().toString());

                UserHelper.getInstance().setUser(this, params);
            }
        } else {
            Toast.makeText(App.getInstance(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccessUserInfoReceived(User user) {
        Toast.makeText(App.getInstance(), R.string.changes_was_accepted, Toast.LENGTH_SHORT).show();
        // The user returned by the server, not the submitted params, becomes the cached copy that
        // setUserData reads next time.
        Offline.SavedUser.saveUser(user);
        // getActivity() returns null if the fragment was detached before the response arrived, so
        // activity calls are guarded. The cache and preferences are still updated in that case.
        MainActivityClw activity = (MainActivityClw) getActivity();
        if (activity != null)
            activity.setUpNavigationViewWithUser(user);

        // The email is also written under "USER_EMAIL" in the "APPLICATION_PACKAGE" preferences
        // file, separate from the offline cache.
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences("APPLICATION_PACKAGE", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("USER_EMAIL", user.getEmail()).apply();
        LoadingViewMaterial.hide();
        if (activity != null)
            activity.showFragment(new ProfileFragment());
    }

    @Override
    public void onErrorInfoReceived() {
        Toast.makeText(App.getInstance(), R.string.title_error, Toast.LENGTH_SHORT).show();
        LoadingViewMaterial.hide();
    }

    @Override
    public void onErrorInfoReceived(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
        LoadingViewMaterial.hide();
    }
}
