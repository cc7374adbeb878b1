/*
 * Shows the subscription offer: a description, an optional trial-period line, a privacy-policy
 * link chosen by app language, one radio button per subscription and a buy button. The
 * subscription list comes from the host's billing object when the host is a BaseBillingActivity.
 * Each radio button's id carries its subscription's month count. The buy button logs the choice,
 * checks BillingCore for an existing subscription, then maps the checked id back to a subscription
 * and passes its SKU to inventoryAndUpgradeApp.
 */
package com.lordera.tv.fragments;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.activities.BaseBillingActivity;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.billing.BillingCore;
import com.lordera.tv.billing.Subscription;
import com.lordera.tv.billing.SubscriptionsList;

public class SubscriptionFragment extends BackHandledFragment {

    @BindView(R.id.subscription_description)
    TextView subDescription;
    @BindView(R.id.test_subscription_description)
    TextView trialPeriodDescription;
    @BindView(R.id.confidentiality_policy)
    TextView confidentialityPolicy;
    @BindView(R.id.subscriptionsList)
    RadioGroup subscriptionsList;
    @BindView(R.id.buy_btn)
    Button buyBtn;

    /**
     * Set in initSubscriptionsList; null when the host is not a BaseBillingActivity.
     */
    BaseBillingActivity hostActivity;

    @Override
    public void onResume() {
        super.onResume();
        App.getInstance().mFirebaseAnalytics.setCurrentScreen(getActivity(), "Экран подписки", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_subscription_info, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));
        setHasOptionsMenu(true);
        // MainActivity.trial_period fills the format string; 0 hides the line, while 7 shows the
        // text formatted with "7".
        String measurement = getString(R.string.test_subscription_description, Integer.toString(MainActivity.trial_period));
        if (MainActivity.trial_period == 0) {
            trialPeriodDescription.setVisibility(View.GONE);
        } else {
            trialPeriodDescription.setText(measurement);
        }
        setBackNavigation(false);
        (( AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawer_subscription_title);
        (( AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        // Underline and blue color cover the whole policy text, so it reads as a link.
        SpannableString content = new SpannableString(confidentialityPolicy.getText());
        content.setSpan(new UnderlineSpan(), 0, confidentialityPolicy.getText().length(), 0);
        content.setSpan(new ForegroundColorSpan(Color.BLUE), 0, confidentialityPolicy.getText().length(), 0);
        confidentialityPolicy.setText(content);
        confidentialityPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri;
                // Each supported language opens its own policy page; any other language gets the
                // same page as RU.
                switch (App.getInstance().getAppLanguage()) {
                    case RU: {
                        uri = Uri.parse("http://privacy.example/app/tv-android-ru.htm");
                        break;
                    }
                    case EN: {
                        uri = Uri.parse("http://privacy.example/app/tv-android-en.htm");
                        break;
                    }
                    case DE: {
                        uri = Uri.parse("http://privacy.example/app/tv-android-de.htm");
                        break;
                    }
                    default: {
                        uri = Uri.parse("http://privacy.example/app/tv-android-ru.htm");
                        break;
                    }
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        setTypefaces();
        initSubscriptionsList();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    /**
     * Fills subscriptionsList and sets the buy action; no buttons are added when hostActivity is
     * null or its billing object returns no list.
     */
    private void initSubscriptionsList() {
        SubscriptionsList subscriptions = null;
        if (getActivity() instanceof BaseBillingActivity) {
            hostActivity = (BaseBillingActivity) getActivity();
        } else {
            hostActivity = null;
        }
        if (hostActivity != null) {
            subscriptions = hostActivity.billing.getSubscriptions();
        }
        if (subscriptions != null) {
            for (Subscription subscription :
                    subscriptions.getSubscriptions()) {
                AppCompatRadioButton rb = new AppCompatRadioButton(hostActivity);
                // The button id is the subscription length in months, used to find the chosen one on purchase
                rb.setId(subscription.getMonth());
                // The price is added only when present: title "Month" with price "1.99" gives
                // "Month - 1.99", and a null or empty price shows the title alone.
                if ((subscription.getPrice() != null) && !subscription.getPrice().isEmpty()) {
                    rb.setText(subscription.getTitle() + " - " + subscription.getPrice());
                } else {
                    rb.setText(subscription.getTitle());
                }
                rb.setTextColor(getResources().getColor(R.color.colorPrimary));
                rb.setTypeface(App.getInstance().fontRoboto);
                // The month-1 subscription starts selected. It is checked before addView, and
                // RadioGroup records a checked child as the group's checked id when it is added.
                // If no subscription has month 1, nothing starts checked.
                if (subscription.getMonth() == 1) {
                    rb.setChecked(true);
                } else {
                    rb.setChecked(false);
                }
                final ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_checked},
                                new int[]{android.R.attr.state_checked}
                        },
                        new int[]{
                                getResources().getColor(R.color.colorPrimary),
                                getResources().getColor(R.color.colorPrimary)
                        }
                );
                CompoundButtonCompat.setButtonTintList(rb, colorStateList);
                subscriptionsList.addView(rb);
            }
        }
        // A final copy, so the anonymous listener can read the list.
        final SubscriptionsList subscriptionInfo = subscriptions;
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                // Logs the checked button id, which is the month count, or -1 when nothing is
                // checked.
                params.putInt("Длительность_подписки", subscriptionsList.getCheckedRadioButtonId());
                App.getInstance().mFirebaseAnalytics.logEvent("Подписка_оформление", params);

                // An active subscription stops the purchase and shows a toast instead.
                if (BillingCore.Companion.isSubscribed()) {
                    Toast.makeText(hostActivity, getString(R.string.subscription_already_bought), Toast.LENGTH_LONG).show();
                } else {
                    // Finds the first subscription whose month equals the checked id and starts
                    // its purchase by SKU; if nothing matches, as with -1, nothing is bought.
                    for (Subscription subscription : subscriptionInfo.getSubscriptions()) {
                        if (subscription.getMonth() == subscriptionsList.getCheckedRadioButtonId()) {
                            hostActivity.billing.inventoryAndUpgradeApp(subscription.getSku());
                            break;
                        }
                    }
                }
            }
        });
    }

    private void setTypefaces() {
        subDescription.setTypeface(App.getInstance().fontRoboto);
        trialPeriodDescription.setTypeface(App.getInstance().fontRoboto);
        confidentialityPolicy.setTypeface(App.getInstance().fontRoboto);
        buyBtn.setTypeface(App.getInstance().fontRoboto);
    }

    @Override
    protected boolean shouldShowBottomBanner() {
        return false;
    }

    @Override
    protected NavigationView getNavigationView() {
        return (NavigationView) getActivity().findViewById(R.id.navigation_view);
    }

    @Override
    protected MenuItem getMenuItem(Menu menu) {
        return menu.findItem(R.id.subscription);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
