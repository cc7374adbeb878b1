package ua.brirabex.authlib.models;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("email")
    private String email;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("country")
    private String country;

    @SerializedName("city")
    private String city;

    @SerializedName("avatar")
    private String profilePhoto;

    @SerializedName("bonus_total")
    private int bonusTotal;

    @SerializedName("bonus_available")
    private int bonusAvailable;

    public String getEmail() {
        return email;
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

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public int getBonusTotal() {
        return bonusTotal;
    }

    public int getBonusAvailable() {
        return bonusAvailable;
    }

    /**
     * Takes spent bonuses off the available ones; the total earned stays as it is.
     */
    public void decreaseAvailableBonuses(int bonuses) {
        bonusAvailable -= bonuses;
    }
}
