package com.lordera.tv.clw;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.fragments.DetailedTextLessonFragment;
import com.lordera.tv.clw.fragments.FavouriteTextLessonsFragment;
import com.lordera.tv.clw.fragments.TextLessonsFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Text lessons with the read mark, favourite text lessons. */
public class ClwLessonsTest extends ClwTest {

    static String lesson(int id, int itemId, String title) {
        return "{\"id\":" + id + ",\"feed_id\":" + (10 + id) + ",\"item_id\":" + itemId + ",\"type\":2,\"title\":\"" + title
                + "\",\"body\":\"<p>Body</p>\",\"mobile_body\":\"<p>Mobile</p>\",\"seen_count\":4,\"created_at\":\"2020-05-01T10:00:00.000000Z\"}";
    }

    static TextLessonsFragment openLessons(MainActivityClw clw) {
        ((NavigationView) clw.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.show_lessons, 0);
        return await(clw, TextLessonsFragment.class);
    }

    @Test
    public void lessonOpensAndIsMarkedRead() throws Exception {
        server.put("content.example", "api/feeds", "{\"count\":0,\"results\":[" + lesson(1, 7, "Patience") + "," + lesson(2, 8, "Hope")
                + ",{\"id\":3,\"type\":4,\"tag\":\"Need\"}]}");
        MainActivityClw clw = openClw();
        RecyclerView list = openLessons(clw).getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        laidOut(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        DetailedTextLessonFragment detail = await(clw, DetailedTextLessonFragment.class);
        assertEquals("Patience", ((TextView) detail.getView().findViewById(R.id.detail_text_lesson_title)).getText().toString());
        waitFor(() -> stored("api-host.example", "api/v2/m/text-lessons/7/views") != null);
    }

    @Test
    public void favouritesListTheUsersLessons() throws Exception {
        server.put("content.example", "api/feeds", "{\"count\":0,\"results\":[" + lesson(1, 7, "Patience") + "]}");
        server.put("content.example", "api/ftexts", "{\"count\":0,\"results\":[" + lesson(1, 7, "Patience") + "," + lesson(2, 8, "Hope") + "]}");
        MainActivityClw clw = openClw();
        openLessons(clw);
        shadowOf(clw).clickMenuItem(R.id.action_favourites);
        RecyclerView list = await(clw, FavouriteTextLessonsFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }
}
