/*
 * Forwards a back press to the topmost child fragment of a parent fragment, and pops the child
 * back stack when that child does not handle the press itself.
 */
package com.lordera.tv.clw.utils

import androidx.fragment.app.Fragment
import com.lordera.tv.university.utils.OnBackPressListener

class BackPressImpl(private val parentFragment: Fragment?) : OnBackPressListener {

    override fun onBackPressed(): Boolean {
        if (parentFragment == null) return false

        val childFragmentManager = parentFragment.childFragmentManager
        var childCount = childFragmentManager.backStackEntryCount
        val fragmentsCount = childFragmentManager.fragments.size
        // Acts only when the back stack has more than one entry, so the last child is never
        // popped; otherwise it returns false and the caller handles the press.
        if (childCount > 1 && fragmentsCount >= 1) {
            // Clamps the index to the fragment list: with 3 back-stack entries but 2 fragments, it
            // picks fragments[1].
            if (childCount > fragmentsCount) childCount = fragmentsCount

            val fragment =
                if (childFragmentManager.fragments.size == 1) childFragmentManager.fragments[0]
                else childFragmentManager.fragments[childCount - 1]

            if (fragment is OnBackPressListener) {
                if (!fragment.onBackPressed()) {
                    childFragmentManager.popBackStackImmediate()
                }
                // Returns true whenever the child is a listener, whether the child consumed the
                // press or the stack was popped.
                return true
            }
        }
        return false
    }
}
