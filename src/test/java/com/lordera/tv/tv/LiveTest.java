package com.lordera.tv.tv;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.Start;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.activities.TVActivity;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.dialogs.ChooseSatelliteDialog;

import com.lordera.tv.services.MusicService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live broadcast (satellites, satellite and quality choice) and live as background audio. */
public class LiveTest extends AppTest {

    static final String SATELLITES = "{\"objects\":["
            + "{\"id\":1,\"name\":\"Sat One\",\"rtmp_high\":\"rtmp://live.example/1/high\",\"rtmp_low\":\"rtmp://live.example/1/low\",\"rtmp_audio\":\"rtmp://live.example/1/audio\"},"
            + "{\"id\":2,\"name\":\"Sat Two\",\"rtmp_high\":\"rtmp://live.example/2/high\",\"rtmp_low\":\"rtmp://live.example/2/low\",\"rtmp_audio\":\"rtmp://live.example/2/audio\"}]}";

    private MainActivity main;

    /** The drawer's live item opens TVActivity with the satellites MainActivity saved offline. */
    private TVActivity openLive() throws Exception {
        server.put("api.example", "api/v1/satellite", SATELLITES);
        main = startMain();
        waitFor(() -> OfflineTv.SatelliteList.load() != null && OfflineTv.SatelliteList.load().size() == 2);
        main.navigationView.getMenu().performIdentifierAction(R.id.live_translation, 0);
        TVActivity tv = (TVActivity) Start.follow(main);
        TextView satellite = tv.findViewById(R.id.satelliteControlPanel);
        waitFor(() -> "Sat One".equals(satellite.getText().toString()));
        return tv;
    }

    private static DialogFragment dialogOf(TVActivity tv) {
        for (androidx.fragment.app.Fragment f : tv.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChooseSatelliteDialog) return (DialogFragment) f;
        }
        return null;
    }

    @Test
    public void liveShowsSatellitesAndRemembersChoices() throws Exception {
        TVActivity tv = openLive();
        // the satellite dialog lists both; choosing the second one is remembered
        tv.findViewById(R.id.satelliteControlPanel).performClick();
        waitFor(() -> dialogOf(tv) != null);
        DialogFragment dialog = dialogOf(tv);
        RadioGroup group = dialog.requireView().findViewById(R.id.satelliteGroup);
        assertEquals(2, group.getChildCount());
        group.check(group.getChildAt(1).getId());
        assertEquals("Sat Two", ((TextView) tv.findViewById(R.id.satelliteControlPanel)).getText().toString());
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(tv).getInt(TVActivity.Companion.getLAST_SATELLITE(), -1));

        // the quality dialog: the low stream is saved as the online quality
        tv.findViewById(R.id.qualityControlPanel).performClick();
        RadioGroup qualities = ShadowDialog.getLatestDialog().findViewById(R.id.quality_group);
        assertEquals(3, qualities.getChildCount());
        qualities.check(qualities.getChildAt(1).getId());
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(tv).getInt(TVActivity.Companion.getONLINE_QUALITY_KEY(), 0));

        // the satellite dialog open when the screen is recreated (a configuration change, a restored process) closes
        tv.findViewById(R.id.satelliteControlPanel).performClick();
        waitFor(() -> dialogOf(tv) != null);
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(tv), "controller");
        TVActivity again = (TVActivity) screen.recreate().get();
        ShadowLooper.idleMainLooper();
        assertNull(dialogOf(again));
    }

    /** What the platform does on MusicServiceConnection's startService: the bound service gets its start command. */
    private void startMusicService() {
        Intent play;
        while ((play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (play.getComponent().getClassName().equals(MusicService.class.getName())) {
                main.audioHelper.getMusicServiceConnection().service.onStartCommand(play, 0, 1);
                return;
            }
        }
    }

    @Test
    public void soundQualityGoesOnAsBackgroundAudio() throws Exception {
        TVActivity tv = openLive();
        tv.findViewById(R.id.qualityControlPanel).performClick();
        RadioGroup qualities = ShadowDialog.getLatestDialog().findViewById(R.id.quality_group);
        qualities.check(qualities.getChildAt(2).getId());
        assertTrue(tv.isFinishing());
        startMusicService();
        waitFor(() -> main.audioHelper.getMusicServiceConnection().service.getList() != null
                && !main.audioHelper.getMusicServiceConnection().service.getList().isEmpty());
        assertEquals("rtmp://live.example/1/audio", ((com.welrivia.player.models.BaseMusicItem)
                main.audioHelper.getMusicServiceConnection().service.getList().get(0)).getFile());
    }
}
