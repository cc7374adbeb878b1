/*
 * Turns integer error codes into user-facing message text by looking up the matching Android
 * string resource through the Context passed in. Codes without a matching case fall back to a
 * generic error message.
 */
package ua.brirabex.authlib.utils;

import android.content.Context;

import ua.brirabex.authlib.R;

public class ErrorProcessor {

    /**
     * These codes are matched by value in getErrorText, so each must stay distinct from the
     * others. An int with no matching case, such as 0 or a negative number, gets the generic
     * message instead of a specific one.
     */
    public static final int REPEATED_AUTH_ERROR = 1;
    public static final int USER_NOT_AUTHORIZED = 2;
    public static final int LOG_OR_PASS_INCORRECT = 3;
    public static final int OLD_PASS_INCORRECT = 4;
    public static final int USER_NOT_EXISTS = 5;
    public static final int COUNTRY_NOT_EXISTS = 6;
    public static final int INVALID_EMAIL = 7;
    public static final int REQUIRED = 8;
    public static final int TOO_LONG_VALUE = 9;
    public static final int PASSES_DO_NOT_MATCH = 10;
    public static final int EXISTS = 11;
    public static final int TOO_SHORT_VALUE = 12;
    public static final int VALUE_MUST_BE_UNIQUE = 13;
    public static final int NOT_ENOUGH_BONUSES = 15;
    public static final int INVALID_ACCESS_CODE=16;
    public static final int ACCESS_CODE_ALREADY_USED=17;

    /**
     * Resolves the text through c, so the result follows that Context's current locale and
     * configuration. c must be non-null, because every branch, the default included, calls
     * getString on it.
     */
    public static String getErrorText(int errorCode, Context c) {
        switch (errorCode) {
            case REPEATED_AUTH_ERROR:
                return c.getString(R.string.repeated_auth_error);
            case USER_NOT_AUTHORIZED:
                return c.getString(R.string.user_not_authorized);
            case LOG_OR_PASS_INCORRECT:
                return c.getString(R.string.log_or_pass_incorrect);
            case OLD_PASS_INCORRECT:
                return c.getString(R.string.old_pass_incorrect);
            case USER_NOT_EXISTS:
                return c.getString(R.string.user_not_exists);
            case COUNTRY_NOT_EXISTS:
                return c.getString(R.string.country_not_exists);
            case INVALID_EMAIL:
                return c.getString(R.string.invalid_data);
            case REQUIRED:
                return c.getString(R.string.required);
            case TOO_LONG_VALUE:
                return c.getString(R.string.too_long_value);
            case PASSES_DO_NOT_MATCH:
                return c.getString(R.string.passes_do_not_match);
            case EXISTS:
                return c.getString(R.string.exists);
            case TOO_SHORT_VALUE:
                return c.getString(R.string.too_short_value);
            case VALUE_MUST_BE_UNIQUE:
                return c.getString(R.string.value_must_be_unique);
            case NOT_ENOUGH_BONUSES:
                return c.getString(R.string.not_enough_bonuses);
            case INVALID_ACCESS_CODE:
                return c.getString(R.string.invalid_access_code);
            case ACCESS_CODE_ALREADY_USED:
                return c.getString(R.string.access_code_already_used);
            // Handles any code not listed above. For example, getErrorText(0, c) returns the
            // error_msg text, so callers get a message rather than an exception for codes this
            // class does not know.
            default:
                return c.getString(R.string.error_msg);
        }
    }
}
