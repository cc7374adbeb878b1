package com.lordera.tv.update;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update prompt (once a day) and the launch statistics. */
public class UpdateTest extends AppTest {

    private static AlertDialog updateDialog(MainActivity main) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message != null && main.getString(R.string.update_dialog_message).contentEquals(message.getText()) ? (AlertDialog) dialog : null;
    }

    @Test
    public void newerVersionIsOfferedAndLaunchCounted() throws Exception {
        server.put("api.example", "common_user/v1/update", "{\"objects\":[{\"code\":200}]}");
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        MainActivity main = startMain();
        waitFor(() -> updateDialog(main) != null);
        // the launch statistics were posted
        JsonObject launch = stored("api.example", "common_user/v1/trial/login-stat").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("1", launch.get("application_id").getAsString());
        assertEquals("device-7", launch.get("device_id").getAsString());

        // "update": the download is counted and the store opens
        updateDialog(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> stored("api.example", "common_user/v1/update/add_count") != null);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
    }

    @Test
    public void sameVersionIsNotOffered() throws Exception {
        server.put("api.example", "common_user/v1/update", "{\"objects\":[{\"code\":114}]}");
        MainActivity main = startMain();
        waitFor(() -> !PreferenceManager.getDefaultSharedPreferences(main).getString("LAST_UPDATE_DATE", "").isEmpty());
        assertNull(updateDialog(main));
    }
}
