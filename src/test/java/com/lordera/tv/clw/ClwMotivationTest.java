package com.lordera.tv.clw;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.Start;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.db.DataSource;
import com.lordera.tv.clw.fragments.MotivationFragment;
import com.lordera.tv.clw.model.auth.AuthKeyResponse;
import com.lordera.tv.clw.model.auth.Login;
import com.lordera.tv.clw.retrofit2.AuthHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J65-J69: CLW motivation phrases and pictures, the daily reminder, settings, the welcome-back picture. */
public class ClwMotivationTest extends AppTest {

    /** Signs in through the CLW API, stores the token as LoginFragment does, opens CLW from the drawer. */
    static MainActivityClw openClw(AppTest test, stubs.StubServer server) throws Exception {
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
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("APPLICATION_PACKAGE", Context.MODE_PRIVATE)
                .edit().putString("USER_TOKEN", key[0]).commit();
        MainActivity main = test.startMainActivity();
        main.navigationView.getMenu().performIdentifierAction(R.id.clw, 0);
        return (MainActivityClw) Start.follow(main);
    }

    public MainActivity startMainActivity() throws Exception {
        return startMain();
    }

    static <T extends Fragment> T page(MainActivityClw clw, Class<T> cls) {
        for (Fragment f : clw.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            if (f.isAdded()) for (Fragment c : f.getChildFragmentManager().getFragments()) if (cls.isInstance(c)) return cls.cast(c);
        }
        return null;
    }

    @Test
    public void phrasesSyncToDatabaseShowFavouriteAndShare() throws Exception {
        server.put("hub.example", "dimen4/v1/phrase", "{\"objects\":[{\"id\":1,\"text\":\"Be brave\",\"updated_at\":\"2020-01-01\"},"
                + "{\"id\":2,\"text\":\"Be kind\",\"updated_at\":\"2020-01-02\"}]}");
        MainActivityClw clw = openClw(this, server);
        DataSource db = new DataSource(clw);
        waitFor(() -> db.getAllPhrases(false).size() == 2);

        ((com.google.android.material.navigation.NavigationView) clw.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.show_motivation, 0);
        waitFor(() -> page(clw, com.lordera.tv.clw.fragments.MotivationPhrasesFragment.class) != null);
        RecyclerView list = page(clw, com.lordera.tv.clw.fragments.MotivationPhrasesFragment.class).getView().findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.text_view_is_favourite).performClick();
        waitFor(() -> db.getAllPhrases(true).size() == 1);
        assertTrue(stored("hub.example", "dimen4/v1/phrase_favorite").toString().contains("1"));

        list.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_view_share).performClick();
        Intent chooser = shadowOf(clw).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).startsWith("Be"));
    }
}
