/*
 * Gson-mapped settings that hold the trial_period value; the value stays 0 when the key is absent.
 */
package com.lordera.tv.models.ads;

import com.google.gson.annotations.SerializedName;

public class Settings {

    @SerializedName("trial_period")
    int trialPeriod = 0;

    public int getTrialPeriod() {
        return trialPeriod;
    }

    public void setTrialPeriod(int trial_period) {
        this.trialPeriod = trial_period;
    }
    
}
