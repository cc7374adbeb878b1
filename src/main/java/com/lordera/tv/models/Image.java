/*
 * Gson-mapped image record. Its URL getter drops the first character of any stored value longer
 * than one character.
 */
package com.lordera.tv.models;

import com.google.gson.annotations.SerializedName;

public class Image {

    @SerializedName("id")
    int id;

    @SerializedName("image")
    String url;

    public int getId() {
        return id;
    }

    /**
     * Returns null or a one-character value unchanged; for example "xabc" becomes "abc".
     */
    public String getUrl() {
        if (url != null && url.length() > 1)
            return url.substring(1);
        else return url;
    }
}
