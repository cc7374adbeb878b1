/*
 * Supplies the two pages of a pager screen titled title_needs: the user's own needs first and all
 * needs second, each with its own tab title string.
 */
package com.lordera.tv.clw.fragments;

import androidx.fragment.app.Fragment;

import com.lordera.tv.R;

public class NeedsFragment extends BaseViewPagerFragment {

    @Override
    public Fragment getFirstFragment() {
        return UserNeedsFragment.getInstance();
    }

    @Override
    public Fragment getSecondFragment() {
        return AllNeedsFragment.getInstance();
    }

    @Override
    public String getFirstFragmentTitle() {
        return getString(R.string.title_needs_mine);
    }

    @Override
    public String getSecondFragmentTitle() {
        return getString(R.string.title_needs_all);
    }

    @Override
    public int getTitle() {
        return R.string.title_needs;
    }
}
