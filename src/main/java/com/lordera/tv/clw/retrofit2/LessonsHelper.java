/*
 * Tells the server that a text or video lesson has been completed, using a cookie-reading Retrofit
 * service on the longer base URL. The service is built once per shared instance. Each call uses
 * the purchase flag to pick which identifier of the ContentModel to send, then enqueues the
 * request. It passes the same ContentModel back to a success or an error callback, so the caller
 * knows which lesson the result belongs to.
 */
package com.lordera.tv.clw.retrofit2;

import com.lordera.tv.App;
import com.lordera.tv.clw.model.content.ContentModel;
import com.lordera.tv.clw.retrofit2.api.RetrofitService;
import com.lordera.tv.clw.retrofit2.interceptors.AddCookiesInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LessonsHelper {
    private static LessonsHelper instance;

    /**
     * Requests made through this service carry the stored cookies via AddCookiesInterceptor.
     */
    private RetrofitService serviceWithCookiesReading;

    public LessonsHelper() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new AddCookiesInterceptor(App.getInstance()))
                .build();

        serviceWithCookiesReading = new Retrofit.Builder()
                .baseUrl("https://api-host.example/api/v2/m/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitService.class);
    }

    /**
     * Creates the helper on first call and returns the same one afterwards.
     */
    public static LessonsHelper getInstance() {
        if (instance == null)
            instance = new LessonsHelper();
        return instance;
    }

    public interface TextLessonViewer {
        void onTextLessonViewSuccess(ContentModel contentModel);

        void onTextLessonViewError(ContentModel contentModel);

        void onTextLessonView(ContentModel contentModel);
    }

    public interface VideoLessonViewer {
        void onVideoLessonViewSuccess(ContentModel contentModel);

        void onVideoLessonViewError(ContentModel contentModel);
    }

    /**
     * A purchased lesson is sent by getId and any other by getItemId. Only status 201 counts as
     * success, so 200 or any other code goes to onTextLessonViewError.
     */
    public void setTextLessonCompleted(boolean isPurchased, ContentModel content, final TextLessonViewer listener) {
        Call<Void> call;
        if (isPurchased)
            call = serviceWithCookiesReading.setTextLessonCompleted(content.getId());
        else call = serviceWithCookiesReading.setTextLessonCompleted(content.getItemId());

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 201) {
                    listener.onTextLessonViewSuccess(content);
                } else {
                    listener.onTextLessonViewError(content);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A network failure is passed to the error callback.
                t.printStackTrace();
                listener.onTextLessonViewError(content);
            }
        });
    }

    /**
     * Same id rule as the text variant with the branch reversed: not purchased sends getItemId,
     * purchased sends getId. Here too only status 201 counts as success.
     */
    public void setVideoLessonCompleted(boolean isPurchased, ContentModel watchedCourse, final VideoLessonViewer listener) {
        Call<Void> call;
        if (!isPurchased)
            call = serviceWithCookiesReading.setVideoLessonCompleted(watchedCourse.getItemId());
        else call = serviceWithCookiesReading.setVideoLessonCompleted(watchedCourse.getId());

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 201) {
                    listener.onVideoLessonViewSuccess(watchedCourse);
                } else {
                    listener.onVideoLessonViewError(watchedCourse);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A transport failure is printed and reported as a view error for the same lesson.
                t.printStackTrace();
                listener.onVideoLessonViewError(watchedCourse);
            }
        });
    }

}
