/*
 * Fills the model's events list from a download or the offline cache and tells the view what to
 * show. viewIsReady starts the flow: online, it shows progress and hands itself to
 * loadFromInternet as the listener. The download callbacks replace the list and save it offline.
 * On failure, or offline, cached events are loaded instead, and an empty list switches to a
 * placeholder layout.
 */
package com.lordera.tv.mvp.presenters.college

import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.models.college.Events
import com.lordera.tv.mvp.base.PresenterBase
import com.lordera.tv.mvp.contracts.college.CollegeEventsTabContract
import com.lordera.tv.mvp.models.college.CollegeEventsTabModel
import com.lordera.tv.retrofit2.EventsHelper

class CollegeEventsTabPresenter(
    var model: CollegeEventsTabModel?
) : PresenterBase<CollegeEventsTabContract.View>(),
    CollegeEventsTabContract.Presenter, EventsHelper.EventsListener {

    override fun onEventListDownloaded(events: List<Events>) {
        if (events.isNotEmpty()) {
            // An empty download still clears the list and saves it, so any earlier offline copy is
            // overwritten with nothing.
            model?.eventsList?.clear()
            model?.eventsList?.addAll(events)
            view?.hideProgress()
            view?.notifyDataSetChanged()
            model?.saveEventsToOffline()
        } else {
            view?.hideProgress()
            view?.showSwitcherView(R.id.no_data_layout)
            model?.eventsList?.clear()
            model?.saveEventsToOffline()
        }
    }

    override fun onEventListDownloadFailure() {
        view?.hideProgress()
        view?.showError(App.getInstance().resources.getString(R.string.error_msg))
        // Fall back to the events cached on the device
        model?.loadEventsFromOffline()
        // The error message has already been shown whether or not cached events exist.
        if (model!!.eventsList.isEmpty()) {
            view?.showSwitcherView(R.id.no_data_layout)
        } else {
            view?.notifyDataSetChanged()
        }
    }

    override fun getEvents(): ArrayList<Events> {
        return model!!.eventsList
    }

    override fun viewIsReady() {
        if (App.getInstance().isOnline) {
            view?.showProgress()
            // One of the two callbacks above later hides this progress indicator.
            model?.loadFromInternet(this)
        } else {
            model?.loadEventsFromOffline()
            if (model!!.eventsList.isEmpty()) {
                view?.showSwitcherView(R.id.no_internet_layout)
            } else {
                view?.notifyDataSetChanged()
                view?.showError(App.getInstance().resources.getString(R.string.no_internet_connection))
            }
        }
    }
}
