/*
 * Supplies the three pages of a tabbed books screen: text books, audio books and bought books,
 * with titles taken from string resources. getItem creates each page's fragment once and keeps it
 * in a field. Any position other than 0 to 2 falls back to the text-books page. instantiateItem
 * and destroyItem keep registeredFragments in step with the pages the pager currently holds, so
 * getRegisteredFragment returns the live fragment for a position.
 */
package com.lordera.tv.adapters.books

import android.util.SparseArray
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.mvp.views.fragments.books.AudioBooksFragment
import com.lordera.tv.mvp.views.fragments.books.BoughtBooksFragment
import com.lordera.tv.mvp.views.fragments.books.TextBooksFragment

class BooksTabAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    var textBooksFragment: TextBooksFragment? = null
    private val NUM_ITEMS = 3
    /**
     * Maps each position to the fragment actually attached. This can differ from the cached fields
     * when the FragmentManager restores a fragment by its tag instead of calling getItem.
     */
    private val registeredFragments = SparseArray<Fragment>()
    var audioBooksFragment: AudioBooksFragment? = null
    var myBooksFragment: BoughtBooksFragment? = null

    override fun getCount(): Int {
        return NUM_ITEMS
    }

    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> {
                if (textBooksFragment == null) {
                    textBooksFragment = TextBooksFragment.getInstance(false)
                }
                return textBooksFragment!!
            }
            1 -> {
                if (audioBooksFragment == null) {
                    audioBooksFragment = AudioBooksFragment.getInstance(false)
                }
                return audioBooksFragment!!
            }
            2 -> {
                if (myBooksFragment == null) {
                    myBooksFragment = BoughtBooksFragment().instance
                }
                return myBooksFragment!!
            }
            else -> {
                if (textBooksFragment == null) {
                    textBooksFragment = TextBooksFragment.getInstance(false)
                }
                return textBooksFragment!!
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Positions outside 0 to 2 get an empty title.
        return when (position) {
            0 -> App.getInstance().resources.getString(R.string.text_books_title)
            1 -> App.getInstance().resources.getString(R.string.audio_books_title)
            2 -> App.getInstance().resources.getString(R.string.my_books_title)
            else -> ""
        }
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        registeredFragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        registeredFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    /**
     * Valid only for a position that is currently instantiated; for any other position the lookup
     * yields null and the cast to Fragment throws.
     */
    fun getRegisteredFragment(position: Int): Fragment {
        return registeredFragments[position] as Fragment
    }
}
