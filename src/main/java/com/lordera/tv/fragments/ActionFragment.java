/*
 * Shows a promotion screen with a description and a sign-up form, with the web page switcher,
 * sign-up title and winners list hidden when the view is built. When the view is created it also
 * marks in default preferences that the subscription check for this screen has been done, and sets
 * the action bar title. Fonts come from the shared App instance, and the drawer item and
 * navigation view are supplied to the base fragment.
 */
package com.lordera.tv.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ActionFragment extends BackHandledFragment {

    @BindView(R.id.userFirstName) MaterialEditText userFirstName;
    @BindView(R.id.userLastName) MaterialEditText userLastName;
    @BindView(R.id.userPhoneNumber) MaterialEditText userPhoneNumber;

    @BindView(R.id.btn_send_action_info) Button btnSend;

    @BindView(R.id.action_description) TextView actionDescription;
    @BindView(R.id.userSingUpTitle) TextView userSingUpTitle;

    @BindView(R.id.view_switcher) ViewSwitcher viewSwitcher;
    @BindView(R.id.webPage) WebView webPage;
    @BindView(R.id.close_webPage) ImageView close_webPage;
    @BindView(R.id.scroll_view_action) ScrollView scrollViewAction;
    @BindView(R.id.winnersList) ListView winnersList;

    /**
     * Default shared preferences of the application, fetched in onCreateView.
     */
    private SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(com.lordera.tv.R.layout.fragment_action_2018, container, false);
        setUnbinder(ButterKnife.bind(this, view));

        prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());

        // The flag is only raised from 0 to 1 once; a stored 1 is left alone, and commit saves it
        // synchronously.
        if (prefs.getInt(App.getInstance().getString(R.string.pref_subscription_checked_for_action), 0) == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(App.getInstance().getString(R.string.pref_subscription_checked_for_action), 1);
            editor.commit();
        }

        // These views start hidden, so only the description and the form are visible at first.
        viewSwitcher.setVisibility(View.GONE);
        userSingUpTitle.setVisibility(View.GONE);
        winnersList.setVisibility(View.GONE);

        // Turns off back navigation in the base fragment before the title and subtitle are set.
        setBackNavigation(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(com.lordera.tv.R.string.drawer_action_title);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        boolean isUserActivated = App.getInstance().isSubscribed;

        // Must run after binding, since it uses the bound views.
        setTypefaces();

        return view;
    }


    private void setTypefaces() {
        actionDescription.setTypeface(App.getInstance().fontRoboto);
        userFirstName.setTypeface(App.getInstance().fontRoboto);
        userLastName.setTypeface(App.getInstance().fontRoboto);
        userPhoneNumber.setTypeface(App.getInstance().fontRoboto);
        btnSend.setTypeface(App.getInstance().fontRoboto);
        userSingUpTitle.setTypeface(App.getInstance().fontRoboto);
    }


    /**
     * Every back press returns false here.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The drawer item tied to this screen.
     */
    @Override
    protected MenuItem getMenuItem(Menu menu) {
        return menu.findItem(R.id.action);
    }

    /**
     * The host activity's navigation view, looked up by id on each call.
     */
    @Override
    protected NavigationView getNavigationView() {
        return (NavigationView) getActivity().findViewById(R.id.navigation_view);
    }

    @Override
    protected boolean shouldShowBottomBanner() {
        return false;
    }
}
