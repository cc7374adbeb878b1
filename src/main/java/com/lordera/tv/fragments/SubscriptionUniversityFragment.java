/*
 * Shows the university subscription plans as radio buttons and starts a purchase for the checked
 * one. onCreateView binds the views, styles the policy text as a link and then calls
 * initSubscriptionsList, which reads the plans from the host activity's universityBilling and adds
 * one radio button per plan, using the plan's month count as the button's view id. The buy
 * button's listener depends on that id: it logs the checked id and, unless UniversityBillingCore
 * reports an active subscription, finds the plan with the matching month and passes its SKU to
 * inventoryAndUpgradeApp. hostActivity is set during list setup and is then shared with that
 * listener.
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
import com.lordera.tv.billing.Subscription;
import com.lordera.tv.billing.SubscriptionsUniversityList;
import com.lordera.tv.billing.UniversityBillingCore;

public class SubscriptionUniversityFragment extends BackHandledFragment {

    @BindView(R.id.subscription_description)
    TextView subDescription;
    @BindView(R.id.confidentiality_policy)
    TextView confidentialityPolicy;
    @BindView(R.id.subscriptionsList)
    RadioGroup subscriptionsList;
    @BindView(R.id.buy_btn)
    Button buyBtn;
    /**
     * Set in initSubscriptionsList; it stays null when the host is not a BaseBillingActivity, and
     * then no plan buttons are built.
     */
    BaseBillingActivity hostActivity;

    @Override
    protected boolean shouldShowBottomBanner() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports this screen name to analytics each time the fragment resumes, not just when it
        // is first created.
        App.getInstance().mFirebaseAnalytics.setCurrentScreen(getActivity(), "Экран подписки Университета", null /* class override */);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_subscription_university, container, false);
        // Must run before any bound field is used; the returned unbinder is handed to the base
        // class.
        setUnbinder(ButterKnife.bind(this, view));

        setHasOptionsMenu(true);
        setBackNavigation(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawer_subscription_title);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        // Both spans cover the full text length, so the whole policy text is underlined and blue,
        // which makes it look like a link.
        SpannableString content = new SpannableString(confidentialityPolicy.getText());
        content.setSpan(new UnderlineSpan(), 0, confidentialityPolicy.getText().length(), 0);
        content.setSpan(new ForegroundColorSpan(Color.BLUE), 0, confidentialityPolicy.getText().length(), 0);
        confidentialityPolicy.setText(content);
        confidentialityPolicy.setOnClickListener(v -> {
            Uri uri;
            // Chooses the policy page by app language; any language other than RU, DE or EN falls
            // to the default branch and gets the same page as RU.
            switch (App.getInstance().getAppLanguage()) {
                case RU:
                    uri = Uri.parse("http://policy.example/app/tv-android-ru.htm");
                    break;

                case DE:
                    uri = Uri.parse("http://policy.example/app/tv-android-de.htm");
                    break;

                case EN:
                    uri = Uri.parse("http://policy.example/app/tv-android-en.htm");
                    break;

                default:
                    uri = Uri.parse("http://policy.example/app/tv-android-ru.htm");
                    break;
            }
            // ACTION_VIEW hands the URI to whichever app handles it, usually a browser.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });

        // Both calls touch bound views, so they must stay after ButterKnife.bind.
        setTypefaces();
        initSubscriptionsList();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater mMenuInflater) {
        super.onCreateOptionsMenu(menu, mMenuInflater);
        // Clearing the menu removes items added by the activity or other fragments, so this screen
        // shows no action-bar items.
        menu.clear();
    }

    private void initSubscriptionsList() {

        SubscriptionsUniversityList subInfo = null;

        // A host that is not a BaseBillingActivity leaves subInfo null, so the group stays empty
        // and the buy listener finds nothing to buy.
        hostActivity = (getActivity() instanceof BaseBillingActivity) ?
                (BaseBillingActivity) getActivity() :
                null;

        if (hostActivity != null) {
            subInfo = hostActivity.universityBilling.getSubscriptions();
        }

        if (subInfo != null) {

            for (Subscription subscription : subInfo.getSubscriptions()) {

                AppCompatRadioButton radioButton = new AppCompatRadioButton(hostActivity);
                // The month count doubles as the view id so the checked id maps back to a plan;
                // RadioGroup also uses these ids to keep one selection.
                radioButton.setId(subscription.getMonth());

                // The price is appended only when it is present, e.g. title "Month" and price "99"
                // give "Month - 99".
                if (subscription.getPrice() != null && !subscription.getPrice().isEmpty()) {
                    radioButton.setText(subscription.getTitle() + " - " + subscription.getPrice());
                } else {
                    radioButton.setText(subscription.getTitle());
                }
                radioButton.setTextColor(getResources().getColor(R.color.colorPrimary));

                radioButton.setTypeface(App.getInstance().fontRoboto);

                // The one-month plan is checked by default; if no plan has month 1, nothing is
                // checked and the buy listener matches no plan.
                if (subscription.getMonth() == 1) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }

                // Both states get the same colour, so the radio circle stays in the primary colour
                // whether checked or not.
                CompoundButtonCompat.setButtonTintList(
                        radioButton,
                        new ColorStateList(
                                new int[][]{
                                        new int[]{-android.R.attr.state_checked},
                                        new int[]{android.R.attr.state_checked}
                                },
                                new int[]{
                                        getResources().getColor(R.color.colorPrimary),
                                        getResources().getColor(R.color.colorPrimary)
                                }
                        )
                );

                subscriptionsList.addView(radioButton);
            }
        }

        // Final copy so the anonymous listener can capture the list.
        final SubscriptionsUniversityList subscriptionInfo = subInfo;

        buyBtn.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        // Logs the checked id, which is the month count, or -1 when no button is
                        // checked.
                        bundle.putInt("Длительность_подписки_Университета", subscriptionsList.getCheckedRadioButtonId());
                        App.getInstance().mFirebaseAnalytics.logEvent("Подписка_оформление_Университета", bundle);

                        // An existing subscription only shows a toast, and no purchase flow
                        // starts.
                        if (UniversityBillingCore.Companion.isSubscribed()) {
                            Toast.makeText(hostActivity, getString(R.string.subscription_already_bought), Toast.LENGTH_LONG).show();
                        } else {
                            if (subscriptionInfo != null) {
                                for (Subscription subscription : subscriptionInfo.getSubscriptions()) {

                                    // First plan whose month equals the checked id wins; break
                                    // stops the search there.
                                    if (subscription.getMonth() == subscriptionsList.getCheckedRadioButtonId()) {
                                        hostActivity.universityBilling.inventoryAndUpgradeApp(subscription.getSku());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }

    private void setTypefaces() {
        subDescription.setTypeface(App.getInstance().fontRoboto);
        confidentialityPolicy.setTypeface(App.getInstance().fontRoboto);
        buyBtn.setTypeface(App.getInstance().fontRoboto);
    }

    @Override
    protected NavigationView getNavigationView() {
        return (NavigationView) getActivity().findViewById(R.id.navigation_view);
    }

    @Override
    protected MenuItem getMenuItem(Menu menu) {
        return menu.findItem(R.id.subscription);
    }

}
