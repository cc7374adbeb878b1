/*
 * Shows a list of text books in a RecyclerView, either the full catalogue or the user's bought
 * books, depending on a boolean argument. When the view is created, it builds a presenter over a
 * fresh model, attaches itself as the presenter's view and gives the presenter's book list to the
 * adapter. It then asks the presenter to load one of the two lists. While the fragment is started,
 * it listens for one of two broadcasts, picked by the same flag, that make the presenter reload.
 * The presenter drives the screen back through the contract methods: progress, errors, list
 * refreshes, switching a ViewFlipper between normal, no-internet and no-data layouts, and
 * restoring the scroll position saved in onPause.
 */
package com.lordera.tv.mvp.views.fragments.books

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.activities.BaseMainActivity
import com.lordera.tv.activities.MainActivity
import com.lordera.tv.adapters.books.TextBooksAdapter
import com.lordera.tv.mvp.contracts.books.AllBooksContract
import com.lordera.tv.mvp.models.books.AllBooksModel
import com.lordera.tv.mvp.presenters.books.TextBooksPresenter
import com.lordera.tv.view.recyclerview.VerticalSpaceItemDecoration
import com.lordera.tv.view.recyclerview.WrapContentLinearLayoutManager

class TextBooksFragment : Fragment(), AllBooksContract.View {

    lateinit var textBooksAdapter: TextBooksAdapter
    /**
     * Read from the arguments in onCreate and stays false when there are none, which means
     * catalogue mode. It decides which list loads, which receiver is registered, whether the
     * options menu appears and which empty-list message is shown.
     */
    private var isMyBooks: Boolean = false

