package com.lordera.tv.books;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.StoreAccess;
import com.lordera.tv.App;
import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.models.books.Book;
import com.lordera.tv.models.books.StoreStatus;
import com.lordera.tv.mvp.views.fragments.books.BookDetailsFragment;
import com.lordera.tv.mvp.views.fragments.books.BookMarketFragment;
import com.lordera.tv.mvp.views.fragments.books.BooksReaderFragment;
import com.lordera.tv.models.books.UnconsumedBook;
import com.lordera.tv.billing.Purchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book market, a book's details, buying it, reading it, restoring purchases. */
public class BooksTest extends AppTest {

    static final String BOOKS = "{\"meta\":{\"limit\":20},\"objects\":["
            + "{\"id\":1,\"name\":\"Book one\",\"author\":\"A\",\"description\":\"First\",\"cover\":\"c1.png\",\"payment_id\":\"book_1\",\"is_bought\":false,"
            + "\"translations\":[{\"id\":11,\"translated_name\":\"One\",\"language\":{\"code\":\"en\",\"name\":\"English\"},\"full\":\"b1.zip\",\"preview\":\"b1.pdf\"}]},"
            + "{\"id\":2,\"name\":\"Book two\",\"author\":\"B\",\"description\":\"Second\",\"cover\":\"c2.png\",\"payment_id\":\"book_2\",\"is_bought\":false,"
            + "\"translations\":[{\"id\":21,\"translated_name\":\"Two\",\"language\":{\"code\":\"de\",\"name\":\"Deutsch\"},\"full\":\"b2.zip\",\"preview\":\"b2.pdf\"}]}]}";

    MainActivity openBooks(boolean signedIn) throws Exception {
        server.put("api.example", "api/v1/book", BOOKS);
        if (signedIn) {
            server.addUser("{\"email\":\"reader@mail.example\",\"password\":\"secret1\",\"first_name\":\"Rea\",\"avatar\":\"\"}");
            context().getSharedPreferences("PROFILE_EXTRA_TAG", Context.MODE_PRIVATE).edit()
                    .putString("USER_LOGIN", "reader@mail.example").putString("USER_PASSWORD", "secret1").commit();
        }
        MainActivity main = startMain();
        if (signedIn) waitFor(() -> App.getInstance().getUserProfile() != null);
        main.navigationView.getMenu().performIdentifierAction(R.id.books, 0);
        waitFor(() -> list(main) != null && list(main).getAdapter().getItemCount() == 2);
        return main;
    }

    static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.booksRecyclerView);
    }

    static Fragment shown(MainActivity main) {
        return main.getSelectedFragment();
    }

    BookDetailsFragment openDetails(MainActivity main) {
        RecyclerView list = list(main);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shown(main) instanceof BookDetailsFragment);
        return (BookDetailsFragment) shown(main);
    }

    @Test
    public void marketListsBooksAndShowsDetails() throws Exception {
        MainActivity main = openBooks(false);
        assertTrue(shown(main) instanceof BookMarketFragment);
        BookDetailsFragment details = openDetails(main);
        assertEquals("Book one", ((TextView) details.requireView().findViewById(R.id.bookName)).getText().toString());
        assertEquals("en", ((TextView) details.requireView().findViewById(R.id.bookLanguages)).getText().toString());
    }

    @Test
    public void buyingNeedsProfile() throws Exception {
        MainActivity main = openBooks(false);
        openDetails(main).requireView().findViewById(R.id.buyLayout).performClick();
        assertEquals(main.getString(R.string.books_need_profile_for_buying), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidPurchaseDoesNotComplete() throws Exception {
        MainActivity main = openBooks(true);
        openDetails(main).requireView().findViewById(R.id.buyLayout).performClick();
        waitFor(() -> true);
        assertNull(stored("api.example", "api/v1/item_purchase"));
        assertTrue(OfflineTv.Books.loadAllUnconsumed().isEmpty());
    }

    @Test
    public void paidPurchaseIsPostedAndMarksBookBought() throws Exception {
        MainActivity main = openBooks(true);
        StoreAccess.setPaid(true);
        openDetails(main).requireView().findViewById(R.id.buyLayout).performClick();
        storeAnswers(main);
        waitFor(() -> stored("api.example", "api/v1/item_purchase") != null);
        String posted = stored("api.example", "api/v1/item_purchase").toString();
        assertTrue(posted, posted.contains("\"item_id\":\"1\"") && posted.contains("book_1"));
        waitFor(() -> OfflineTv.Books.load().get(0).isBought());
    }

    @Test
    public void previewIsDownloadedOpenedAndPaged() throws Exception {
        byte[] pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[]/Count 0>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n".getBytes();
        server.putFile("media.example", "media/b1.pdf", pdf);
        MainActivity main = openBooks(false);
        openDetails(main).requireView().findViewById(R.id.booksOpenButton).performClick();
        androidx.appcompat.app.AlertDialog languages = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        languages.getListView().performItemClick(null, 0, 0);
        waitFor(() -> shown(main) instanceof BooksReaderFragment);
        BooksReaderFragment reader = (BooksReaderFragment) shown(main);
        waitFor(() -> reader.isResumed());
        assertEquals(StoreStatus.DOWNLOADING, OfflineTv.Books.load().get(0).getTranslationList().get(0).getStoreStatusPreview());

        finishDownloads();
        File saved = new File(OfflineTv.Books.load().get(0).getTranslationList().get(0).getPreviewBookUri());
        assertTrue(java.util.Arrays.equals(pdf, Files.readAllBytes(saved.toPath())));
        android.widget.ViewSwitcher switcher = reader.requireView().findViewById(R.id.viewSwitcher);
        waitFor(() -> switcher.getCurrentView().getId() == R.id.normal_layout);

        // the viewer's page callback: the page is kept for the next opening
        reader.getPresenter().onPageChanged(1, 3);
        assertEquals(1, OfflineTv.Books.load().get(0).getTranslationList().get(0).getLastOpenedPage());
        assertEquals("2 / 3", main.getSupportActionBar().getSubtitle());
    }

    @Test
    public void restoringSendsStoredPurchases() throws Exception {
        MainActivity main = openBooks(true);
        String json = "{\"productId\":\"book_2\",\"purchaseToken\":\"t-2\",\"purchaseTime\":1}";
        java.util.ArrayList<UnconsumedBook> stored = new java.util.ArrayList<>();
        stored.add(new UnconsumedBook(new Purchase(json, "sig"), "reader@mail.example", 2));
        OfflineTv.Books.saveAllUnconsumed(stored);

        shadowOf(main).clickMenuItem(R.id.reestablish_bought_books);
        waitFor(() -> stored("api.example", "api/v1/item_purchase") != null);
        assertTrue(stored("api.example", "api/v1/item_purchase").toString().contains("t-2"));
        waitFor(() -> OfflineTv.Books.loadAllUnconsumed().isEmpty());
        assertTrue(OfflineTv.Books.load().get(1).isBought());
    }

    @Test
    public void restoringNeedsLogin() throws Exception {
        MainActivity main = openBooks(false);
        shadowOf(main).clickMenuItem(R.id.reestablish_bought_books);
        assertEquals(main.getString(R.string.books_reestablished_login), ShadowToast.getTextOfLatestToast());
    }
}
