/*
 * View and presenter contracts for a detailed news screen. The presenter binds to a view,
 * downloads news and drives the view through progress, content, video and image lists, errors, or
 * the no-internet layout. It can retry a failed load, share the news or return its URL. Unbinding
 * detaches the view.
 */
package com.lordera.tv.interfaces.mvp;

import com.lordera.tv.models.news.NewsDetail;

import java.util.List;

public interface NewsDetailedMVP {

    interface View {
        void showNoInternetMessage();

        void showErrorMessage();

        void showNews(NewsDetail newsDetail);

        void showProgressBar();

        void hideProgressBar();

        void addVideoList(List<String> videos);

        void showImages(List<String> images);

        void closeView();

        void showShareDialog(String title, String url);

        void switchToNoInternetLayout();

        void switchToNormalLayout();
    }

    interface Presenter {
        void bindView(View view);

        void unbindView();

        void downloadNews();

        String getNewsUrl();

        void tryToRecoverNews();

        void shareNews();
    }

}
