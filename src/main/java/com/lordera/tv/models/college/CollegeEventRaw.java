/*
 * Gson model of one timetable event as the server sends it, with date and time strings and
 * separate name and author fields for Russian, English and German.
 */
package com.lordera.tv.models.college;

import com.google.gson.annotations.SerializedName;

public class CollegeEventRaw {

    @SerializedName("date")
    String date;
    @SerializedName("time")
    String time;

    /**
     * Each language has its own name and author pair, and the getters return them as parsed, null
     * when a key is missing.
     */
    @SerializedName("name_ru")
    String nameRu;
    @SerializedName("author_ru")
    String authorRu;

    @SerializedName("name_en")
    String nameEn;
    @SerializedName("author_en")
    String authorEn;

    @SerializedName("name_de")
    String nameDe;
    @SerializedName("author_de")
    String authorDe;

    /**
     * Filled from the JSON key "hide_time"; it is false when that key is absent.
     */
    @SerializedName("hide_time")
    boolean hideDate;

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getNameRu() {
        return nameRu;
    }

    public String getAuthorRu() {
        return authorRu;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getAuthorEn() {
        return authorEn;
    }

    public String getNameDe() {
        return nameDe;
    }

    public String getAuthorDe() {
        return authorDe;
    }

    public boolean isHideDate() {
        return hideDate;
    }
}
