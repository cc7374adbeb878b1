/*
 * Holds three stream strings for one video, read by Gson from the JSON keys "low", "normal" and
 * "high" into fields named for 360, 480 and 720. It is Serializable and can also be built directly
 * from its constructor.
 */
package com.lordera.tv.models.video;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoResolution implements Serializable {

    /**
     * JSON key names differ from the field names: "low" fills r360, "normal" fills r480 and "high"
     * fills r720.
     */
    @SerializedName("low")
    private String r360;
    @SerializedName("normal")
    private String r480;
    @SerializedName("high")
    private String r720;

    /**
     * Arguments go in ascending order, 360 then 480 then 720, which matches low, normal, high.
     */
    public VideoResolution(String r360, String r480, String r720) {
        this.r360 = r360;
        this.r480 = r480;
        this.r720 = r720;
    }

    public String getr360() {
        return r360;
    }

    public void setr360(String url360) {
        this.r360 = url360;
    }

    public String getr480() {
        return r480;
    }

    public void setr480(String url480) {
        this.r480 = url480;
    }

    public String getr720() {
        return r720;
    }

    public void setr720(String url720) {
        this.r720 = url720;
    }

}
