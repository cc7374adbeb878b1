/*
 * Supplies the two tabs of a pager: bonuses at position 0 and the partners book at position 1,
 * with their titles read from string resources.
 */
package com.lordera.tv.adapters.partnership;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.fragments.partnership.BonusesTabFragment;
import com.lordera.tv.fragments.partnership.PartnersBookTabFragment;

public class PartnershipTabsAdapter extends FragmentPagerAdapter {

    /**
     * Both fragments are created once, together with the adapter, and getItem returns the same
     * instance on every call.
     */
    private BonusesTabFragment bonusesTabFragment = new BonusesTabFragment();
    private PartnersBookTabFragment partnersBookTabFragment = new PartnersBookTabFragment();

    public PartnershipTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return bonusesTabFragment;
            case 1:
                return partnersBookTabFragment;
            default:
                // Any position other than 0 or 1 falls back to the bonuses tab, and the title
                // lookup below does the same.
                return bonusesTabFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return App.getInstance().getString(R.string.bonuses_tab_title);
            case 1:
                return App.getInstance().getString(R.string.partners_book_tab_title);

        }
        return App.getInstance().getString(R.string.bonuses_tab_title);
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of cases handled in getItem and getPageTitle.
        return 2;
    }
}
