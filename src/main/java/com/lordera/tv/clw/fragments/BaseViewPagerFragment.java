/*
 * Base screen with two tabs backed by a ViewPager. Subclasses supply the screen title and the
 * fragment and tab title for each page. The inner adapter builds pages from those abstract methods
 * and records each live page fragment by position in registeredFragments. onBackPressed reads that
 * record to hand the back press to the current page. The adapter is created in onViewCreated,
 * after onCreateView has bound the pager and tab views.
 */
package com.lordera.tv.clw.fragments;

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
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.university.utils.OnBackPressListener;
import com.lordera.tv.view.CustomTabLayout;

public abstract class BaseViewPagerFragment extends BaseAudioPlayerFragment {

    @BindView(R.id.viewPager)
    ViewPager vpPager;
    @BindView(R.id.tabContent)
    CustomTabLayout tabLayout;
    BaseViewPagerAdapter adapterViewPager;
    /**
     * Maps page position to the fragment currently created for it. The adapter adds entries in
     * instantiateItem and removes them in destroyItem, so pages that are not alive are absent.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_content_viewpager, container, false);
        unbinder = ButterKnife.bind(this, view);
        setTitle(getString(getTitle()));
        setSubtitle(null);
        ((MainActivityClw) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pages come from the child fragment manager, so they belong to this fragment rather than
        // to the activity.
        adapterViewPager = new BaseViewPagerAdapter(getChildFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        tabLayout.setupWithViewPager(vpPager);
    }

    @Override
    public boolean onBackPressed() {
        OnBackPressListener backRequest = null;
        // Only the current page is asked. If it is not registered or does not handle back presses,
        // false is returned so the caller can handle the press itself.
        if (adapterViewPager.getRegisteredFragment(vpPager.getCurrentItem()) instanceof OnBackPressListener) {
            backRequest = (OnBackPressListener) adapterViewPager.getRegisteredFragment(vpPager.getCurrentItem());
        }
        if (backRequest != null) {
            return backRequest.onBackPressed();
        }
        return false;
    }

    public abstract int getTitle();

    public abstract Fragment getFirstFragment();

    public abstract String getFirstFragmentTitle();

    public abstract Fragment getSecondFragment();

    public abstract String getSecondFragmentTitle();

    public class BaseViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fixed at two pages, matching the first and second fragment methods.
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
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 returns null. With a count of 2 the pager never asks
            // for one.
            switch (position) {
                case 0:
                    return getFirstFragment();
                case 1:
                    return getSecondFragment();
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getFirstFragmentTitle();
                case 1:
                    return getSecondFragmentTitle();
                default:
                    return "";
            }
        }

        /**
         * The superclass may return an existing fragment instead of calling getItem, so the
         * registration happens here, where both new and reused fragments pass through.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }
}
