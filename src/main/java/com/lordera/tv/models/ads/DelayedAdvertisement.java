/*
 * Counts down an advertisement's delay while the app is in the foreground, then opens
 * PopUpActivity with the ad's id. A Foreground listener drops the timer when the app goes to the
 * background and rebuilds it for the remaining time when the app returns; passedTime is shared
 * between the listener and the timer callbacks. The countdown starts in the constructor, and
 * unbind must be called to stop it and detach the listener.
 */
package com.lordera.tv.models.ads;

import android.content.Intent;
import android.os.CountDownTimer;

import com.lordera.tv.App;
import com.lordera.tv.activities.PopUpActivity;
import com.lordera.tv.utils.Foreground;

public class DelayedAdvertisement {

    /**
     * Tick interval in milliseconds; passedTime is refreshed only this often.
     */
    private final long ONE_TICK_TIME = 5000;
    private Advertisement ads;
    private long startDurationTime;
    private CountDownTimer timer;
    private long passedTime = 0;
    private Foreground.Listener myListener;

    public DelayedAdvertisement(Advertisement ads) {
        this.ads = ads;
        // For example, a delay of 2 minutes gives 120000 ms.
        startDurationTime = ads.getDelayTime() * 60 * 1000;
        prepareTimer(startDurationTime);

        myListener = new Foreground.Listener() {
            @Override
            public void onBecameForeground() {
                if (timer != null) timer.cancel();
                // A passedTime of -1 means the popup has already been shown, so no new countdown
                // starts.
                if (passedTime < 0) return;
                // Resumes with only the remaining time; for example, 120000 total minus 45000
                // elapsed gives 75000.
                prepareTimer(startDurationTime - passedTime);
                timer.start();
            }

            @Override
            public void onBecameBackground() {
                if (timer != null) {
                    timer.cancel();
                    // Nulling the timer lets onBecameForeground tell that no countdown is running.
                    timer = null;
                }
            }
        };
        Foreground.get(App.getInstance()).addListener(myListener);

        timer.start();
    }

    private void prepareTimer(long millis) {
        timer = new CountDownTimer(millis, ONE_TICK_TIME) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Records the time actually elapsed, including earlier foreground periods.
                passedTime = startDurationTime - millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Because ticks arrive every 5 s, the last recorded passedTime can fall short of
                // the full delay; a 15 s margin is allowed, so with 120000 ms the popup opens once
                // passedTime reaches 105000.
                if (passedTime >= startDurationTime - (ONE_TICK_TIME * 3)) {
                    // Marks the ad as shown so later foreground events never restart the
                    // countdown.
                    passedTime = -1;
                    Intent intent = new Intent(App.getInstance().getApplicationContext(), PopUpActivity.class);
                    // Needed because the activity is started from the application context rather
                    // than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("ADS_ID", ads.getId());
                    App.getInstance().getApplicationContext().startActivity(intent);
                }
            }
        };
    }

    public void unbind() {
        if (timer != null) timer.cancel();
        Foreground.get(App.getInstance()).removeListener(myListener);

    }

}
