/*
 * Configures a two-tab pager: the first tab shows the user's own thanks and the second all thanks,
 * each taken from its fragment's getInstance, with the tab titles and the screen title given as
 * string resources.
 */
package com.lordera.tv.clw.fragments;

import androidx.fragment.app.Fragment;

import com.lordera.tv.R;

public class ThanksFragment extends BaseViewPagerFragment {

    @Override
    public Fragment getFirstFragment() {
        return UserThanksFragment.getInstance();
    }

    @Override
    public Fragment getSecondFragment() {
        return AllThanksFragment.getInstance();
    }

    @Override
    public String getFirstFragmentTitle() {
        return getString(R.string.thanks_my_title);
    }

    @Override
    public String getSecondFragmentTitle() {
        return getString(R.string.thanks_all_title);
    }

    @Override
    public int getTitle() {
        return R.string.title_thanks;
    }
}
