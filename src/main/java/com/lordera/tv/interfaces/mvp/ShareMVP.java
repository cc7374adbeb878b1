/*
 * View and presenter contracts for sharing news. The presenter shares either through Facebook
 * share content or through a second service that takes text and a URL. The view can close itself,
 * show errors, or start a login for that second service.
 */
package com.lordera.tv.interfaces.mvp;

import com.facebook.share.model.ShareContent;

public interface ShareMVP {

    interface View {
        void closeDialog();

        void showNoInternetMessage();

        void showErrorMessage();

        void createAndShowFBShareDialog(ShareContent shareContent);

        void createAndShowVKShareDialog(String text, String url);

        void loginToVK();
    }

    interface Presenter {
        void bindView(View view);
        void unbindView();
        void shareNewsViaFacebook();
        void shareNewsViaVk();
        void tryToShareNewsViaVk();

    }

}
