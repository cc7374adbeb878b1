/*
 * Shows one book's details: the cover, name, author, description and the language codes of
 * translations that have both a preview link and a full link. It lets the user buy the book or
 * pick a translation to read. The book arrives serialized in the fragment arguments and is stored
 * in a BookDetailsModel that the BookDetailsPresenter is built with. Later code reads it through
 * presenter.book. The presenter calls back into setData, showDialogAlert, openBook and showError
 * through the contract's View interface. While the fragment is resumed, a purchase broadcast makes
 * it renew the book and redraw.
 */
package com.lordera.tv.mvp.views.fragments.books

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.activities.BaseMainActivity
import com.lordera.tv.activities.MainActivity
import com.lordera.tv.fragments.BackHandledFragment
import com.lordera.tv.models.books.Book
import com.lordera.tv.models.books.StoreStatus
import com.lordera.tv.models.books.Translation
import com.lordera.tv.mvp.contracts.books.BookDetailsContract
import com.lordera.tv.mvp.models.books.BookDetailsModel
import com.lordera.tv.mvp.presenters.books.BookDetailsPresenter
import com.squareup.picasso.Picasso

class BookDetailsFragment : BackHandledFragment(), BookDetailsContract.View  {

    var presenter: BookDetailsPresenter? = null

    /**
     * Builds a new fragment that carries the book under DETAILED_BOOK. onCreate casts that
     * argument to a non-null Book, so a fragment created without this bundle throws there.
     */
    fun getInstance(book : Book) : BookDetailsFragment{
        val bookDetailsFragment = BookDetailsFragment()
        val  bundle = Bundle()
        bundle.putSerializable(DETAILED_BOOK, book)
        bookDetailsFragment.setArguments(bundle)
        return bookDetailsFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same model instance is handed to the presenter and is then given the book from the
        // arguments.
        val model = BookDetailsModel()
        presenter = BookDetailsPresenter(model)
        presenter?.attachView(this)
        presenter?.viewIsReady()

        model.book = arguments?.getSerializable(DETAILED_BOOK) as Book
    }

    override fun  onDestroy(){
        super.onDestroy()
        presenter?.detachView()
    }

