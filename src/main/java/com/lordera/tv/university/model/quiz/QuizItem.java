package com.lordera.tv.university.model.quiz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuizItem extends LocalizedText implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("questions_count")
    private int questionsCount;
    @SerializedName("scale")
    private Integer scale;
    @SerializedName("is_active")
    private Boolean isActive;

    protected QuizItem(Parcel in) {
        id = in.readInt();
        createdAt = in.readString();
        questionsCount = in.readInt();
        scale = (Integer) in.readValue(Integer.class.getClassLoader());
        isActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        titleRu = in.readString();
        titleEn = in.readString();
        titleDe = in.readString();
        descriptionRu = in.readString();
        descriptionEn = in.readString();
        descriptionDe = in.readString();
    }

    public static final Creator<QuizItem> CREATOR = new Creator<QuizItem>() {
        @Override
        public QuizItem createFromParcel(Parcel in) {
            return new QuizItem(in);
        }

        @Override
        public QuizItem[] newArray(int size) {
            return new QuizItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getQuestionsCount() {
        return questionsCount;
    }

    public Integer getScale() {
        return scale;
    }

    public Boolean getIaActive() {
        return isActive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(createdAt);
        dest.writeInt(questionsCount);
        dest.writeValue(scale);
        dest.writeValue(isActive);
        dest.writeString(titleRu);
        dest.writeString(titleEn);
        dest.writeString(titleDe);
        dest.writeString(descriptionRu);
        dest.writeString(descriptionEn);
        dest.writeString(descriptionDe);
    }
}
