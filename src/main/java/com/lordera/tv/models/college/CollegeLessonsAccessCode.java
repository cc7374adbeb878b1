/*
 * Wraps one access code so that Gson writes it under the JSON key "content_access_token".
 */
package com.lordera.tv.models.college;

import com.google.gson.annotations.SerializedName;

public class CollegeLessonsAccessCode {

    @SerializedName("content_access_token")
    String accessCode;

    public CollegeLessonsAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }
}
