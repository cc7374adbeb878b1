/*
 * Shows the chosen tags as colored cards. Each card's look depends on the isLink and isWhite flags
 * and on the tag's section flag. Tapping a card passes that tag to the listener, and the adapter
 * does not remove it from chosenTags itself. The list and both flags are public vars that are read
 * on every bind, so a change only shows after the adapter is notified.
 */
package com.lordera.tv.adapters.tags

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.models.tags.TagItem

class ChosenTagsAdapter(
    var chosenTags: ArrayList<TagItem>,
    var listener: ChosenTagsListener,
    var isWhite: Boolean,
    var isLink: Boolean
) : RecyclerView.Adapter<ChosenTagsAdapter.ChosenTagsViewHolder>() {

    interface ChosenTagsListener {
        fun onChosenTagClick(tag: TagItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChosenTagsViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_chosen_tag, parent, false)
        val viewHolder = ChosenTagsViewHolder(view)
        view.setOnClickListener {
            // The position is read at tap time, because a holder moves between rows as cards are
            // reused.
            val index = viewHolder.adapterPosition
            val tag = chosenTags[index]
            listener.onChosenTagClick(tag)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ChosenTagsViewHolder, position: Int) {
        val tagItem = chosenTags[position]
        holder.tagNameTextView.text = tagItem.title
        // The styles are picked in this order. In link mode every card is primary with white text
        // and no clear icon, whatever the other flags say. Otherwise a section tag always gets an
        // accent card, even when isWhite is true. A non-section tag gets a white card with primary
        // text and icon when isWhite is true, and a primary card with white text and icon when it
        // is false. For example, with isLink false and isWhite true, a section tag is accent and
        // white, while a plain tag is white and primary.
        if (!isLink) {
            // The clear icon's visibility is set in both branches, because a reused holder may
            // have hidden it during an earlier link-mode bind.
            holder.clearTagImageView.visibility = View.VISIBLE
            if (tagItem.section) {
                holder.tagCardView.setCardBackgroundColor(
                    App.getInstance().resources.getColor(
                        R.color.colorAccent
                    )
                )
                holder.tagNameTextView.setTextColor(App.getInstance().resources.getColor(R.color.white))
                holder.clearTagImageView.setColorFilter(App.getInstance().resources.getColor(R.color.white))
            } else if (isWhite) {
                holder.tagCardView.setCardBackgroundColor(
                    App.getInstance().resources.getColor(
                        R.color.white
                    )
                )
                holder.tagNameTextView.setTextColor(App.getInstance().resources.getColor(R.color.colorPrimary))
                holder.clearTagImageView.setColorFilter(App.getInstance().resources.getColor(R.color.colorPrimary))
            } else {
                holder.tagCardView.setCardBackgroundColor(
                    App.getInstance().resources.getColor(
                        R.color.colorPrimary
                    )
                )
                holder.tagNameTextView.setTextColor(App.getInstance().resources.getColor(R.color.white))
                holder.clearTagImageView.setColorFilter(App.getInstance().resources.getColor(R.color.white))
            }
        } else {
            // The icon's tint is not set here, because the icon is hidden and any old tint cannot
            // be seen.
            holder.clearTagImageView.visibility = View.GONE
            holder.tagCardView.setCardBackgroundColor(App.getInstance().resources.getColor(R.color.colorPrimary))
            holder.tagNameTextView.setTextColor(App.getInstance().resources.getColor(R.color.white))
        }
    }

    override fun getItemCount(): Int {
        return chosenTags.size
    }

    inner class ChosenTagsViewHolder
    constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tagNameTextView: TextView
        var clearTagImageView: ImageView
        // The card view is kept so that its background color can be changed on each bind without
        // searching the view tree again.
        var tagCardView: CardView

        private fun setTypefaces() {
            val roboto = App.getInstance().fontRoboto
            tagNameTextView.setTypeface(roboto)
        }

        // The views are found before setTypefaces runs, because that method uses tagNameTextView.
        init {
            tagNameTextView = itemView.findViewById<View>(R.id.tagNameTextView) as TextView
            clearTagImageView = itemView.findViewById<View>(R.id.clearTagImageView) as ImageView
            tagCardView = itemView.findViewById<View>(R.id.tagCardView) as CardView
            setTypefaces()
        }
    }

}
