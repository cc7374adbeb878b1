/*
 * Supplies a college screen's two tabs, lessons at position 0 and photo album at position 1, as
 * fragments to a ViewPager through FragmentStatePagerAdapter. Each tab fragment is created lazily
 * and cached in a field, and fragments the pager currently holds are tracked in
 * registeredFragments so callers can reach them by position. deletePage drops the cached fragments
 * and has the pager re-query positions, which makes it replace the old pages with new fragments.
 */
package com.lordera.tv.adapters.college;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.fragments.college.CollegeLessonsTabFragment;
import com.lordera.tv.fragments.college.CollegePhotoAlbumTabFragment;
import com.lordera.tv.fragments.college.CollegeRegistrationWebViewFragment;
import com.lordera.tv.fragments.college.CollegeTicketTabFragment;
import com.lordera.tv.fragments.college.CollegeTranslationsFragment;
import com.lordera.tv.fragments.college.SpeakersTabFragment;

public class CollegeTabsAdapter extends FragmentStatePagerAdapter {

    /**
     * getItem and getPageTitle switch on COLLEGE_LESSONS_TAB and COLLEGE_PHOTO_ALBUM_TAB; several
     * other constants reuse the same numbers 0 and 1.
     */
    public static final int COLLEGE_LESSONS_TAB       = 0;
    public static final int COLLEGE_TICKET_TAB        = 1;
    public static final int COLLEGE_SPEAKERS_TAB      = 3;
    public static final int COLLEGE_REGISTRATION_TAB  = 0;
    public static final int COLLEGE_PHOTO_ALBUM_TAB   = 1;

    public static final int COLLEGE_LESSONS_TAB_1 = 0;
    public static final int COLLEGE_PHOTO_ALBUM_TAB_1 = 2;

    public static final int COLLEGE_TICKET_TAB_1        = 0;
    public static final int COLLEGE_SPEAKERS_TAB_1      = 1;
    public static final int COLLEGE_TRANSLATIONS_TAB_1  = 1;

    private CollegeLessonsTabFragment lessonsFrag;
    private CollegeTicketTabFragment ticketFrag;
    private SpeakersTabFragment speakersFragment;
    private CollegeTranslationsFragment translationsFragment;
    private CollegeRegistrationWebViewFragment registrationFragment;
    private CollegePhotoAlbumTabFragment photoAlbumFragment;

    SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public static boolean doNotifyDataSetChangedOnce = false;

    public CollegeTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns the index of the tab whose cached fragment equals item, or POSITION_NONE, which
     * tells the pager to destroy and recreate that page. Calling getItem creates any missing
     * fragment as a side effect. Example: after deletePage both fields are null, so fresh
     * fragments are built, none equals the old one, and each old page gets POSITION_NONE.
     */
    @Override
    public int getItemPosition(Object item) {
        Fragment fragment = (Fragment)item;
        int position = POSITION_NONE;

        for(int i=0; i<getCount(); i++) {
            Fragment item1 = getItem(i);

            if (!item1.equals(fragment)) {
                continue;
            } else {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Any position other than 0 or 1 returns null; getCount keeps the pager within those two.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case COLLEGE_LESSONS_TAB:
                if (lessonsFrag == null) lessonsFrag = new CollegeLessonsTabFragment();
                return lessonsFrag;
            case COLLEGE_PHOTO_ALBUM_TAB:
                if (photoAlbumFragment == null) photoAlbumFragment = new CollegePhotoAlbumTabFragment();
                return photoAlbumFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Must agree with the cases handled in getItem and getPageTitle.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case COLLEGE_LESSONS_TAB:
                return App.getInstance().getString(R.string.tab_title_lessons);
            case COLLEGE_PHOTO_ALBUM_TAB:
                return App.getInstance().getString(R.string.tab_title_photo_album);
            default:
                return "Undefined";
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment restored from saved state rather than one from getItem,
        // so the registry records what the pager actually shows.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Keeps the registry limited to pages that are still instantiated.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for a position whose page is not currently instantiated.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    /**
     * With both cached fragments cleared, the notify makes the pager call getItemPosition, which
     * no longer matches the old fragments and so replaces both pages with new ones.
     */
    public void deletePage() {
        photoAlbumFragment = null;
        lessonsFrag = null;
        registrationFragment = null;
        ticketFrag = null;
        speakersFragment = null;
        translationsFragment = null;
        notifyDataSetChanged();
    }
}