    /**
     * When a purchase broadcast arrives, the book is renewed before setData redraws. A book that
     * is now bought then loses its buy overlay.
     */
    private val mPurchaseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            presenter?.renewBook()
            setData()
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            // The receiver is registered here and unregistered in onPause, so it only reacts while
            // the fragment is resumed. RECEIVER_NOT_EXPORTED limits it to broadcasts sent from
            // inside the app.
            ContextCompat.registerReceiver(it, mPurchaseReceiver,
                IntentFilter("com.urii.tv.bookisbought"), ContextCompat.RECEIVER_NOT_EXPORTED)
        }

        // Reports the screen to analytics under a name built from the book name. If the book or
        // its name is null, the literal text "null" ends up in that name.
        App.getInstance().mFirebaseAnalytics.setCurrentScreen(
            activity!!,
            "Экран просмотра книги \"" + presenter?.book?.name + "\"", null)
    }

    override fun onPause() {
        super.onPause()
        activity?.unregisterReceiver(mPurchaseReceiver)
    }

    companion object {
        const val DETAILED_BOOK = "DETAILED_BOOK"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_book_details, container, false)

        // Turns on the options menu and back navigation. The casts below assume the host is an
        // AppCompatActivity that has a support action bar.
        setHasOptionsMenu(true)
        setBackNavigation(true)

        (activity as AppCompatActivity).supportActionBar!!.setTitle(R.string.books_title)
        (activity as AppCompatActivity).supportActionBar!!.subtitle = null
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Renews the book before the first draw, so the shown fields come from the presenter's
        // current book.
        presenter?.renewBook()
        setData()

        requireView().findViewById<Button>(R.id.booksOpenButton).setOnClickListener {
            presenter?.readBtnPressed()
        }

        // Buy listeners are attached only if the book is unbought when the view is created. Both
        // the cover and the buy overlay pass the purchase name and the id to MainActivity.buyBook.
        if(!presenter?.book!!.isBought) {
            requireView().findViewById<ImageView>(R.id.bookImageView).setOnClickListener {
                (activity as MainActivity).buyBook(presenter?.book!!.purchaseName, presenter?.book!!.id )
            }

            requireView().findViewById<TextView>(R.id.buyLayout).setOnClickListener {
                (activity as MainActivity).buyBook(presenter?.book!!.purchaseName, presenter?.book!!.id )
            }
        }
    }

    override fun setData() {

        // The cover file name is appended to the media path. If loading fails, the placeholder
        // drawable is shown instead.
        Picasso.get().load("http://media.example:8888/media/${presenter?.book!!.cover}")
            .error(R.drawable.user_photo_place_holder)
            .into(requireView().findViewById<ImageView>(R.id.bookImageView))

        // Once the book is bought, the overlay is hidden and the cover gets an empty listener, so
        // tapping it no longer starts a purchase.
        if(presenter?.book!!.isBought) {
            requireView().findViewById<TextView>(R.id.buyLayout).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.bookImageView).setOnClickListener {  }
        } else {
            requireView().findViewById<TextView>(R.id.buyLayout).visibility = View.VISIBLE
        }

        // A null field leaves that TextView with whatever text it already held.
        if(presenter?.book!!.description != null){
            requireView().findViewById<TextView>(R.id.bookDescription).text =
                presenter?.book!!.description
        }

        if(presenter?.book!!.name != null){
            requireView().findViewById<TextView>(R.id.bookName).text =
                presenter?.book!!.name
        }

        if(presenter?.book!!.author != null){
            requireView().findViewById<TextView>(R.id.bookAuthor).text =
                presenter?.book!!.author
        }

        // Example: translations en (valid), ru (no full link) and de (valid) give "en, de". A
        // valid translation with a null lang appends "null". A null translationList throws.
        var bookLanguageString = ""

        for(translation in presenter?.book!!.translationList!!){
            if((translation.previewBookUri != null &&
                        translation.previewBookUri != "" &&
                        translation.previewBookUri != " ") &&
                (translation.fullBookUri != null &&
                        translation.fullBookUri != ""&&
                        translation.fullBookUri != " ")) {
                // A separator goes before each listed language except the first one.
                if (bookLanguageString != "")
                    bookLanguageString += ", "
                bookLanguageString += translation.lang?.langCode
            }
        }
        requireView().findViewById<TextView>(R.id.bookLanguages).text = bookLanguageString
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // findItem may return null, so these items are hidden only if the current menu contains
        // them.
        menu.findItem(R.id.change_saved_book_list)?.isVisible = false
        menu.findItem(R.id.reestablish_bought_books)?.isVisible = false
    }

    override fun showDialogAlert(book: Book) {
        // Builds parallel arrays from the valid translations: dialog item i shows transLangs[i]
        // and opens transIds[i].
        val translationList = getValidTranslationList(book)
        val transIds = IntArray(translationList.size)
        val transLangs = arrayOfNulls<CharSequence>(translationList.size)
        for(i in 0 until translationList.size){
            transIds[i] = translationList[i].id
            transLangs[i] = translationList[i].lang?.languageName
        }

        val builder = AlertDialog.Builder(context!!, R.style.AlertDialogStyle)
            builder.setTitle(R.string.books_choose_lang)
            .setItems(transLangs) { _, which ->
                for (i in 0 until translationList.size) {
                    if(i == which){
                        // Internet is needed unless the file for the user's state is stored
                        // locally: the full book for a bought book, the preview for an unbought
                        // one. Example: a bought book whose full copy is LOCAL skips the check. An
                        // unbought book whose preview is not LOCAL is checked, and when offline a
                        // toast is shown and nothing opens.
                        if((translationList[i].storeStatusFull != StoreStatus.LOCAL || !book.isBought) &&
                            (translationList[i].storeStatusPreview != StoreStatus.LOCAL || book.isBought)) {

                            if(!App.getInstance().isOnline) {
                                showError(App.getInstance().resources.getString(R.string.turn_on_internet))
                                return@setItems
                            }
                        }
                        openBook(book, transIds[i])
                        break
                    }
                }
            }
            .setNegativeButton(R.string.close_banner_cancel) { dialog, _ ->
                dialog?.dismiss()
            }
        val dialog = builder.create()
        dialog.show()
    }

    // Only translations that have both a preview and a full book link are offered
    private fun getValidTranslationList(book: Book) : List<Translation> {

        // Uses the same test as the language list in setData. A null link, an empty link or a
        // single space is rejected, but longer blank strings pass.
        val translationList = ArrayList<Translation>()

        for(translation in book.translationList!!) {
            if( (translation.previewBookUri != null &&
                        translation.previewBookUri != "" &&
                        translation.previewBookUri != " ") &&
                (translation.fullBookUri != null &&
                        translation.fullBookUri != ""&&
                        translation.fullBookUri != " "))
                translationList.add(translation)
        }
        return translationList
    }

    override fun openBook(book: Book, translationId: Int) {
        // The reader opens only when the host is a BaseMainActivity. Under any other host the
        // choice does nothing.
        if(activity is BaseMainActivity) {
            val booksReaderFragment = BooksReaderFragment().getInstance(translationId, book)
            (activity as BaseMainActivity).showFragment(booksReaderFragment)
        }
    }

    override fun showError(error : String) {
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
    }

    override fun onBackPressed(): Boolean {
        // Returning false leaves back handling to the host activity.
        return false
    }
}
