/*
 * Shows the user's bought books as two nested lists, text and audio, with menu actions to restore
 * purchases or manage the saved book list. onViewCreated puts TextBooksFragment and
 * AudioBooksFragment, each made with getInstance(true), into the text_books and audio_books
 * containers in one child transaction. The options menu is enabled in onCreate and inflated from
 * menu_books. onOptionsItemSelected passes restoring to MainActivity when a user profile exists
 * and otherwise shows a short toast.
 */
package com.lordera.tv.mvp.views.fragments.books

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.activities.BaseMainActivity
import com.lordera.tv.activities.MainActivity

class BoughtBooksFragment : Fragment() {

    /**
     * Each access builds a new fragment and never returns this one.
     */
    val instance: BoughtBooksFragment
        get() {
            return BoughtBooksFragment()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // With the instance retained, onViewCreated still runs for every new view, so both child
        // lists are replaced again after each configuration change.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bought_books, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        childFragmentManager.beginTransaction()
                .replace(R.id.text_books, TextBooksFragment.getInstance(true))
                .replace(R.id.audio_books, AudioBooksFragment.getInstance(true))
                .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_books, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.reestablish_bought_books -> {
                // Without a user profile, no restore is attempted and only the message is shown.
                if (App.getInstance().userProfile != null) {
                    (activity as MainActivity).updateBookPurchases()
                } else {
                    showError(App.getInstance().resources.getString(R.string.books_reestablished_login))
                }
                return true
            }
            R.id.change_saved_book_list -> {
                val fragment = SavedBooksManagingFragment()
                // The managing screen opens only from a BaseMainActivity, yet the item counts as
                // handled either way.
                if (activity is BaseMainActivity) (activity as BaseMainActivity).showFragment(fragment)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The toast uses the fragment's context, which is null once the fragment is detached.
     */
    fun showError(error: String) {
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
    }

}
