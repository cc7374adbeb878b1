package com.lordera.tv.clw;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordera.tv.R;
import com.lordera.tv.clw.activities.AuthActivity;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.fragments.PasswordChangeFragment;
import com.lordera.tv.clw.fragments.ProfileEditorFragment;
import com.lordera.tv.clw.fragments.ProfileFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The CLW profile: the user and lessons done, editing, a new photo, the password change, logout. */
public class ClwProfileTest extends ClwSignedIn {

    private View profile(MainActivityClw clw) {
        drawer(clw, R.id.show_profile);
        waitFor(() -> page(clw, ProfileFragment.class) != null && page(clw, ProfileFragment.class).getView() != null);
        return page(clw, ProfileFragment.class).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Native graphics: the profile shows the picked photo file itself (ImageView.setImageURI). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileShowsUserThenEditPhotoPasswordAndLogout() throws Exception {
        MainActivityClw clw = openClw();
        waitFor(() -> Offline.SavedUser.getUser() != null);
        View page = profile(clw);
        assertEquals("Ann\nLee", text(page, R.id.userFullName));
        assertEquals("Kyiv", text(page, R.id.profile_userLocation));
        assertEquals("3\\10", text(page, R.id.lessons_completed));

        // edit: the server keeps the new values and the profile shows its answer
        page.findViewById(R.id.btnEditProfile).performClick();
        waitFor(() -> page(clw, ProfileEditorFragment.class) != null && page(clw, ProfileEditorFragment.class).getView() != null);
        View editor = page(clw, ProfileEditorFragment.class).getView();
        type(editor, R.id.etUserFirstName, "Anna");
        type(editor, R.id.etUserLocation, "Lviv");
        editor.findViewById(R.id.btnSaveChanges).performClick();
        waitFor(() -> page(clw, ProfileEditorFragment.class) == null && page(clw, ProfileFragment.class) != null);
        View edited = page(clw, ProfileFragment.class).getView();
        assertEquals("Anna\nLee", text(edited, R.id.userFullName));
        assertEquals("Lviv", text(edited, R.id.profile_userLocation));

        // photo: picked from the gallery, the crop hands it on, PUT user/ uploads it
        shadowOf(clw.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        edited.findViewById(R.id.userProfileImage).performClick();
        Intent pick = shadowOf(clw).getNextStartedActivity();
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), ClwMotivationTest.PNG);
        shadowOf(clw).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> Offline.SavedUser.getUser().getImage() != null && Offline.SavedUser.getUser().getImage().endsWith(photo.getName()));

        // password change: the server takes the new password
        edited.findViewById(R.id.btnChangePassword).performClick();
        waitFor(() -> page(clw, PasswordChangeFragment.class) != null && page(clw, PasswordChangeFragment.class).getView() != null);
        View change = page(clw, PasswordChangeFragment.class).getView();
        type(change, R.id.etUserOldPassword, "secret1");
        type(change, R.id.etUserNewPassword, "secret22");
        type(change, R.id.etUserNewPassword2, "secret22");
        change.findViewById(R.id.btnChangePassword).performClick();
        waitFor(() -> "Password changed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret22", stored("", "users").getAsJsonArray().get(0).getAsJsonObject().get("password").getAsString());

        // logout: the session ends, the token goes, the sign-in screen opens
        waitFor(() -> page(clw, PasswordChangeFragment.class) == null && page(clw, ProfileFragment.class) != null);
        page(clw, ProfileFragment.class).getView().findViewById(R.id.btnLogOut).performClick();
        ClwMotivationTest.shown(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> clw.getSharedPreferences("APPLICATION_PACKAGE", 0).getString("USER_TOKEN", "").isEmpty());
        Intent next = shadowOf(clw).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        MainActivityClw clw = openClw();
        waitFor(() -> Offline.SavedUser.getUser() != null);
        profile(clw).findViewById(R.id.btnChangePassword).performClick();
        waitFor(() -> page(clw, PasswordChangeFragment.class) != null && page(clw, PasswordChangeFragment.class).getView() != null);
        View change = page(clw, PasswordChangeFragment.class).getView();
        type(change, R.id.etUserOldPassword, "wrong1");
        type(change, R.id.etUserNewPassword, "secret22");
        type(change, R.id.etUserNewPassword2, "secret22");
        change.findViewById(R.id.btnChangePassword).performClick();
        waitFor(() -> clw.getString(R.string.title_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(page(clw, PasswordChangeFragment.class));
        assertEquals("secret1", stored("", "users").getAsJsonArray().get(0).getAsJsonObject().get("password").getAsString());
    }
}
