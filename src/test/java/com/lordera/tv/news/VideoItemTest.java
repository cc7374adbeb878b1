package com.lordera.tv.news;

import android.media.MediaPlayer;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.deprecated.TVFragment;
import com.lordera.tv.fragments.CommentsFragment;
import com.lordera.tv.fragments.news.YouTubeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A YouTube item of the feed plays in YouTubeFragment (the player stand-in) with its comments.
 * Another video item plays in TVFragment, which reports the view and the video's length.
 */
public class VideoItemTest extends NewsTest {

    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.vContainer);
    }

    @Test
    public void youTubeItemPlaysWithComments() throws Exception {
        server.put(API, "media_content/v3/item", page(item(21, 5, "https://www.youtube.com/watch?v=xyz789", null), item(22, 4, null, null)));
        MainActivity main = startMain();
        open(main, 0);
        YouTubeFragment youTube = (YouTubeFragment) current(main);
        YouTubePlayerSupportFragment player = null;
        for (Fragment f : youTube.getChildFragmentManager().getFragments()) {
            if (f instanceof YouTubePlayerSupportFragment) player = (YouTubePlayerSupportFragment) f;
        }
        assertEquals("xyz789", ((TextView) player.getView()).getText().toString());
        assertNotNull(youTube.getChildFragmentManager().findFragmentByTag(CommentsFragment.class.getSimpleName()));
    }

    @Test
    public void youTubeItemWithShortLinkPlays() throws Exception {
        server.put(API, "media_content/v3/item", page(item(23, 5, "https://youtu.be/abc123", null), item(22, 4, null, null)));
        MainActivity main = startMain();
        open(main, 0);
        Fragment player = ((YouTubeFragment) current(main)).getChildFragmentManager().findFragmentById(R.id.youtube_layout);
        assertEquals("abc123", ((TextView) player.getView()).getText().toString());
    }

    @Test
    public void videoItemPlaysAndReportsViewAndLength() throws Exception {
        server.put(API, "media_content/v3/item", page(item(31, 1, "http://media.example/video/31.mp4", "\"duration\":0"), item(32, 4, null, null)));
        MainActivity main = startMain();
        open(main, 0);
        TVFragment tv = (TVFragment) current(main);
        VideoView video = tv.getView().findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("http://media.example/video/31.mp4", shadow.getVideoURIString());
        waitFor(() -> stored(API, "media_content/v1/statistic") != null);
        assertEquals(31, stored(API, "media_content/v1/statistic").getAsJsonArray().get(0).getAsJsonObject().get("item_id").getAsInt());

        shadow.setDuration(125430);
        shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
        waitFor(() -> stored(API, "media_content/v1/item/31") != null);
        assertEquals(125, stored(API, "media_content/v1/item/31").getAsJsonObject().get("duration").getAsInt());
    }
}
