package com.lordera.tv.models.college;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The college servers' error shape: "errors" holds the codes themselves, e.g. {"errors": [3]}.
 */
public class ResponseErrorsListCollege {
    @SerializedName("errors")
    private List<Integer> errors;

    /**
     * Returns a new list, empty when "errors" is missing.
     */
    public List<Integer> getErrorCodesList() {
        return errors == null ? new ArrayList<Integer>() : new ArrayList<>(errors);
    }
}
