package ua.brirabex.authlib.models;

import com.google.gson.annotations.SerializedName;

public class LogPassRequestBody {

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    public LogPassRequestBody(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
