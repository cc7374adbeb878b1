package com.lordera.tv.clw.model.auth;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("id")
    private int id;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("email")
    private String email;
    @SerializedName("city")
    private String city;
    @SerializedName("image")
    private String image;
    @SerializedName("completed_lessons")
    private int completedLessons;
    @SerializedName("count_lessons")
    private int countLessons;

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getCity() {
        return city;
    }

    public String getImage() {
        return image;
    }

    public int getCompletedLessons() {
        return completedLessons;
    }

    public int getCountLessons() {
        return countLessons;
    }
}
