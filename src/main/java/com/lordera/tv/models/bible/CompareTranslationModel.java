package com.lordera.tv.models.bible;

import java.io.Serializable;

/**
 * One verse in one translation, with the display name of the translation's language.
 */
public class CompareTranslationModel implements Serializable {
    private String language;
    private String translation;
    private String text;

    public CompareTranslationModel(String language, String translation, String text) {
        this.language = language;
        this.translation = translation;
        this.text = text;
    }

    public String getTranslation() {
        return translation;
    }

    public String getText() {
        return text;
    }
}
