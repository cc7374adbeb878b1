/*
 * A college tab for photo albums: it gives BaseCollegeTabFragment the photo-album content type id
 * and opens a chosen group in CollegePhotoAlbumPhotosFragment.
 */
package com.lordera.tv.fragments.college;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lordera.tv.models.college.GroupContentList;
import com.lordera.tv.utils.CollegeContentType;

public class CollegePhotoAlbumTabFragment extends BaseCollegeTabFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    int getGroupType() {
        return CollegeContentType.PHOTO_ALBUM.getId();
    }

    @Override
    Fragment getFragmentToShow(GroupContentList groupContentList) {
        return CollegePhotoAlbumPhotosFragment.newInstance(groupContentList);
    }

}
