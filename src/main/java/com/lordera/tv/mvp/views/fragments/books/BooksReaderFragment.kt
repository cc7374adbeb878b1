/*
 * Displays one translation of a book in a PDF view, with a buy action in the action bar while the
 * book is not bought. The Book and a translation id arrive through the arguments that getInstance
 * builds. onCreate makes a BooksReaderModel, attaches the presenter and fills the model's book and
 * current translation from those arguments. The presenter is told the view is ready only in
 * onViewCreated, and it holds a broadcast registration on the activity from onResume to onPause.
 * It drives the screen back through showSwitcherView, pdfView, setSubTitle, showBookBuyDialog and
 * setOptionsMenu.
 */
package com.lordera.tv.mvp.views.fragments.books

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.github.barteksc.pdfviewer.PDFView
import com.lordera.tv.R
import com.lordera.tv.activities.MainActivity
import com.lordera.tv.fragments.BackHandledFragment
import com.lordera.tv.models.books.Book
import com.lordera.tv.mvp.contracts.books.BooksReaderContract
import com.lordera.tv.mvp.models.books.BooksReaderModel
import com.lordera.tv.mvp.presenters.books.BooksReaderPresenter

import kotlinx.android.synthetic.main.fragment_books_reader.view.*

class BooksReaderFragment : BackHandledFragment(), BooksReaderContract.View {

    var presenter: BooksReaderPresenter? = null

    // This copies the book's isBought in onCreate, and onViewCreated uses it to choose whether the
    // buy menu starts visible.
    var isBookBought: Boolean = false
    var translationId: Int = 0
    // This is read from the translation's lastOpenedPage in onCreate.
    var pageNumber: Int = 0

    // This is a member, so it needs an existing instance, yet it returns a new fragment whose
    // arguments hold the book under "DETAILED_BOOK" and the id under TRANSLATION_ID, the same keys
    // onCreate reads.
    fun getInstance(translationId: Int, book: Book): BooksReaderFragment {
        val fragment = BooksReaderFragment()

        val bundle = Bundle()
        bundle.putSerializable("DETAILED_BOOK", book)
        bundle.putInt(TRANSLATION_ID, translationId)

        fragment.arguments = bundle

        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val model = BooksReaderModel()
        presenter = BooksReaderPresenter(model)
        presenter?.attachView(this)

        // If the book argument is missing, the cast of null to Book throws, so the fragment must
        // be made through getInstance.
        model.book = arguments?.getSerializable("DETAILED_BOOK") as Book
        translationId = arguments!!.getInt(TRANSLATION_ID)
        // The !! throws when the book has no translation with this id.
        model.currentTranslation = model.book.getTranslationById(translationId)!!
        isBookBought = model.book.isBought
        pageNumber = model.currentTranslation.lastOpenedPage
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_books_reader, container, false)

        // The title goes through presenter?.translation, so a missing presenter or translation
        // leaves the title null rather than failing.
        setBackNavigation(true)
        (activity as AppCompatActivity).supportActionBar!!.title = presenter?.translation?.title

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The buy menu is shown only for an unbought book, and setOptionsMenu lets the presenter
        // change this later.
        if (!isBookBought) {
            setHasOptionsMenu(true)
        } else {
            setHasOptionsMenu(false)
        }

        presenter?.viewIsReady()
    }

    // The switcher flips with showNext only when it is showing the other layout, so asking for the
    // layout already shown does nothing. For example, a request for normal_layout while
    // loading_layout is visible swaps to normal_layout, and a second identical request is ignored.
    override fun showSwitcherView(layoutId: Int) {
        if (layoutId == R.id.normal_layout) {
            if (requireView().viewSwitcher.currentView.id == R.id.loading_layout) {
                requireView().viewSwitcher.setBackgroundColor(resources.getColor(android.R.color.transparent))
                requireView().viewSwitcher.showNext()
            }
        } else if (layoutId == R.id.loading_layout) {
            if (requireView().viewSwitcher.currentView.id == R.id.normal_layout) {
                requireView().viewSwitcher.setBackgroundColor(resources.getColor(android.R.color.transparent))
                requireView().viewSwitcher.showNext()
            }
        }
    }

    // The view is looked up on each access, and requireView throws if it is used before
    // onCreateView or after the view is destroyed.
    override val pdfView: PDFView
        get() = requireView().findViewById(R.id.pdfView)

    override fun setSubTitle(subTitle: String) {
        (activity as AppCompatActivity).supportActionBar!!.subtitle = subTitle
    }

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause keeps exactly one registration per resumed
        // period.
        presenter?.registerBroadcast(activity!!)
    }

    override fun onPause() {
        super.onPause()
        presenter?.unRegisterBroadcast(activity!!)
    }

    // The dialog uses the presenter's book id rather than the passed book's, and the !! throws if
    // the presenter or its book is null.
    override fun showBookBuyDialog(book: Book) {
        (activity as MainActivity).showBuyBookDialog(book.purchaseName, R.string.books_buy_and_read_full, presenter?.book!!.id)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_buy_book, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The id's !! throws if the presenter or its book is missing, and a handled buy item
            // returns true below.
            R.id.but_book -> (activity as MainActivity).buyBook(presenter?.book?.purchaseName, presenter?.book?.id!!)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun setOptionsMenu(visible: Boolean) {
        setHasOptionsMenu(visible)
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    companion object {
        /**
         * This key is shared by getInstance when writing and onCreate when reading.
         */
        const val TRANSLATION_ID = "TRANSLATION_ID"
    }
}
