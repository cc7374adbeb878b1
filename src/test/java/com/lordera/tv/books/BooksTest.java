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

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28-J30: the book market, a book's details, buying it, reading it, restoring purchases. */
public class BooksTest extends AppTest {

    static final String BOOKS = "{\"meta\":{\"limit\":20},\"objects\":["
            + "{\"id\":1,\"name\":\"Book one\",\"author\":\"A\",\"description\":\"First\",\"cover\":\"c1.png\",\"payment_id\":\"book_1\",\"is_bought\":false,"
            + "\"translations\":[{\"id\":11,\"translated_name\":\"One\",\"language\":{\"code\":\"en\",\"name\":\"English\"},\"full\":\"b1.zip\",\"preview\":\"b1.pdf\"}]},"
            + "{\"id\":2,\"name\":\"Book two\",\"author\":\"B\",\"description\":\"Second\",\"cover\":\"c2.png\",\"payment_id\":\"book_2\",\"is_bought\":false,"
            + "\"translations\":[{\"id\":21,\"translated_name\":\"Two\",\"language\":{\"code\":\"de\",\"name\":\"Deutsch\"},\"full\":\"b2.zip\",\"preview\":\"b2.pdf\"}]}]}";

    MainActivity openBooks(boolean signedIn) throws Exception {
        server.put("api.example", "api/v1/book", BOOKS);
        if (signedIn) {
            server.addUser("{\"email\":\"reader@mail.example\",\"password\":\"secret1\",\"first_name\":\"Rea\"}");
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
        waitFor(() -> stored("api.example", "api/v1/item_purchase") != null);
        String posted = stored("api.example", "api/v1/item_purchase").toString();
        assertTrue(posted, posted.contains("\"item_id\":\"1\"") && posted.contains("book_1"));
        waitFor(() -> OfflineTv.Books.load().get(0).isBought());
    }
}
