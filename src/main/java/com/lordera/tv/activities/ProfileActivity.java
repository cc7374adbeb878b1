/*
 * Hosts the login screen in the vContainer layout and forwards activity results to whichever
 * profile fragment sits there. onCreate turns off the billing base class's isDialogMustBeShown
 * flag. When offline it shows a toast and finishes; it then shows UserLoginFragment as the first
 * fragment.
 */
package com.lordera.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.fragments.profile.UserLoginFragment;
import com.lordera.tv.fragments.profile.UserRegistrationFragment;

public class ProfileActivity extends BaseBillingActivity {

    public static final int RESULT_OK_SIGNED_IN = 200;

    private UserLoginFragment userLoginFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDialogMustBeShown = false;
        setContentView(R.layout.activity_fragment_host);

        if (!App.getInstance().isOnline()) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_screen_msg), Toast.LENGTH_SHORT).show();
            finish();
        }

        userLoginFragment = new UserLoginFragment();
        showFirstFragment(userLoginFragment);
    }

    @Override
    public View getContainerView() {
        return findViewById(R.id.vContainer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each cast is tried on its own, and a ClassCastException just leaves that variable null.
        // So a fragment receives the result only when the container's fragment is of that type.
        UserLoginFragment loginFragment = null;
        try {
            loginFragment = (UserLoginFragment) getSupportFragmentManager().findFragmentById(getContainerID());
        } catch (ClassCastException e) { /*ignore*/ }
        UserRegistrationFragment registrationFragment = null;
        try {
            registrationFragment = (UserRegistrationFragment) getSupportFragmentManager().findFragmentById(getContainerID());
        } catch (ClassCastException e) { /*ignore*/ }

        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (registrationFragment != null) {
            registrationFragment.onActivityResult(requestCode, resultCode, data);
        }

        // The base class still gets the result after the fragments have seen it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getContainerID() {
        return R.id.vContainer;
    }
}
