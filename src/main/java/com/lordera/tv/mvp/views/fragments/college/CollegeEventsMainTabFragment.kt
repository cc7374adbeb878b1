/*
 * Hosts the college-events tab as a container whose child fragment manager stacks screens inside
 * R.id.container. Creating its view shows the event list with id 0, and children such as the
 * ticket screen are pushed by calling showChildFragment. Back presses are passed to BackPressImpl.
 */
package com.lordera.tv.mvp.views.fragments.college

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.lordera.tv.R
import com.lordera.tv.interfaces.OnBackPressListener
import com.lordera.tv.utils.BackPressImpl

class CollegeEventsMainTabFragment : Fragment(), OnBackPressListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_tab_container, container, false)
        showChildFragment(CollegeEventsTabFragment(), 0)
        return rootView
    }

    /**
     * The tag is the class name plus id, for example CollegeTicketTabFragment plus 7 gives
     * CollegeTicketTabFragment7. If that tag is already present, popBackStack with flag 0 pops
     * back to that entry and keeps it, and the passed instance is not used.
     */
    fun showChildFragment(fragment: Fragment?, id: Int) {
        if (!isAdded || isRemoving) return
        if (fragment == null) return
        val tag: String = fragment.javaClass.simpleName + id
        val fm: FragmentManager = childFragmentManager
        val ft = fm.beginTransaction()
        if (fm.findFragmentByTag(tag) == null) {
            ft.replace(R.id.container, fragment, tag)
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            ft.addToBackStack(tag)
            ft.commitAllowingStateLoss()
        } else {
            fm.popBackStack(tag, 0)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // State is intentionally not saved
    }


    override fun onBackPressed() = BackPressImpl(this).onBackPressed()

}