    var presenter: TextBooksPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isMyBooks = arguments!!.getBoolean(IS_MY_BOOKS)
        }
        // Only catalogue mode gets the options menu; the bought-books list has none.
        setHasOptionsMenu(!isMyBooks)
        // The instance survives configuration changes, but onViewCreated still runs for each new
        // view, so a new presenter and adapter are built each time.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_books_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = AllBooksModel()
        // The view is attached and readied before bookList is read, because the presenter calls
        // back into this fragment through the contract.
        presenter = TextBooksPresenter(model).also {
            it.attachView(this)
            it.viewIsReady()
        }
        // The presenter was just assigned, so this throws only when its bookList is null.
        val data = presenter?.bookList ?: throw NullPointerException()
        textBooksAdapter = TextBooksAdapter(data, activity as BaseMainActivity)

        val layoutManager = WrapContentLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.booksRecyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.booksRecyclerView).adapter = textBooksAdapter
        requireView().findViewById<RecyclerView>(R.id.booksRecyclerView).addItemDecoration(VerticalSpaceItemDecoration(24))

        // The flag picks the load call here, mirroring the receiver choice in onStart.
        if (!isMyBooks) {
            presenter?.showBooks()
        } else {
            presenter?.showMyBooks()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching in onDestroy rather than onDestroyView leaves the presenter attached until the
        // fragment itself is destroyed.
        presenter?.detachView()
    }

    //UPDATE LIST AFTER PURCHASES RESTORED BROADCAST--------------------------------------
    override fun onStart() {
        super.onStart()
        // The flag cannot change after onCreate, so onStop always unregisters the same receiver
        // that was registered here; unregistering one that was never registered would throw
        // IllegalArgumentException.
        if (!isMyBooks) {
            activity?.registerReceiver(mPurchasesUpdateReceiver, IntentFilter(BROADCAST_UPDATE_PURCHASES))
        } else {
            activity?.registerReceiver(mUpdateReceiver, IntentFilter(BROADCAST_UPDATE_MY_BOOKS))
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

    /**
     * Reloads the bought books when BROADCAST_UPDATE_MY_BOOKS arrives, for example one sent by
     * forceMyBooksUpdating.
     */
    private val mUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            presenter?.showMyBooks()
        }
    }

    /**
     * Catalogue mode reloads after the host announces that purchases were restored.
     */
    private val mPurchasesUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            presenter?.reloadBookListAfterReestablishingPurchases()
        }
    }

    /**
     * Kept only in memory and never written to the saved instance state; it stays null until the
     * first onPause.
     */
    private var mBundleRecyclerViewState: Bundle? = null

    private val KEY_RECYCLER_STATE = "recycler_state"

    override fun onPause() {
        super.onPause()
        // Each pause replaces the previous bundle, so only the latest scroll position is kept.
        mBundleRecyclerViewState = Bundle()
        val listState = requireView().findViewById<RecyclerView>(R.id.booksRecyclerView)?.layoutManager?.onSaveInstanceState()
        mBundleRecyclerViewState?.putParcelable(KEY_RECYCLER_STATE, listState)
    }

    override fun resumeRecyclerViewState() {
        // Before any onPause has run, listState is null and the layout manager is given null.
        val listState: Parcelable? = mBundleRecyclerViewState?.getParcelable(KEY_RECYCLER_STATE)
        requireView().findViewById<RecyclerView>(R.id.booksRecyclerView)?.layoutManager?.onRestoreInstanceState(listState)
    }

    @SuppressLint("ResourceType")
    override fun showSwitcherView(state: Int) {
        // The flipper children cycle normal, no_internet, no_data and back to normal, so the
        // number of showNext calls is the distance forward in that cycle. For example, going from
        // no_internet to normal takes two steps, through no_data. If the requested state is
        // already showing, or is none of the three ids, nothing changes.
        if (state == R.id.normal_layout) {
            //activate related view
            when (requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).currentView.id) {
                R.id.no_data_layout -> {
                    // Every actual switch also resets the flipper background to transparent.
                    requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).setBackgroundColor(resources.getColor(android.R.color.transparent))
                    requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).showNext()
                }
                R.id.no_internet_layout -> {
                    requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).setBackgroundColor(resources.getColor(android.R.color.transparent))
                    requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).showNext()
                    requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).showNext()
                }
            }
        } else if (state == R.id.no_internet_layout) {
            when (requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).currentView.id) {
                R.id.normal_layout -> {
                    requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).setBackgroundColor(resources.getColor(android.R.color.transparent))
                    requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).showNext()
                }
                R.id.no_data_layout -> {
                    requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).setBackgroundColor(resources.getColor(android.R.color.transparent))
                    requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).showNext()
                    requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).showNext()
                }
            }
        } else if (state == R.id.no_data_layout) {
            when (requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).currentView.id) {
                R.id.no_internet_layout -> {
                    requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).setBackgroundColor(resources.getColor(android.R.color.transparent))
                    requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).showNext()
                }
                R.id.normal_layout -> {
                    requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).setBackgroundColor(resources.getColor(android.R.color.transparent))
                    requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).showNext()
                    requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).showNext()
                }
            }
            // The no-data title is set whenever no_data is requested, even if that layout was
            // already showing.
            if (isMyBooks) {
                requireView().findViewById<TextView>(R.id.noDataTitle)?.text =
                        App.getInstance().resources.getString(R.string.books_no_bought_books)
            } else {
                requireView().findViewById<TextView>(R.id.noDataTitle)?.text =
                        App.getInstance().resources.getString(R.string.no_data_msg)
            }
        }
    }

    override fun notifyDataSetChanged() {
        // textBooksAdapter is lateinit, so this throws if the presenter calls it before
        // onViewCreated has built the adapter.
        textBooksAdapter.notifyDataSetChanged()
    }

    override fun showProgress() {
        requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // INVISIBLE keeps the bar's layout space, so the content does not shift when it hides.
        requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.INVISIBLE
    }

    override fun showError(error: String) {
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
    }

    //MENU--------------------------------------------------------------------------------
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_books, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The managing fragment is opened only when the host is a BaseMainActivity; the item
            // counts as handled either way.
            R.id.change_saved_book_list -> {
                //Open Add/Remove books from saved
                var fragment = SavedBooksManagingFragment()
                if (activity is BaseMainActivity)
                    (activity as BaseMainActivity).showFragment(fragment)
                true
            }
            R.id.reestablish_bought_books -> {
                // Restoring purchases needs a logged-in profile and a MainActivity host; otherwise
                // the user gets a login message as a toast.
                if (App.getInstance().userProfile != null)
                    (activity as MainActivity).updateBookPurchases()
                else
                    showError(App.getInstance().resources.getString(R.string.books_reestablished_login))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Sent through the application context, so every started fragment in bought-books mode
     * receives it and reloads; any send failure is only printed.
     */
    override fun forceMyBooksUpdating() {
        val intent = Intent(BROADCAST_UPDATE_MY_BOOKS)
        try {
            App.getInstance().sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val IS_MY_BOOKS = "IS_MY_BOOKS"
        /**
         * These action strings must match exactly between the sender and the IntentFilter in
         * onStart.
         */
        const val BROADCAST_UPDATE_MY_BOOKS = "com.urii.tv.updatemybook"
        const val BROADCAST_UPDATE_PURCHASES = "com.urii.tv.updatepurchases"

        /**
         * Puts the mode flag in the arguments so that onCreate reads it back, including when the
         * fragment is re-created.
         */
        fun getInstance(isMyBooks: Boolean): TextBooksFragment {
            val fragment = TextBooksFragment()
            val bundle = Bundle()
            bundle.putBoolean(IS_MY_BOOKS, isMyBooks)
            fragment.arguments = bundle

            return fragment
        }
    }
}
