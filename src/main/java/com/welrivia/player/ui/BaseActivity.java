/*
 * Hosts back-aware fragments in a container view that subclasses choose through getContainerID.
 * The default of -1 makes showFragment and replaceFragment log an error and do nothing until a
 * subclass overrides it. showFragment either adds a tagged back stack entry or returns to the
 * existing one, replaceFragment always pushes an untagged entry, and showFirstFragment empties the
 * back stack before showing. Fragments register themselves as the selected one, and other code
 * reads it back.
 */
package com.welrivia.player.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseActivity extends AppCompatActivity implements BackHandledFragment.BackHandlerInterface {

    private static final String LOG_TAG = BaseActivity.class.toString();
    /**
     * Set by the fragment through BackHandlerInterface; the audio player subclass uses it to route
     * playback updates to the visible screen.
     */
    private BackHandledFragment mSelectedFragment;
    private InputMethodManager mInputMethodManager;

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mSelectedFragment = selectedFragment;
    }

    public BackHandledFragment getSelectedFragment() {
        return mSelectedFragment;
    }

    protected int getContainerID() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void onBackPressed() {
        // Popping the last entry would leave the container empty, so the activity finishes
        // instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1)
            finish();
        else
            super.onBackPressed();
    }

    public void clearBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The asynchronous inclusive pop is followed by immediate pops until the count reaches
        // zero, so the stack is empty when the method returns.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        while (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showFirstFragment(BackHandledFragment fragment) {
        clearBackStack();
        showFragment(fragment, fragment.getFragmentTag());
    }

    public void showFragment(BackHandledFragment fragment) {
        showFragment(fragment, fragment.getFragmentTag());
    }
    public void replaceSameFragment(BackHandledFragment fragment) {
        replaceFragment(fragment, fragment.getFragmentTag());
    }

    public void showFragment(BackHandledFragment fragment, String tag) {
        if (getContainerID() < 0){
            Log.e(LOG_TAG, "Container view for fragment hosting is not defined!");
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // For example, with entries A, B and C, showing tag A again pops B and C without the
        // inclusive flag and shows A again. The new instance passed in is not used.
        Fragment currentFragment = fragmentManager.findFragmentByTag(tag);
        if (currentFragment == null) {
            fragmentTransaction.replace(getContainerID(), fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
        } else {
            fragmentManager.popBackStackImmediate(tag, 0);
        }
    }

    public void replaceFragment(BackHandledFragment fragment, String tag) {
        if (getContainerID() < 0){
            Log.e(LOG_TAG, "Container view for fragment hosting is not defined!");
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The entry gets no name, so the same tag can be stacked more than once, and
        // showFragment's pop-to-tag cannot target these entries.
        fragmentTransaction.replace(getContainerID(), fragment, tag).addToBackStack(null).commitAllowingStateLoss();
    }

    public void hideKeyboard() {
        // A focused view is needed because hiding the soft keyboard takes that view's window
        // token.
        if (mInputMethodManager.isActive()) {
            View view = getCurrentFocus();
            if (view != null)
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
