package ua.brirabex.authlib.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Chat implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("user_id")
    private UserId userId;

    @SerializedName("date")
    private String date;

    @SerializedName("text")
    private String text;

    @SerializedName("screenshots")
    private List<Screenshot> screenshots;

    public int getId() {
        return id;
    }

    public UserId getUserId() {
        return userId;
    }

    public String getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public List<Screenshot> getScreenshots() {
        return screenshots;
    }
}
