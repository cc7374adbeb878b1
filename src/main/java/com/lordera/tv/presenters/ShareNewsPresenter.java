/*
 * Presenter for a share dialog that sends a news title and URL to VK or Facebook through the view.
 * Every share path first calls ableToShareNews; when that fails, the view gets a message and the
 * dialog is closed. VK needs a login: tryToShareNewsViaVk asks the view to log in when the user
 * isn't signed in, and otherwise shares directly. shareNewsViaVk repeats the checks, so it can be
 * called on its own, for example once login finishes.
 */
package com.lordera.tv.presenters;

import android.net.Uri;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.lordera.tv.App;
import com.lordera.tv.interfaces.mvp.ShareMVP;
import com.vk.sdk.VKSdk;

public class ShareNewsPresenter implements ShareMVP.Presenter {

    private ShareMVP.View view;
    private String title;
    private String newsUrl;

    public ShareNewsPresenter(String title, String url) {
        this.title = title;
        this.newsUrl = url;
    }

    @Override
    public void bindView(ShareMVP.View view) {
        this.view = view;
    }

    @Override
    public void unbindView() {
        view = null;
    }

    @Override
    public void tryToShareNewsViaVk() {
        if (!ableToShareNews()) {
            if (view != null) {
                view.closeDialog();
            }
            return;
        }

        if (view != null) {
            // When not logged in, only loginToVK runs here; sharing waits for a separate
            // shareNewsViaVk call.
            if (!VKSdk.isLoggedIn()) {
                view.loginToVK();
            } else {
                shareNewsViaVk();
            }
        }
    }

    @Override
    public void shareNewsViaVk() {
        if (!ableToShareNews()) {
            if (view != null) {
                view.closeDialog();
            }
            return;
        }

        if (view != null) {
            view.createAndShowVKShareDialog(title, newsUrl);
        }
    }

    /**
     * The URL is checked before connectivity, so a null or empty URL shows only the error message.
     * Returning false leaves closing the dialog to the caller.
     */
    private boolean ableToShareNews() {
        if (newsUrl == null || newsUrl.isEmpty()) {
            if (view != null) {
                view.showErrorMessage();
            }
            return false;
        }

        if (!App.getInstance().isOnline()) {
            if (view != null) {
                view.showNoInternetMessage();
            }
            return false;
        }

        return true;
    }

    @Override
    public void shareNewsViaFacebook() {
        if (!ableToShareNews()) {
            if (view != null) {
                view.closeDialog();
            }
            return;
        }

        if (view != null) {
            view.createAndShowFBShareDialog(getFBShareContent());
        }
    }

    private ShareContent getFBShareContent() {
        // The Facebook content carries only the URL; the title is not included.
        return new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(newsUrl))
                .build();
    }

}
