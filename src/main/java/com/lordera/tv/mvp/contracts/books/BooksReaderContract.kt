/*
 * Contract for the PDF reading screen. The presenter doubles as the PDFView's load-complete and
 * page-change listener and reaches the widget through View.pdfView. It downloads a Translation
 * through the model as a preview or full BookType, unzips the file into a stream, and updates the
 * screen through the buy dialog, subtitle and switcher view. The model also reads and writes the
 * saved book list.
 */
package com.lordera.tv.mvp.contracts.books

import android.app.Activity

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.lordera.tv.models.books.Book
import com.lordera.tv.models.books.BookType
import com.lordera.tv.models.books.Translation
import com.lordera.tv.mvp.base.MvpModel
import com.lordera.tv.mvp.base.MvpPresenter
import com.lordera.tv.mvp.base.MvpView
import com.shockwave.pdfium.PdfDocument

class BooksReaderContract {
    interface View : MvpView {
        fun showBookBuyDialog(book: Book)

        fun setOptionsMenu(visible: Boolean)

        val pdfView: PDFView

        fun showSwitcherView(id: Int)

        fun setSubTitle(subTitle: String)
    }

    interface Presenter : MvpPresenter<View>, OnLoadCompleteListener, OnPageChangeListener {
        fun closeFileHandlers()

        fun downloadBook(bookContent: Translation)

        /////////////////
        //Tree printer//
        /**
         * Prints the pdf bookmarks tree
         * @param tree bookmarks tree
         * @param sep separator
         */
        fun printBookmarksTree(tree: List<PdfDocument.Bookmark>?, sep: String)

        val book: Book
        val translation: Translation
        fun unzipFileToStream(zipUri: String)

        /**
         * Broadcast registration is tied to an Activity, so each registerBroadcast call should be
         * matched by unRegisterBroadcast on the same Activity.
         */
        fun registerBroadcast(rootView: Activity)

        fun unRegisterBroadcast(rootView: Activity)
    }

    interface Model : MvpModel {
        fun download(translation: Translation, type: BookType)
        fun loadFromOffline(): List<Book>
        fun saveToOffline(bookList: List<Book>)
    }
}
