package com.lordera.tv.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.lordera.tv.App;
import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.Start;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.activities.ProfileActivity;
import com.lordera.tv.fragments.profile.ChangePasswordFragment;
import com.lordera.tv.fragments.profile.PasswordResetFragment;
import com.lordera.tv.fragments.profile.UserProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import ua.brirabex.authlib.utils.ErrorProcessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, registration, password reset, profile, change of password and log-out (authlib). */
public class ProfileTest extends AppTest {

    static final String ANN = "{\"email\":\"ann@mail.example\",\"password\":\"secret1\",\"first_name\":\"Ann\",\"last_name\":\"Lee\"}";

    /** What the platform does from the Facebook SDK's manifest: its provider initialises the SDK. */
    @Before
    public void startFacebook() {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.lordera.tv.FacebookInitProvider");
    }

    /** The Firebase stand-in keeps its user across tests, as the platform would across starts. */
    @After
    public void signOutOfFirebase() {
        FirebaseAuth.getInstance().signOut();
    }

    /** Drawer `profile` while signed out opens ProfileActivity with UserLoginFragment. */
    static ProfileActivity openProfile(MainActivity main) throws Exception {
        main.navigationView.getMenu().performIdentifierAction(R.id.profile, 0);
        Activity next = Start.follow(main);
        assertTrue(next instanceof ProfileActivity);
        return (ProfileActivity) next;
    }

