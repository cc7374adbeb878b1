/*
 * Shows one stored advertisement, picked by the ADS_ID intent extra, as a full-screen pop-up:
 * either a downloaded local video or a remote picture. onCreate finds the ad in the OfflineTv.Ads
 * store and checks that it can be shown. onResume picks the matching view, starts playback or the
 * picture's auto-close timer, records one more showing in the store, and stops PopUpService when
 * this ad sorts first by delay time. The activity closes itself when the video ends or fails, when
 * the timer runs out, or on a tap of the close button or the picture.
 */
package com.lordera.tv.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.models.AspectRatio;
import com.lordera.tv.models.ads.AdsType;
import com.lordera.tv.models.ads.Advertisement;
import com.lordera.tv.models.video.DownloadState;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.lordera.tv.services.PopUpService;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PopUpActivity extends AppCompatActivity {



    /**
     * The ad being shown, found by id in onCreate; it stays null when no stored ad has that id,
     * and isShowingAdsPossible turns that into finish().
     */
    private Advertisement ads;

    @BindView(R.id.imageView) ImageView imageView;
    @BindView(R.id.videoView) VideoView videoView;
    @BindView(R.id.ivCloseButton) ImageView ivCloseButton;

    private int clicksCount = 0;
    private long lastClickTime = 0;
    private final int timeToSecondClickForSkipVideo = 2000;

    /**
     * Auto-close countdown, created in onCreate only for picture ads, so video ads leave it null.
     */
    private CountDownTimer timer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up);


        // An id of 0 counts as missing, since getIntExtra returns the default 0 when the extra is
        // absent.
        int adsId = 0;
        if (getIntent() != null && getIntent().getIntExtra("ADS_ID", 0) != 0) {
            adsId = getIntent().getIntExtra("ADS_ID", 0);
        } else finish();


        ButterKnife.bind(this);

        // retrieve the desired advertising from the database
        List<Advertisement> allAds = OfflineTv.Ads.load();
        // The first ad with a matching id wins; if none matches, ads stays null.
        for (Advertisement ad : allAds) {
            if (ad.getId() == adsId) {
                ads = ad;
                break;
            }
        }

        // Returning here keeps a missing or unshowable ad away from the code below, which
        // dereferences ads.
        if (!isShowingAdsPossible()) {
            finish();
            return;
        }

        // if it is an image, then set the timer to automatically close the pop up window
        if (ads.getType() == AdsType.PICTURE) {
            // Duration is in seconds, and both the total and the tick interval equal it, so the
            // countdown fires onFinish once the full time is up; e.g. duration 5 gives a 5000 ms
            // timer. It is only created here and is started in onResume.
            timer = new CountDownTimer(1000*ads.getDuration(), 1000*ads.getDuration()) {
                @Override
                public void onTick(long millisUntilFinished) {}

                @Override
                public void onFinish() {
                    // The check avoids a second finish() when the pop-up is already closing, e.g.
                    // after the close button.
                    if (!isFinishing())
                        finish();
                }
            };
        }
    }


    @Override
    protected void onResume() {
        super.onResume();


        // Runs on every resume, so the view setup, URI and showing count are redone each time the
        // activity returns to the foreground.
        if (ads.getType() == AdsType.VIDEO) {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);

            // The listeners go on before setVideoURI starts preparing the video.
            setVideoViewListeners();

            videoView.setVideoURI(Uri.parse(getAdsURI()));

            videoView.requestFocus();
        } else {
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Picasso loads the picture asynchronously from the ENDPOINT-prefixed link that
            // getAdsURI picks for the screen ratio.
            Picasso.get().load(getAdsURI()).into(imageView);
            // With an Android URL, a tap opens it through ACTION_VIEW and closes the pop-up;
            // without one, the picture takes no clicks.
            if (ads.getUrlAndroid() != null && !ads.getUrlAndroid().isEmpty()) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(ads.getUrlAndroid()));
                        startActivity(i);
                        finish();
                    }
                });
            }
            // Starts the auto-close countdown that onCreate built for this picture.
            timer.start();
        }

        // if advertising can close then show the appropriate icon
        if (ads.isCanСlosed()) {
            // The close button only finishes the activity; ads that cannot be closed hide it and
            // get no listener.
            ivCloseButton.setVisibility(View.VISIBLE);
            ivCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

        } else {
            ivCloseButton.setVisibility(View.GONE);
        }

        // count this showing; if this ad is the last one - stop service
        updateShownTimes();
        ads.setShownTimes(ads.getShownTimes());
        // The service is stopped only when it is running and this ad is the one itIsLastAds picks.
        if (isPopUPServiceRunning() && itIsLastAds()) {
            stopService(new Intent(this, PopUpService.class));
        }
    }

    /**
     * Completion and error both stop the player and finish. Returning true from onError marks the
     * error as handled, so VideoView shows no error dialog of its own.
     */
    private void setVideoViewListeners() {
        // define the scenario when the video is finished
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.stop();
                finish();
            }
        });

        // and if there is a video playback error
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                mediaPlayer.stop();
                finish();
                return true;
            }
        });
        // when ready to show the video, run it
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Playback starts only once preparation has finished.
                videoView.start();
            }
        });
    }

    // each time we show advertising - increase the number of views
    private void updateShownTimes() {
        // Loads a fresh list, bumps the stored copy of this ad, and saves the whole list back.
        List<Advertisement> allAds = OfflineTv.Ads.load();
        for (Advertisement ad : allAds) {
            if (ad.getId() == this.ads.getId()) {
                ad.setShownTimes(ad.getShownTimes() + 1);
                break;
            }
        }
        OfflineTv.Ads.save(allAds);
    }

    // determines if this is the last ad in the list. If so, then we need
    // to stop the service and after showing this advertising
    // it will be impossible to show new one.
    private boolean itIsLastAds() {
        // Sorts by delay time in descending order with nulls last, so index 0 holds the largest
        // delay. E.g. delays 10, 30, 20 sort to 30, 20, 10, and this ad counts as last only if it
        // equals the 30 one. With zero or one stored ad the answer is true.
        List<Advertisement> approvedAds = OfflineTv.Ads.load();
        if (approvedAds.size() > 1) {
            Collections.sort(approvedAds, new Comparator<Advertisement>() {
                @Override
                public int compare(Advertisement o1, Advertisement o2) {
                    if (o1 == null && o2 == null)
                        return 0;
                    else if (o1 == null)
                        return 1;
                    else if (o2 == null)
                        return -1;
                    else
                        return o2.getDelayTime() - o1.getDelayTime();
                }
            });

            Advertisement last = approvedAds.get(0);
            return last.equals(ads);
        } else {
            return true;
        }
    }

    // if this advertisement was intended for a different screen ratio or it has not yet been loaded
    // then it will not be possible to show this
    private boolean isShowingAdsPossible() {
        // Null ads gives false. A picture needs a positive duration and a non-empty link for the
        // current ratio, with the 4:3 link used only for RATIO_4_3. Any other type needs a
        // finished download and a non-empty local URI.
        boolean result = false;
        if (ads != null) {
            if (ads.getType() != AdsType.PICTURE || ads.getDuration() > 0) {
                if (ads.getType() == AdsType.PICTURE) {
                    if (AspectRatio.Companion.getCurrentAspectRatio(getWindowManager()) == AspectRatio.RATIO_4_3)
                        result = (ads.getLink4to3() != null && !ads.getLink4to3().isEmpty());
                    else
                        result = ads.getLink16to9() != null && !ads.getLink16to9().isEmpty();
                } else {
                    result = (ads.getDownloadState() == DownloadState.DOWNLOADED &&
                            ads.getLocalUri() != null && !ads.getLocalUri().isEmpty());
                }
            }
        }
        return result;
    }

    private boolean isPopUPServiceRunning() {
        // Walks every running service the system reports and matches PopUpService by class name.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (PopUpService.class.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * Video plays from its local file. Picture links are relative and get ENDPOINT prefixed. The
     * 4:3 link is used only for an exact RATIO_4_3, and the 16:9 link otherwise.
     */
    private String getAdsURI() {
        if (ads.getType() == AdsType.VIDEO)
            return ads.getLocalUri();
        else {
            if (AspectRatio.Companion.getCurrentAspectRatio(getWindowManager()) != AspectRatio.RATIO_4_3)
                return RetrofitService.ENDPOINT + ads.getLink16to9();
            else
                return RetrofitService.ENDPOINT + ads.getLink4to3();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not fire after the activity is destroyed.
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The cast requires the VideoView's parent to be a FrameLayout. In landscape the view
        // fills the height and wraps the width; in portrait it fills the width and wraps the
        // height.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            // In portrait
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        videoView.setLayoutParams(params);
    }
}
