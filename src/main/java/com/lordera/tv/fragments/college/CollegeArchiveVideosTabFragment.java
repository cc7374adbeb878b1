/*
 * Archive videos tab: loads the ARCHIVE_VIDEOS group type and shows leaf groups in an
 * ArchiveVideosFragment built from the group's content.
 */
package com.lordera.tv.fragments.college;

import androidx.fragment.app.Fragment;

import com.lordera.tv.fragments.ArchiveVideosFragment;
import com.lordera.tv.models.college.GroupContentList;
import com.lordera.tv.utils.CollegeContentType;

public class CollegeArchiveVideosTabFragment extends BaseCollegeTabFragment {

    @Override
    int getGroupType() {
        return CollegeContentType.ARCHIVE_VIDEOS.getId();
    }

    @Override
    Fragment getFragmentToShow(GroupContentList groupContentList) {
        return ArchiveVideosFragment.newInstance(groupContentList);
    }
}
