/*
 * Serves as the base activity for the app's screens. It wraps the context in the app language from
 * App, resets the unseen-push counter and launcher badge on create, and manages a fragment back
 * stack in the container whose id subclasses supply through getContainerID. showFragment either
 * adds a fragment under its tag or, if one with that tag is already present, pops back to it, and
 * in both cases records it as the selected fragment. Back presses close the navigation drawer
 * first, finish the activity when one back-stack entry is left, and otherwise go to the framework.
 * During a time window stored in preferences, it can also start UserLocationService, asking for
 * location permission.
 */
package com.lordera.tv.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.App;
import com.lordera.tv.fragments.BackHandledFragment;
import com.lordera.tv.services.UserLocationService;
import com.lordera.tv.utils.LocaleHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;

import me.leolin.shortcutbadger.ShortcutBadger;

public abstract class BaseMainActivity extends AppCompatActivity implements BackHandledFragment.BackHandlerInterface {

    /**
     * Request code passed to requestPermissions; the permission result comes back to
     * onRequestPermissionsResult with this value.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 27;

    private static final String LOG_TAG = BaseMainActivity.class.toString();
    private BackHandledFragment mSelectedFragment;
    private InputMethodManager mInputMethodManager;
    private String subtitle = "";

    protected DrawerLayout mDrawerLayout;
    protected NavigationView vNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Opening any subclass sets the count stored under UNSEEN_PUSHES_TAG to 0 and removes the
        // launcher badge.
        cleanUnseenPushesAmount();
        ShortcutBadger.removeCount(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every resource the activity loads uses the language stored in
        // App.
        super.attachBaseContext(LocaleHelper.wrap(newBase, App.getInstance().getAppLanguage().toString()));
    }

    private void cleanUnseenPushesAmount() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // commit writes synchronously and returns whether the write succeeded; that result is
        // ignored here.
        editor.putInt("UNSEEN_PUSHES_TAG", 0).commit();
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mSelectedFragment = selectedFragment;
    }

    public BackHandledFragment getSelectedFragment() {
        return mSelectedFragment;
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void clearBackStack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Popping inclusively to the bottom entry's id removes the whole stack in one step;
            // with an empty stack nothing happens.
            getSupportFragmentManager().popBackStack(getSupportFragmentManager().getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    protected abstract View getContainerView();

    protected int getContainerID() {
        // A negative id means no container, and showFragment then logs and adds nothing, so
        // subclasses that host fragments override this.
        return -1;
    }

    public void showPreviousFragment(Class fragmentClass) {

    }

    public void showFirstFragment(BackHandledFragment fragment) {
        showFirstFragment(fragment, fragment.getFragmentTag());
    }

    public void showFirstFragment(BackHandledFragment fragment, String tag) {
        // Clearing first makes this fragment the only back-stack entry, so one back press finishes
        // the activity.
        clearBackStack();
        showFragment(fragment, tag);
    }

    public void showFragment(BackHandledFragment fragment) {
        showFragment(fragment, fragment.getFragmentTag());
    }

    public void showFragment(BackHandledFragment fragment, String tag) {
        if (getContainerID() < 0) {
            Log.e(LOG_TAG, "Container view for fragment hosting is not defined!");
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment existingFragment = fragmentManager.findFragmentByTag(tag);

        if (existingFragment == null) {
            setSelectedFragment(fragment);
            transaction.replace(getContainerID(), fragment, tag).addToBackStack(tag).commit();
        } else {
            // Flag 0 pops the entries above the one named tag but keeps that entry, which brings
            // the existing fragment back; the fragment passed in is not used.
            fragmentManager.popBackStack(tag, 0);
            setSelectedFragment((BackHandledFragment) existingFragment);
        }
    }

    public void setSubtitle(String title) {
        subtitle = title;
    }

    public void showSubTitle() {
        // A null or empty subtitle leaves the action bar's current subtitle unchanged.
        if (subtitle == null) return;
        if (!subtitle.isEmpty()) {
            getSupportActionBar().setSubtitle(subtitle);
        }
    }

    protected boolean isServiceRunning(Class serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches services by fully qualified class name; Integer.MAX_VALUE asks for every running
        // service.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * In the college window, starts UserLocationService once, asking for the location permission
     * its alarms need where it isn't granted.
     */
    protected void startUserLocationServiceInCollegeTime() {
        if (!itIsCollegeTime() || isServiceRunning(UserLocationService.class)) {
            return;
        }
        // Asks only when neither fine nor coarse location is granted. The service is started in
        // the same call without waiting for the user's answer.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
        startService(new Intent(this, UserLocationService.class));
    }

