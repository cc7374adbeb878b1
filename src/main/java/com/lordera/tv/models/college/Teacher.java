/*
 * Gson model of a college teacher with an id, a name and a server-relative photo path.
 */
package com.lordera.tv.models.college;

import com.google.gson.annotations.SerializedName;

public class Teacher {
    @SerializedName("id")
    int id;
    @SerializedName("name")
    String name;
    @SerializedName("photo")
    String photoUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Strips the first character of a path longer than one character, so "/t.jpg" becomes "t.jpg",
     * which getPhotoUrl(rootUrl) then appends to rootUrl.
     */
    public String getPhotoUrl() {
        if (photoUrl != null && photoUrl.length() > 1) {
            return photoUrl.substring(1);
        } else {
            return photoUrl;
        }
    }

    public String getPhotoUrl(String rootUrl) {
        return rootUrl + getPhotoUrl();
    }
}
