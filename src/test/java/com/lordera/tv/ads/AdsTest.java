package com.lordera.tv.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.Start;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.activities.PopUpActivity;
import com.lordera.tv.activities.SplashScreenActivity;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.models.ads.Advertisement;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.lordera.tv.services.PopUpService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads from common_user/v3/ad/: the bottom banner (closed, and kept closed on a 304), pop-ups now and delayed. */
public class AdsTest extends AppTest {

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static String ad(int id, int screenType, int duration, int delay) {
        return "{\"id\":" + id + ",\"type\":0,\"screen_type_id\":" + screenType + ",\"size_1_16_9\":\"media/ad" + id
                + ".png\",\"size_1_4_3\":\"media/ad" + id + ".png\",\"duration\":" + duration + ",\"can_closed\":true,"
                + "\"delay\":" + delay + ",\"count\":2,\"modified\":\"2026-12-01T10:00:00\"}";
    }

    private static View banner(MainActivity main) {
        return main.findViewById(R.id.bottom_banner);
    }

    @Test
    public void closedBannerStaysClosedWhenTheAdsAreNotModified() throws Exception {
        server.putFile("api.example", "media/ad5.png", png());
        server.put("api.example", "common_user/v3/ad", "{\"objects\":[" + ad(5, 2, 0, 0) + "]}");
        MainActivity main = startMain();
        waitFor(() -> main.currentBannerId == 5);
        assertEquals(View.VISIBLE, banner(main).getVisibility());
        ImageView image = main.findViewById(R.id.bottom_banner_image);
        waitFor(() -> image.getDrawable() != null);

        // close: "Hide this banner"
        main.findViewById(R.id.close_banner_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals(View.GONE, banner(main).getVisibility());

        // the next start: the server answers 304 and the stored ads are used; the banner stays closed
        okhttp3.Cache cache = ((OkHttpClient) RetrofitFactory.getInstanceJSON(RetrofitService.ENDPOINT).callFactory()).cache();
        int revalidated = cache.hitCount();
        MainActivity again = startMain();
        waitFor(() -> cache.hitCount() > revalidated && banner(again).getVisibility() == View.GONE);
        assertEquals(5, OfflineTv.Ads.load().get(0).getId());
    }

    @Test
    public void popUpsOpenAtOnceAndAfterTheirDelay() throws Exception {
        server.putFile("api.example", "media/ad7.png", png());
        server.putFile("api.example", "media/ad8.png", png());
        server.put("api.example", "common_user/v3/ad", "{\"objects\":[" + ad(7, 1, 5, 0) + "," + ad(8, 1, 5, 1) + "]}");
        PopUpActivity popUp = startToPopUp();
        MainActivity main = MainActivity.getInstance();
        // the ad without delay is shown at once, counted, and closes
        assertEquals(7, popUp.getIntent().getIntExtra("ADS_ID", 0));
        assertEquals(View.VISIBLE, popUp.findViewById(R.id.imageView).getVisibility());
        assertEquals(1, shownTimes(7));
        popUp.findViewById(R.id.ivCloseButton).performClick();
        assertTrue(popUp.isFinishing());

        // the delayed one: MainActivity starts PopUpService, which opens it after its minute
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !PopUpService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        Robolectric.buildService(PopUpService.class, started).create();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        Intent delayed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(delayed);
        assertEquals(8, delayed.getIntExtra("ADS_ID", 0));
    }

    /** A bottom banner and a video pop-up: the banner shows, the video downloads and opens on the next start. */
    @Test
    public void bannerShowsBesideAVideoPopUpThatOpensOnceDownloaded() throws Exception {
        server.putFile("api.example", "media/ad5.png", png());
        server.putFile("api.example", "media/ad9.mp4", new byte[]{9, 9});
        String video = ad(9, 1, 0, 0).replace("\"type\":0", "\"type\":1").replace(".png", ".mp4");
        server.put("api.example", "common_user/v3/ad", "{\"objects\":[" + ad(5, 2, 0, 0) + "," + video + "]}");
        MainActivity main = startMain();
        waitFor(() -> main.currentBannerId == 5 && shadowOf((android.app.DownloadManager)
                context().getSystemService(android.content.Context.DOWNLOAD_SERVICE)).getRequestCount() == 1);
        assertEquals(View.VISIBLE, banner(main).getVisibility());

        // the download finishes (the music service MainActivity binds hears it too); the next start opens it
        finishDownloads();
        waitFor(() -> OfflineTv.Ads.load().get(1).getLocalUri() != null);
        PopUpActivity screen = startToPopUp();
        assertEquals(9, screen.getIntent().getIntExtra("ADS_ID", 0));
        assertEquals(OfflineTv.Ads.load().get(1).getLocalUri(),
                shadowOf((android.widget.VideoView) screen.findViewById(R.id.videoView)).getVideoURIString());
    }

    /** A later start, followed to the pop-up it opens (MainActivity starts it once the ads have come). */
    private PopUpActivity startToPopUp() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean(SplashScreenActivity.FIRST_RUN, false).commit();
        Activity screen = Start.follow(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        if (!(screen instanceof PopUpActivity)) {
            MainActivity main = MainActivity.getInstance();
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            screen = Start.follow(main);
        }
        return (PopUpActivity) screen;
    }

    private static int shownTimes(int id) {
        for (Advertisement ad : OfflineTv.Ads.load()) {
            if (ad.getId() == id) return ad.getShownTimes();
        }
        return -1;
    }
}
