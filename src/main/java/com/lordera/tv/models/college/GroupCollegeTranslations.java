/*
 * Gson wrapper that reads the JSON "objects" array into a list of CollegeTranslations; the list is
 * null if that key is absent.
 */
package com.lordera.tv.models.college;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupCollegeTranslations {
    @SerializedName("objects")
    List<CollegeTranslations> translations;

    public List<CollegeTranslations> getGroupCollegeTranslations() {
        return translations;
    }
    public void setGroupCollegeTranslations(List<CollegeTranslations> translations) {
        this.translations = translations;
    }
}
