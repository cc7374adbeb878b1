package com.lordera.tv.clw;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.Start;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.clw.activities.AuthActivity;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.fragments.AuthMainFragment;
import com.lordera.tv.clw.fragments.LoginFragment;
import com.lordera.tv.clw.fragments.PasswordResetFragment;
import com.lordera.tv.clw.fragments.RegistrationFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** CLW sign-in, registration and reset through AuthMainFragment; a 401 opens LogOutDialog. */
public class ClwSignInTest extends ClwTest {

    @Test
    public void signInSavesTokenAndOpensClw() throws Exception {
        server.addUser("{\"email\":\"ann@mail.example\",\"password\":\"secret1\",\"first_name\":\"Ann\",\"last_name\":\"Lee\"}");
        AuthActivity auth = openClwSignedOut(startMain());
        View login = shown(auth, LoginFragment.class).getView();
        type(login, R.id.etUserEmail, "ann@mail.example");
        type(login, R.id.etUserPassword, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> !token(auth).isEmpty());
        assertTrue(Start.follow(auth) instanceof MainActivityClw);
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        server.addUser("{\"email\":\"ann@mail.example\",\"password\":\"secret1\"}");
        AuthActivity auth = openClwSignedOut(startMain());
        View login = shown(auth, LoginFragment.class).getView();
        type(login, R.id.etUserEmail, "ann@mail.example");
        type(login, R.id.etUserPassword, "wrong1");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> "Unable to log in with provided credentials.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(token(auth).isEmpty());
    }

    @Test
    public void registrationStoresUserAndSignsIn() throws Exception {
        AuthActivity auth = openClwSignedOut(startMain());
        View page = shown(auth, RegistrationFragment.class).getView();
        type(page, R.id.etUserEmail, "bob@mail.example");
        type(page, R.id.etUserPassword, "secret2");
        page.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> !token(auth).isEmpty());
        MainActivityClw clw = (MainActivityClw) Start.follow(auth);
        // the server knows the new user: its profile (no names yet) fills the drawer header
        android.widget.TextView name = clw.findViewById(R.id.navigation_view).findViewById(R.id.tvUserName);
        waitFor(() -> clw.getString(R.string.title_no_first_name).equals(name.getText().toString()));
    }

    @Test
    public void passwordResetReturnsToSignIn() throws Exception {
        server.addUser("{\"email\":\"ann@mail.example\",\"password\":\"secret1\"}");
        AuthActivity auth = openClwSignedOut(startMain());
        shown(auth, LoginFragment.class).getView().findViewById(R.id.btnForgotPassword).performClick();
        waitFor(() -> shown(auth, PasswordResetFragment.class) != null);
        View page = shown(auth, PasswordResetFragment.class).getView();
        type(page, R.id.etUserEmail, "ann@mail.example");
        page.findViewById(R.id.btnRestorePass).performClick();
        waitFor(() -> "Password reset e-mail has been sent.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> shown(auth, PasswordResetFragment.class) == null && shown(auth, AuthMainFragment.class) != null);
    }
}
