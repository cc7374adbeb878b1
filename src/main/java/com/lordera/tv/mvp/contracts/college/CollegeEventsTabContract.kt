/*
 * Declares the view, presenter and model roles for the college events tab. The view shows errors,
 * progress, a switcher view chosen by id, and data-set refreshes. The presenter exposes the event
 * list. The model moves events between offline storage and the network.
 */
package com.lordera.tv.mvp.contracts.college

import com.lordera.tv.models.college.Events
import com.lordera.tv.mvp.base.MvpModel
import com.lordera.tv.mvp.base.MvpPresenter
import com.lordera.tv.mvp.base.MvpView
import com.lordera.tv.retrofit2.EventsHelper

class CollegeEventsTabContract{
    interface View: MvpView{

        fun showError(error: String)
        fun showProgress()
        fun hideProgress()
        fun showSwitcherView(id: Int)
        fun notifyDataSetChanged()

    }

    interface Presenter: MvpPresenter<View>{

        fun getEvents(): ArrayList<Events>
    }

    interface Model: MvpModel{

        fun loadEventsFromOffline()
        fun saveEventsToOffline()
        /**
         * Network results are delivered through the listener rather than as a return value.
         */
        fun loadFromInternet(listener: EventsHelper.EventsListener)
    }
}
