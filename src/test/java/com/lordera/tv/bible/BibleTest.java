package com.lordera.tv.bible;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.App;
import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.fragments.bible.BibleFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J24-J27: the Bible read from a small made-up Bible on the stand-in server. */
public class BibleTest extends AppTest {

    /** Two groups, two books (one each), two translations in the app language. */
    private void putBible() throws Exception {
        String lang = App.getInstance().getAppLanguage().toString().toUpperCase();
        server.put("api.example", "bible/v1/contents", "{"
                + "\"languages\":[{\"id\":1,\"code\":\"" + lang + "\"}],"
                + "\"translations\":[{\"id\":1,\"language_id\":1,\"name\":\"First\"},{\"id\":2,\"language_id\":1,\"name\":\"Second\"}],"
                + "\"book_groups\":[{\"id\":1,\"default_name\":\"old\"},{\"id\":2,\"default_name\":\"new\"}],"
                + "\"book_group_names\":[{\"id\":1,\"book_group_id\":1,\"language_id\":1,\"name\":\"Old\"},"
                + "{\"id\":2,\"book_group_id\":2,\"language_id\":1,\"name\":\"New\"}],"
                + "\"books\":[{\"id\":1,\"book_group_id\":1,\"file_name\":\"bible/genesis.zip\",\"default_name\":\"genesis\",\"last_modification\":\"1\"},"
                + "{\"id\":2,\"book_group_id\":2,\"file_name\":\"bible/john.zip\",\"default_name\":\"john\",\"last_modification\":\"1\"}],"
                + "\"book_names\":[{\"id\":1,\"book_id\":1,\"language_id\":1,\"name\":\"Genesis\"},"
                + "{\"id\":2,\"book_id\":2,\"language_id\":1,\"name\":\"John\"}]}");
        StringBuilder texts = new StringBuilder();
        int id = 100;
        for (int chapter = 1; chapter <= 2; chapter++) {
            for (int row = 1; row <= 3; row++) {
                if (texts.length() > 0) texts.append(',');
                texts.append("{\"id\":").append(id++).append(",\"chapter\":").append(chapter).append(",\"row\":").append(row)
                        .append(",\"translations\":[{\"translation_id\":1,\"text\":\"light ").append(chapter).append(':').append(row)
                        .append("\"},{\"translation_id\":2,\"text\":\"lamp ").append(chapter).append(':').append(row).append("\"}]}");
            }
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("genesis.json"));
            out.write(("{\"id\":1,\"texts\":[" + texts + "]}").getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        server.putFile("api.example", "media/bible/genesis.zip", zip.toByteArray());
    }

    /** Opens the Bible from the drawer, waits for the contents, picks Genesis and waits for its download. */
    private BibleFragment openGenesis(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.read_bible, 0);
        waitFor(() -> main.getSelectedFragment() instanceof BibleFragment);
        BibleFragment bible = (BibleFragment) main.getSelectedFragment();
        // the book dialog comes up once the contents are in the database
        waitFor(() -> bookList(main) != null);
        click(bookList(main), 0);
        waitFor(() -> content(bible).getAdapter().getItemCount() > 3);
        return bible;
    }

    private static RecyclerView bookList(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && f.getView() != null) {
                View list = f.getView().findViewById(R.id.book_name_list);
                if (list != null && ((RecyclerView) list).getAdapter() != null) return (RecyclerView) list;
            }
        }
        return null;
    }

    private static RecyclerView content(BibleFragment bible) {
        return bible.getView().findViewById(R.id.rvChapterContent);
    }

    /** Lays the list out and taps the item at that position. */
    private static void click(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> true);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void readsDownloadedBookWithDialogsFontAndBackground() throws Exception {
        putBible();
        MainActivity main = startMain();
        BibleFragment bible = openGenesis(main);
        View view = bible.getView();
        assertTrue(text(view, R.id.btnChooseBook).contains("GENESIS"));
        assertTrue(text(view, R.id.btnChooseTranslation).contains("FIRST"));

        // the contents are fetched once a day
        assertEquals(BibleFragment.sdfDate.format(new java.util.Date()),
                PreferenceManager.getDefaultSharedPreferences(main).getString("TIME_BIBLE_UPDATE", ""));

        view.findViewById(R.id.btnChooseTranslation).performClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.translation_list), 1);
        waitFor(() -> text(view, R.id.btnChooseTranslation).contains("SECOND"));

        view.findViewById(R.id.btnChooseChapter).performClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.chapters_list), 1);
        waitFor(() -> text(view, R.id.btnChooseChapter).contains("2"));

        view.findViewById(R.id.button_black_bkgr).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean(BibleFragment.IS_WHITE_BACKGROUND, true));
        ((android.widget.SeekBar) view.findViewById(R.id.seekbar_font)).setProgress(2);
        assertEquals((int) com.lordera.tv.utils.FontListHelper.getFontSizeByCode(2),
                PreferenceManager.getDefaultSharedPreferences(main).getInt(BibleFragment.FONT_SIZE, 0));
    }
}
