/*
 * Provides the shared base for screens hosted in an activity that must implement
 * BackHandlerInterface. In onCreate it stores the host as that interface or throws, and in onStart
 * and show() it reports itself as the selected fragment, so the host can route back presses to the
 * abstract onBackPressed. Title and subtitle are kept in fields so show() can put them back on the
 * activity's action bar. setBackNavigation switches the toolbar icon and its click action between
 * going back and opening the drawer. On resume, overridable hooks decide the checked navigation
 * item and the bottom banner, and the host drops this fragment's notifications.
 */
package com.lordera.tv.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.interfaces.AbleToShowBottomBanner;
import com.lordera.tv.interfaces.PushNotificationsShower;

/**
 * Base fragment that handles back navigation, toolbar titles and the bottom banner.
 */

public abstract class BackHandledFragment extends FragmentWithUnbinder {

    public static final int NO_HIGHLIGHT = 0;
    /**
     * Assigned in onCreate from the host activity; onStart and show() use it without a null check,
     * so both depend on onCreate having run first.
     */
    protected BackHandlerInterface backHandlerInterface;
    // by default, when generally transitioning between fragments don't show any back-navigation
    private boolean showBackButton = false;
    //by default, there are no highlights on hamburger MENU
    private int layoutMenuHighlight = NO_HIGHLIGHT;
    /**
     * Both stay null until a setter runs, in which case showTitles passes null to the action bar.
     */
    private String subtitle;
    private String title;

    /**
     * Re-registers with the host and reapplies the cached titles rather than setting new ones.
     */
    public void show() {
        backHandlerInterface.setSelectedFragment(this);
        showTitles();
    }

    /**
     * set title and subtitle to the main Toolbar
     */
    public void showTitles() {
        // The cast assumes an AppCompatActivity host; the action bar itself may still be null,
        // hence the check.
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(title);
            supportActionBar.setSubtitle(subtitle);
        }
    }

    public void setTitle(String value) {
        // Stored before the action bar check, so a later showTitles restores it even when the bar
        // was missing at this point.
        title = value;
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(value);
        }
    }

    public void setSubtitle(String value) {
        subtitle = value;
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setSubtitle(value);
        }
    }

    public int getLayoutMenuHighlight() {
        return layoutMenuHighlight;
    }

    public void setLayoutMenuHighlight(int layoutMenuHighlight) {
        this.layoutMenuHighlight = layoutMenuHighlight;
    }

    public void setBackNavigation(boolean isBackNavigationEnabled) {
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

        // Recorded before the early returns, so it reflects the request even when nothing on
        // screen changes.
        showBackButton = isBackNavigationEnabled;

        // Without a toolbar, an action bar or a MainActivity host the icon and listener are left
        // as they were.
        if (toolbar == null || supportActionBar == null) return;
        if (!(getActivity() instanceof MainActivity)) return;
        if (isBackNavigationEnabled) {
            supportActionBar
                    .setHomeAsUpIndicator(R.drawable.icon_toolbal_arrow_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is looked up again at click time because the fragment may be
                    // detached by then.
                    if (getActivity() != null) getActivity().onBackPressed();
                }
            });
        } else {
            supportActionBar
                    .setHomeAsUpIndicator(R.drawable.ic_humburger);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).openDrawer();
                    }
                }
            });
        }
    }

    /**
     * Subclasses define how a back press is treated; BottomBarSettingsFragment returns false.
     */
    public abstract boolean onBackPressed();

    public String getFragmentTag() {
        // The simple class name, so all instances of one subclass share the same tag.
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Failing here with ClassCastException means a wrongly hosted fragment never reaches the
        // unguarded calls on backHandlerInterface.
        if (getActivity() instanceof BackHandlerInterface) {
            backHandlerInterface = (BackHandlerInterface) getActivity();

            // The banner decision is applied here and again in onResume, so it also updates when
            // the fragment resumes without being recreated.
            if (shouldShowBottomBanner()) {
                tryToShowBottomBanner();
            } else {
                tryToHideBottomBanner();
            }
        } else {
            throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        backHandlerInterface.setSelectedFragment(this);
    }

    /**
     * Hosts that don't implement AbleToShowBottomBanner skip the banner without error.
     */
    private void tryToShowBottomBanner() {
        if (getActivity() instanceof AbleToShowBottomBanner) {
            ((AbleToShowBottomBanner) getActivity()).showBanner();
        }
    }

    private void tryToHideBottomBanner() {
        if (getActivity() instanceof AbleToShowBottomBanner) {
            ((AbleToShowBottomBanner) getActivity()).hideBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // getNavigationView returns null unless a subclass overrides it, so by default no menu
        // item is checked.
        if (getNavigationView() != null) {
            setCheckedNavigationViewItem();
        }

        if (shouldShowBottomBanner()) {
            tryToShowBottomBanner();
        } else {
            tryToHideBottomBanner();
        }

        // The guard is required because changeAmountOfNotifications casts the activity without
        // checking.
        if (getActivity() instanceof PushNotificationsShower) {
            changeAmountOfNotifications();
        }
    }

    protected NavigationView getNavigationView() {
        return null;
    }

    protected boolean shouldShowBottomBanner() {
        return true;
    }

    /**
     * getNavigationView is called again here, so this relies on it returning the same non-null
     * view that onResume just checked.
     */
    private void setCheckedNavigationViewItem() {
        NavigationView navView = getNavigationView();
        MenuItem menuItem = getMenuItem(navView.getMenu());
        // getMenuItem returns null by default, and an item that is already checked is left alone.
        if (menuItem != null && !menuItem.isChecked()) {
            menuItem.setChecked(true);
        }
    }

    protected void changeAmountOfNotifications() {
        ((PushNotificationsShower) getActivity()).removeNotification(this.getClass());
    }

    protected MenuItem getMenuItem(Menu menu) {
        return null;
    }

    public interface BackHandlerInterface {
        void setSelectedFragment(BackHandledFragment backHandledFragment);
    }
}
