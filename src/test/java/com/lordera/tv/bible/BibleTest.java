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

import android.content.DialogInterface;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.SearchView;

import com.lordera.tv.db.DataSource;
import com.lordera.tv.fragments.DeleteBookFragment;
import com.lordera.tv.fragments.bible.CompareTranslationsFragment;
import com.lordera.tv.fragments.bible.SearchResultsFragment;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Bible read from a small made-up Bible on the stand-in server. */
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
        click(list, position, 0);
    }

    /** Lays the list out and taps the view with that id (0: the whole item) at that position. */
    private static void click(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? item : item.findViewById(id)).performClick();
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

    @Test
    public void contentsNotReceivedSaysSo() throws Exception {
        MainActivity main = startMain();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.read_bible, 0);
        waitFor(() -> main.getString(R.string.no_internet_connection).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(main).getString("TIME_BIBLE_UPDATE", ""));
    }

    @Test
    public void searchFindsVersesAndOpensOne() throws Exception {
        putBible();
        MainActivity main = startMain();
        BibleFragment bible = openGenesis(main);
        shadowOf(main).clickMenuItem(R.id.search_field);
        SearchView search = bible.getView().findViewById(R.id.search_item);

        search.setQuery("l", true);
        assertEquals(main.getString(R.string.warning_minimum_symbols), ShadowToast.getTextOfLatestToast());

        search.setQuery("lamp 2", true);
        waitFor(() -> main.getSelectedFragment() instanceof SearchResultsFragment);
        RecyclerView results = main.getSelectedFragment().getView().findViewById(R.id.recycler_view_compare);
        assertEquals(3, results.getAdapter().getItemCount());
        click(results, 1);
        waitFor(() -> main.getSelectedFragment() instanceof BibleFragment && main.getSelectedFragment() != bible);
        BibleFragment verse = (BibleFragment) main.getSelectedFragment();
        waitFor(() -> content(verse).getAdapter() != null && content(verse).getAdapter().getItemCount() == 5);
        assertTrue(text(verse.getView(), R.id.btnChooseChapter).contains("2"));
        assertTrue(text(verse.getView(), R.id.btnChooseTranslation).contains("SECOND"));
    }

    @Test
    public void copiesSharesAndComparesAVerse() throws Exception {
        putBible();
        MainActivity main = startMain();
        BibleFragment bible = openGenesis(main);

        click(content(bible), 2, R.id.chapter_text);
        Dialog actions = ShadowDialog.getLatestDialog();
        actions.findViewById(R.id.text_view_copy).performClick();
        assertEquals(main.getString(R.string.title_text_was_copied), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) actions.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("light 1:2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(content(bible), 2, R.id.chapter_text);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_view_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("light 1:2 (Genesis 1:2)", send.getStringExtra(Intent.EXTRA_TEXT));

        click(content(bible), 2, R.id.chapter_text);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_view_compare).performClick();
        waitFor(() -> main.getSelectedFragment() instanceof CompareTranslationsFragment);
        RecyclerView compared = main.getSelectedFragment().getView().findViewById(R.id.recycler_view_compare);
        assertTrue(compared.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void deletesDownloadedBook() throws Exception {
        putBible();
        MainActivity main = startMain();
        openGenesis(main);
        shadowOf(main).clickMenuItem(R.id.uploadedBooks);
        waitFor(() -> main.getSelectedFragment() instanceof DeleteBookFragment);
        DeleteBookFragment delete = (DeleteBookFragment) main.getSelectedFragment();
        ExpandableListView list = delete.getView().findViewById(R.id.expandableListView);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        // nothing checked: the code says so and deletes nothing
        shadowOf(main).clickMenuItem(R.id.deleteBooks);
        assertEquals(main.getString(R.string.title_no_selected_books_to_delete), ShadowToast.getTextOfLatestToast());

        list.expandGroup(0);
        waitFor(() -> true);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        shadowOf(list).performItemClick(1);
        shadowOf(main).clickMenuItem(R.id.deleteBooks);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> new DataSource(main).getChaptersNumbers(1).isEmpty());
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 0);
    }
}
