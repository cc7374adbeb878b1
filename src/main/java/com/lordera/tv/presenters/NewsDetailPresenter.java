/*
 * Presenter that downloads one news item by URL through the repository and drives a detail view.
 * It keeps the last result and the download state so that a view that binds again can restore
 * itself through tryToRecoverNews. The repository callbacks record the state whether or not a view
 * is bound, and they touch the view only when one is. unbindView needs a bound view, and
 * displayNews needs both a bound view and loaded news.
 */
package com.lordera.tv.presenters;

import com.lordera.tv.interfaces.mvp.NewsDetailedMVP;
import com.lordera.tv.models.news.NewsDetail;
import com.lordera.tv.models.news.NewsDetails;
import com.lordera.tv.models.news.NewsDownloadingState;
import com.lordera.tv.repositories.NewsDetailRepository;
import com.lordera.tv.repositories.interfaces.INewsDetailRepository;

public class NewsDetailPresenter implements NewsDetailedMVP.Presenter {

    private String newsUrl;
    private NewsDetailedMVP.View view;
    private NewsDetails newsInfo;
    /**
     * Null until downloadNews runs, so tryToRecoverNews must not reach its switch with no news
     * before a download has started, because a switch on null throws NullPointerException.
     */
    private NewsDownloadingState downloadingState;

    private INewsDetailRepository repository = new NewsDetailRepository();

    public NewsDetailPresenter(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    @Override
    public void bindView(NewsDetailedMVP.View view) {
        this.view = view;
    }

    @Override
    public void downloadNews() {
        downloadingState = NewsDownloadingState.IN_PROGRESS;
        repository.downloadDetailedNews(newsUrl, getResultListener());
    }

    @Override
    public void tryToRecoverNews() {
        if (view == null) { return; }

        if (newsInfo != null) {
            displayNews();
        } else {
            switch (downloadingState) {
                case IN_PROGRESS:
                    view.showProgressBar();
                    break;
                // DOWNLOADED with no news means the repository returned null and the view was
                // already closed, so there is nothing to restore.
                case DOWNLOADED:
                    break;
                case NO_INTERNET:
                    view.switchToNoInternetLayout();
                    break;
                case ERROR:
                    view.switchToNormalLayout();
                    view.showErrorMessage();
                    break;
            }
        }
    }

    @Override
    public void unbindView() {
        // Requires a bound view; the progress bar is hidden before the reference is dropped.
        view.hideProgressBar();
        view = null;
    }

    @Override
    public String getNewsUrl() {
        return newsUrl;
    }

    @Override
    public void shareNews() {
        if (newsInfo == null) { return; }

        String title = newsInfo.getDetails().getTitle();
        String link = newsInfo.getDetails().getUrl();
        // Plain concatenation with no separator added: a base "a/" and link "b" give "a/b".
        String url = newsInfo.getBaseUrl() + link;

        if (view != null) {
            view.showShareDialog(title, url);
        }
    }

    private INewsDetailRepository.DownloadDetailedNewsListener getResultListener() {
        return new INewsDetailRepository.DownloadDetailedNewsListener() {
            @Override
            public void onDownloadDetailedNewsSuccessful(NewsDetails news) {
                // The result and state are stored before the view check, so a later rebind can
                // recover them.
                newsInfo = news;
                downloadingState = NewsDownloadingState.DOWNLOADED;

                if (view == null) { return; }
                // A successful but null result has nothing to show, so the view is closed instead.
                if (news != null) {
                    displayNews();
                    view.hideProgressBar();
                } else {
                    view.hideProgressBar();
                    view.closeView();
                }
            }

            @Override
            public void onDownloadDetailedNewsFailure() {
                downloadingState = NewsDownloadingState.ERROR;

                if (view != null) {
                    view.switchToNormalLayout();
                    view.hideProgressBar();
                    view.showErrorMessage();
                }
            }

            @Override
            public void onNoInternetError() {
                downloadingState = NewsDownloadingState.NO_INTERNET;

                if (view != null) {
                    view.switchToNoInternetLayout();
                    view.hideProgressBar();
                }
            }
        };
    }

    /**
     * showNews is called even when details is null; only the media step below is skipped.
     */
    private void displayNews() {
        view.switchToNormalLayout();
        NewsDetail details = newsInfo.getDetails();
        view.showNews(details);

        if (details != null) {
            // Videos win whenever they exist: 2 images plus 1 video, or just 1 video, calls
            // addVideoList; 2 images with no videos calls showImages; no images and no videos
            // makes no media call.
            if (details.getImages() != null && details.getImages().size() > 0 &&
                    (details.getVideos() != null && details.getVideos().size() > 0)) {
                view.addVideoList(details.getVideos());
            } else if ((details.getVideos() == null || details.getVideos().size() == 0) &&
                        details.getImages() != null && details.getImages().size() > 0) {
                view.showImages(details.getImages());
            } else if (details.getVideos() != null && details.getVideos().size() > 0 &&
                  (details.getImages() == null || details.getImages().size() == 0)) {
                view.addVideoList(details.getVideos());
            }
        }
    }

}
