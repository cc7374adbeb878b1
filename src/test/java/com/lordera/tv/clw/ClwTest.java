package com.lordera.tv.clw;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.Start;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.clw.activities.AuthActivity;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.model.auth.AuthKeyResponse;
import com.lordera.tv.clw.model.auth.Login;
import com.lordera.tv.clw.retrofit2.AuthHelper;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertTrue;

/** Base of the CLW job tests: the way into MainActivityClw, signed out or signed in. */
public abstract class ClwTest extends AppTest {

    /** Drawer `clw` without a token: the server answers 401, LogOutDialog's OK opens AuthActivity. */
    static AuthActivity openClwSignedOut(MainActivity main) throws Exception {
        main.navigationView.getMenu().performIdentifierAction(R.id.clw, 0);
        Activity clw = Start.follow(main);
        assertTrue(clw instanceof MainActivityClw);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return (AuthActivity) Start.follow(clw);
    }

    /** A user Ann signed in through the CLW API (token stored as LoginFragment stores it), then drawer `clw`. */
    protected MainActivityClw openClw() throws Exception {
        server.addUser("{\"email\":\"ann@mail.example\",\"password\":\"secret1\",\"first_name\":\"Ann\",\"last_name\":\"Lee\"}");
        String[] key = new String[1];
        Login login = new Login();
        login.setEmail("ann@mail.example");
        login.setPassword("secret1");
        AuthHelper.getInstance().login(login, new AuthHelper.AuthorisationListener() {
            public void onAuthorisationFailure(String message) { key[0] = ""; }
            public void onAuthorisationSuccess(AuthKeyResponse response) { key[0] = response.getKey(); }
        });
        waitFor(() -> key[0] != null);
        context().getSharedPreferences("APPLICATION_PACKAGE", Context.MODE_PRIVATE).edit().putString("USER_TOKEN", key[0]).commit();
        MainActivity main = startMain();
        main.navigationView.getMenu().performIdentifierAction(R.id.clw, 0);
        return (MainActivityClw) Start.follow(main);
    }

    /** Ann's user id on the server. */
    protected int annId() {
        return 1;
    }

    /** The fragment of that class shown in the activity or one of its fragments' pages. */
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) return cls.cast(f);
            if (f.isAdded()) for (Fragment c : f.getChildFragmentManager().getFragments()) if (cls.isInstance(c) && c.isAdded()) return cls.cast(c);
        }
        return null;
    }

    /** Waits until that fragment shows. */
    static <T extends Fragment> T await(FragmentActivity activity, Class<T> cls) {
        try {
            waitFor(() -> shown(activity, cls) != null && shown(activity, cls).getView() != null);
        } catch (AssertionError e) {
            StringBuilder b = new StringBuilder();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                b.append(f).append(f.isAdded()).append(f.getView() != null).append(" [");
                for (Fragment c : f.getChildFragmentManager().getFragments()) b.append(c).append(c.isAdded()).append(c.getView() != null).append(' ');
                b.append("] ");
            }
            throw new AssertionError(b.toString() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        return shown(activity, cls);
    }

    static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    static String token(Context context) {
        return context.getSharedPreferences("APPLICATION_PACKAGE", Context.MODE_PRIVATE).getString("USER_TOKEN", "");
    }

    /** Lays the list out so that its rows exist. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }
}
