/*
 * Sets the base tab to load video-type groups and open a VideosFragment for a group without nested
 * groups, or with null after a failed load.
 */
package com.lordera.tv.clw.fragments.lessons;

import androidx.fragment.app.Fragment;

import com.lordera.tv.clw.fragments.media.VideosFragment;
import com.lordera.tv.clw.model.media.GroupContentList;
import com.lordera.tv.clw.utils.ContentType;

public class VideosTabFragment extends BaseTabFragment {

    @Override
    int getGroupType() {
        return ContentType.TYPE_VIDEOS;
    }

    @Override
    Fragment getFragmentToShow(GroupContentList gcl) {
        return VideosFragment.newInstance(gcl);
    }

}
