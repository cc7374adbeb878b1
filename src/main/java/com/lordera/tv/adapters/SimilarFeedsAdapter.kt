/*
 * Shows feed items as rows with an underlined title and a formatted creation date, and passes a
 * tapped row's item to the listener given at construction. Each row's click handler is attached
 * once, when the holder is created. It finds the item by the holder's current adapter position, so
 * it follows the row across rebinds. Fonts are set once per holder, while the text is rewritten on
 * every bind.
 */
package com.lordera.tv.adapters

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.models.feed.FeedItem
import com.lordera.tv.utils.DateHelper

class SimilarFeedsAdapter(var feeds: ArrayList<FeedItem>, var listener: SimilarFeedListener) :
        RecyclerView.Adapter<SimilarFeedsAdapter.SimilarFeedsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimilarFeedsAdapter.SimilarFeedsViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_similar_feed, parent, false)
        val h = SimilarFeedsViewHolder(v)
        v.setOnClickListener {
            val item = feeds[h.adapterPosition]
            listener.onSimilarFeedClick(item)
        }
        return h
    }

    override fun onBindViewHolder(holder: SimilarFeedsAdapter.SimilarFeedsViewHolder, position: Int) {
        val item = feeds[position]
        // Wrapping the title in a SpannableString lets one UnderlineSpan cover every character,
        // from index 0 to its length.
        val content = SpannableString(item.title)
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        holder.titleSimilarFeed!!.setText(content)

        holder.dateSimilarFeed!!.setText(DateHelper.getInstance().formatFeedItemDate(item.created_at))
    }

    override fun getItemCount(): Int {
        return feeds.size
    }

    inner class SimilarFeedsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var dateSimilarFeed: TextView? = itemView.findViewById(R.id.dateSimilarFeed) as TextView
        var titleSimilarFeed: TextView? = itemView.findViewById(R.id.titleSimilarFeed) as TextView

        init {
            setTypefaces()
        }

        private fun setTypefaces() {
            titleSimilarFeed!!.typeface = App.getInstance().fontRoboto
            dateSimilarFeed!!.typeface = App.getInstance().fontRoboto
        }
    }

    interface SimilarFeedListener {
        fun onSimilarFeedClick(feed: FeedItem)
    }
}
