package com.lordera.tv.support;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordera.tv.App;
import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.Start;
import com.lordera.tv.activities.FullScreenShotActivity;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.activities.ProfileActivity;
import com.lordera.tv.fragments.AllFeedBacksFragment;
import com.lordera.tv.fragments.ChatFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Support tickets and their chat (messages, sending with a screenshot, the full-screen shot). */
public class SupportChatTest extends AppTest {

    /** The device's gallery, as MediaStore answers for a picked image: its file and type. */
    public static class Gallery extends ContentProvider {
        static File picture;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static <T> T shown(MainActivity main, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static byte[] png() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static String texts(RecyclerView list) {
        StringBuilder all = new StringBuilder();
        for (String text : Start.visibleTexts(list)) all.append(text).append('\n');
        return all.toString();
    }

    /** The next activity the screen started, of that class (others it started are passed over). */
    static Intent started(Activity screen, Class<? extends Activity> type) {
        ShadowLooper.idleMainLooper();
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return next;
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** Without a profile the drawer's `support` asks to sign in, and OK opens ProfileActivity. */
    @Test
    public void supportNeedsSignIn() throws Exception {
        MainActivity main = startMain();
        main.navigationView.getMenu().performIdentifierAction(R.id.support, 0);
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.login_or_signup), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(main, ProfileActivity.class);
    }

    @Test
    public void ticketsChatSendingAndFullScreenShot() throws Exception {
        server.put("api.example", "common_chat/v1/feedbacksupport", "{\"objects\":["
                + "{\"id\":5,\"title\":\"No sound\",\"description\":\"Live has no sound\",\"created_at\":\"2019-01-25T14:05:00Z\"},"
                + "{\"id\":6,\"title\":\"Payment\",\"description\":\"Card refused\",\"created_at\":\"2019-01-26T09:00:00Z\"}]}");
        server.put("api.example", "common_chat/v1/feedback/5", "{\"objects\":{\"id\":5,\"title\":\"No sound\",\"chats\":["
                + "{\"id\":1,\"user_id\":{\"id\":1,\"type\":0},\"date\":\"2019-01-25T14:05:00Z\",\"text\":\"Live has no sound\",\"screenshots\":[]},"
                + "{\"id\":2,\"user_id\":{\"id\":99,\"type\":1},\"date\":\"2019-01-25T15:00:00Z\",\"text\":\"Which channel?\","
                + "\"screenshots\":[{\"image_link\":\"shots/settings.png\",\"description\":\"\"}]}]}}");
        server.putFile("media-host.example", "shots/settings.png", png());
        MainActivity main = startSignedIn();

        // the tickets
        RecyclerView tickets = tickets(main, 2);
        assertTrue(texts(tickets).contains("Payment"));

        // the chat of the first: two messages and support's screenshot
        tickets.findViewHolderForAdapterPosition(0).itemView.performClick();
        View chat = shown(main, ChatFragment.class).getView();
        RecyclerView messages = chat.findViewById(R.id.chat_recyclerView);
        waitFor(() -> messages.getAdapter().getItemCount() == 3);
        ShadowLooper.idleMainLooper();
        assertTrue(texts(messages).contains("Which channel?"));

        // a message with a screenshot picked from the gallery
        File picture = new File(context().getCacheDir(), "screen.png");
        java.nio.file.Files.write(picture.toPath(), png());
        Gallery.picture = picture;
        Robolectric.setupContentProvider(Gallery.class, "media");
        chat.findViewById(R.id.chat_add_screenshot_button).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ((EditText) chat.findViewById(R.id.chat_message_text)).setText("Channel 2");
        chat.findViewById(R.id.chat_send_button).performClick();
        waitFor(() -> messages.getAdapter().getItemCount() == 5);
        JsonArray chats = stored("api.example", "common_chat/v1/feedback/5").getAsJsonObject()
                .getAsJsonObject("objects").getAsJsonArray("chats");
        JsonObject sent = chats.get(2).getAsJsonObject();
        assertEquals("Channel 2", sent.get("text").getAsString());
        assertEquals(1, sent.getAsJsonArray("screenshots").size());

        // support's screenshot full-screen
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder shot = messages.findViewHolderForAdapterPosition(2);
        shot.itemView.findViewById(R.id.screen_from_support).performClick();
        Activity full = Robolectric.buildActivity(FullScreenShotActivity.class, started(main, FullScreenShotActivity.class)).setup().get();
        waitFor(() -> full.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(!full.isFinishing());
    }

    @Test
    public void chatShowsTheMessageTimeOfAMicrosecondStamp() throws Exception {
        oneTicket("2019-01-25T14:05:00.999999Z");
        MainActivity main = startSignedIn();
        RecyclerView tickets = tickets(main, 1);
        tickets.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView messages = shown(main, ChatFragment.class).getView().findViewById(R.id.chat_recyclerView);
        String time = new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm", App.getInstance().getCurrentLocale())
                .format(java.util.Date.from(java.time.Instant.parse("2019-01-25T14:05:00Z")));
        waitFor(() -> texts(messages).contains(time));
    }

    /** Offline, a message not sent says so, and the tickets that can't be had let the loader go. */
    @Test
    public void offlineSupportLetsTheLoaderGo() throws Exception {
        oneTicket("2019-01-25T14:05:00Z");
        MainActivity main = startSignedIn();
        tickets(main, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        View chat = shown(main, ChatFragment.class).getView();
        waitFor(() -> ((RecyclerView) chat.findViewById(R.id.chat_recyclerView)).getAdapter().getItemCount() == 1);

        server.stop();
        ((EditText) chat.findViewById(R.id.chat_message_text)).setText("Channel 2");
        chat.findViewById(R.id.chat_send_button).performClick();
        android.app.Dialog sending = ShadowDialog.getLatestDialog();
        waitFor(() -> !sending.isShowing());
        assertEquals(main.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());

        main.navigationView.getMenu().performIdentifierAction(R.id.support, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != sending && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The server holds one ticket, whose chat is one message of Ann's stamped at date. */
    private void oneTicket(String date) throws Exception {
        server.put("api.example", "common_chat/v1/feedbacksupport", "{\"objects\":["
                + "{\"id\":5,\"title\":\"No sound\",\"description\":\"Live has no sound\",\"created_at\":\"2019-01-25T14:05:00Z\"}]}");
        server.put("api.example", "common_chat/v1/feedback/5", "{\"objects\":{\"id\":5,\"title\":\"No sound\",\"chats\":["
                + "{\"id\":1,\"user_id\":{\"id\":1,\"type\":0},\"date\":\"" + date + "\",\"text\":\"Live has no sound\",\"screenshots\":[]}]}}");
    }

    /** Ann is a user of the server and her login is stored: the app starts signed in. */
    private MainActivity startSignedIn() throws Exception {
        server.addUser("{\"email\":\"ann@mail.example\",\"password\":\"secret1\",\"first_name\":\"Ann\",\"last_name\":\"Lee\"}");
        context().getSharedPreferences("PROFILE_EXTRA_TAG", Context.MODE_PRIVATE).edit()
                .putString("USER_LOGIN", "ann@mail.example").putString("USER_PASSWORD", "secret1").commit();
        MainActivity main = startMain();
        waitFor(() -> App.getInstance().getUserProfile() != null);
        return main;
    }

    /** The support tickets, opened from the drawer, once the server's count of them shows. */
    private static RecyclerView tickets(MainActivity main, int count) throws Exception {
        main.navigationView.getMenu().performIdentifierAction(R.id.support, 0);
        RecyclerView tickets = shown(main, AllFeedBacksFragment.class).getView().findViewById(R.id.all_tickets_recyclerView);
        waitFor(() -> tickets.getAdapter().getItemCount() == count);
        ShadowLooper.idleMainLooper();
        return tickets;
    }
}
