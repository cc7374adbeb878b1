/*
 * Supplies a fixed three-page pager of college tabs (events, lessons and photo album) with titles
 * taken from string resources. getItem creates each tab fragment once and keeps it in a public
 * field. instantiateItem and destroyItem keep registeredFragments in step with the fragments the
 * pager currently holds, so callers can reach a live page through getRegisteredFragment.
 */
package com.lordera.tv.adapters.college

import android.util.SparseArray
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.fragments.college.CollegeLessonsTabFragment
import com.lordera.tv.fragments.college.CollegePhotoAlbumTabFragment
import com.lordera.tv.mvp.views.fragments.college.CollegeEventsMainTabFragment

class CollegeNewTabsAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    private val NUM_ITEMS = 3

    var ticketsFragment: CollegeEventsMainTabFragment? = null
    var lessonsFrag: CollegeLessonsTabFragment? = null
    var photoAlbumFragment: CollegePhotoAlbumTabFragment? = null

    companion object {
        const val COLLEGE_TICKET_TAB = 0
        const val COLLEGE_LESSONS_TAB = 1
        const val COLLEGE_PHOTO_ALBUM_TAB = 2
    }

    private val registeredFragments = SparseArray<Fragment>()

    override fun getCount(): Int {
        return NUM_ITEMS
    }

    /**
     * Positions past the photo album tab fall back to it; since getCount is 3, the pager asks only
     * for positions 0 to 2.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            COLLEGE_TICKET_TAB -> {
                if (ticketsFragment == null) ticketsFragment = CollegeEventsMainTabFragment()
                return ticketsFragment!!
            }
            COLLEGE_LESSONS_TAB -> {
                if (lessonsFrag == null) lessonsFrag = CollegeLessonsTabFragment()
                return lessonsFrag!!
            }
            COLLEGE_PHOTO_ALBUM_TAB -> {
                if (photoAlbumFragment == null) photoAlbumFragment = CollegePhotoAlbumTabFragment()
                return photoAlbumFragment!!
            }

            else -> {
                if (photoAlbumFragment == null) photoAlbumFragment = CollegePhotoAlbumTabFragment()
                return photoAlbumFragment!!
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        when (position) {
            COLLEGE_TICKET_TAB -> return App.getInstance().resources.getString(R.string.tab_title_ticket)
            COLLEGE_LESSONS_TAB -> return App.getInstance().resources.getString(R.string.tab_title_lessons)
            COLLEGE_PHOTO_ALBUM_TAB -> return App.getInstance().resources.getString(R.string.tab_title_photo_album)
            else -> return ""
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass may return a fragment restored from saved state without calling getItem,
        // so the registry records what it returns, which can differ from the cached fields.
        val fragment = super.instantiateItem(container, position) as Fragment
        registeredFragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The entry is dropped before the superclass tears the fragment down, so lookups stop
        // handing out a page that is being destroyed.
        registeredFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    /**
     * Call only for a currently instantiated position: SparseArray.get returns null for an absent
     * key, and the non-null return type turns that into an exception.
     */
    fun getRegisteredFragment(position: Int): Fragment {
        return registeredFragments.get(position)
    }
}
