package ua.brirabex.authlib.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserId implements Serializable {

    @SerializedName("id")
    private Integer id;

    @SerializedName("type")
    private int type;

    public Integer getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
