/*
 * Shows audiobooks in a RecyclerView, either the whole catalogue or only bought books, depending
 * on the IS_MY_BOOKS argument. Every refresh goes through loadBooks. It resets the switcher to the
 * normal layout and shows progress. Then it either asks BooksHelper for the list, with the answer
 * arriving through the download listener callbacks, or reads the stored copy from OfflineTv. A
 * successful download writes the unfiltered list to OfflineTv, and later offline loads and clicks
 * read that copy. Broadcast receivers registered between onStart and onStop trigger reloads, and
 * which receiver is used depends on the mode.
 */
package com.lordera.tv.mvp.views.fragments.books

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.activities.BaseMainActivity
import com.lordera.tv.activities.MainActivity
import com.lordera.tv.clw.adapters.AudioBookAdapter
import com.lordera.tv.clw.model.audiobooks.AudioBook
import com.lordera.tv.clw.model.audiobooks.AudioBookTranslations
import com.lordera.tv.clw.model.audiobooks.AudioBooksList
import com.lordera.tv.db.OfflineTv
import com.lordera.tv.retrofit2.BooksHelper

import kotlinx.android.synthetic.main.fragment_audio_book_list.view.*

class AudioBooksFragment : Fragment(), AudioBookAdapter.AudioBookListener, BooksHelper.AudioBooksListDownloadListener {
    // getInstance is the way to set the mode; a fragment created without arguments keeps isMyBooks
    // false and shows the whole catalogue.
    companion object {
        const val IS_MY_BOOKS = "IS_MY_BOOKS"
        fun getInstance(isMyBooks: Boolean): AudioBooksFragment {
            val audioBooksFragment = AudioBooksFragment()
            val args = Bundle()
            args.putBoolean(IS_MY_BOOKS, isMyBooks)
            audioBooksFragment.arguments = args
            return audioBooksFragment
        }
    }

