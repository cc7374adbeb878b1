/*
 * OkHttp interceptor that adds fixed Application and Platform headers, both set to 1, plus
 * Accept-Language, to each request passing through it.
 */
package com.lordera.tv.retrofit2

import com.lordera.tv.App
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val builder = request.newBuilder()
                .addHeader("Application", "1")
                .addHeader("Platform", "1")

        // The language is read from App on every request, so a change applies to the next call.
        request = builder
                .addHeader("Accept-Language", App.getInstance().appLanguage.toString())
                .build()

        return chain.proceed(request)
    }
}