    /**
     * Reads the start and end of the window from the COLLEGE_TIME_INTERVAL preferences. Dates are
     * split on '-' as year, month, day and times on ':' as hour, minute, second. Missing values
     * fall back to built-in dates, with a start time of 00:00:00 and an end time of 23:59:59. A
     * value with too few parts or non-digits throws from the indexing or from Integer.valueOf, and
     * nothing here catches it.
     */
    private boolean itIsCollegeTime() {
        SharedPreferences
                sp = App.getInstance().getSharedPreferences("COLLEGE_TIME_INTERVAL", Context.MODE_PRIVATE);
        final String COLLEGE_START_DATE = "COLLEGE_START_DATE", COLLEGE_END_DATE = "COLLEGE_END_DATE";
        final String COLLEGE_START_TIME = "COLLEGE_START_TIME", COLLEGE_END_TIME = "COLLEGE_END_TIME";
        String startDate = sp.getString(COLLEGE_START_DATE, "");
        String endDate = sp.getString(COLLEGE_END_DATE, "");
        String startTime = sp.getString(COLLEGE_START_TIME, "");
        String endTime = sp.getString(COLLEGE_END_TIME, "");

        String[] dateParts;
        if (startDate.isEmpty()) {
            startDate = "2017-06-19";
        }
        dateParts = startDate.split("-");
        String[] timeParts;

        // The calendar starts at the current instant, and only year through second are
        // overwritten, so milliseconds keep the current value.
        Calendar c1 = new GregorianCalendar();
        c1.set(Calendar.YEAR, Integer.valueOf(dateParts[0]));
        // Calendar months are zero-based, so a stored month of 06 becomes 5.
        c1.set(Calendar.MONTH, Integer.valueOf(dateParts[1]) - 1);
        c1.set(Calendar.DATE, Integer.valueOf(dateParts[2]));
        if (startTime.isEmpty()) {
            startTime = "00:00:00";
        }
        timeParts = startTime.split(":");
        // Example: a stored start time of 08:30:00 sets hour 8, minute 30 and second 0.
        c1.set(Calendar.HOUR_OF_DAY, Integer.valueOf(timeParts[0]));
        c1.set(Calendar.MINUTE, Integer.valueOf(timeParts[1]));
        c1.set(Calendar.SECOND, Integer.valueOf(timeParts[2]));

        if (endDate.isEmpty()) {
            endDate = "2017-07-14";
        }
        dateParts = endDate.split("-");
        Calendar c2 = new GregorianCalendar();
        c2.set(Calendar.YEAR, Integer.valueOf(dateParts[0]));
        c2.set(Calendar.MONTH, Integer.valueOf(dateParts[1]) - 1);
        c2.set(Calendar.DATE, Integer.valueOf(dateParts[2]));
        if (endTime.isEmpty()) {
            endTime = "23:59:59";
        }
        timeParts = endTime.split(":");
        c2.set(Calendar.HOUR_OF_DAY, Integer.valueOf(timeParts[0]));
        c2.set(Calendar.MINUTE, Integer.valueOf(timeParts[1]));
        c2.set(Calendar.SECOND, Integer.valueOf(timeParts[2]));

        Calendar now = new GregorianCalendar();
        // Both bounds are exclusive, so an instant equal to either bound counts as outside the
        // window.
        return now.after(c1) && now.before(c2);
    }

    public void hideKeyboard() {
        // Hides the keyboard only when an input method is active and a view has focus; otherwise
        // nothing happens.
        if (mInputMethodManager.isActive()) {
            final View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                mInputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }
}
