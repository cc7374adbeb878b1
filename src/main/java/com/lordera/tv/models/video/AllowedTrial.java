/*
 * Gson-mapped flag from the "allowed" key; it keeps Java's default of false when the key is
 * absent.
 */
package com.lordera.tv.models.video;

import com.google.gson.annotations.SerializedName;

public class AllowedTrial {

    @SerializedName("allowed")
    boolean allowed;

    public boolean isAllowed() {
        return allowed;
    }
}