    /** ProfileActivity's result reaches MainActivity, which then starts anew signed in. */
    static MainActivity returnTo(MainActivity main, Activity closed) throws Exception {
        shadowOf(main).receiveResult(new Intent(main, ProfileActivity.class),
                shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        ShadowLooper.idleMainLooper();
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                MainActivity restarted = Robolectric.buildActivity(MainActivity.class, next).setup().get();
                ShadowLooper.idleMainLooper();
                return restarted;
            }
        }
        throw new AssertionError("MainActivity not started anew");
    }

    /** Signed in as ANN the way a later start signs in: the login kept by UserLoginFragment. */
    MainActivity signedIn() throws Exception {
        server.addUser(ANN);
        server.put("api-server.example", "common_user/v1/country",
                "{\"objects\":[{\"id\":1,\"name\":\"Poland\"},{\"id\":2,\"name\":\"Ukraine\"}]}");
        prefs().edit().putString("USER_LOGIN", "ann@mail.example").putString("USER_PASSWORD", "secret1").commit();
        MainActivity main = startMain();
        waitFor(() -> App.getInstance().getUserProfile() != null);
        return main;
    }

    /** Drawer `profile` while signed in shows UserProfileFragment. */
    static UserProfileFragment openUserProfile(MainActivity main) {
        main.navigationView.getMenu().performIdentifierAction(R.id.profile, 0);
        return shown(main, UserProfileFragment.class);
    }

    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences("PROFILE_EXTRA_TAG", Context.MODE_PRIVATE);
    }

    private JsonObject user(int index) {
        return stored("", "users").getAsJsonArray().get(index).getAsJsonObject();
    }

    private static String header(MainActivity main) {
        return ((TextView) main.navigationView.getHeaderView(0).findViewById(R.id.tvUserName)).getText().toString();
    }

    /** E-mail sign-in keeps the session and the login; the next start signs in again silently. */
    @Test
    public void signInByEmailAndSilentReLogin() throws Exception {
        server.addUser(ANN);
        MainActivity main = startMain();
        ProfileActivity profile = openProfile(main);
        View form = profile.getWindow().getDecorView();
        type(form, R.id.etUserLogin, "ann@mail.example");
        type(form, R.id.etUserPassword, "secret1");
        profile.findViewById(R.id.btnLogin).performClick();
        waitFor(profile::isFinishing);
        assertFalse(prefs().getStringSet("SESSION_ID", Set.of()).isEmpty());
        assertTrue(header(returnTo(main, profile)).contains("Ann"));

        // a later start, with no profile in memory, signs in with the login kept
        App.getInstance().setUserProfile(null);
        startMain();
        waitFor(() -> App.getInstance().getUserProfile() != null);
        assertEquals("Ann", App.getInstance().getUserProfile().getFirstName());
    }

    /** A wrong password is refused with the code's message; nothing is kept. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        server.addUser(ANN);
        ProfileActivity profile = openProfile(startMain());
        type(profile.getWindow().getDecorView(), R.id.etUserLogin, "ann@mail.example");
        type(profile.getWindow().getDecorView(), R.id.etUserPassword, "guess12");
        profile.findViewById(R.id.btnLogin).performClick();
        String refused = ErrorProcessor.getErrorText(ErrorProcessor.LOG_OR_PASS_INCORRECT, profile);
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(profile.isFinishing());
        assertNull(App.getInstance().getUserProfile());
        assertEquals("", prefs().getString("USER_LOGIN", ""));
    }

    /** Google's sign-in hands back an account; its token, through Firebase, signs in at social_auth. */
    @Test
    public void signInWithGoogle() throws Exception {
        MainActivity main = startMain();
        ProfileActivity profile = openProfile(main);
        profile.findViewById(R.id.btnGoogleSignIn).performClick();
        ShadowLooper.idleMainLooper();
        Intent google = shadowOf(profile).getNextStartedActivityForResult().intent;
        // what Google's sign-in screen answers
        GoogleSignInAccount account = GoogleSignInAccount.zaa("7", "google-id-token", "gina@mail.example", "Gina",
                "Gina", "Gray", null, 4102444800L, "7", new HashSet<>());
        shadowOf(profile).receiveResult(google, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitFor(profile::isFinishing);
        assertEquals("google.com:google-id-token", user(0).get("social_token").getAsString());
        assertFalse(prefs().getStringSet("SESSION_ID", Set.of()).isEmpty());
        assertTrue(returnTo(main, profile).navigationView.getHeaderView(0).findViewById(R.id.drawerUserInfoLayout).getVisibility() == View.VISIBLE);
    }

    /** Registration refuses passwords that differ, then stores the user and signs in. */
    @Test
    public void register() throws Exception {
        MainActivity main = startMain();
        ProfileActivity profile = openProfile(main);
        profile.findViewById(R.id.btnSignUp).performClick();
        View form = shown(profile, com.lordera.tv.fragments.profile.UserRegistrationFragment.class).getView();
        type(form, R.id.etUserLogin, "bob@mail.example");
        type(form, R.id.etUserPassword, "secret1");
        type(form, R.id.etUserPasswordConfirm, "secret2");
        form.findViewById(R.id.btnRegistration).performClick();
        assertEquals(profile.getString(R.string.passwords_no_equal_error_msg),
                ((TextInputLayout) form.findViewById(R.id.userPasswordConfirmTIL)).getError().toString());

        ShadowLooper.idleMainLooper(); // ButterKnife takes the next click after the looper ran
        type(form, R.id.etUserPasswordConfirm, "secret1");
        form.findViewById(R.id.btnRegistration).performClick();
        waitFor(profile::isFinishing);
        assertEquals("bob@mail.example", user(0).get("email").getAsString());
        assertEquals("secret1", user(0).get("password").getAsString());
        assertEquals("bob", header(returnTo(main, profile)));
    }

    /** A reset for an unknown e-mail is refused; for a user's it is sent and the dialog closes. */
    @Test
    public void resetPassword() throws Exception {
        server.addUser(ANN);
        ProfileActivity profile = openProfile(startMain());
        profile.findViewById(R.id.btnForgotPassword).performClick();
        PasswordResetFragment dialog = shown(profile, PasswordResetFragment.class);
        type(dialog.getView(), R.id.etUserLogin, "nobody@mail.example");
        dialog.getView().findViewById(R.id.btnResetPass).performClick();
        String noSuchUser = ErrorProcessor.getErrorText(ErrorProcessor.USER_NOT_EXISTS, profile);
        waitFor(() -> noSuchUser.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isAdded());

        type(dialog.getView(), R.id.etUserLogin, "ann@mail.example");
        dialog.getView().findViewById(R.id.btnResetPass).performClick();
        waitFor(() -> !dialog.isAdded());
        assertEquals(profile.getString(R.string.password_resetted_msg), ShadowToast.getTextOfLatestToast());
    }

    /** A reset answered after the user cancelled its dialog still shows the answer: a refusal, then the sent message. */
    @Test
    public void resetAnsweredAfterCancelIsShown() throws Exception {
        server.addUser(ANN);
        ProfileActivity profile = openProfile(startMain());
        String[][] answers = {{"nobody@mail.example", ErrorProcessor.getErrorText(ErrorProcessor.USER_NOT_EXISTS, profile)},
                {"ann@mail.example", profile.getString(R.string.password_resetted_msg)}};
        for (String[] answer : answers) {
            profile.findViewById(R.id.btnForgotPassword).performClick();
            PasswordResetFragment dialog = shown(profile, PasswordResetFragment.class);
            type(dialog.getView(), R.id.etUserLogin, answer[0]);
            dialog.getView().findViewById(R.id.btnResetPass).performClick();
            clicksOn();
            dialog.getView().findViewById(R.id.btnResetPassCancel).performClick();
            profile.getSupportFragmentManager().executePendingTransactions();
            assertFalse(dialog.isAdded());
            waitFor(() -> answer[1].equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** Robolectric's ImageDecoder for SDK 35 has no decoder from a file descriptor (ImageView.setImageURI of a file); it reads the file as a stream. */
    @Implements(value = android.graphics.ImageDecoder.class, isInAndroidSdk = false, minSdk = 28)
    public static class ImageDecoderFromFile extends ShadowImageDecoder {
        @Implementation(minSdk = 34)
        protected static android.graphics.ImageDecoder nCreate(java.io.FileDescriptor fd, long length, boolean preferAnimation,
                android.graphics.ImageDecoder.Source source) throws java.io.IOException {
            return ImageDecoder_nCreateInputStream(new java.io.FileInputStream(fd), new byte[16384], source);
        }
    }

    /** The profile shows the user, saves edits and uploads a picked, cropped avatar. */
    @Test
    @Config(shadows = ImageDecoderFromFile.class)
    public void profileEditAndAvatar() throws Exception {
        MainActivity main = signedIn();
        UserProfileFragment profile = openUserProfile(main);
        View form = profile.getView();
        assertEquals("Ann", ((TextView) form.findViewById(R.id.etUserFirstName)).getText().toString());
        assertEquals("ann@mail.example", ((TextView) form.findViewById(R.id.etUserEmail)).getText().toString());

        type(form, R.id.etUserFirstName, "Anna");
        type(form, R.id.etCity, "Lviv");
        form.findViewById(R.id.btnUpdateProfile).performClick();
        waitFor(() -> "Anna".equals(user(0).get("first_name").getAsString()));
        assertEquals("Lviv", user(0).get("city").getAsString());
        waitFor(() -> header(main).contains("Anna"));

        // the avatar: pick from the gallery (the crop stand-in hands it on), then upload
        File picture = new File(context().getCacheDir(), "me.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        form.findViewById(R.id.civUserProfileImage).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> user(0).has("avatar") && !user(0).get("avatar").getAsString().isEmpty());
        String path = Uri.parse(user(0).get("avatar").getAsString()).getPath();
        assertTrue(path.endsWith("me.png"));
    }

    /** A wrong old password is refused; the right one changes the password on the server and the kept login. */
    @Test
    public void changePassword() throws Exception {
        MainActivity main = signedIn();
        openUserProfile(main).getView().findViewById(R.id.btnChangePassword).performClick();
        View form = shown(main, ChangePasswordFragment.class).getView();
        type(form, R.id.etOldPassword, "guess12");
        type(form, R.id.etNewPassword1, "better2");
        type(form, R.id.etNewPassword2, "better2");
        form.findViewById(R.id.btnChangePassword).performClick();
        waitFor(() -> ErrorProcessor.getErrorText(ErrorProcessor.OLD_PASS_INCORRECT, main).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret1", user(0).get("password").getAsString());

        type(form, R.id.etOldPassword, "secret1");
        form.findViewById(R.id.btnChangePassword).performClick();
        waitFor(() -> "better2".equals(user(0).get("password").getAsString()));
        waitFor(() -> "better2".equals(prefs().getString("USER_PASSWORD", "")));
    }

    /** Log-out ends the session, clears the kept profile and login, and starts MainActivity anew. */
    @Test
    public void logOut() throws Exception {
        MainActivity main = signedIn();
        openUserProfile(main).getView().findViewById(R.id.btnLogout).performClick();
        waitFor(() -> App.getInstance().getUserProfile() == null);
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(0, stored("", "sessions").getAsJsonObject().size());
        Activity next = Start.follow(main);
        assertTrue(next instanceof MainActivity && next != main);
        assertEquals(View.VISIBLE, ((MainActivity) next).navigationView.getHeaderView(0).findViewById(R.id.drawerSignInBtn).getVisibility());
    }
}
