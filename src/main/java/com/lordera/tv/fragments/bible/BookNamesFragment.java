/*
 * Shows the book items of one group in a vertical list and hands the tapped item onward.
 * newInstance puts the list into the arguments. onCreate copies the list and builds the adapter,
 * with this fragment as the click handler. onCreateView binds the RecyclerView, attaches that
 * adapter and passes the ButterKnife unbinder to setUnbinder. The adapter calls
 * onBookItemClickEvent, which packs the item into an Intent extra under CHOSED_BOOK.
 */
package com.lordera.tv.fragments.bible;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.adapters.bible.BibleBookNamesAdapter;
import com.lordera.tv.fragments.FragmentWithUnbinder;
import com.lordera.tv.models.bible.expandlistmodels.BookChildListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Lists the books of one group. A tap is passed straight to the BibleFragment that MainActivity
 * has selected, as a result with request code CHOOSE_BOOK_CODE.
 */
public class BookNamesFragment extends FragmentWithUnbinder implements BibleBookNamesAdapter.BookItemHandler {
    /**
     * Argument key for the serialized list of book items.
     */
    public static final String BOOK_NAMES = "BOOK_NAMES";
    /**
     * Extra key for the chosen BookChildListItem in the result Intent.
     */
    public static final String CHOSED_BOOK = "CHOSED_BOOK";

    @BindView(R.id.book_name_list)
    RecyclerView bookNamesList;
    private BibleBookNamesAdapter adapter;

    private List<BookChildListItem> items;

    /**
     * The list is cast to Serializable, so the caller must pass a serializable List implementation
     * such as ArrayList, or the cast throws ClassCastException.
     */
    public static BookNamesFragment newInstance(List<BookChildListItem> items) {
        BookNamesFragment fragment = new BookNamesFragment();
        Bundle args = new Bundle();
        args.putSerializable(BOOK_NAMES, (Serializable) items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the adapter stays null and the list shows nothing. If the list key is
        // absent, the adapter is built with a null items list.
        if (getArguments() != null) {
            if (getArguments().getSerializable(BOOK_NAMES) != null) {
                items = new ArrayList<>();
                // Copies into a fresh ArrayList, so the fragment holds its own list rather than
                // the object read back from the Bundle.
                items.addAll((Collection<? extends BookChildListItem>) getArguments().getSerializable(BOOK_NAMES));
            }
            adapter = new BibleBookNamesAdapter(items, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_book_name, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        // Runs after bind, so bookNamesList is already set here.
        bookNamesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        bookNamesList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onBookItemClickEvent(BookChildListItem item) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable(CHOSED_BOOK, item);
        intent.putExtras(b);
        // Only a BibleFragment receives the choice. If any other fragment is selected, the tap has
        // no effect. The receiver must handle CHOOSE_BOOK_CODE.
        Fragment fragment = MainActivity.getInstance().getSelectedFragment();
        if (fragment instanceof BibleFragment) {
            fragment.onActivityResult(BibleFragment.CHOOSE_BOOK_CODE, Activity.RESULT_OK, intent);
        }

    }
}
