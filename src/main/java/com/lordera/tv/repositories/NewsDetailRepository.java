/*
 * Fetches the details of one news item by id over HTTP and reports the outcome through a
 * DownloadDetailedNewsListener. The constructor builds the Retrofit service once per repository.
 * Each downloadDetailedNews call checks connectivity before enqueueing an asynchronous request, so
 * the listener receives one of the three callbacks per call.
 */
package com.lordera.tv.repositories;

import com.lordera.tv.App;
import com.lordera.tv.models.news.NewsDetails;
import com.lordera.tv.repositories.interfaces.INewsDetailRepository;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitServiceVoOrg;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NewsDetailRepository implements INewsDetailRepository {
    private RetrofitServiceVoOrg mService;

    public NewsDetailRepository() {
        Retrofit retrofit = RetrofitFactory.getInstanceJSON("http://vo.org.ua/api/");
        mService = retrofit.create(RetrofitServiceVoOrg.class);
    }

    @Override
    public void downloadDetailedNews(String newsId, final DownloadDetailedNewsListener resultListener) {
        // When offline, onNoInternetError is reported at once and no request is created.
        if (!App.getInstance().isOnline()) {
            resultListener.onNoInternetError();
            return;
        }

        Call<NewsDetails> call = mService.getNewsDetails(newsId);
        call.enqueue(new Callback<NewsDetails>() {
            @Override
            public void onResponse(Call<NewsDetails> call, Response<NewsDetails> response){
                // Any unsuccessful status, and any transport or parsing failure, both end in
                // onDownloadDetailedNewsFailure, so the listener cannot tell them apart.
                if (response.isSuccessful()) {
                    // request successful (status code 200, 201)
                    NewsDetails newsDetails = response.body();
                    resultListener.onDownloadDetailedNewsSuccessful(newsDetails);
                } else {
                    // request not successful (like 400,401,403 etc)
                    resultListener.onDownloadDetailedNewsFailure();
                }
            }

            @Override
            public void onFailure(Call<NewsDetails> call, Throwable t){
                //call went badly (network problem, server problem or deserialization problem)
                resultListener.onDownloadDetailedNewsFailure();
            }
        });
    }
}
