package com.lordera.tv.subscription;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.vending.billing.StoreAccess;
import com.lordera.tv.App;
import com.lordera.tv.AppTest;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.billing.BillingCore;
import com.lordera.tv.fragments.SubscriptionFragment;
import com.lordera.tv.fragments.SubscriptionUniversityFragment;
import com.lordera.tv.university.activities.MainActivityUniversity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Buying the app subscription through the store, with the trial days the server gives. */
public class SubscriptionTest extends AppTest {

    SubscriptionFragment open(MainActivity main) {
        main.navigationView.getMenu().performIdentifierAction(R.id.subscription, 0);
        waitFor(() -> main.getSelectedFragment() instanceof SubscriptionFragment && main.getSelectedFragment().getView() != null);
        return (SubscriptionFragment) main.getSelectedFragment();
    }

    @Test
    public void plansWithTrialDaysThenPaidPurchaseIsRegistered() throws Exception {
        server.put("api.example", "common_user/settings", "{\"trial_period\":7}");
        StoreAccess.setPrice("subscription_3_month", "9.99");
        MainActivity main = startMain();
        waitFor(() -> MainActivity.trial_period == 7);
        SubscriptionFragment screen = open(main);
        RadioGroup plans = screen.requireView().findViewById(R.id.subscriptionsList);
        assertEquals(4, plans.getChildCount());
        assertTrue(((TextView) plans.getChildAt(1)).getText().toString().endsWith(" - 9.99"));
        assertTrue(((TextView) screen.requireView().findViewById(R.id.test_subscription_description)).getText().toString().contains("7"));

        StoreAccess.setPaid(true);
        plans.check(3);
        screen.requireView().findViewById(R.id.buy_btn).performClick();
        storeAnswers(main);
        waitFor(() -> stored("api.example", "common_user/v1/subscription") != null);
        assertTrue(stored("api.example", "common_user/v1/subscription").toString().contains("subscription_3_month"));
        assertTrue(App.getInstance().isSubscribed);

        screen.requireView().findViewById(R.id.buy_btn).performClick();
        assertEquals(main.getString(R.string.subscription_already_bought), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidPurchaseDoesNotSubscribe() throws Exception {
        MainActivity main = startMain();
        SubscriptionFragment screen = open(main);
        screen.requireView().findViewById(R.id.buy_btn).performClick();
        storeAnswers(main);
        waitFor(() -> true);
        assertNull(stored("api.example", "common_user/v1/subscription"));
        assertFalse(BillingCore.Companion.isSubscribed());
    }

    /** The offer's reminder: every two minutes on the main screen the offer shows, once at a time, and no more once subscribed. */
    @Test
    public void reminderOffersSubscriptionUntilSubscribed() throws Exception {
        MainActivity main = startMain();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(App.SCHEDULER_TIME * 2, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, offers(main));
        androidx.fragment.app.DialogFragment offer = (androidx.fragment.app.DialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("CHOSE_SUBSCRIPTION_DIALOG_TAG");
        offer.dismiss();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(App.SCHEDULER_TIME, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, offers(main));

        StoreAccess.setPaid(true);
        ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CHOSE_SUBSCRIPTION_DIALOG_TAG")).dismiss();
        open(main).requireView().findViewById(R.id.buy_btn).performClick();
        storeAnswers(main);
        waitFor(() -> App.getInstance().isSubscribed);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(App.SCHEDULER_TIME * 3, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, offers(main));
    }

    /** The subscription offers MainActivity shows. */
    private static int offers(MainActivity main) {
        int shown = 0;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.lordera.tv.fragments.ChoseSubscriptionPeriodDialogFragment && f.isAdded()) shown++;
        }
        return shown;
    }

    /** The university, for a signed-in user without its subscription, offers it; bought, it opens. */
    @Test
    public void universitySubscriptionBoughtOpensUniversity() throws Exception {
        server.addUser("{\"email\":\"student@mail.example\",\"password\":\"secret1\",\"first_name\":\"Stu\",\"avatar\":\"\"}");
        context().getSharedPreferences("PROFILE_EXTRA_TAG", android.content.Context.MODE_PRIVATE).edit()
                .putString("USER_LOGIN", "student@mail.example").putString("USER_PASSWORD", "secret1").commit();
        MainActivity main = startMain();
        waitFor(() -> App.getInstance().getUserProfile() != null);
        main.navigationView.getMenu().performIdentifierAction(R.id.university, 0);
        waitFor(() -> main.getSelectedFragment() instanceof SubscriptionUniversityFragment && main.getSelectedFragment().getView() != null);
        android.view.View screen = main.getSelectedFragment().requireView();
        assertTrue(((RadioGroup) screen.findViewById(R.id.subscriptionsList)).getChildCount() > 0);

        StoreAccess.setPaid(true);
        screen.findViewById(R.id.buy_btn).performClick();
        storeAnswers(main);
        waitFor(() -> stored("api.example", "common_user/v1/subscription") != null);
        assertTrue(App.getInstance().isUniversitySubscribed);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivityUniversity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void universityNeedsLogin() throws Exception {
        MainActivity main = startMain();
        main.navigationView.getMenu().performIdentifierAction(R.id.university, 0);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(main.getSelectedFragment() instanceof SubscriptionUniversityFragment);
    }
}
