/*
 * Gson wrapper for a news detail response: the data object becomes a NewsDetail, and basePath is
 * kept as a base URL string.
 */
package com.lordera.tv.models.news;

import com.google.gson.annotations.SerializedName;

public class NewsDetails {
    @SerializedName("data")
    private NewsDetail details;

    @SerializedName("basePath")
    String baseUrl;

    public NewsDetail getDetails() {
        return details;
    }

    public void setDetails(NewsDetail details) {
        this.details = details;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
