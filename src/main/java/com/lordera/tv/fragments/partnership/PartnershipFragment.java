/*
 * Hosts the partnership tabs: a PartnershipTabsAdapter fills a ViewPager, which is linked to a
 * TabLayout, and the action bar shows the partnership title with no subtitle. The adapter is built
 * once in onCreate and reattached to each new view in onCreateView. Whenever the first page is
 * selected, resetPartnerInfo tells the first tab to reset its partner info if that tab is a
 * BonusesTabFragment. Each resume reports this screen to Firebase Analytics.
 */
package com.lordera.tv.fragments.partnership;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.adapters.partnership.PartnershipTabsAdapter;
import com.lordera.tv.fragments.MultilingualFragment;

public class PartnershipFragment extends MultilingualFragment {

    @BindView(R.id.viewPager) ViewPager mViewPager;
    @BindView(R.id.tabs) TabLayout tabLayout;

    private PartnershipTabsAdapter tabsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackNavigation(false);
        // Created in onCreate rather than onCreateView, so one adapter outlives view recreation;
        // the child fragment manager nests the tab fragments inside this fragment.
        tabsAdapter = new PartnershipTabsAdapter(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        // Binding must happen before mViewPager and tabLayout are used below, or they are still
        // null.
        setUnbinder(ButterKnife.bind(this, view));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawer_partnership_title);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        mViewPager.setAdapter(tabsAdapter);
        // Creates the tabs from the adapter's pages, so the adapter has to be set first.
        tabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page 0 triggers a reset; for example, swiping from tab 1 back to tab 0
                // resets it, while selecting any other page does nothing.
                if (position == 0) {
                    resetPartnerInfo();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    public void resetPartnerInfo() {
        // If the adapter's first item is not a BonusesTabFragment, the call is a no-op.
        if (tabsAdapter.getItem(0) instanceof BonusesTabFragment) {
            ((BonusesTabFragment) tabsAdapter.getItem(0)).resetPartnerInfo();
        }
    }

    @Override
    protected NavigationView getNavigationView() {
        return (NavigationView) getActivity().findViewById(R.id.navigation_view);
    }

    @Override
    protected MenuItem getMenuItem(Menu menu) {
        return menu.findItem(R.id.partnership);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen logs it again.
        App.getInstance().mFirebaseAnalytics.setCurrentScreen(getActivity(), "Экран партнерства", null);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
