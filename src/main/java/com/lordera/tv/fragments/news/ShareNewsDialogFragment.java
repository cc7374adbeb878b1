/*
 * Shows a cancelable dialog that offers Facebook and VK sharing of one news item, whose title and
 * URL travel in the fragment arguments. The work is split with a ShareMVP presenter. The two
 * buttons forward clicks to it, and it answers through the ShareMVP.View methods here, which show
 * a toast, start a VK login, open a network's share dialog or close this one. The presenter is
 * created in onCreate and is handed this view between onResume and onPause.
 */
package com.lordera.tv.fragments.news;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.interfaces.mvp.ShareMVP;
import com.lordera.tv.presenters.ShareNewsPresenter;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.dialogs.VKShareDialogBuilder;

public class ShareNewsDialogFragment extends DialogFragment implements ShareMVP.View {

    /**
     * Request code registered with the target fragment in getInstance.
     */
    public static final int SHARE_NEWS_DIALOG_ID = 759;
    public static final String SHARE_NEWS_DIALOG_TAG = "SHARE_NEWS_DIALOG_TAG";
    public static final String SHARE_NEWS_DIALOG_NEWS_TITLE = "SHARE_NEWS_DIALOG_NEWS_TITLE";
    public static final String SHARE_NEWS_DIALOG_NEWS_URL = "SHARE_NEWS_DIALOG_NEWS_URL";
    private ShareMVP.Presenter presenter;
    private View shareFb, shareVk;

    /**
     * Builds the dialog with the title and URL stored under the two argument keys, and records the
     * target fragment with SHARE_NEWS_DIALOG_ID as its request code.
     */
    public static ShareNewsDialogFragment getInstance(String newsTitle, String newsURL, Fragment targetFragment) {
        ShareNewsDialogFragment fragment = new ShareNewsDialogFragment();
        fragment.setTargetFragment(targetFragment, SHARE_NEWS_DIALOG_ID);
        Bundle bundle = new Bundle();
        bundle.putString(SHARE_NEWS_DIALOG_NEWS_TITLE, newsTitle);
        bundle.putString(SHARE_NEWS_DIALOG_NEWS_URL, newsURL);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or missing keys fall back to empty strings, so the presenter is never
        // constructed with a null title or URL.
        String newsTitle = "";
        String newsURL = "";
        if (getArguments() != null) {
            newsTitle = getArguments().getString(SHARE_NEWS_DIALOG_NEWS_TITLE, "");
            newsURL = getArguments().getString(SHARE_NEWS_DIALOG_NEWS_URL, "");
        }
        presenter = new ShareNewsPresenter(newsTitle, newsURL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unbindView in onPause, so the view is given to the presenter again on each
        // resume.
        presenter.bindView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unbindView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The null root works because the AlertDialog supplies the parent once the view is set on
        // it. The buttons are wired before the dialog is built.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_share_news, null);
        initViews(view);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The cancel button has a null listener, which still closes the dialog because AlertDialog
        // dismisses itself after a button click.
        builder.setTitle(getString(R.string.share_news))
                .setCancelable(true)
                .setView(view)
                .setNegativeButton(getString(R.string.btn_cancel), null);
        return builder.create();
    }

    private void initViews(View view) {
        shareFb = view.findViewById(R.id.facebook_share);
        shareVk = view.findViewById(R.id.vk_share);
        // Facebook goes straight to the share call. VK goes through a separate try step, distinct
        // from shareNewsViaVk, which is called after a VK login succeeds.
        shareFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.shareNewsViaFacebook();
            }
        });
        shareVk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.tryToShareNewsViaVk();
            }
        });
    }

    @Override
    public void createAndShowVKShareDialog(String title, String url) {
        VKShareDialogBuilder builder = new VKShareDialogBuilder();
        builder.setAttachmentLink(title, url);
        // This dialog is dismissed first, and then the VK share dialog with the news link attached
        // is shown from the same fragment manager under its own tag.
        dismiss();
        builder.show(getFragmentManager(), "VK_SHARE_DIALOG");
    }

    @Override
    public void showNoInternetMessage() {
        // The text is looked up through the application context, while showMessage builds the
        // toast with this fragment's context.
        showMessage(App.getInstance().getApplicationContext().getString(R.string.no_internet_connection));
    }

    @Override
    public void loginToVK() {
        // Starts VK login asking for the wall scope, and the outcome comes back through
        // onActivityResult below.
        VKSdk.login(getActivity(), "wall");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // VKSdk.onActivityResult returns false for results it does not own, and those go to the
        // default handling. A successful login continues the share through the presenter, while a
        // login error leaves the dialog open with nothing shown.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
                presenter.shareNewsViaVk();
            }

            @Override
            public void onError(VKError error) {
            }
        })) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void createAndShowFBShareDialog(ShareContent shareLinkContent) {
        // The share dialog is tied to this fragment. When link sharing can be shown, this dialog
        // is dismissed before the Facebook dialog appears; otherwise nothing happens and this
        // dialog stays open.
        ShareDialog shareDialog = new ShareDialog(this);
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            dismiss();
            shareDialog.show(shareLinkContent);
        }
    }

    @Override
    public void showErrorMessage() {
        showMessage(App.getInstance().getApplicationContext().getString(R.string.error_msg));
    }
}
