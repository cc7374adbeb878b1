/*
 * Loads the stored ads at creation and wraps the ones that are still eligible as
 * DelayedAdvertisement objects. It stops itself when none qualify and unbinds every wrapper on
 * destroy.
 */
package com.lordera.tv.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.models.ads.Advertisement;
import com.lordera.tv.models.ads.DelayedAdvertisement;

import java.util.ArrayList;
import java.util.List;

public class PopUpService extends Service {

    private List<DelayedAdvertisement> delayedAds = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        List<Advertisement> ads = OfflineTv.Ads.load();

        for (Advertisement ad : ads) {
            // An ad needs a positive delay and a shown count below its daily quota. Shown 2 of 3
            // is kept; shown 3 of 3 is skipped.
            if (ad.getDelayTime() > 0 && ad.getShownTimes() < ad.getShowPerDay()) {
                delayedAds.add(new DelayedAdvertisement(ad));
            }
        }

        if (delayedAds.size() == 0) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        for (DelayedAdvertisement ad : delayedAds) {
            ad.unbind();
        }
    }
}
