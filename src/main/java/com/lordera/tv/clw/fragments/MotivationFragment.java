/*
 * Fills in BaseViewPagerFragment's hooks: two child fragments, each taken from its class's
 * getInstance, their title strings, and the screen's title resource.
 */
package com.lordera.tv.clw.fragments;

import androidx.fragment.app.Fragment;

import com.lordera.tv.R;

public class MotivationFragment extends BaseViewPagerFragment {



    @Override
    public Fragment getFirstFragment() {
        return MotivationPhrasesFragment.getInstance();
    }

    @Override
    public Fragment getSecondFragment() {
        return MotivationPicturesFragment.getInstance();
    }

    @Override
    public String getFirstFragmentTitle() {
        return getString(R.string.title_motivation_phrases);
    }

    @Override
    public String getSecondFragmentTitle() {
        return getString(R.string.title_motivation_pictures);
    }

    @Override
    public int getTitle() {
        return R.string.title_motivation;
    }

}
