/*
 * Contract for fetching one news item's details by id, reported through a listener as no
 * connection, failure, or the loaded details.
 */
package com.lordera.tv.repositories.interfaces;

import com.lordera.tv.models.news.NewsDetails;

public interface INewsDetailRepository {
    interface DownloadDetailedNewsListener {
        void onNoInternetError();
        void onDownloadDetailedNewsFailure();
        void onDownloadDetailedNewsSuccessful(NewsDetails newsDetails);
    }

    void downloadDetailedNews(String newsId, final DownloadDetailedNewsListener resultListener);
}
