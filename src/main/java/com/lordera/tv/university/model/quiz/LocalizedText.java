package com.lordera.tv.university.model.quiz;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.App;

/**
 * A title and a description sent in each of the app's languages; the getters give the text in the
 * app's current language, Russian for any other.
 */
public abstract class LocalizedText {

    @SerializedName("title_ru")
    String titleRu;
    @SerializedName("title_en")
    String titleEn;
    @SerializedName("title_de")
    String titleDe;
    @SerializedName("description_ru")
    String descriptionRu;
    @SerializedName("description_en")
    String descriptionEn;
    @SerializedName("description_de")
    String descriptionDe;

    public String getLocalizedTitle() {
        return inAppLanguage(titleRu, titleEn, titleDe);
    }

    public String getLocalizedDescription() {
        return inAppLanguage(descriptionRu, descriptionEn, descriptionDe);
    }

    private static String inAppLanguage(String ru, String en, String de) {
        switch (App.getInstance().getAppLanguage()) {
            case EN:
                return en;
            case DE:
                return de;
            default:
                return ru;
        }
    }
}
