/*
 * Shows the list of college events and opens a ticket screen for the tapped event. onViewCreated
 * builds a model and presenter, attaches this fragment as the presenter's view and binds the
 * adapter to the presenter's events. onResume calls viewIsReady, and the presenter then drives the
 * screen through the View callbacks for data refresh, layout switching, progress and errors. A
 * click is handed to the parent CollegeEventsMainTabFragment, so the ticket screen stacks in its
 * container. The presenter is detached in onDestroy.
 */
package com.lordera.tv.mvp.views.fragments.college

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.lordera.tv.R
import com.lordera.tv.adapters.college.CollegeEventAdapter
import com.lordera.tv.fragments.college.CollegeTicketTabFragment
import com.lordera.tv.interfaces.OnBackPressListener
import com.lordera.tv.mvp.contracts.college.CollegeEventsTabContract
import com.lordera.tv.mvp.models.college.CollegeEventsTabModel
import com.lordera.tv.mvp.presenters.college.CollegeEventsTabPresenter
import com.lordera.tv.utils.BackPressImpl
import com.lordera.tv.view.recyclerview.VerticalSpaceItemDecoration
import com.lordera.tv.view.recyclerview.WrapContentLinearLayoutManager

import kotlinx.android.synthetic.main.fragment_events.view.*

class CollegeEventsTabFragment : Fragment(), CollegeEventsTabContract.View, CollegeEventAdapter.OnEventClick, OnBackPressListener {

    // Null until onViewCreated. onResume and onDestroy use safe calls, so they do nothing if it
    // was never created.
    var presenter: CollegeEventsTabPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_events, container, false)
    }

    // Assigned in onViewCreated, so notifyDataSetChanged must only run after that point.
    lateinit var adapter: CollegeEventAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val model = CollegeEventsTabModel()
        presenter = CollegeEventsTabPresenter(model)
        presenter?.attachView(this)
        adapter = CollegeEventAdapter(presenter!!.getEvents(), this)
        requireView().evetsRecyclerView.layoutManager = WrapContentLinearLayoutManager(context)
        requireView().evetsRecyclerView.adapter = adapter
        requireView().evetsRecyclerView.addItemDecoration(VerticalSpaceItemDecoration(32))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first.
        presenter?.viewIsReady()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    override fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }



    // The switcher's children cycle in the order normal_layout, no_internet_layout,
    // no_data_layout, and showNext wraps from the last back to the first, so each target is one or
    // two steps away. For example, going from normal_layout to no_data_layout takes two showNext
    // calls. If the target is already shown, no branch matches and nothing changes.
    override fun showSwitcherView(flipperChildId: Int) {
        when (flipperChildId) {
            R.id.no_data_layout -> {
                when {
                    requireView().layoutSwitcher.currentView.id == R.id.no_internet_layout -> {
                        requireView().layoutSwitcher.setBackgroundColor(resources.getColor(android.R.color.transparent))
                        requireView().layoutSwitcher.showNext()
                    }
                    requireView().layoutSwitcher.currentView.id == R.id.normal_layout -> {
                        requireView().layoutSwitcher.setBackgroundColor(resources.getColor(android.R.color.transparent))
                        requireView().layoutSwitcher.showNext()
                        requireView().layoutSwitcher.showNext()
                    }
                }
            }
            R.id.no_internet_layout -> {
                when {
                    requireView().layoutSwitcher.currentView.id == R.id.normal_layout -> {
                        requireView().layoutSwitcher.setBackgroundColor(resources.getColor(android.R.color.transparent))
                        requireView().layoutSwitcher.showNext()
                    }
                    requireView().layoutSwitcher.currentView.id == R.id.no_data_layout -> {
                        requireView().layoutSwitcher.setBackgroundColor(resources.getColor(android.R.color.transparent))
                        requireView().layoutSwitcher.showNext()
                        requireView().layoutSwitcher.showNext()
                    }
                }
            }
            R.id.normal_layout -> {
                when {
                    requireView().layoutSwitcher.currentView.id == R.id.no_data_layout -> {
                        requireView().layoutSwitcher.setBackgroundColor(resources.getColor(android.R.color.transparent))
                        requireView().layoutSwitcher.showNext()
                    }
                    requireView().layoutSwitcher.currentView.id == R.id.no_internet_layout -> {
                        requireView().layoutSwitcher.setBackgroundColor(resources.getColor(android.R.color.transparent))
                        requireView().layoutSwitcher.showNext()
                        requireView().layoutSwitcher.showNext()
                    }
                }
            }
        }
    }

    override fun showProgress() {
        requireView().progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().progressBar?.visibility = View.GONE
    }

    // Shows the toast only while attached and not being removed, because requireContext throws
    // when the fragment is detached.
    override fun showError(errorMessage: String) {
        if (context != null && isAdded && !isRemoving) {
            Toast.makeText(
                    requireContext(),
                    errorMessage, Toast.LENGTH_SHORT
            ).show()
        }
    }




    // Because the parent tags by class name plus eventId, tapping an event whose ticket screen is
    // already in the back stack returns to it instead of adding a copy. Nothing happens if the
    // parent is another type.
    override fun onEventClicked(eventId: Int) {
        val f = CollegeTicketTabFragment().getInstance(eventId)
        val fr = parentFragment
        if (fr is CollegeEventsMainTabFragment) {
            fr.showChildFragment(f, eventId)
        }
    }

    override fun onBackPressed() = BackPressImpl(this).onBackPressed()
}
