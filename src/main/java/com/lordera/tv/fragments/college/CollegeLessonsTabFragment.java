/*
 * Lessons tab: loads the COLLEGE_LESSONS group type and opens a CollegeLessonsListFragment for any
 * group without subgroups, with the options menu enabled.
 */
package com.lordera.tv.fragments.college;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lordera.tv.models.college.GroupContentList;
import com.lordera.tv.utils.CollegeContentType;

public class CollegeLessonsTabFragment extends BaseCollegeTabFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on options-menu callbacks for this tab on top of the base tab setup.
        setHasOptionsMenu(true);
    }

    @Override
    int getGroupType() {
        return CollegeContentType.COLLEGE_LESSONS.getId();
    }

    @Override
    Fragment getFragmentToShow(GroupContentList groupContentList) {
        return CollegeLessonsListFragment.newInstance(groupContentList);
    }
}
