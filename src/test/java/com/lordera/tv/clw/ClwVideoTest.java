package com.lordera.tv.clw;

import android.content.Intent;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.activities.VideoLessonActivity;
import com.lordera.tv.clw.fragments.media.ArchiveVideoGroupsFragment;
import com.lordera.tv.clw.fragments.media.ChooseQualityDialog;
import com.lordera.tv.clw.fragments.media.VideosFragment;
import com.lordera.tv.clw.model.media.ViewedVideo;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.GroupItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The video archive (quality choice, resume, duration) and a video heard as audio. */
public class ClwVideoTest extends ClwTest {

    static String video(int id, String title) {
        return "{\"id\":" + id + ",\"title\":\"" + title + "\",\"duration\":300,\"root_params\":[8],\"url\":{"
                + "\"high\":\"http://media.example/" + id + "-720.mp4\",\"normal\":\"http://media.example/" + id + "-480.mp4\","
                + "\"low\":\"\",\"sound\":\"http://media.example/" + id + ".mp3\"}}";
    }

    /** Drawer "video archive", group "Talks", its videos; the quality dialog of the second one. */
    ChooseQualityDialog qualities(MainActivityClw clw) throws Exception {
        server.put("hub.example", "media_content/v1/group_root", "{\"objects\":[{\"groups\":[{\"id\":31,\"title\":\"Talks\"},{\"id\":32,\"title\":\"Songs\"}]}]}");
        server.put("hub.example", "media_content/v1/group/31", "{\"objects\":[{\"id\":31,\"title\":\"Talks\",\"groups\":[],\"items\":["
                + video(501, "Courage") + "," + video(502, "Faith") + "]}]}");
        ((NavigationView) clw.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.show_video_archive, 0);
        RecyclerView groups = await(clw, ArchiveVideoGroupsFragment.class).getView().findViewById(R.id.group_content_rv);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
        laidOut(groups).findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView videos = await(clw, VideosFragment.class).getView().findViewById(R.id.rv_lessons_list);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 2);
        laidOut(videos).findViewHolderForAdapterPosition(1).itemView.performClick();
        return await(clw, ChooseQualityDialog.class);
    }

    @Test
    public void archiveVideoPlaysChosenQualityResumesAndSendsDuration() throws Exception {
        MainActivityClw clw = openClw();
        new com.lordera.tv.clw.db.DataSource(clw).insertVideo(new ViewedVideo(502, 42000));
        qualities(clw).getDialog().findViewById(R.id.mediumQualityLayout).performClick();

        Intent start = shadowOf(clw).getNextStartedActivity();
        assertEquals("http://media.example/502-480.mp4", start.getStringExtra("VIDEO_URL"));
        VideoLessonActivity player = Robolectric.buildActivity(VideoLessonActivity.class, start).setup().get();
        VideoView view = player.findViewById(R.id.video_view);
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertEquals(42000, view.getCurrentPosition());
        waitFor(() -> stored("hub.example", "media_content/v1/item/502") != null);
        assertEquals(view.getDuration() / 1000, stored("hub.example", "media_content/v1/item/502").getAsJsonObject().get("duration").getAsInt());
    }

    /** A video watched to its end starts over when opened again: no position stays stored. */
    @Test
    public void videoWatchedToItsEndStartsOverNextTime() throws Exception {
        MainActivityClw clw = openClw();
        new com.lordera.tv.clw.db.DataSource(clw).insertVideo(new ViewedVideo(502, 42000));
        qualities(clw).getDialog().findViewById(R.id.mediumQualityLayout).performClick();
        ActivityController<VideoLessonActivity> player = Robolectric.buildActivity(VideoLessonActivity.class, shadowOf(clw).getNextStartedActivity()).setup();
        VideoView view = player.get().findViewById(R.id.video_view);
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        player.pause().stop().destroy();
        assertNull(new com.lordera.tv.clw.db.DataSource(clw).getVideo(502));
    }

    @Test
    public void soundQualityPlaysTheVideoAsAudio() throws Exception {
        MainActivityClw clw = openClw();
        // what the platform does with the app's startService(music service): onStartCommand
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(com.lordera.tv.clw.services.MusicService.class.getName())) {
                clw.getMusicServiceConnection().service.onStartCommand(started, 0, 1);
            }
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/502.mp3"), new ShadowMediaPlayer.MediaInfo(90000, 0));
        qualities(clw).getDialog().findViewById(R.id.soundLayout).performClick();
        BaseMusicItem playing = (BaseMusicItem) clw.getMusicServiceConnection().service.getList().get(0);
        assertEquals("http://media.example/502.mp3", playing.getFile());
        assertEquals(502, ((GroupItem) clw.getMusicServiceConnection().service.getSoundItem()).getId());
    }

    /** VideoLessonActivity opened with a video id (as MainActivityClw opens it) asks the quality itself. */
    @Test
    public void videoByIdAsksQualityInItsOwnScreen() throws Exception {
        server.put("hub.example", "media_content/v1/item/503", "{\"items\":[" + video(503, "Hope") + "]}");
        MainActivityClw clw = openClw();
        VideoLessonActivity player = Robolectric.buildActivity(VideoLessonActivity.class,
                new Intent(clw, VideoLessonActivity.class).putExtra("VIDEO_FEED_ID", 503)).setup().get();
        waitFor(() -> player.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ChooseQualityDialog));
        ChooseQualityDialog dialog = (ChooseQualityDialog) player.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChooseQualityDialog).findFirst().get();
        dialog.getDialog().findViewById(R.id.highQualityLayout).performClick();
        assertEquals("Hope", player.getSupportActionBar().getSubtitle().toString());
    }
}
