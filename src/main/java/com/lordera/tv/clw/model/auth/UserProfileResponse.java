/*
 * Gson fills the success flag and error list of a profile reply, and getErrorCodesList flattens
 * the errors into their integer codes.
 */
package com.lordera.tv.clw.model.auth;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.clw.model.ResponseError;

import java.util.ArrayList;
import java.util.List;

public class UserProfileResponse {

    @SerializedName("success")
    private boolean requestSuccess;
    @SerializedName("errors")
    private List<ResponseError> errors;

    public List<ResponseError> getErrors() {
        return errors;
    }

    public void setErrors(List<ResponseError> errors) {
        this.errors = errors;
    }

    /**
     * Always returns a new list, never null. Errors with codes 3 and 7 give [3, 7], while a null
     * or empty errors list gives []. The list is presized to the error count.
     */
    public List<Integer> getErrorCodesList() {
        List<Integer> result;
        if (errors != null && !errors.isEmpty()) {
            result = new ArrayList<>(errors.size());
            for (ResponseError responseError : errors) {
                result.add(responseError.getCode());
            }
        } else {
            result = new ArrayList<>();
        }
        return result;
    }

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }
}
