/*
 * Request body that ties an image link and a description to a chat ID, written by Gson under
 * "chat_id", "image_link" and "description". Fields are set once in the constructor.
 */
package ua.brirabex.authlib.models;

import com.google.gson.annotations.SerializedName;

public class ScreenShotBody {

    @SerializedName("chat_id")
    private int chatId;

    @SerializedName("image_link")
    private String imageLink;

    @SerializedName("description")
    private String description;

    public ScreenShotBody(int chatId, String imageLink, String description) {
        this.chatId = chatId;
        this.imageLink = imageLink;
        this.description = description;
    }

    public int getChatId() {
        return chatId;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getDescription() {
        return description;
    }
}
