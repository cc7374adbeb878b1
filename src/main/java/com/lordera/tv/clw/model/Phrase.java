/*
 * Phrase record that Gson fills from JSON and that is passed between Android components as a
 * Parcelable. counter and processing have no annotation, so Gson maps them by their field names.
 * writeToParcel and the Parcel constructor move the same fields in the same order, with the
 * translations array carried as a single Gson JSON string. Equality and the hash code depend on id
 * alone.
 */
package com.lordera.tv.clw.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Phrase implements Parcelable {

    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("id")
    private int id;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("text")
    private String text;
    @SerializedName("translations")
    private PhraseTranslation[] phraseTranslations;
    @SerializedName("updated")
    private boolean updated;
    @SerializedName("is_favorite")
    private boolean isFavourite;

    private int counter;
    private boolean processing;

    /**
     * Reads must follow the order of writeToParcel field by field, so a change to one side needs
     * the same change on the other.
     */
    protected Phrase(Parcel in) {
        createdAt = in.readString();
        id = in.readInt();
        updatedAt = in.readString();
        text = in.readString();
        // Translations are written with Gson and read back with it here. A null array is written
        // as the JSON text null and reads back as null.
        phraseTranslations = new Gson().fromJson(in.readString(), PhraseTranslation[].class);
        // Each boolean is stored as one byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        updated = in.readByte() != 0;
        isFavourite = in.readByte() != 0;
        counter = in.readInt();
        processing = in.readByte() != 0;
    }

    /**
     * Part of the Parcelable contract; Android uses it to rebuild single instances and arrays from
     * a Parcel.
     */
    public static final Creator<Phrase> CREATOR = new Creator<Phrase>() {
        @Override
        public Phrase createFromParcel(Parcel in) {
            return new Phrase(in);
        }

        @Override
        public Phrase[] newArray(int size) {
            return new Phrase[size];
        }
    };

    public Phrase() {

    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public PhraseTranslation[] getPhraseTranslations() {
        return phraseTranslations;
    }

    public void setPhraseTranslations(PhraseTranslation[] phraseTranslations) {
        this.phraseTranslations = phraseTranslations;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public boolean isProcessing() {
        return processing;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createdAt);
        dest.writeInt(id);
        dest.writeString(updatedAt);
        dest.writeString(text);
        dest.writeString(new Gson().toJson(phraseTranslations));
        dest.writeByte((byte) (updated ? 1 : 0));
        dest.writeByte((byte) (isFavourite ? 1 : 0));
        dest.writeInt(counter);
        dest.writeByte((byte) (processing ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Phrase phrase = (Phrase) o;
        return id == phrase.id;
    }

    @Override
    public int hashCode() {
        // Returns id itself, which matches equals, so phrases with equal ids land in the same
        // bucket in hash-based sets and maps.
        return id;
    }
}
