package com.lordera.tv.clw.retrofit2.interceptors;

import android.content.Context;

import com.lordera.tv.clw.utils.Constants;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the CLW token that login or registration stored (USER_TOKEN) with each request. Without a
 * token the request goes out unchanged and the server answers 401.
 */
public class AddCookiesInterceptor implements Interceptor {

    private final Context context;

    public AddCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = context.getSharedPreferences(Constants.APPLICATION_PACKAGE, Context.MODE_PRIVATE)
                .getString(Constants.USER_TOKEN, "");
        Request.Builder builder = chain.request().newBuilder();
        if (!token.isEmpty()) {
            builder.addHeader("Authorization", "Token " + token);
        }
        return chain.proceed(builder.build());
    }
}
