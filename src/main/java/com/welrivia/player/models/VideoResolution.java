/*
 * Serializable holder of one video's stream sources, read by Gson: JSON keys sound, low, normal
 * and high fill sound, r360, r480 and r720.
 */
package com.welrivia.player.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoResolution implements Serializable {

    @SerializedName("sound")
    private String sound;
    /**
     * The SerializedName keys differ from the field names, so renaming a field keeps the JSON
     * mapping intact but changing an annotation breaks it.
     */
    @SerializedName("low")
    private String r360;
    @SerializedName("normal")
    private String r480;
    @SerializedName("high")
    private String r720;

    public VideoResolution(String sound, String r360, String r480, String r720) {
        this.sound = sound;
        this.r360 = r360;
        this.r480 = r480;
        this.r720 = r720;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getr360() {
        return r360;
    }

    public void setr360(String r360) {
        this.r360 = r360;
    }

    public String getr480() {
        return r480;
    }

    public void setr480(String r480) {
        this.r480 = r480;
    }

    public String getr720() {
        return r720;
    }

    public void setr720(String r720) {
        this.r720 = r720;
    }
}
