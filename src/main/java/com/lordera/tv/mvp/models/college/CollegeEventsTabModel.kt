/*
 * Caches college events in eventsList, fills it from offline storage, saves it back, and asks
 * EventsHelper to fetch events from the network.
 */
package com.lordera.tv.mvp.models.college

import com.lordera.tv.db.OfflineTv
import com.lordera.tv.models.college.Events
import com.lordera.tv.mvp.contracts.college.CollegeEventsTabContract
import com.lordera.tv.retrofit2.EventsHelper

class CollegeEventsTabModel : CollegeEventsTabContract.Model{

    var eventsList: ArrayList<Events> = ArrayList()

    override fun loadEventsFromOffline()
    {

        // Clearing first makes the list mirror offline storage exactly, with no duplicate events.
        eventsList.clear()
        eventsList.addAll(OfflineTv.Events.load())
    }

    override fun saveEventsToOffline()
    {

        OfflineTv.Events.save(eventsList)
    }
    override fun loadFromInternet(listener: EventsHelper.EventsListener)
    {

        // Creates a new helper for each request; results reach only the listener, and eventsList
        // is left unchanged.
        EventsHelper().getEvents(listener)
    }
}
