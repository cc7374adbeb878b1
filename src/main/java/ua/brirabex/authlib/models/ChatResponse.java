/*
 * Gson model of a feedback thread: IDs, creation and last-message times, text fields, the owning
 * user and its list of chats. Only getters are exposed, so values come from deserialization.
 */
package ua.brirabex.authlib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChatResponse implements Serializable {

    /**
     * Times stay as the raw JSON strings; nothing is parsed here.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("group_id")
    private int groupId;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("last_message")
    private String lastMessage;

    @Expose
    @SerializedName("last_message_at")
    private String lastMessageAt;

    @Expose
    @SerializedName("resource_uri")
    private String resourceUri;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("user_id")
    private UserId userId;

    @SerializedName("chats")
    private List<Chat> chats;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getLastMessageAt() {
        return lastMessageAt;
    }

    public String getResourceUri() {
        return resourceUri;
    }

    public String getTitle() {
        return title;
    }

    public UserId getUserId() {
        return userId;
    }

    public List<Chat> getChats() {
        return chats;
    }
}
