/*
 * Static checks for email format, a password length of 6 to 50 characters inclusive, and equality
 * of two password values.
 */
package com.lordera.tv.utils;

import android.util.Patterns;

import androidx.annotation.Nullable;

public class ValidationUtils {

    public static boolean isValidEmail(@Nullable CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isValidPassword(@Nullable CharSequence password) {
        return password != null && password.length() >= 6 && password.length() <= 50;
    }

    /**
     * Relies on equals, so a null first argument throws. A String compared with a non-String
     * CharSequence returns false even when the text matches.
     */
    public static boolean isValidPasswordConfirm(CharSequence password, CharSequence password2){
        return password.equals(password2);
    }
}
