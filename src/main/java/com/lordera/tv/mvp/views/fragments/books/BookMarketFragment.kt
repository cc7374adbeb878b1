/*
 * Shows the book store screen, where a tab strip is bound to a pager whose pages come from
 * BooksTabAdapter. A presenter built over a new BookMarketModel is created, attached and told the
 * view is ready inside onCreateView, then detached in onDestroy. The presenter therefore spans
 * from view creation until the fragment itself is destroyed. The adapter is made later in
 * onViewCreated and is given childFragmentManager, so its pages are nested fragments of this one.
 */
package com.lordera.tv.mvp.views.fragments.books

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.navigation.NavigationView
import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.adapters.books.BooksTabAdapter
import com.lordera.tv.fragments.BackHandledFragment
import com.lordera.tv.mvp.contracts.books.BookMarketContract
import com.lordera.tv.mvp.models.books.BookMarketModel
import com.lordera.tv.mvp.presenters.books.BookMarketPresenter

import kotlinx.android.synthetic.main.fragment_book_market.view.*

class BookMarketFragment : BackHandledFragment(), BookMarketContract.View {

    lateinit var adapterViewPager: BooksTabAdapter
    var presenter: BookMarketPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_book_market, container, false)
        // Back navigation is switched off for this top-level screen, while the reader screen
        // passes true.
        setBackNavigation(false)

        (activity as AppCompatActivity).supportActionBar!!.setTitle(R.string.books_title)
        (activity as AppCompatActivity).supportActionBar!!.subtitle = null

        val model = BookMarketModel()
        presenter = BookMarketPresenter(model)
        presenter?.attachView(this)
        // This runs before onViewCreated, so the pager adapter has not been set yet when the
        // presenter reacts.
        presenter?.viewIsReady()

        return view
    }

    override fun onResume() {
        super.onResume()
        // This is logged on every resume, so returning from another screen records the store
        // screen again.
        App.getInstance().mFirebaseAnalytics.setCurrentScreen(activity!!, "Экран магазина книг", null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapterViewPager = BooksTabAdapter(childFragmentManager)
        requireView().viewPagerBookMarket.adapter = adapterViewPager
        // The tabs are bound only after the adapter is set, because setupWithViewPager reads the
        // pager's adapter to build its tabs.
        requireView().tabContentBookMarket.setupWithViewPager(requireView().viewPagerBookMarket)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    override fun getNavigationView(): NavigationView =
        activity!!.findViewById(R.id.navigation_view)

    override fun getMenuItem(drawerMenu: Menu): MenuItem {
        return drawerMenu.findItem(R.id.books)
    }

    // This always reports the back press as not consumed.
    override fun onBackPressed(): Boolean {
        return false
    }

    override fun shouldShowBottomBanner(): Boolean {
        return false
    }
}
