/*
 * Gson-mapped pair of message text and the item_id it refers to, filled through setters; the JSON
 * keys are message and item_id.
 */
package com.lordera.tv.models.comments;

import com.google.gson.annotations.SerializedName;

public class PostComment {
    @SerializedName("message")
    String message;
    @SerializedName("item_id")
    int item_id;

    public String getMessage() {
        return message;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }
}
