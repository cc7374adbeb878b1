/*
 * Shows each translation as a row holding only its language code, in the given order;
 * TextBooksAdapter passes in a list already filtered to translations with both links.
 */
package com.lordera.tv.adapters.books

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.models.books.Translation

class TranslationsAdapter(private val translations: List<Translation>) : RecyclerView.Adapter<TranslationsAdapter.TranslationsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TranslationsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_translation, parent, false)
        return TranslationsViewHolder(view)
    }

    override fun onBindViewHolder(holder: TranslationsViewHolder, position: Int) {
        val translation: Translation = translations[position]

        // With no lang the safe call yields null and the TextView shows empty text, which also
        // clears a code left by a recycled row.
        holder.translationCode.text = translation.lang?.langCode
    }

    override fun getItemCount(): Int {
        return translations.size
    }

    inner class TranslationsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var translationCode: TextView

        init {
            translationCode = itemView.findViewById(R.id.translationCode)

            setTypefaces()
        }

        private fun setTypefaces() {
            translationCode?.typeface = App.getInstance().fontRoboto
        }
    }
}
