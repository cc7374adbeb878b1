package com.lordera.tv.clw;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.fragments.PublicationFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a post through PublicationFragment (FAB sheet "picture"). */
public class ClwPublicationTest extends ClwTest {

    static PublicationFragment openForm(MainActivityClw clw) {
        clw.findViewById(R.id.fab).performClick();
        clw.findViewById(R.id.menu_add_picture).performClick();
        return await(clw, PublicationFragment.class);
    }

    /** Stands in for the app the pick intent opens: serves a file with its type. */
    public static class Picker extends android.content.ContentProvider {
        static File file;
        static String type;
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return type; }
        @Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void postWithAudioIsPublished() throws Exception {
        MainActivityClw clw = openClw();
        PublicationFragment form = openForm(clw);

        Picker.file = new File(clw.getFilesDir(), "song.mp3");
        java.nio.file.Files.write(Picker.file.toPath(), new byte[]{'I', 'D', '3', 4, 0});
        Picker.type = "audio/mpeg";
        org.robolectric.Robolectric.setupContentProvider(Picker.class, "picker.test");
        form.getView().findViewById(R.id.ivAddAudio).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(clw).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(clw).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker.test/song.mp3")));
        ((TextView) form.getView().findViewById(R.id.etPhotoDescription)).setText("Listen");
        waitFor(() -> true);
        form.getView().findViewById(R.id.btnPublish).performClick();

        waitFor(() -> stored("content.example", "api/feeds") != null);
        JsonObject post = stored("content.example", "api/feeds").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Listen", post.get("description").getAsString());
        assertEquals("7", post.get("feed_type").getAsString());
        assertNotNull(post.get("audio_file"));
    }

    @Test
    public void emptyFormIsNotSent() throws Exception {
        MainActivityClw clw = openClw();
        PublicationFragment form = openForm(clw);
        form.getView().findViewById(R.id.btnPublish).performClick();
        assertEquals(clw.getString(R.string.incorrect_content_description_error),
                String.valueOf(((TextView) form.getView().findViewById(R.id.etPhotoDescription)).getError()));
        waitFor(() -> true);
        assertNull(stored("content.example", "api/picture/create"));
    }
}
