/*
 * Gson-mapped model of one comment: the item it belongs to, its own id, the message text, a
 * creation timestamp and the posting user, each exposed through a plain getter and setter.
 */
package com.lordera.tv.models.comments;

import com.google.gson.annotations.SerializedName;

public class Comments {
    @SerializedName("item_id")
    int item_id;
    @SerializedName("id")
    int id;
    @SerializedName("message")
    String message;
    @SerializedName("created_at")
    Long created_at;
    @SerializedName("user")
    CommentUser user;

    public Comments() {
    }

    public void setUser(CommentUser user) {
        this.user = user;
    }

    public CommentUser getUser() {
        return user;
    }

    public void setCreatedAt(Long created_at) {
        this.created_at = created_at;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemId(int item_id) {
        this.item_id = item_id;
    }

    public Long getCreatedAt() {
        return created_at;
    }

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }

    public int getItemId() {
        return item_id;
    }
}
