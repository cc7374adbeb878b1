/*
 * Gson reads the response's "objects" key into a single ChatResponse.
 */
package ua.brirabex.authlib.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatObject implements Serializable {

    @SerializedName("objects")
    private ChatResponse chatResponseList;

    public ChatResponse getChatResponseList() {
        return chatResponseList;
    }
}
