/*
 * Gson model of one feedback thread with the same nine keys as ChatResponse but no chats list. It
 * can be read from JSON or built in code through the full constructor, and it is Serializable.
 */
package ua.brirabex.authlib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedBack implements Serializable {

    /**
     * Timestamps are kept as the raw strings from JSON.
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

    /**
     * Read into a UserId object, so the expected JSON shape follows that class.
     */
    @Expose
    @SerializedName("user_id")
    private UserId userId;

    /**
     * No-argument constructor for reflective creation, leaving every field null or zero.
     */
    public FeedBack() {
    }

    /**
     * Arguments map one to one onto fields in declaration order; none are checked, so nulls are
     * stored as given.
     */
    public FeedBack(String createdAt, String description, int groupId, int id, String lastMessage, String lastMessageAt, String resourceUri, String title, UserId userId) {
        this.createdAt = createdAt;
        this.description = description;
        this.groupId = groupId;
        this.id = id;
        this.lastMessage = lastMessage;
        this.lastMessageAt = lastMessageAt;
        this.resourceUri = resourceUri;
        this.title = title;
        this.userId = userId;
    }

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
}
