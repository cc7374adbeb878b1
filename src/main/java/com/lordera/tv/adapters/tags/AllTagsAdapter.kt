/*
 * Shows every tag in a list. A tag that also appears in chosenTags gets a visible check icon and
 * the primary text color, and section tags are shown in bold. Tapping a row passes the tag at that
 * row to the listener. The adapter never changes allTags or chosenTags itself, so the caller must
 * update chosenTags and notify the adapter before a tap's result shows.
 */
package com.lordera.tv.adapters.tags

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.models.tags.TagItem

class AllTagsAdapter(
    var allTags: ArrayList<TagItem>,
    val listener: AllTagsListener,
    var chosenTags: ArrayList<TagItem>
) : RecyclerView.Adapter<AllTagsAdapter.AllTagsViewHolder>() {

    interface AllTagsListener {
        fun onAllTagsAdd(tag: TagItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllTagsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tags, parent, false)
        val viewHolder = AllTagsViewHolder(view)
        view.setOnClickListener {
            // The position is read when the tap happens, not when the holder is made, because
            // RecyclerView reuses one holder for many rows.
            val index = viewHolder.adapterPosition
            val tag = allTags[index]
            listener.onAllTagsAdd(tag)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: AllTagsViewHolder, position: Int) {
        val tagItem = allTags[position]

        holder.tagNameTextView.text = tagItem.title
        // Both styles are set explicitly so that a reused holder does not keep bold text from an
        // earlier section row.
        if (tagItem.section) {
            holder.tagNameTextView.setTypeface(null, Typeface.BOLD)
        } else {
            holder.tagNameTextView.setTypeface(null, Typeface.NORMAL)
        }
        // The row is first reset to the unchecked gray look, because a reused holder may still
        // carry the checked look of an earlier row.
        holder.tagChecked.visibility = View.GONE
        holder.tagNameTextView.setTextColor(App.getInstance().resources.getColor(R.color.actionTextGray))

        if (chosenTags.isNotEmpty()) {
            // The loop does not stop at the first match, so a tag listed twice in chosenTags just
            // sets the same checked state again.
            for (current: TagItem in chosenTags) {
                if (tagItem.isEquals(current)) {
                    holder.tagChecked.visibility = View.VISIBLE
                    holder.tagNameTextView.setTextColor(App.getInstance().resources.getColor(R.color.colorPrimary))
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return allTags.size
    }

    inner class AllTagsViewHolder
    constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tagNameTextView: TextView
        var tagChecked: ImageView

        private fun setTypefaces() {
            val roboto = App.getInstance().fontRoboto
            tagNameTextView.setTypeface(roboto)
        }

        // The views must be found before setTypefaces runs, since that method reads
        // tagNameTextView.
        init {
            tagNameTextView = itemView.findViewById<View>(R.id.tagNameTextView) as TextView
            tagChecked = itemView.findViewById<View>(R.id.tagChecked) as ImageView
            setTypefaces()
        }
    }

}
