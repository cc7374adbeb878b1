/*
 * Shows book groups as tabs over a ViewPager, where each page is a BookNamesFragment holding one
 * group's child items. newInstance stores the groups in the arguments. onCreate copies them and
 * builds the pager adapter on the child fragment manager. onCreateView binds the views, attaches
 * the adapter and links the tab strip to the pager, which takes its labels from getPageTitle.
 */
package com.lordera.tv.fragments.bible;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.lordera.tv.R;
import com.lordera.tv.models.bible.expandlistmodels.BookGroupListItem;
import com.lordera.tv.view.CustomTabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChooseBookDialogTabFragment extends Fragment {
    public static final String BOOKS_CONTENT = "BOOKS_CONTENT";

    @BindView(R.id.tabContent)
    CustomTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private ChooseBookDialogTabFragment.BookTabAdapter tabsAdapter;

    public static ChooseBookDialogTabFragment newInstance(List<BookGroupListItem> items) {
        ChooseBookDialogTabFragment fragment = new ChooseBookDialogTabFragment();
        Bundle args = new Bundle();
        args.putSerializable(BOOKS_CONTENT, (Serializable) items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without the group list, tabsAdapter stays null and the pager
        // receives no adapter.
        if (getArguments() != null &&
                getArguments().getSerializable(BOOKS_CONTENT) != null) {
            List<BookGroupListItem> items = new ArrayList<>();
            items.addAll((Collection<? extends BookGroupListItem>) getArguments().getSerializable(BOOKS_CONTENT));
            // The child fragment manager ties the page fragments to this fragment's lifecycle
            // rather than the activity's.
            tabsAdapter = new BookTabAdapter(getChildFragmentManager(), items);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_viewpager, container, false);

        ButterKnife.bind(this, view);
        mViewPager.setAdapter(tabsAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        return view;
    }

    /**
     * getActivity() is dereferenced, so this may only be called while the fragment is attached.
     */
    protected NavigationView getNavigationView() {
        return getActivity().findViewById(R.id.navigation_view);
    }


    /**
     * Menu.findItem returns null when the menu has no read_bible entry.
     */
    protected MenuItem getMenuItem(Menu menu) {
        return menu.findItem(R.id.read_bible);
    }

    public class BookTabAdapter extends FragmentPagerAdapter {
        private List<BookGroupListItem> items;

        public BookTabAdapter(FragmentManager fm, List<BookGroupListItem> items) {
            super(fm);
            this.items = items;
        }

        /**
         * FragmentPagerAdapter calls this only for a page that has no fragment yet. Each call
         * builds a new BookNamesFragment from items.get(position), so position must be below
         * items.size().
         */
        @Override
        public Fragment getItem(int position) {
            return BookNamesFragment.newInstance(items.get(position).getChildListItems());
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * With an empty list every title is the empty string. Otherwise position indexes items
         * directly.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (!items.isEmpty()) {
                return items.get(position).getName();
            } else {
                return "";
            }
        }
    }
}
