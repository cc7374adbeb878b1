package com.lordera.tv.tv;

import android.app.Instrumentation;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.Start;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.activities.TVActivity;
import com.lordera.tv.db.DataSource;
import com.lordera.tv.fragments.TVShowsVideoFragment;
import com.lordera.tv.fragments.TvShowsGroupFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J19-J22: TV shows, favourite videos, the video archive and the search by tags. */
public class VideosTest extends AppTest {

    static String item(int id, String title, int duration) {
        return "{\"id\":" + id + ",\"title\":\"" + title + "\",\"duration\":" + duration + ",\"group_id\":10,\"root_params\":[5],"
                + "\"is_free\":true,\"url\":{\"low\":\"http://media.example/" + id + "/low.mp4\",\"normal\":\"http://media.example/" + id
                + "/normal.mp4\",\"high\":\"http://media.example/" + id + "/high.mp4\"}}";
    }

    /** The fragment of that class MainActivity shows (null while none). */
    static <T> T shown(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        return null;
    }

    static RecyclerView listIn(Fragment fragment, int id, int count) {
        RecyclerView list = fragment.requireView().findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void tvShowPlaysWithStatisticDurationAndResumePosition() throws Exception {
        server.put("api.example", "media_content/v2/group_root", "{\"objects\":[{\"id\":1,\"title\":\"Shows\",\"groups\":["
                + "{\"id\":10,\"title\":\"Show A\",\"item_count\":2},{\"id\":11,\"title\":\"Show B\",\"item_count\":1}]}]}");
        server.put("api.example", "media_content/v1/group/10", "{\"objects\":[{\"id\":10,\"title\":\"Show A\",\"groups\":[],\"items\":["
                + item(101, "Episode 1", 5) + "," + item(102, "Episode 2", 7) + "]}]}");
        server.put("api.example", "media_content/v1/item/101", item(101, "Episode 1", 5));
        MainActivity main = startMain();
        main.navigationView.getMenu().performIdentifierAction(R.id.programs, 0);
        waitFor(() -> shown(main, TvShowsGroupFragment.class) != null);
        RecyclerView groups = listIn(shown(main, TvShowsGroupFragment.class), R.id.group_content_rv, 2);
        groups.getChildAt(0).performClick();

        waitFor(() -> shown(main, TVShowsVideoFragment.class) != null);
        RecyclerView videos = listIn(shown(main, TVShowsVideoFragment.class), R.id.rv_lessons_list, 2);
        videos.getChildAt(0).performClick();
        TVActivity tv = (TVActivity) Start.follow(main);

        // opening posts the statistic; once prepared, the duration the player reports is patched
        waitFor(() -> stored("api.example", "media_content/v1/statistic") != null);
        VideoView video = tv.findViewById(R.id.myVideoView);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        waitFor(() -> stored("api.example", "media_content/v1/item/101").getAsJsonObject().get("duration").getAsInt() != 5);

        // leaving keeps the position to resume from
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.runOnMainSync(() -> instrumentation.callActivityOnPause(tv));
        assertNotNull(new DataSource(context()).getVideo(101));
        assertEquals(101, stored("api.example", "media_content/v1/statistic").getAsJsonArray().get(0).getAsJsonObject().get("item_id").getAsInt());
    }
}
