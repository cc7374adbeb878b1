/*
 * Gson model of a profile request result, holding a success flag, an error list and the user
 * profile, with setters so it can also be filled in code. getErrorCodesList flattens the errors
 * into their codes.
 */
package ua.brirabex.authlib.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserProfileResponse {

    @SerializedName("errors")
    private List<ResponseError> errors;

    @SerializedName("success")
    private boolean requestSuccess;

    @SerializedName("user")
    private UserProfile userProfile;

    public List<ResponseError> getErrors() {
        return errors;
    }

    public List<Integer> getErrorCodesList() {
        // A null or empty list gives a fresh empty list, so callers never get null; for example,
        // errors with codes 3 and 7 give [3, 7] in the same order.
        if (errors != null && !errors.isEmpty()) {
            List<Integer> errorsCodes = new ArrayList<>(errors.size());
            for (ResponseError error : errors) {
                errorsCodes.add(error.getCode());
            }

            return errorsCodes;
        }

        return new ArrayList<>();
    }

    public void setErrors(List<ResponseError> errors) {
        this.errors = errors;
    }

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
