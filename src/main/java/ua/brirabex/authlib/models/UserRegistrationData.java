package ua.brirabex.authlib.models;

import com.google.gson.annotations.SerializedName;

public class UserRegistrationData {

    @SerializedName("email")
    private String email;

    @SerializedName("password1")
    private String password1;

    @SerializedName("password2")
    private String password2;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("city")
    private String city;

    @SerializedName("phone_number")
    private String phoneNumber;

    /**
     * Country id; left null, and so not sent, until it is set.
     */
    @SerializedName("country")
    private Integer country;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword1(String password1) {
        this.password1 = password1;
    }

    public void setPassword2(String password2) {
        this.password2 = password2;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCountry(int country) {
        this.country = country;
    }
}
