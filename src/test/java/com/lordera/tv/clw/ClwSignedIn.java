package com.lordera.tv.clw;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.Start;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.model.auth.AuthKeyResponse;
import com.lordera.tv.clw.model.auth.Login;
import com.lordera.tv.clw.retrofit2.AuthHelper;

/** Base of the CLW tests that need a signed-in user: CLW opened from MainActivity's drawer. */
public abstract class ClwSignedIn extends AppTest {

    /** Signs in through the CLW API, stores the token as LoginFragment does, opens CLW from the drawer. */
    protected MainActivityClw openClw() throws Exception {
        server.addUser("{\"email\":\"ann@mail.example\",\"password\":\"secret1\",\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"phone_number\":\"+380501112233\","
                + "\"city\":\"Kyiv\",\"completed_lessons\":3,\"count_lessons\":10}");
        String[] key = new String[1];
        Login login = new Login();
        login.setEmail("ann@mail.example");
        login.setPassword("secret1");
        AuthHelper.getInstance().login(login, new AuthHelper.AuthorisationListener() {
            public void onAuthorisationFailure(String message) { throw new AssertionError(message); }
            public void onAuthorisationSuccess(AuthKeyResponse response) { key[0] = response.getKey(); }
        });
        waitFor(() -> key[0] != null);
        context().getSharedPreferences("APPLICATION_PACKAGE", Context.MODE_PRIVATE)
                .edit().putString("USER_TOKEN", key[0]).commit();
        MainActivity main = startMain();
        main.navigationView.getMenu().performIdentifierAction(R.id.clw, 0);
        return (MainActivityClw) Start.follow(main);
    }

    static <T extends Fragment> T page(MainActivityClw clw, Class<T> cls) {
        for (Fragment f : clw.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            if (f.isAdded()) for (Fragment c : f.getChildFragmentManager().getFragments()) if (cls.isInstance(c)) return cls.cast(c);
        }
        return null;
    }

    /** Picks a CLW drawer item as a user does. */
    static void drawer(MainActivityClw clw, int id) {
        ((com.google.android.material.navigation.NavigationView) clw.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
    }

}
