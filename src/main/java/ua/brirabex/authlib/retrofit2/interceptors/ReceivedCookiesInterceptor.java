package ua.brirabex.authlib.retrofit2.interceptors;

import android.content.Context;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Response;

import ua.brirabex.authlib.utils.Authorization;

/**
 * Keeps the session cookie a response sets, in the preferences Authorization reads it from.
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    private final Context context;

    public ReceivedCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        HashSet<String> cookies = new HashSet<>();
        for (String header : response.headers("Set-Cookie")) {
            // Only the name=value pair is kept; the attributes after ';' are not sent back.
            String cookie = header.split(";", 2)[0].trim();
            if (cookie.startsWith(Authorization.SESSION_ID_NAME + "=")) {
                cookies.add(cookie);
            }
        }
        // A response without the cookie leaves the stored session as it is.
        if (!cookies.isEmpty()) {
            context.getSharedPreferences(Authorization.PROFILE_EXTRA_TAG, Context.MODE_PRIVATE).edit()
                    .putStringSet(Authorization.SESSION_ID_TAG, cookies).apply();
        }
        return response;
    }
}
