/*
 * Gson model pairing a phrase id with a favorite flag; unlike in Phrase, is_favorite is held here
 * as an int rather than a boolean.
 */
package com.lordera.tv.clw.model;

import com.google.gson.annotations.SerializedName;

public class PhraseFavorite {

    @SerializedName("phrase_id")
    private int phraseId;
    @SerializedName("is_favorite")
    private int isFavorite;

    public int getPhraseId() {
        return phraseId;
    }

    public void setPhraseId(int phraseId) {
        this.phraseId = phraseId;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }
}
