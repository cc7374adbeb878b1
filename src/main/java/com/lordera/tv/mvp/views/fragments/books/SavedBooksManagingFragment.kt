/*
 * Shows the saved book translations in a list and deletes them after the user confirms in a
 * dialog. onViewCreated builds a SavedBooksManagingModel and presenter, attaches this fragment as
 * the view, then wraps the presenter's translations in a BooksSavedAdapter shown by a
 * RecyclerView. These overrides are the view side of SavedBooksManagingContract that the presenter
 * can call. notifyDataSetChanged refreshes the list and flips a ViewFlipper between the list pane
 * and an empty-state pane. The delete menu item goes to deleteBooksBtnPressed, and the dialog's OK
 * button calls deleteBooks.
 */
package com.lordera.tv.mvp.views.fragments.books

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.activities.BaseMainActivity
import com.lordera.tv.adapters.books.BooksSavedAdapter
import com.lordera.tv.fragments.BackHandledFragment
import com.lordera.tv.mvp.contracts.books.SavedBooksManagingContract
import com.lordera.tv.mvp.models.books.SavedBooksManagingModel
import com.lordera.tv.mvp.presenters.books.SavedBooksManagingPresenter
import com.lordera.tv.view.recyclerview.WrapContentLinearLayoutManager

class SavedBooksManagingFragment : BackHandledFragment(), SavedBooksManagingContract.View {

    /**
     * Assigned only in onViewCreated, so any call to notifyDataSetChanged or getAdapter before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var booksAdapter: BooksSavedAdapter
    /**
     * Null until onViewCreated, so the safe calls in onDestroy and the menu handler do nothing if
     * the view was never created.
     */
    var presenter: SavedBooksManagingPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_books_list, container, false)
        // Without this, onCreateOptionsMenu is not called and the delete item never appears.
        setHasOptionsMenu(true)
        setBackNavigation(true)
        (activity as AppCompatActivity).supportActionBar!!.setTitle(R.string.books_saved_list_title)
        (activity as AppCompatActivity).supportActionBar!!.subtitle = null
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val booksManagingModel = SavedBooksManagingModel()
        presenter = SavedBooksManagingPresenter(booksManagingModel)
        // The view is attached before viewIsReady so the presenter can already reach this
        // fragment.
        presenter?.attachView(this)
        presenter?.viewIsReady()

        // The !! on the next line throws if the presenter returns null here.
        val translations = presenter?.getTranslations()
        booksAdapter = BooksSavedAdapter(translations!!, this.activity as BaseMainActivity)
        val layoutManager = WrapContentLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.booksRecyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.booksRecyclerView).adapter = booksAdapter
        val dividerItemDecoration = DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL)
        val itemDecorationDrawable = ContextCompat.getDrawable(context!!, R.drawable.college_translations_divider)
        dividerItemDecoration.setDrawable(itemDecorationDrawable!!)
        requireView().findViewById<RecyclerView>(R.id.booksRecyclerView).addItemDecoration(dividerItemDecoration)
        // Selects the starting pane right away: an empty translation list shows the no-data pane
        // instead of a blank list.
        notifyDataSetChanged()
    }

    override fun notifyDataSetChanged() {
        booksAdapter.notifyDataSetChanged()
        // The empty check reads the adapter's own translations list, so the pane follows what the
        // list actually shows.
        if (booksAdapter.translations.isEmpty()) {
            showSwitcherView(R.id.no_data_layout)
        } else {
            showSwitcherView(R.id.normal_layout)
        }
    }

    override fun showError(error: String) {
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
    }

    override fun showDeleteDialog() {
        val builder = AlertDialog.Builder(context!!, R.style.AlertDialogStyle)
        // Only OK deletes. Cancel, back or a tap outside the dialog just closes it.
        builder.setMessage(R.string.books_dialog_alert_for_deleting)
                .setCancelable(true)
                .setPositiveButton(R.string.btn_ok) { _, _ -> presenter?.deleteBooks() }
                .setNegativeButton(R.string.close_banner_cancel) { di, _ -> di?.dismiss() }
        val alert = builder.create()
        alert.show()
    }

    /**
     * The step counts require normal_layout to be one showNext after no_data_layout, and
     * no_data_layout two after normal_layout. With three children that order is normal, another
     * pane, no-data. If the current child is neither pane, or is already the target, the flipper
     * does not move.
     */
    override fun showSwitcherView(id: Int) {
        if (id == R.id.normal_layout) {
            if (requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).currentView.getId() == R.id.no_data_layout) {
                requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).setBackgroundColor(this.resources.getColor(android.R.color.transparent))
                requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).showNext()
            }
        } else if (id == R.id.no_data_layout) {
            if (requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).currentView.getId() == R.id.normal_layout) {
                requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).setBackgroundColor(this.resources.getColor(android.R.color.transparent))
                requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).showNext()
                requireView().findViewById<ViewFlipper>(R.id.layoutSwitcher).showNext()
            }
            // The empty-state title is set on every call, even when the no-data pane was already
            // showing.
            val txtNoDataTitle: TextView? = requireView().findViewById(R.id.noDataTitle)
            txtNoDataTitle?.text = App.getInstance().resources.getString(R.string.books_no_saved_books)
        }
    }

    override fun getAdapter(): BooksSavedAdapter {
        return booksAdapter
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_delete_book, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the deleteBooks item is consumed here. Any other item goes to the superclass.
        return when (item.getItemId()) {
            R.id.deleteBooks -> {
                presenter?.deleteBooksBtnPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Always returns false and does nothing else. BackHandledFragment's caller decides what false
     * means.
     */
    override fun onBackPressed(): Boolean {
        return false
    }
}
