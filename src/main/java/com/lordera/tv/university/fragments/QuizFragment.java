/*
 * Supplies the two tabs of the quiz pager, each with its title string: all active quizzes first
 * and completed quizzes second. It also gives the screen title.
 */
package com.lordera.tv.university.fragments;

import androidx.fragment.app.Fragment;

import com.lordera.tv.R;

/**
 * Fragment for show quiz
 * Implements  ViewPager Fragment
 */
public class QuizFragment extends BaseViewPagerFragment {
    @Override
    public Fragment getFirstFragment() {
	// A new tab fragment is created on each call.
	return QuizAllTabFragment.getInstance();
    }

    @Override
    public Fragment getSecondFragment() {
	return QuizCompletedTabFragment.getInstance();
    }

    @Override
    public String getFirstFragmentTitle() {
	return getString(R.string.university_title_all_quiz);
    }

    @Override
    public String getSecondFragmentTitle() {
	return getString(R.string.university_title_completed_quiz);
    }

    @Override
    public int getTitle() {
	return R.string.university_title_quiz;
    }
}
