package com.lordera.tv.books;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.clw.model.audiobooks.BookMark;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.helpers.AudioPlayerHelper;
import com.lordera.tv.mvp.views.fragments.books.AudioBookChaptersFragment;
import com.lordera.tv.mvp.views.fragments.books.AudioBooksFragment;
import com.welrivia.player.models.PlayerState;
import com.welrivia.player.services.BaseMusicService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Audiobooks, their chapters, playing through the music service, bookmarks, the paid-chapter gate. */
public class AudioBooksTest extends AppTest {

    static final String AUDIO_BOOKS = "{\"meta\":{\"limit\":20},\"objects\":["
            + "{\"id\":5,\"title_default\":\"Audio one\",\"image_preview\":\"a.png\",\"author\":{\"id\":1,\"name\":\"X\"},\"is_bought\":false,\"sku\":\"audio_5\","
            + "\"translations\":[{\"id\":51,\"title\":\"Audio one EN\",\"description\":\"d\",\"cover_image\":\"c.png\",\"language\":{\"id\":2,\"code\":\"EN\"}}]},"
            + "{\"id\":6,\"title_default\":\"Audio two\",\"image_preview\":\"b.png\",\"author\":{\"id\":2,\"name\":\"Y\"},\"is_bought\":false,\"sku\":\"audio_6\","
            + "\"translations\":[{\"id\":61,\"title\":\"Audio two EN\",\"description\":\"d\",\"cover_image\":\"c.png\",\"language\":{\"id\":2,\"code\":\"EN\"}}]}]}";
    static final String CHAPTERS = "{\"meta\":{\"limit\":20},\"objects\":["
            + "{\"id\":1,\"audio_book_translation_id\":51,\"title\":\"Chapter 1\",\"duration\":60,\"file\":\"ch1.mp3\",\"is_free\":true},"
            + "{\"id\":2,\"audio_book_translation_id\":51,\"title\":\"Chapter 2\",\"duration\":60,\"file\":\"ch2.mp3\",\"is_free\":false},"
            + "{\"id\":3,\"audio_book_translation_id\":61,\"title\":\"Other\",\"duration\":60,\"file\":\"o.mp3\",\"is_free\":true}]}";

    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    AudioBookChaptersFragment openChapters(MainActivity main) {
        main.navigationView.getMenu().performIdentifierAction(R.id.books, 0);
        waitFor(() -> audioBooks(main) != null && audioBooks(main).getView() != null
                && ((RecyclerView) audioBooks(main).requireView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() >= 2);
        RecyclerView books = laidOut(audioBooks(main).requireView().findViewById(R.id.recyclerView));
        View first = books.getLayoutManager().findViewByPosition(0);
        first.findViewById(R.id.book_en_rl).performClick();
        waitFor(() -> main.getSelectedFragment() instanceof AudioBookChaptersFragment);
        AudioBookChaptersFragment chapters = (AudioBookChaptersFragment) main.getSelectedFragment();
        waitFor(() -> chapters.getView() != null && ((RecyclerView) chapters.requireView().findViewById(R.id.rvMusic)).getAdapter() != null);
        return chapters;
    }

    static AudioBooksFragment audioBooks(MainActivity main) {
        if (!(main.getSelectedFragment() instanceof Fragment)) return null;
        for (Fragment f : main.getSelectedFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof AudioBooksFragment) return (AudioBooksFragment) f;
        }
        return null;
    }

    /** What the platform does with the start the player's connection asks for: the bound service gets its start command. */
    static BaseMusicService started(Class<?> serviceClass) {
        BaseMusicService service = AudioPlayerHelper.getInstance().getMusicServiceConnection().service;
        android.content.Intent play;
        while ((play = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (serviceClass.getName().equals(play.getComponent().getClassName())) service.onStartCommand(play, 0, 1);
        }
        return service;
    }

    static View chapterRow(AudioBookChaptersFragment chapters, int index) {
        RecyclerView list = laidOut(chapters.requireView().findViewById(R.id.rvMusic));
        return list.findViewHolderForAdapterPosition(index + 1).itemView.findViewById(R.id.ltMusicItem);
    }

    MainActivity start() throws Exception {
        server.put("api.example", "api/v1/audio_book", AUDIO_BOOKS);
        server.put("api.example", "api/v1/audio_chapter", CHAPTERS);
        return startMain();
    }

    @Test
    public void chapterPlaysAndPauseKeepsBookmark() throws Exception {
        MainActivity main = start();
        AudioBookChaptersFragment chapters = openChapters(main);
        RecyclerView list = chapters.requireView().findViewById(R.id.rvMusic);
        assertEquals(3, list.getAdapter().getItemCount()); // header + the book's two chapters

        BaseMusicService service = started(com.lordera.tv.services.MusicService.class);
        chapterRow(chapters, 0).performClick();
        waitFor(() -> service.getPlayerState() == PlayerState.PS_STARTED);
        assertEquals(DataSource.toDataSource("http://audio.example:8888/ch1.mp3"),
                org.robolectric.Shadows.shadowOf(service.player).getDataSource());

        chapters.requireView().findViewById(R.id.btnPlayPause).performClick();
        waitFor(() -> service.getPlayerState() == PlayerState.PS_PAUSED);
        main.navigationView.getMenu().performIdentifierAction(R.id.books, 0); // leaves the chapters
        waitFor(() -> OfflineTv.Books.loadBookMarkById(51) != null);
        BookMark mark = OfflineTv.Books.loadBookMarkById(51);
        assertEquals(0, mark.getTrackIndex());
    }

    @Test
    public void paidChapterAsksToBuy() throws Exception {
        MainActivity main = start();
        AudioBookChaptersFragment chapters = openChapters(main);
        BaseMusicService service = started(com.lordera.tv.services.MusicService.class);
        chapterRow(chapters, 1).performClick();
        waitFor(() -> true);
        // the book list's own request may end in an error toast around the same time
        assertTrue(ShadowToast.showedToast(main.getString(R.string.books_need_profile_for_buying)));
        assertNotEquals(PlayerState.PS_STARTED, service.getPlayerState());
    }
}
