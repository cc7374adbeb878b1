/*
 * Lists college events as item_summit rows showing a title and a date range, and reports taps to
 * the OnEventClick listener with the event's id rather than the event itself. The click handler is
 * set once per holder and reads the position at tap time, so it stays correct after recycling.
 */
package com.lordera.tv.adapters.college

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.models.college.Events

class CollegeEventAdapter(private val events: List<Events>, private val listener: OnEventClick) : RecyclerView.Adapter<CollegeEventAdapter.CollegeEventViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollegeEventViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_summit, parent, false)
        val viewHolder = CollegeEventViewHolder(view)
        view.setOnClickListener {
            val adapterPosition = viewHolder.adapterPosition
            // Taps while the row has no adapter position, such as during removal, are ignored
            // instead of indexing the list with -1.
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val event = events[adapterPosition]
            listener.onEventClicked(event.id)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: CollegeEventViewHolder, position: Int) {
        val event = events[position]

        holder.title.text = event.title
        // The range is plain string joining: a start of "10:00" and an end of "12:00" give "10:00
        // - 12:00".
        holder.date.text = event.startDate + " - " + event.endDate
    }

    override fun getItemCount(): Int {
        return events.size
    }

    inner class CollegeEventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var title: TextView
        var date: TextView

        init {
            title = itemView.findViewById(R.id.title)
            date = itemView.findViewById(R.id.date)

            setTypefaces()
        }

        private fun setTypefaces() {
            title.typeface = App.getInstance().fontRoboto
            date.typeface = App.getInstance().fontRoboto
        }
    }

    interface OnEventClick {
        fun onEventClicked(id: Int)
    }
}
