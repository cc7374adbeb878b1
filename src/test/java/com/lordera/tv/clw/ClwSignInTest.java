package com.lordera.tv.clw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.Start;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.clw.activities.AuthActivity;
import com.lordera.tv.clw.activities.MainActivityClw;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J54: CLW sign-in, registration and reset through AuthMainFragment; a 401 opens LogOutDialog. */
public class ClwSignInTest extends AppTest {

    /** Drawer `clw` without a token: the server answers 401, LogOutDialog's OK opens AuthActivity. */
    static Activity openClwSignedOut(AppTest test, MainActivity main) throws Exception {
        main.navigationView.getMenu().performIdentifierAction(R.id.clw, 0);
        Activity clw = Start.follow(main);
        assertTrue(clw instanceof MainActivityClw);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity auth = Start.follow(clw);
        assertTrue(auth instanceof AuthActivity);
        return auth;
    }

    @Test
    public void signInSavesTokenAndOpensClw() throws Exception {
        server.addUser("{\"email\":\"ann@mail.example\",\"password\":\"secret1\"}");
        Activity auth = openClwSignedOut(this, startMain());
        ((android.widget.EditText) auth.findViewById(R.id.etUserEmail)).setText("ann@mail.example");
        ((android.widget.EditText) auth.findViewById(R.id.etUserPassword)).setText("secret1");
        auth.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> !auth.getSharedPreferences("APPLICATION_PACKAGE", Context.MODE_PRIVATE)
                .getString("USER_TOKEN", "").isEmpty());
        assertTrue(Start.follow(auth) instanceof MainActivityClw);
    }
}
