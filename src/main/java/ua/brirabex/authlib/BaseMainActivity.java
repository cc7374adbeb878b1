/*
 * Swaps fragments in one container, naming each back stack entry by its tag, and handles Back by
 * closing an open start drawer first. showFirstFragment empties the stack and then calls
 * showFragment, which either adds a new entry or returns to an existing one with the same tag.
 * Subclasses supply the container through getContainerID and may set mDrawerLayout.
 */
package ua.brirabex.authlib;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.Map;

import ua.brirabex.authlib.fragments.BackHandledFragment;

public class BaseMainActivity extends AppCompatActivity implements BackHandledFragment.BackHandlerInterface {

    /**
     * Class.toString() yields "class " plus the full name, so log lines carry that prefix.
     */
    private final static String LOG_TAG = BaseMainActivity.class.toString();

    protected DrawerLayout mDrawerLayout;

    protected NavigationView vNavigation;
    private BackHandledFragment mSelectedFragment;


    // method used for showing specific fragment in container of passed parent fragment
    public static void showChildFragment(Fragment parentFragment, int containerID, Fragment childFragment) {
        FragmentManager fm = parentFragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerID, childFragment);
        // Commits even after state is saved; this change is then lost if the activity is
        // recreated.
        ft.commitAllowingStateLoss();
    }

    // method used for showing specific fragments in container of passed parent fragment
    public static void showChildFragment(Fragment parentFragment, HashMap<Integer,Fragment> destinationFragments) {
        FragmentManager fm = parentFragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Map.Entry<Integer,Fragment> entry: destinationFragments.entrySet()) {
            ft.replace(entry.getKey(), entry.getValue());
        }
        // All replacements appear together in one transaction; unlike the other overload, commit()
        // throws if the parent's state is already saved.
        ft.commit();
    }

    public BackHandledFragment getSelectedFragment() {
        return mSelectedFragment;
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mSelectedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        if ((mDrawerLayout != null) && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void clearBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransactionPop = fragmentManager.beginTransaction();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Pops synchronously until nothing is left, so a following showFragment starts from an
        // empty stack.
        while (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        }
        fragmentTransactionPop.commit();
    }

    public void showFirstFragment(BackHandledFragment fragmentToShow) {
        clearBackStack();
        showFragment(fragmentToShow,fragmentToShow.getFragmentTag());
    }

    public void showFragment(BackHandledFragment fragmentToShow) {
        showFragment(fragmentToShow,fragmentToShow.getFragmentTag());
    }

    public void showFragment(BackHandledFragment fragmentToShow, String tag) {
        if (getContainerID() < 0) {
            Log.e(LOG_TAG, "Container view for fragment hosting is not defined!");
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // For example, with stack A, B, C and A requested again, A's tag is found, so B and C are
        // popped and A is shown.
        Fragment fragmentToPop = fragmentManager.findFragmentByTag(tag);
        if (fragmentToPop == null) {
            fragmentTransaction.replace(getContainerID(), fragmentToShow , tag).addToBackStack(tag).commitAllowingStateLoss();
        } else {
            // Flag 0 keeps the entry named tag, popping only those above it.
            fragmentManager.popBackStackImmediate(tag, 0);
        }
    }

    protected int getContainerID() {
        // The default of -1 makes showFragment only log; subclasses override this with their
        // container view ID.
        return -1;
    }

}
