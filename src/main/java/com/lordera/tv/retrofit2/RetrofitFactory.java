/*
 * Builds the Retrofit objects that the app's API interfaces are created from. getInstanceJSON is
 * synchronized and fills one static slot per known base URL on first use. It picks the slot by
 * comparing the caller's string with each interface's ENDPOINT. getInstanceXML and
 * getInstanceWithSessionId build a new client and Retrofit on every call. The first reads Simple
 * XML models, and the second adds a cookie interceptor and always targets the main backend.
 */
package com.lordera.tv.retrofit2;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lordera.tv.App;
import com.lordera.tv.models.video.NextOnlineTime;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.lordera.tv.retrofit2.api.RetrofitServiceNTPServer;
import com.lordera.tv.retrofit2.api.RetrofitServiceOpenWeatherMap;
import com.lordera.tv.retrofit2.api.RetrofitServiceVoCrmOrg;
import com.lordera.tv.retrofit2.api.RetrofitServiceVoOrg;
import com.lordera.tv.retrofit2.deserializers.NextOnlineTimeDeserializer;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import ua.brirabex.authlib.retrofit2.interceptors.AddCookiesInterceptor;

public class RetrofitFactory {

    /**
     * One slot per known endpoint, filled on the first request and returned as is afterwards, so
     * its converter setup is the one chosen at that first build.
     */
    private static Retrofit retrofitService;
    private static Retrofit retrofitServiceVoOrg;
    private static Retrofit retrofitServiceNTPServer;
    private static Retrofit retrofitServiceOpenWeatherMap;
    private static Retrofit retrofitServiceVocrmOrg;
    /**
     * Built lazily in getInstanceJSON. Sharing it gives the cached instances one connection pool
     * as well as one disk cache.
     */
    private static OkHttpClient jsonHttpClient;
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes, the upper bound for the OkHttp response cache in the app
     * cache directory.
     */
    private static int CACHE_SIZE_BYTES = 2 * 1024 * 1024;


    /**
     * One client with its disk cache is built on the first call and shared by every cached
     * endpoint instance. A cached instance keeps the client from its first creation. A null endpoint throws
     * NullPointerException from equals.
     */
    public static synchronized Retrofit getInstanceJSON(String endpoint) {
        // The check-then-build runs under the class lock of this synchronized method, so two first
        // callers cannot build two clients over the same cache directory.
        if (jsonHttpClient == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.level(HttpLoggingInterceptor.Level.BODY);

            // Application interceptors run in the order they are added, so the logger sees each
            // request after HeaderInterceptor has handled it.
            jsonHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(logging)
                    .cache(new Cache(App.getInstance().getApplicationContext().getCacheDir(), CACHE_SIZE_BYTES)) //if cache size is exhausted this Cache deletes the earliest ones
                    .build();
        }
        OkHttpClient httpClient = jsonHttpClient;

        // RetrofitService.ENDPOINT is read from resources, so it can't be a switch case
        if (endpoint.equals(RetrofitService.ENDPOINT)) {
            //Singleton instance of the Retrofit
            if (retrofitService == null) {
                retrofitService = new Retrofit.Builder()
                        .baseUrl(RetrofitService.ENDPOINT)
                        .client(httpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
            return retrofitService;
        }

        // Java string switches need compile-time constants, and these four ENDPOINT values are
        // literals. The match is exact, so a URL that differs only by a trailing slash falls
        // through to default.
        switch (endpoint) {

            case RetrofitServiceVoOrg.ENDPOINT:
                if (retrofitServiceVoOrg == null) {

                    // Only this endpoint gets a custom Gson: NextOnlineTime responses go through
                    // the registered deserializer, and all other types use Gson's default mapping.
                    NextOnlineTimeDeserializer nextOnlineTimeDeserializer = new NextOnlineTimeDeserializer();

                    Gson gson = new GsonBuilder()
                            .registerTypeAdapter(NextOnlineTime.class, nextOnlineTimeDeserializer)
                            .create();

                    retrofitServiceVoOrg = new Retrofit.Builder()
                            .baseUrl(RetrofitServiceVoOrg.ENDPOINT)
                            .client(httpClient)
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .build();
                }
                return retrofitServiceVoOrg;
            case RetrofitServiceNTPServer.ENDPOINT:
                //Singleton instance of the Retrofit
                if (retrofitServiceNTPServer == null) {
                    retrofitServiceNTPServer = new Retrofit.Builder()
                            .baseUrl(RetrofitServiceNTPServer.ENDPOINT)
                            .client(httpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
                return retrofitServiceNTPServer;
            case RetrofitServiceOpenWeatherMap.ENDPOINT:
                //Singleton instance of the Retrofit
                if (retrofitServiceOpenWeatherMap == null) {
                    retrofitServiceOpenWeatherMap = new Retrofit.Builder()
                            .baseUrl(RetrofitServiceOpenWeatherMap.ENDPOINT)
                            .client(httpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
                return retrofitServiceOpenWeatherMap;
            case RetrofitServiceVoCrmOrg.ENDPOINT:
                //Singleton instance of the Retrofit
                if (retrofitServiceVocrmOrg == null) {
                    retrofitServiceVocrmOrg = new Retrofit.Builder()
                            .baseUrl(RetrofitServiceVoCrmOrg.ENDPOINT)
                            .client(httpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
                return retrofitServiceVocrmOrg;
            // Nothing is stored for these URLs, so every call rebuilds the Retrofit. baseUrl
            // throws IllegalArgumentException if the string is not an HTTP URL or its path does
            // not end in a slash.
            default: {
                // any other endpoint gets a new instance with the default client
                return new Retrofit.Builder()
                        .baseUrl(endpoint)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
        }

    }

    /**
     * Builds a new client and Retrofit per call with HeaderInterceptor only: there is no logging
     * and no disk cache, and responses are read into Simple XML annotated models.
     */
    public static Retrofit getInstanceXML(String endpoint) {
        HeaderInterceptor headerInterceptor = new HeaderInterceptor();
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(headerInterceptor)
                .build();
        return new Retrofit.Builder()
                .baseUrl(endpoint)
                .client(httpClient)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();
    }

    /**
     * Builds a new client per call that targets RetrofitService.ENDPOINT. AddCookiesInterceptor is
     * added first, so it runs before HeaderInterceptor and the logger, and this client has no disk
     * cache.
     */
    public static Retrofit getInstanceWithSessionId(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.level(HttpLoggingInterceptor.Level.BODY);
        // keep the session cookie out of the logs
        logging.redactHeader("Cookie");
        logging.redactHeader("Set-Cookie");

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new AddCookiesInterceptor(context))
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(logging)
                .build();

        return new Retrofit.Builder()
                .baseUrl(RetrofitService.ENDPOINT)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

}
