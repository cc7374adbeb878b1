/*
 * Gson reads the "objects" array of a response into FeedBack items; the list is null when the key
 * is absent.
 */
package ua.brirabex.authlib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FullInfoFeedBack implements Serializable {
    @Expose
    @SerializedName("objects")
    private List<FeedBack> feedBacks;

    public List<FeedBack> getFeedBacks() {
        return feedBacks;
    }
}
