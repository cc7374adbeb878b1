package com.lordera.tv.clw;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.fragments.AudioBookChaptersFragment;
import com.lordera.tv.clw.fragments.BookFragment;
import com.lordera.tv.clw.fragments.BookReaderPDFFragment;
import com.lordera.tv.clw.fragments.EnterRegCodeTabFragment;
import com.lordera.tv.clw.fragments.FavouriteVideoLessonsFragment;
import com.lordera.tv.clw.fragments.FavouritesFragment;
import com.lordera.tv.clw.model.books.StoreStatus;
import com.lordera.tv.clw.fragments.AudioBooksListFragment;
import com.lordera.tv.clw.fragments.MusicFragment;
import com.lordera.tv.clw.fragments.ParticipantInfoTabFragment;
import com.lordera.tv.clw.fragments.PartnersBookFragment;
import com.lordera.tv.clw.fragments.TicketTabFragment;
import com.lordera.tv.clw.fragments.lessons.BaseGroupsFragment;
import com.lordera.tv.clw.fragments.lessons.VideosTabFragment;
import com.lordera.tv.clw.fragments.media.VideosFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * CLW screens that nothing in the tree opens, each shown in MainActivityClw through its own class.
 */
public class ClwNoEntryTest extends ClwSignedIn {

    @Test
    public void musicListsTracks() throws Exception {
        server.put("hub.example", "dimen4/v1/music", "{\"success\":true,\"objects\":[{\"id\":1,\"name\":\"Morning\",\"duration\":\"00:03:20\",\"file\":\"music/1.mp3\"},"
                + "{\"id\":2,\"name\":\"Evening\",\"duration\":\"00:04:10\",\"file\":\"music/2.mp3\"}]}");
        MainActivityClw clw = openClw();
        clw.showFragment(new MusicFragment());
        waitFor(() -> page(clw, MusicFragment.class) != null && page(clw, MusicFragment.class).getView() != null);
        RecyclerView list = page(clw, MusicFragment.class).getView().findViewById(R.id.rvMusic);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    /** A bought audio book offers no buy action on its chapters screen; one not bought does. */
    @Test
    public void audioBooksListAndBoughtOneHasNoBuyAction() throws Exception {
        server.put("hub.example", "api/v1/audio_book", "{\"objects\":["
                + "{\"id\":1,\"title_default\":\"Bought\",\"image_preview\":\"covers/1.png\",\"is_bought\":true,\"author\":{\"first_name\":\"Ann\",\"last_name\":\"Lee\"},\"translations\":[{\"id\":11,\"title\":\"Bought RU\",\"cover_image\":\"covers/1.png\",\"language\":{\"id\":1,\"code\":\"RU\"}}]},"
                + "{\"id\":2,\"title_default\":\"Not bought\",\"image_preview\":\"covers/2.png\",\"is_bought\":false,\"author\":{\"first_name\":\"Bob\",\"last_name\":\"Ray\"},\"translations\":[{\"id\":12,\"title\":\"Not bought RU\",\"cover_image\":\"covers/2.png\",\"language\":{\"id\":1,\"code\":\"RU\"}}]}]}");
        MainActivityClw clw = openClw();
        clw.showFragment(new AudioBooksListFragment());
        waitFor(() -> page(clw, AudioBooksListFragment.class) != null && page(clw, AudioBooksListFragment.class).getView() != null);
        RecyclerView list = page(clw, AudioBooksListFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);

        list.getChildAt(0).findViewById(R.id.book_ru_rl).performClick();
        waitFor(() -> page(clw, AudioBookChaptersFragment.class) != null);
        Menu menu = clw.getToolbar().getMenu();
        waitFor(() -> true);
        assertNull(menu.findItem(R.id.action_buy_book));

        clw.onBackPressed();
        waitFor(() -> page(clw, AudioBookChaptersFragment.class) == null && page(clw, AudioBooksListFragment.class) != null);
        RecyclerView again = page(clw, AudioBooksListFragment.class).getView().findViewById(R.id.recyclerView);
        again.measure(0, 0);
        again.layout(0, 0, 1000, 4000);
        again.getChildAt(1).findViewById(R.id.book_ru_rl).performClick();
        waitFor(() -> page(clw, AudioBookChaptersFragment.class) != null);
        waitFor(() -> clw.getToolbar().getMenu().findItem(R.id.action_buy_book) != null);
    }

    @Test
    public void partnersBookListsComments() throws Exception {
        server.put("hub.example", "common_user/v1/publication", "{\"meta\":{\"limit\":20},\"objects\":["
                + "{\"id\":1,\"title\":\"Thanks\",\"text\":\"For the lessons\",\"date_time\":\"2020-01-01T10:00:00\",\"user_first_name\":\"Ann\",\"user_last_name\":\"Lee\"},"
                + "{\"id\":2,\"title\":\"Joy\",\"text\":\"For the music\",\"date_time\":\"2020-01-02T10:00:00\",\"user_first_name\":\"Bob\",\"user_last_name\":\"Ray\"}]}");
        MainActivityClw clw = openClw();
        clw.showFragment(new PartnersBookFragment());
        waitFor(() -> page(clw, PartnersBookFragment.class) != null && page(clw, PartnersBookFragment.class).getView() != null);
        RecyclerView list = page(clw, PartnersBookFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    /** Books list; a preview opens in the reader: downloaded by DownloadManager, then the reader shows it. */
    @Test
    public void booksListAndPreviewIsDownloadedAndOpened() throws Exception {
        byte[] pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[]/Count 0>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n".getBytes();
        server.putFile("media-host.example", "books/1.pdf", pdf);
        server.put("hub.example", "dimen4/v1/book", "{\"objects\":["
                + "{\"id\":1,\"payment_id\":\"book_1\",\"translations\":[{\"id\":11,\"translated_name\":\"Light\",\"author\":\"Ann Lee\",\"cover\":\"covers/1.png\",\"preview\":\"books/1.pdf\",\"full\":\"books/1.zip\",\"language\":{\"id\":1,\"code\":\"RU\"}}]},"
                + "{\"id\":2,\"payment_id\":\"book_2\",\"translations\":[{\"id\":12,\"translated_name\":\"Way\",\"author\":\"Bob Ray\",\"cover\":\"covers/2.png\",\"preview\":\"books/2.pdf\",\"full\":\"books/2.zip\",\"language\":{\"id\":1,\"code\":\"RU\"}}]}]}");
        MainActivityClw clw = openClw();
        clw.showFragment(new BookFragment());
        waitFor(() -> page(clw, BookFragment.class) != null && page(clw, BookFragment.class).getView() != null);
        RecyclerView list = page(clw, BookFragment.class).getView().findViewById(R.id.books_list_rcv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        TextView title = list.getChildAt(0).findViewById(R.id.book_title_tv);
        assertEquals("Light", title.getText().toString());

        title.performClick();
        waitFor(() -> page(clw, BookReaderPDFFragment.class) != null && page(clw, BookReaderPDFFragment.class).getView() != null);
        BookReaderPDFFragment reader = page(clw, BookReaderPDFFragment.class);
        assertEquals(StoreStatus.DOWNLOADING, Offline.Books.load().get(0).getPreview().get(0).getStoreStatus());
        finishDownloads();
        File saved = new File(Offline.Books.load().get(0).getPreview().get(0).getBookUri());
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
        ViewSwitcher switcher = reader.getView().findViewById(R.id.view_switcher);
        waitFor(() -> switcher.getCurrentView().getId() == R.id.normal_layout);
    }

    /** Event ticket by code: a code the CRM doesn't hold is refused with its message; a held one shows the participant. */
    @Test
    public void ticketByRegistrationCode() throws Exception {
        server.put("crm.example", "api/app/users/by_reg_code", "[{\"reg_code\":\"GOOD1\",\"ticket_id\":\"4600123\",\"visitor_id\":9,"
                + "\"user\":{\"first_name\":\"Anna\",\"last_name\":\"Berg\",\"city\":\"Kyiv\"}}]");
        MainActivityClw clw = openClw();
        clw.showFragment(new TicketTabFragment());
        waitFor(() -> page(clw, EnterRegCodeTabFragment.class) != null && page(clw, EnterRegCodeTabFragment.class).getView() != null);
        View enter = page(clw, EnterRegCodeTabFragment.class).getView();
        ((TextView) enter.findViewById(R.id.regCode)).setText("WRONG");
        enter.findViewById(R.id.btnGetTicket).performClick();
        waitFor(() -> "No such registration code.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(page(clw, ParticipantInfoTabFragment.class));

        waitFor(() -> enter.findViewById(R.id.btnGetTicket).isEnabled());
        ((TextView) enter.findViewById(R.id.regCode)).setText("GOOD1");
        enter.findViewById(R.id.btnGetTicket).performClick();
        // the participant's screen shows the name once the participant is there
        waitFor(() -> page(clw, ParticipantInfoTabFragment.class) != null && page(clw, ParticipantInfoTabFragment.class).getView() != null
                && "Berg".equals(((TextView) page(clw, ParticipantInfoTabFragment.class).getView()
                        .findViewById(R.id.text_view_user_last_name)).getText().toString()));
        assertEquals(9, Offline.Participant.load().getVisitorId());
    }

    /** Favourites (nothing opens it), second tab: the user's favourite video lessons. */
    @Test
    public void favouriteVideoLessonsList() throws Exception {
        server.put("content.example", "api/fvideos", "{\"count\":0,\"results\":[{\"id\":3,\"item_id\":9,\"type\":1,\"title\":\"Courage\",\"created_at\":\"2020-05-01T10:00:00.000000Z\"},"
                + "{\"id\":4,\"item_id\":10,\"type\":1,\"title\":\"Faith\",\"created_at\":\"2020-05-02T10:00:00.000000Z\"}]}");
        MainActivityClw clw = openClw();
        clw.showFragment(new FavouritesFragment());
        waitFor(() -> page(clw, FavouritesFragment.class) != null && page(clw, FavouritesFragment.class).getView() != null);
        ((ViewPager) page(clw, FavouritesFragment.class).getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> page(clw, FavouriteVideoLessonsFragment.class) != null && page(clw, FavouriteVideoLessonsFragment.class).getView() != null);
        RecyclerView list = page(clw, FavouriteVideoLessonsFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    /** Videos tab: the groups of type 7, then a group's videos. */
    @Test
    public void videosTabListsGroupsAndTheirVideos() throws Exception {
        server.put("hub.example", "media_content/v1/group_root", "{\"objects\":[{\"groups\":[{\"id\":31,\"title\":\"Talks\"},{\"id\":32,\"title\":\"Songs\"}]}]}");
        server.put("hub.example", "media_content/v1/group/31", "{\"objects\":[{\"id\":31,\"title\":\"Talks\",\"groups\":[],\"items\":["
                + ClwVideoTest.video(501, "Courage") + "," + ClwVideoTest.video(502, "Faith") + "]}]}");
        MainActivityClw clw = openClw();
        // a plain Fragment, which showFragment doesn't take: put in CLW's container as showFragment does
        clw.getSupportFragmentManager().beginTransaction().replace(clw.getContainerID(), new VideosTabFragment()).commitNow();
        waitFor(() -> page(clw, BaseGroupsFragment.class) != null && page(clw, BaseGroupsFragment.class).getView() != null);
        RecyclerView groups = page(clw, BaseGroupsFragment.class).getView().findViewById(R.id.group_content_rv);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
        ClwTest.laidOut(groups).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> page(clw, VideosFragment.class) != null && page(clw, VideosFragment.class).getView() != null);
        RecyclerView videos = page(clw, VideosFragment.class).getView().findViewById(R.id.rv_lessons_list);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 2);
    }

}
