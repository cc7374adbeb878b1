package com.lordera.tv.books;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.fragments.MusicFragment;
import com.lordera.tv.helpers.AudioPlayerHelper;
import com.welrivia.player.AudioPlayerApp;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.DownloadState;
import com.welrivia.player.models.PlayerState;
import com.welrivia.player.services.BaseMusicService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The music list, playing and downloading a track; the player service (com.welrivia.player):
 * pause, next wrapping around, a blocked unpaid track, a downloaded track played from its file, delete.
 */
public class MusicTest extends AppTest {

    static final String MUSIC = "{\"success\":true,\"objects\":["
            + "{\"id\":1,\"name\":\"Song one\",\"file\":\"m1.mp3\",\"duration\":\"1:00\",\"isFree\":true},"
            + "{\"id\":2,\"name\":\"Song two\",\"file\":\"m2.mp3\",\"duration\":\"1:00\",\"isFree\":true},"
            + "{\"id\":3,\"name\":\"Song three\",\"file\":\"m3.mp3\",\"duration\":\"1:00\",\"isFree\":false}]}";

    MainActivity main;
    MusicFragment music;
    BaseMusicService service;

    @Before
    public void openMusic() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // as on a device, the manifest's provider of downloaded tracks is created with the process
        org.robolectric.Robolectric.setupContentProvider(com.lordera.tv.clw.db.ContentProvider.class, "com.welrivia.tv.clw");
        server.put("hub.example", "dimen4/v1/music", MUSIC);
        main = startMain();
        service = AudioBooksTest.started(com.lordera.tv.services.MusicService.class);
        onlyMainPlayerHearsDownloads();
        main.navigationView.getMenu().performIdentifierAction(R.id.music, 0);
        waitFor(() -> main.getSelectedFragment() instanceof MusicFragment && main.getSelectedFragment().getView() != null
                && list().getAdapter() != null && list().getAdapter().getItemCount() == 3);
        music = (MusicFragment) main.getSelectedFragment();
    }

    /**
     * AppTest binds all three music services at once; on a device only the bound one (the main
     * app's) listens for finished downloads.
     */
    void onlyMainPlayerHearsDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver r = w.getBroadcastReceiver();
            if (!r.getClass().getName().startsWith(BaseMusicService.class.getName() + "$")) continue;
            java.lang.reflect.Field outer = r.getClass().getDeclaredField("this$0");
            outer.setAccessible(true);
            if (outer.get(r) != service) w.getContext().unregisterReceiver(r);
        }
    }

    RecyclerView list() {
        RecyclerView list = main.getSelectedFragment().requireView().findViewById(R.id.rvMusic);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    void tap(int row, int id) {
        list().findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    void waitPlaying(String source) {
        waitFor(() -> service.getPlayerState() == PlayerState.PS_STARTED);
        assertEquals(DataSource.toDataSource(source), shadowOf(service.player).getDataSource());
    }

    @Test
    public void trackPlaysDownloadsPlaysFromFileAndIsDeleted() throws Exception {
        server.putFile("media-host.example", "m2.mp3", "ID3 song two".getBytes());
        tap(0, R.id.ltMusicItem);
        waitPlaying("http://audio.example:8888/m1.mp3");

        tap(1, R.id.ivTrackCommand); // download
        DownloadManager manager = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        assertEquals(1, downloads.getRequestCount());
        long id = ((BaseMusicItem) service.getList().get(1)).getDownloadRef();
        DownloadManager.Request request = downloads.getRequest(id);
        File file = new File(shadowOf(request).getDestination().getPath());
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        context().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitFor(() -> ((BaseMusicItem) service.getList().get(1)).getDownloadState() == DownloadState.LOCAL);
        assertTrue(AudioPlayerApp.getInstance().getDownloads().isEmpty());

        // back on the list, the stored track (not playing) offers its delete button
        main.navigationView.getMenu().performIdentifierAction(R.id.settings, 0);
        waitFor(() -> !(main.getSelectedFragment() instanceof MusicFragment));
        main.navigationView.getMenu().performIdentifierAction(R.id.music, 0);
        waitFor(() -> main.getSelectedFragment() instanceof MusicFragment && main.getSelectedFragment().getView() != null
                && list().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivTrackCommand).getVisibility() != View.INVISIBLE);
        assertEquals(View.VISIBLE, list().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivTrackCommand).getVisibility());

        tap(1, R.id.ltMusicItem);
        waitPlaying(new File(context().getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Song two.mp3").getAbsolutePath());

        shadowOf(service.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        tap(1, R.id.ivTrackCommand); // delete
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((BaseMusicItem) service.getList().get(1)).getDownloadState() == DownloadState.CLOUD);
    }

    @Test
    public void pauseNextWrapsAndUnpaidTrackIsBlocked() throws Exception {
        tap(1, R.id.ltMusicItem);
        waitPlaying("http://audio.example:8888/m2.mp3");
        music.requireView().findViewById(R.id.btnPlayPause).performClick();
        waitFor(() -> service.getPlayerState() == PlayerState.PS_PAUSED);

        music.requireView().findViewById(R.id.btnSkip).performClick(); // the third is not free
        waitFor(() -> true);
        assertEquals(2, service.getSongIndex());
        assertNotEquals(PlayerState.PS_STARTED, service.getPlayerState());

        music.requireView().findViewById(R.id.btnSkip).performClick(); // after the last, the first
        waitPlaying("http://audio.example:8888/m1.mp3");
        assertEquals(0, service.getSongIndex());
    }

    /** A stream error leaves the track without skipping to the next one; another chosen track plays. */
    @Test
    public void streamErrorStopsTheTrackAndAnotherPlays() throws Exception {
        tap(0, R.id.ltMusicItem);
        waitPlaying("http://audio.example:8888/m1.mp3");
        shadowOf(service.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        shadowOf(service.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        waitFor(() -> true);
        assertEquals(0, service.getSongIndex());
        assertNotEquals(PlayerState.PS_STARTED, service.getPlayerState());

        tap(1, R.id.ltMusicItem);
        waitPlaying("http://audio.example:8888/m2.mp3");
    }

    /** A new main screen binds again; its start commands release the player they replace, which no longer plays. */
    @Test
    public void bindingAgainReleasesTheReplacedPlayer() throws Exception {
        tap(0, R.id.ltMusicItem);
        waitPlaying("http://audio.example:8888/m1.mp3");
        MediaPlayer playing = service.player;
        AudioPlayerHelper.getInstance().create(main);
        waitFor(() -> AudioPlayerHelper.getInstance().getMusicServiceConnection().service == service);
        AudioBooksTest.started(com.lordera.tv.services.MusicService.class);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    /** A call that rings after the client unbound (the started service lives on) leaves the released player alone. */
    @Test
    public void callAfterUnbindLeavesTheReleasedPlayer() throws Exception {
        tap(0, R.id.ltMusicItem);
        waitPlaying("http://audio.example:8888/m1.mp3");
        shadowOf(service.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        service.onUnbind(null);
        shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        waitFor(() -> true);
    }

    /** A call pauses a playing track and its end resumes it; a paused track stays paused through it. */
    @Test
    public void callPausesOnlyAPlayingTrack() throws Exception {
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) main.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        tap(0, R.id.ltMusicItem);
        waitPlaying("http://audio.example:8888/m1.mp3");
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        waitFor(() -> service.getPlayerState() == PlayerState.PS_PAUSED);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        waitFor(() -> service.getPlayerState() == PlayerState.PS_STARTED);

        music.requireView().findViewById(R.id.btnPlayPause).performClick();
        waitFor(() -> service.getPlayerState() == PlayerState.PS_PAUSED);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        waitFor(() -> true);
        assertEquals(PlayerState.PS_PAUSED, service.getPlayerState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        waitFor(() -> true);
        assertEquals(PlayerState.PS_PAUSED, service.getPlayerState());
    }

    /** Live audio (the player may play it whatever it costs) doesn't unlock the unpaid music track. */
    @Test
    public void unpaidTrackStaysBlockedAfterLiveAudio() throws Exception {
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(
                new com.lordera.tv.eventbus.AudioPlayerMessage("rtmp://live.example/1/audio", "Live", 21));
        waitFor(() -> service.getCurrentScreen() == 5 && service.isBuyed());

        tap(2, R.id.ltMusicItem);
        waitFor(() -> true);
        assertEquals(2, service.getSongIndex());
        assertNotEquals(PlayerState.PS_STARTED, service.getPlayerState());
    }
}
