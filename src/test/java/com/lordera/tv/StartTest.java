package com.lordera.tv;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.RadioGroup;

import com.lordera.tv.activities.ChangeLanguageActivity;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The first run asks for the language, saves it, tells the server and opens MainActivity. */
public class StartTest extends AppTest {

    @Test
    public void firstRunAsksLanguageThenOpensMain() throws Exception {
        Activity screen = Start.follow(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        assertTrue(screen instanceof ChangeLanguageActivity);

        ((RadioGroup) screen.findViewById(R.id.changeLanguageRadioGroup)).check(R.id.changeLanguageRadioButtonRussian);
        screen.findViewById(R.id.changeLanguageConfirmButton).performClick();

        assertEquals("ru", PreferenceManager.getDefaultSharedPreferences(screen).getString(App.APP_LANGUAGE_KEY, null));
        Activity main = Start.follow(screen);
        assertTrue(main instanceof MainActivity);
        // the program now speaks Russian: the drawer's settings item
        assertEquals("Настройки", ((MainActivity) main).navigationView.getMenu().findItem(R.id.settings).getTitle().toString());
        waitFor(() -> stored("api.example", "notification/v1/device_update") != null);
    }

    @Test
    public void laterRunOpensMainDirectly() throws Exception {
        MainActivity main = startMain();
        assertNotNull(main.findViewById(R.id.drawer));
    }
}
