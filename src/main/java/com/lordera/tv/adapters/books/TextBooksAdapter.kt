/*
 * Binds a list of books into item_book rows, each with a Picasso-loaded cover, a bought marker,
 * the name and author, and a nested horizontal list of translation codes handed to
 * TranslationsAdapter. Tapping a row looks up the book at the holder's current adapter position
 * and asks the host activity to show a BookDetailsFragment built for it. Holders are recycled, so
 * every bind sets or clears each view explicitly and no value from a previously shown book
 * survives.
 */
package com.lordera.tv.adapters.books

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.activities.BaseMainActivity
import com.lordera.tv.models.books.Book
import com.lordera.tv.models.books.Translation
import com.lordera.tv.mvp.views.fragments.books.BookDetailsFragment
import com.squareup.picasso.Picasso

/**
 * The books list is read by position on both bind and click, so it must not change without
 * notifying the adapter; a null activity makes taps do nothing.
 */
class TextBooksAdapter(private val books: List<Book>, private val activity: BaseMainActivity?) : RecyclerView.Adapter<TextBooksAdapter.BooksViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BooksViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_book, parent, false)
        val viewHolder = BooksViewHolder(view)
        // The listener is attached once per holder at creation and resolves the book at click
        // time, so it follows the holder across recycling.
        view.setOnClickListener {
            val adapterPosition = viewHolder.adapterPosition
            // NO_POSITION comes back while the item is being removed or the layout is pending;
            // such taps are dropped instead of indexing the list with -1.
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val book: Book = books[adapterPosition]
            activity?.showFragment(BookDetailsFragment().getInstance(book))
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: BooksViewHolder, position: Int) {
        val book: Book = books[position]
        // Both branches set visibility, because a recycled holder may come from a bought book and
        // still show the marker.
        if (!book.isBought) {
            holder.bookStatusImageVIew.visibility = View.GONE
        } else {
            holder.bookStatusImageVIew.visibility = View.VISIBLE
            holder.bookStatusImageVIew.setImageDrawable(AppCompatResources.getDrawable(App.getInstance(), R.drawable.svg_bought))
            ImageViewCompat.setImageTintList(holder.bookStatusImageVIew, ColorStateList.valueOf(App.getInstance().resources.getColor(R.color.colorPrimary)))
        }

        if (book.cover != null) {
            Picasso.get()
                    .load("http://media.example:8888/media/${book.cover}")
                    .error(R.drawable.user_photo_place_holder)
                    .into(holder.bookImageView)
        } else {
            // Cancelling stops a load still pending for the holder's previous book from landing on
            // the image after it is cleared.
            Picasso.get().cancelRequest(holder.bookImageView)
            holder.bookImageView.setImageDrawable(null)
        }

        if (book.name != null) holder.bookName.text = book.name else holder.bookName.text = ""

        if (book.author != null) holder.bookAuthor.text = book.author else holder.bookAuthor.text = ""

        // Only translations that have both a preview and a full book link are shown
        var validTranslations: ArrayList<Translation> = arrayListOf<Translation>()
        if (book.translationList != null) {
            for (translation in book.translationList!!) {
                // A link counts only if it is non-null and neither empty nor a single space; a
                // preview of " " drops the translation even when the full link is set.
                if (translation.previewBookUri != null && !translation.previewBookUri.equals("") && !translation.previewBookUri.equals(" ") && (translation.fullBookUri != null && !translation.fullBookUri.equals("") && !translation.fullBookUri.equals(" ")))
                    validTranslations.add(translation)
            }
        }

        holder.translationsRecyclerView
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // A fresh layout manager and adapter are built on every bind, replacing whatever the
        // recycled holder's inner list held.
        holder.translationsRecyclerView!!.layoutManager = linearLayoutManager
        holder.translationsRecyclerView!!.adapter = TranslationsAdapter(validTranslations)
    }

    override fun getItemCount(): Int {
        return books.size
    }

    inner class BooksViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var bookImageView: ImageView
        var bookStatusImageVIew: ImageView
        var bookName: TextView
        var bookAuthor: TextView
        var translationsRecyclerView: RecyclerView? = null

        init {
            bookImageView = itemView.findViewById(R.id.bookImageView)
            bookStatusImageVIew = itemView.findViewById(R.id.bookStatusImageVIew)
            bookName = itemView.findViewById(R.id.bookName)
            bookAuthor = itemView.findViewById(R.id.bookAuthor)
            translationsRecyclerView = itemView.findViewById(R.id.translationsRecyclerView)

            setTypefaces()
        }

        private fun setTypefaces() {
            bookName.typeface = App.getInstance().fontRoboto
            bookAuthor.typeface = App.getInstance().fontRoboto
        }
    }
}
