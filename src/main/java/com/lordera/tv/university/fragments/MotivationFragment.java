/*
 * Supplies a two-tab pager under the motivation title, with phrases first and pictures second,
 * each tab labelled from string resources.
 */
package com.lordera.tv.university.fragments;

import androidx.fragment.app.Fragment;

import com.lordera.tv.R;

public class MotivationFragment extends BaseViewPagerFragment {

    @Override
    public Fragment getFirstFragment() {
        // A new phrases fragment is built on each call, because its getInstance never reuses one.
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
