/*
 * Lists locally stored book translations, each with a checkbox, so a screen can pick which ones to
 * delete. A row shows the preview copy if that is not REMOTE, otherwise the full copy, together
 * with the file's size in megabytes. Ticking or clearing a box adds or removes that translation in
 * checkedTranslations. That list is the only record of the selection, and binding restores each
 * box from it.
 */
package com.lordera.tv.adapters.books

import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView

import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.activities.BaseMainActivity
import com.lordera.tv.models.books.StoreStatus
import com.lordera.tv.models.books.Translation

import java.io.File
import java.text.DecimalFormat

class BooksSavedAdapter(val translations: ArrayList<Translation>, private val activity: BaseMainActivity?) :
        RecyclerView.Adapter<BooksSavedAdapter.BooksSavedViewHolder>() {


    /**
     * Filled and emptied only by the checkbox listener set in onBindViewHolder; contains and
     * remove depend on Translation's equals.
     */
    var checkedTranslations = ArrayList<Translation>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BooksSavedAdapter.BooksSavedViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_books_deleting, parent, false)
        val h = BooksSavedViewHolder(v)
        // The empty listener makes the row clickable but gives taps no effect; only the checkbox
        // changes the selection.
        v.setOnClickListener { }
        return h
    }

    override fun onBindViewHolder(holder: BooksSavedViewHolder, position: Int) {
        val currentTranslation = translations[position]

        // The preview copy takes priority: the full copy is used only when the preview status is
        // REMOTE, and !== compares the enum constants by identity.
        if (currentTranslation.storeStatusPreview !== StoreStatus.REMOTE) {//check for preview version
            holder.bookName!!.text = currentTranslation.title + " " + App.getInstance().resources
                    .getString(R.string.books_preview_version)
            if (currentTranslation.previewBookUri != null) {
                // File.length gives bytes, or 0 for a missing file; dividing twice by 1024 gives
                // megabytes, so 1572864 bytes becomes 1.5 and shows as "1.5mb", with "#.###"
                // keeping at most three decimals and no trailing zeros.
                val mySize = File(currentTranslation.previewBookUri).length().toDouble()
                val output = DecimalFormat("#.###").format(mySize / 1024 / 1024)
                val displaySize = output.toString() + "mb"
                holder.bookSize!!.text = displaySize
            } else {
                holder.bookSize!!.text = ""
            }

        } else if (currentTranslation.storeStatusFull !== StoreStatus.REMOTE) {//check for full version
            holder.bookName!!.text = currentTranslation.title.toString()
            if (currentTranslation.fullBookUri != null) {
                val mySize = File(currentTranslation.fullBookUri).length().toDouble()
                val output = DecimalFormat("#.###").format(mySize / 1024 / 1024)
                val displaySize = output.toString() + "mb"
                holder.bookSize!!.text = displaySize
            } else {
                holder.bookSize!!.text = ""
            }

        }

        // Holders are recycled, so the box is set on every bind; selection lives only in
        // checkedTranslations.
        holder.checkboxBookForDeleting.isChecked = checkedTranslations.contains(currentTranslation)
        // Before Lollipop the framework CheckBox has no setButtonTintList, so the compat helper
        // tints the box; both branches apply colorPrimary.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CompoundButtonCompat.setButtonTintList(holder.checkboxBookForDeleting, ColorStateList.valueOf(App.getInstance()
                    .resources.getColor(R.color.colorPrimary)))
        } else {
            holder.checkboxBookForDeleting.setButtonTintList(ColorStateList.valueOf(App.getInstance()
                    .resources.getColor(R.color.colorPrimary)))
        }

        // A click listener fires only on user taps, so setting isChecked during binding leaves
        // checkedTranslations alone; by the time it runs, isChecked already holds the new state.
        holder.checkboxBookForDeleting.setOnClickListener {
            if (holder.checkboxBookForDeleting.isChecked) {
                setChecked(currentTranslation)
            } else {
                setUnchecked(currentTranslation)
            }
        }
    }

    private fun setChecked(translation: Translation) {
        checkedTranslations.add(translation)
    }

    private fun setUnchecked(translation: Translation) {
        checkedTranslations.remove(translation)
    }

    override fun getItemCount(): Int {
        return translations.size
    }


    inner class BooksSavedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkboxBookForDeleting: CheckBox = itemView.findViewById(R.id.checkboxBookForDeleting) as CheckBox
        var bookName: TextView? = itemView.findViewById(R.id.bookName) as TextView
        var bookSize: TextView? = itemView.findViewById(R.id.bookSize) as TextView


        init {
            setTypefaces()
        }

        private fun setTypefaces() {
            bookName!!.typeface = App.getInstance().fontRoboto
            bookSize!!.typeface = App.getInstance().fontRoboto
        }
    }

}
