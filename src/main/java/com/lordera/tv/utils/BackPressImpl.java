/*
 * Passes back presses from a parent fragment to its top child fragment, popping the child back
 * stack when the child declines. It returns true whenever that child implements the listener,
 * telling the caller the press was consumed.
 */
package com.lordera.tv.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lordera.tv.fragments.college.CollegeParticipantInfoTabFragment;
import com.lordera.tv.fragments.college.EnterRegCodeTabFragment;
import com.lordera.tv.interfaces.OnBackPressListener;

public class BackPressImpl implements OnBackPressListener {

    private Fragment parentFragment;

    public BackPressImpl(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public boolean onBackPressed() {
        if (parentFragment == null)
            return false;

        // With one or no entries on the child back stack, back is left to the caller, so the last
        // entry is never popped here.
        if (parentFragment.getChildFragmentManager().getBackStackEntryCount() <= 1)
            return false;

        FragmentManager fragmentManager = parentFragment.getChildFragmentManager();

        if (fragmentManager.getFragments().size() < 1) return false;

        // The last fragment in the list is treated as the visible one; index 0 is the fallback
        // when that slot is null.
        Fragment fragment = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1);

        if (fragment == null && fragmentManager.getFragments().size() >= 1) {
            fragment = fragmentManager.getFragments().get(0);
        }

        if (fragment instanceof OnBackPressListener) {
            OnBackPressListener onBackPressListener = (OnBackPressListener) fragment;
            boolean handled = onBackPressListener.onBackPressed();
            if (!handled) {
                // For these two fragment types two entries are popped, e.g. a stack of three drops
                // to one; any other type pops one.
                if (onBackPressListener instanceof EnterRegCodeTabFragment || onBackPressListener instanceof CollegeParticipantInfoTabFragment) {
                    fragmentManager.popBackStackImmediate();
                    fragmentManager.popBackStackImmediate();
                } else {
                    fragmentManager.popBackStackImmediate();
                }
            }

            return true;
        }

        return false;
    }
}
