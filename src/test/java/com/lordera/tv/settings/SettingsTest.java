package com.lordera.tv.settings;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lordera.tv.App;
import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.Start;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.fragments.SettingsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Change the language later and the settings, from the drawer's settings item. */
public class SettingsTest extends AppTest {

    private SettingsFragment openSettings(MainActivity main) {
        main.navigationView.getMenu().performIdentifierAction(R.id.settings, 0);
        waitFor(() -> main.getSelectedFragment() instanceof SettingsFragment);
        return (SettingsFragment) main.getSelectedFragment();
    }

    @Test
    public void changedLanguageIsSavedReportedAndShown() throws Exception {
        MainActivity main = startMain();
        SettingsFragment settings = openSettings(main);
        settings.requireView().findViewById(R.id.change_lang_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // the dialog lists the languages; the user picks Deutsch
        int de = -1;
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            if ("Deutsch".equals(dialog.getListView().getAdapter().getItem(i).toString())) de = i;
        }
        dialog.getListView().performItemClick(null, de, de);

        assertEquals("de", PreferenceManager.getDefaultSharedPreferences(main).getString(App.APP_LANGUAGE_KEY, null));
        waitFor(() -> stored("api.example", "notification/v1/device_update") != null);
        // MainActivity is started again in German, on the settings screen
        assertTrue(main.isFinishing());
        Activity again = Start.follow(main);
        assertTrue(again instanceof MainActivity);
        SettingsFragment reopened = (SettingsFragment) ((MainActivity) again).getSelectedFragment();
        assertEquals("de", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Deutsch", ((Button) reopened.requireView().findViewById(R.id.change_lang_btn)).getText().toString());
        assertEquals("Sprache ändern",
                ((TextView) reopened.requireView().findViewById(R.id.text_view_choose_language_title)).getText().toString());
        assertEquals("Einstellungen", ((MainActivity) again).getSupportActionBar().getTitle().toString());
        assertEquals("Nachrichten", ((MainActivity) again).navigationView.getMenu().findItem(R.id.news).getTitle().toString());
    }

    @Test
    public void settingsAreSavedAndReadBack() throws Exception {
        MainActivity main = startMain();
        SettingsFragment settings = openSettings(main);
        assertEquals("1.0", ((TextView) settings.requireView().findViewById(R.id.app_version)).getText().toString());
        ((Switch) settings.requireView().findViewById(R.id.wifi_only_switch)).setChecked(true);
        settings.requireView().findViewById(R.id.checkbox_view_count).performClick();
        RadioGroup leavingTv = settings.requireView().findViewById(R.id.radioGroup);
        leavingTv.getChildAt(0).performClick();  // close the window

        // saved where the program reads them: Wi-Fi only stops the mobile connection counting as online
        assertTrue(App.getInstance().isUseWiFiOnly());
        assertFalse(App.getInstance().isOnlineConsideringWiFiSetting());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean(SettingsFragment.VIEW_COUNT_VALUE, false));
        assertEquals(SettingsFragment.TV_CLOSE_WINDOW, PreferenceManager.getDefaultSharedPreferences(main)
                .getInt(main.getString(R.string.while_exiting_from_tvactivity_preference), -1));

        // the screen opened again shows what was saved
        main.navigationView.getMenu().performIdentifierAction(R.id.news, 0);
        waitFor(() -> !(main.getSelectedFragment() instanceof SettingsFragment));
        SettingsFragment again = openSettings(main);
        assertTrue(((Switch) again.requireView().findViewById(R.id.wifi_only_switch)).isChecked());
        assertTrue(((CheckBox) again.requireView().findViewById(R.id.checkbox_view_count)).isChecked());
        assertEquals(leavingTv.getChildCount(), ((RadioGroup) again.requireView().findViewById(R.id.radioGroup)).getChildCount());
        assertTrue(((android.widget.RadioButton) ((RadioGroup) again.requireView().findViewById(R.id.radioGroup)).getChildAt(0)).isChecked());
    }
}
