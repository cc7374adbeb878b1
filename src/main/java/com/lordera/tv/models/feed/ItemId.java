/*
 * Wraps one int id that Gson writes under the JSON key item.
 */
package com.lordera.tv.models.feed;

import com.google.gson.annotations.SerializedName;

public class ItemId {
    @SerializedName("item")
    int id;

    public ItemId(int id) {
        this.id = id;
    }
}
