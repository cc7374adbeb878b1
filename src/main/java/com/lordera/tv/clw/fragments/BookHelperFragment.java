/*
 * Lists the books saved for offline reading and lets the user delete the checked ones from a menu.
 * onCreateView binds the views through ButterKnife, creates the presenter and then runs
 * checkViewsBooks. That method either fills the RecyclerView from the presenter's files or moves
 * the ViewFlipper to its second child when nothing is saved. The delete menu item removes books
 * through the presenter using the adapter's list, then runs the same check again so the screen
 * matches what remains.
 */
package com.lordera.tv.clw.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.adapters.SavedBooksAdapter;
import com.lordera.tv.clw.presenter.OfflineBooksPresenter;
import com.welrivia.player.ui.BackHandledFragment;

public class BookHelperFragment extends BackHandledFragment
{
    @BindView(R.id.normal_layout)
    LinearLayout relativeLayout;
    @BindView(R.id.flipper)
    ViewFlipper flipper;
    @BindView(R.id.savedBooksRecyclerView)
    RecyclerView booksRecyclerView;
    private OfflineBooksPresenter booksPresenter;
    private SavedBooksAdapter savedBooksAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.book_helper_fragment, container, false);
        setTitle("Скачанные книги");
        setHasOptionsMenu(true);
        ((MainActivityClw) getActivity()).showBackButton(true);
        // Binding has to happen before checkViewsBooks, which reads flipper and booksRecyclerView;
        // the returned Unbinder goes into the base class's unbinder field.
        this.unbinder = ButterKnife.bind(this, view);
        this.booksPresenter = new OfflineBooksPresenter(getContext());
        // The layout manager is set before any adapter is attached, so the list can lay out as
        // soon as checkViewsBooks gives it data.
        booksRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        checkViewsBooks();
        return view;
    }

    /**
     * With saved books it attaches a new adapter; with zero it advances the flipper one child
     * instead, unless it has already advanced.
     */
    private void checkViewsBooks()
    {
        if (booksPresenter.getCountSavedBooks() > 0)
        {
            // A fresh adapter is built on every call, so after a deletion the list shows only the
            // files the presenter still returns.
            savedBooksAdapter = new SavedBooksAdapter(getContext(), booksPresenter.getFiles());
            booksRecyclerView.setAdapter(savedBooksAdapter);
        }
        if (booksPresenter.getCountSavedBooks() == 0 && flipper.getDisplayedChild() == 0)
        {
            flipper.showNext();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.dell_books_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int i = item.getItemId();
        if (i == R.id.dellBooksItemByChecked)
        {
            // savedBooksAdapter is only assigned inside checkViewsBooks when the count is above
            // zero, so this guard avoids reading its list when no books were ever shown.
            if (booksPresenter.getCountSavedBooks() > 0) booksPresenter.clearCheckedSaveBooks(savedBooksAdapter.getList());
            checkViewsBooks();
        }
        // Every menu item is reported as handled, including ids other than the delete item.
        return true;
    }
}