    // Nullable but created in onCreate; later uses assert it with !!, so nothing may touch it
    // before onCreate runs.
    private var audioBookAdapter: AudioBookAdapter? = null
    private var isMyBooks: Boolean = false
    private val booksHelper: BooksHelper = BooksHelper()
    // mUpdateReceiver serves the bought-books mode and mPurchasesUpdateReceiver serves the
    // catalogue mode; each one only triggers a reload.
    private val mUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadBooks()
        }
    }
    private val mPurchasesUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadBooks()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isMyBooks = requireArguments().getBoolean(IS_MY_BOOKS)
        }
        // Only the catalogue mode offers the menu for managing saved books and restoring
        // purchases.
        setHasOptionsMenu(!isMyBooks)
        // Retaining the instance keeps the adapter and its items across activity recreation, and
        // onActivityCreated relies on that.
        retainInstance = true
        audioBookAdapter = AudioBookAdapter(this)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_audio_book_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().recyclerView.layoutManager = LinearLayoutManager(activity)
        requireView().recyclerView.adapter = audioBookAdapter
        loadBooks()
    }

    override fun onStart() {
        super.onStart()
        // Exactly one receiver is registered per mode. onStop unregisters the same one, because
        // isMyBooks is only set in onCreate.
        if (!isMyBooks) {
            activity?.registerReceiver(mPurchasesUpdateReceiver, IntentFilter("com.urii.tv.updatepurchases"))
        } else {
            activity?.registerReceiver(mUpdateReceiver, IntentFilter("com.urii.tv.updatemybook"))
        }
    }

    override fun onStop() {
        super.onStop()
        if (isMyBooks) {
            activity?.unregisterReceiver(mUpdateReceiver)
        } else {
            activity?.unregisterReceiver(mPurchasesUpdateReceiver)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_books, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.change_saved_book_list -> {
                val savedBooksManagingFragment = SavedBooksManagingFragment()
                if (activity is BaseMainActivity) {
                    (activity as BaseMainActivity).showFragment(savedBooksManagingFragment)
                }
                true
            }
            R.id.reestablish_bought_books -> {
                // Restoring purchases needs a logged-in profile; without one, only a toast
                // explains that login is required.
                if (App.getInstance().userProfile != null) {
                    (activity as MainActivity).updateBookPurchases()
                } else {
                    showError(App.getInstance().resources.getString(R.string.books_reestablished_login))
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun showError(error: String) {
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
    }

    fun showProgress(){
        requireView().progressBar?.visibility = View.VISIBLE
    }
    fun hideProgress(){
        requireView().progressBar?.visibility = View.INVISIBLE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A retained adapter that already holds items only needs a redraw; an empty one triggers a
        // fresh load.
        if (audioBookAdapter!!.itemCount == 0) {
            loadBooks()
        } else {
            audioBookAdapter!!.notifyDataSetChanged()
        }
    }

    private fun loadBooks(){
        // Switching back to the normal layout first clears any earlier no-data or no-internet
        // screen before the new result decides what to show.
        showSwitcherView(R.id.normal_layout)
        showProgress()
        if (App.getInstance().isOnline) {
            booksHelper.getAudioBooksList(this)
        } else loadOffline()
    }

    // The flipper cycles normal -> no internet -> no data, so steps forward once or twice to reach the requested child
    fun showSwitcherView(vId: Int) {
        // Example: if no-internet is showing and normal is requested, two showNext calls pass
        // through no-data and land on normal. Requesting the child that is already shown changes
        // nothing, not even the background.
        when (vId) {
            R.id.normal_layout -> {
                if (requireView().layoutSwitcher.currentView.id == R.id.no_data_layout) {
                    requireView().layoutSwitcher?.setBackgroundColor(resources.getColor(android.R.color.transparent))
                    requireView().layoutSwitcher?.showNext()
                } else if (requireView().layoutSwitcher.currentView.id == R.id.no_internet_layout) {
                    requireView().layoutSwitcher?.setBackgroundColor(resources.getColor(android.R.color.transparent))
                    requireView().layoutSwitcher?.showNext()
                    requireView().layoutSwitcher?.showNext()
                }
            }
            R.id.no_internet_layout -> {
                if (requireView().layoutSwitcher.currentView.id == R.id.normal_layout) {
                    requireView().layoutSwitcher?.setBackgroundColor(resources.getColor(android.R.color.transparent))
                    requireView().layoutSwitcher?.showNext()
                } else if (requireView().layoutSwitcher.currentView.id == R.id.no_data_layout) {
                    requireView().layoutSwitcher?.setBackgroundColor(resources.getColor(android.R.color.transparent))
                    requireView().layoutSwitcher?.showNext()
                    requireView().layoutSwitcher?.showNext()
                }
            }
            R.id.no_data_layout -> {
                if (requireView().layoutSwitcher.currentView.id == R.id.no_internet_layout) {
                    requireView().layoutSwitcher?.setBackgroundColor(resources.getColor(android.R.color.transparent))
                    requireView().layoutSwitcher?.showNext()
                } else if (requireView().layoutSwitcher.currentView.id == R.id.normal_layout) {
                    requireView().layoutSwitcher?.setBackgroundColor(resources.getColor(android.R.color.transparent))
                    requireView().layoutSwitcher?.showNext()
                    requireView().layoutSwitcher?.showNext()
                }
                // The empty message depends on the mode: bought-books mode says nothing was
                // bought, while the catalogue shows the generic no-data text.
                if (isMyBooks) requireView().noDataTitle?.text = App.getInstance().resources.getString(R.string.books_no_bought_books)
                else requireView().noDataTitle?.text = App.getInstance().resources.getString(R.string.no_data_msg)
            }
        }
    }

    // In this path, bought-books mode keeps only stored books flagged bought. An empty result
    // switches to the no-data layout; otherwise the adapter is filled. The no-internet layout is
    // not used here.
    private fun loadOffline() {
        hideProgress()
        val baksFromDB = OfflineTv.Books.loadAudioBooks()
        if (isMyBooks) {
            if (baksFromDB.filter { b -> b.bought }.isEmpty()) showSwitcherView(R.id.no_data_layout)
            else audioBookAdapter!!.setAudioBooks(baksFromDB.filter { b -> b.bought })
        } else {
            if (baksFromDB.isEmpty()) showSwitcherView(R.id.no_data_layout)
            else audioBookAdapter!!.setAudioBooks(baksFromDB)
        }
    }

    override fun onAudioBookClickEvent(audioBook: AudioBook, currentTranslation: AudioBookTranslations) {
        // The book is reloaded from OfflineTv by id instead of using the clicked object, so the
        // chapters screen receives the stored copy written by the last successful download.
        val chaptersFragment: AudioBookChaptersFragment = AudioBookChaptersFragment.newInstance(OfflineTv.Books.loadAudioBookById(audioBook.id), currentTranslation)
        (activity as BaseMainActivity).showFragment(chaptersFragment)
    }

    override fun onBooksListDownloadSuccessful(bookResponseList: AudioBooksList?) {
        // The callback can arrive after the fragment has left the screen. When it is not visible,
        // the whole result is dropped, including the save to OfflineTv.
        if (isVisible){
            hideProgress()
            if (isMyBooks) {
                if (bookResponseList!!.objects.filter { b -> b.bought }.isEmpty()) showSwitcherView(R.id.no_data_layout)
                else audioBookAdapter!!.setAudioBooks(bookResponseList.objects.filter { b -> b.bought })
            } else {
                if (bookResponseList!!.objects.isEmpty()) showSwitcherView(R.id.no_data_layout)
                else audioBookAdapter!!.setAudioBooks(bookResponseList.objects)
            }
            // The unfiltered list is stored so that the offline path can later apply either mode's
            // filter.
            OfflineTv.Books.saveAudioBooks(bookResponseList.objects)
        }
    }

    // On failure the progress bar is hidden, but the current layout and adapter contents stay as
    // they were.
    override fun onBooksListDownloadFailure() {
        if (isVisible) {
            hideProgress()
            Toast.makeText(activity, R.string.title_error, Toast.LENGTH_SHORT).show()
        }
    }
}
