package com.lordera.tv.clw;

import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.fragments.AudioBookChaptersFragment;
import com.lordera.tv.clw.fragments.AudioBooksListFragment;
import com.lordera.tv.clw.fragments.MusicFragment;
import com.lordera.tv.clw.fragments.PartnersBookFragment;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * J72: CLW screens that nothing in the tree opens, each shown in MainActivityClw through its own class.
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
}
