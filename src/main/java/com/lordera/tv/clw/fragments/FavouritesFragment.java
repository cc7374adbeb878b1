/*
 * Two-tab favourites screen. BaseViewPagerFragment builds the pager from these hooks, putting text
 * lessons in the first tab and video lessons in the second, with tab titles read from string
 * resources through App.
 */
package com.lordera.tv.clw.fragments;

import androidx.fragment.app.Fragment;

import com.lordera.tv.App;
import com.lordera.tv.R;

public class FavouritesFragment extends BaseViewPagerFragment {



    @Override
    public Fragment getFirstFragment() {
        // Each call returns a new fragment instance.
        return new FavouriteTextLessonsFragment();
    }

    @Override
    public Fragment getSecondFragment() {
        return new FavouriteVideoLessonsFragment();
    }

    @Override
    public String getFirstFragmentTitle() {
        return App.getInstance().getString(R.string.title_text_lessons);
    }

    @Override
    public String getSecondFragmentTitle() {
        return App.getInstance().getString(R.string.title_video_lessons);
    }

    @Override
    public int getTitle() {
        return R.string.title_favourites;
    }


}
