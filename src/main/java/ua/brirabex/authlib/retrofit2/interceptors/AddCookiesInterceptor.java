package ua.brirabex.authlib.retrofit2.interceptors;

import android.content.Context;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ua.brirabex.authlib.utils.Authorization;

/**
 * Sends the stored session cookie (see ReceivedCookiesInterceptor) with each request.
 */
public class AddCookiesInterceptor implements Interceptor {

    private final Context context;

    public AddCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (String cookie : context.getSharedPreferences(Authorization.PROFILE_EXTRA_TAG, Context.MODE_PRIVATE)
                .getStringSet(Authorization.SESSION_ID_TAG, new HashSet<String>())) {
            builder.addHeader("Cookie", cookie);
        }
        return chain.proceed(builder.build());
    }
}
