/*
 * Forwards a back press from a parent fragment to one of its child fragments that implements
 * OnBackPressListener, and pops the child back stack when that child does not consume the press.
 */
package com.lordera.tv.university.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class BackPressImpl(private val parentFragment: Fragment?) : OnBackPressListener {

    override fun onBackPressed(): Boolean {
        parentFragment ?: return false

        var hasManagedEvent = false

        val childFragmentManager: FragmentManager = parentFragment.childFragmentManager
        var backStackEntryCount = childFragmentManager.backStackEntryCount

        // With one back stack entry or none, nothing is forwarded and false is returned.
        if (backStackEntryCount > 1) {
            val fragmentNUm = childFragmentManager.fragments.size
            if (fragmentNUm < 1) return false
            // The count is clamped so it can serve as an index, e.g. 4 entries with 3 fragments
            // picks fragments[2].
            if (backStackEntryCount > fragmentNUm) backStackEntryCount = fragmentNUm

            val fragment = if (childFragmentManager.fragments.size == 1) {
                childFragmentManager.fragments[0]
            }else {
                childFragmentManager.fragments[backStackEntryCount - 1]
            }

            if (fragment is OnBackPressListener) {
                hasManagedEvent = true
                val innerListener = fragment
                if (!innerListener.onBackPressed()) {
                    childFragmentManager.popBackStackImmediate()
                }
            }
        }



         return  hasManagedEvent
    }
}
