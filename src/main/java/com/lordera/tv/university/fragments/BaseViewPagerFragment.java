/*
 * Base for screens with two tabs. It inflates a ViewPager with a tab strip, sets the screen title
 * from the subclass, and fills the pager with the two child fragments and titles the subclass
 * supplies. The inner adapter records each page fragment by position when it is instantiated and
 * drops it when destroyed. onBackPressed uses that record to forward the back press to the visible
 * page, when that page implements OnBackPressListener.
 */
package com.lordera.tv.university.fragments;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.university.activities.MainActivityUniversity;
import com.lordera.tv.university.utils.OnBackPressListener;
import com.lordera.tv.view.CustomTabLayout;

public abstract class BaseViewPagerFragment extends BaseAudioPlayerFragment {

    @BindView(R.id.viewPager)
    ViewPager vpPager;

    @BindView(R.id.tabContent)
    CustomTabLayout tabLayout;

    BaseViewPagerAdapter adapterViewPager;
    /**
     * Maps positions to fragments and is kept in step by instantiateItem and destroyItem, so it
     * holds only pages the pager currently has.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_content_viewpager, container, false);

        // The binding is stored in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);

        //Update UI
        setTitle(getString(getTitle()));
        // Clears any subtitle. getTitle returns a string resource id, which is why the title is
        // resolved through getString.
        setSubtitle(null);
        ((MainActivityUniversity) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityUniversity) getActivity()).getBottomBar().setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager scopes the page fragments to this fragment, so they are
        // restored and removed along with it.
        adapterViewPager = new BaseViewPagerAdapter(getChildFragmentManager());

        vpPager.setAdapter(adapterViewPager);
        // Tab labels come from the adapter's getPageTitle, so the adapter has to be set before the
        // tabs are linked.
        tabLayout.setupWithViewPager(vpPager);
    }

    public abstract Fragment getFirstFragment();

    public abstract Fragment getSecondFragment();

    public abstract String getFirstFragmentTitle();

    public abstract String getSecondFragmentTitle();

    /**
     * Returns a string resource id, not text.
     */
    public abstract int getTitle();

    public class BaseViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fixed at two pages; getItem and getPageTitle handle only positions 0 and 1.
         */
        private int NUM_ITEMS = 2;

        public BaseViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    // FragmentPagerAdapter calls getItem only when the manager has no fragment for
                    // the position yet, so these methods may return new instances.
                    return getFirstFragment();
                case 1:
                    return getSecondFragment();
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int i) {
            switch (i) {
                case 0:
                    return getFirstFragmentTitle();
                case 1:
                    return getSecondFragmentTitle();
                default:
                    return "";
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The parent may return a fragment already present in the manager instead of calling
            // getItem, so recording the page here covers both new and restored pages.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The entry is removed before the parent detaches the fragment, so
            // getRegisteredFragment never returns a destroyed page.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }

    @Override
    public boolean onBackPressed(){
        OnBackPressListener currentFragment;
        // A page that has not been instantiated yields null, which fails instanceof and leads to a
        // false result.
        if (adapterViewPager.getRegisteredFragment(vpPager.getCurrentItem()) instanceof OnBackPressListener){
            currentFragment = ((OnBackPressListener) adapterViewPager.getRegisteredFragment(vpPager.getCurrentItem()));
        } else {
            currentFragment = null;
        }
        if (currentFragment != null) {
            return currentFragment.onBackPressed();
        } else {
            return false;
        }
    }
}
