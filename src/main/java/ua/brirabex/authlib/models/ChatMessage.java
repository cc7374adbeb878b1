/*
 * Holds a message text and the ID of the feedback thread it belongs to, written by Gson as
 * "feedback_id" and "text"; it has no setters.
 */
package ua.brirabex.authlib.models;

import com.google.gson.annotations.SerializedName;

public class ChatMessage {

    @SerializedName("feedback_id")
    private int feedBackId;

    @SerializedName("text")
    private String text;

    public ChatMessage(int feedBackId, String text) {
        this.feedBackId = feedBackId;
        this.text = text;
    }

    public int getFeedBackId() {
        return feedBackId;
    }

    public String getText() {
        return text;
    }
}
