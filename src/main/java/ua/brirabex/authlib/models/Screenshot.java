package ua.brirabex.authlib.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Screenshot implements Serializable {

    @SerializedName("image_link")
    private String imageLink;

    @SerializedName("description")
    private String description;

    public String getImageLink() {
        return imageLink;
    }

    public String getDescription() {
        return description;
    }
}
