/*
 * Shows a fixed registration form in a WebView when the device is online, and a no-connection
 * layout otherwise. Links whose host matches the form's host load inside the WebView, and any
 * other link goes to the system as an ACTION_VIEW intent. It also hides two grid toggle items in
 * the options menu.
 */
package com.lordera.tv.fragments.college;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.fragments.FragmentWithUnbinder;

public class CollegeRegistrationWebViewFragment extends FragmentWithUnbinder {
    WebView mWebView;
    LinearLayout mLinearLayout;
    /**
     * Loaded when online; its host is also what CollegeWebViewClient compares every navigation
     * against.
     */
    String mUrl = "https://docs.google.com/forms/d/e/FORM_ID/viewform";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_college_registration_web_view, container, false);
        mWebView = view.findViewById(R.id.registrationWebView);
        mLinearLayout = view.findViewById(R.id.no_internet_layout);
        // The online state is checked only once, when the view is created, so a later change in
        // connection does not swap the layouts.
        if (App.getInstance().isOnline()) {
            mWebView.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.GONE);
            mWebView.getSettings().setJavaScriptEnabled(true); // enable javascript

            // Without this client, navigation would not pass through the host check below.
            mWebView.setWebViewClient(new CollegeWebViewClient());

            mWebView.loadUrl(mUrl);
        } else {
            mWebView.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each item is looked up first because the menu may not contain it, and only the items
        // present are hidden.
        if (menu.findItem(R.id.action_grid_list)!=null) menu.findItem(R.id.action_grid_list).setVisible(false);
        if (menu.findItem(R.id.action_grid_list_photo)!=null) menu.findItem(R.id.action_grid_list_photo).setVisible(false);
    }

    private class CollegeWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // Pages on the form's own host stay in the WebView, others open externally
            if(Uri.parse(mUrl).getHost().equals(uri.getHost())){
                return false;
            }
            // For a host other than the form's, startActivity opens the link in another app, and
            // returning true stops the WebView from loading it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        }
    }
}
