/*
 * College screen that places the college tabs in a ViewPager linked to a TabLayout and passes back
 * presses and menu tweaks on to the current tab. The tab adapter is made on the child fragment
 * manager in onCreate, before onCreateView attaches it to the pager and links the tabs.
 * onBackPressed asks the adapter for the fragment registered at the current page, and
 * onPrepareOptionsMenu hides grid/list toggles by page index.
 */
package com.lordera.tv.fragments.college;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.adapters.college.CollegeNewTabsAdapter;
import com.lordera.tv.fragments.MultilingualFragment;
import com.lordera.tv.interfaces.OnBackPressListener;

public class CollegeFragment extends MultilingualFragment {

    //region Views binding
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    //endregion

    public CollegeNewTabsAdapter tabsAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Built in onCreate rather than onCreateView, so one adapter instance is kept when the
        // view is recreated.
        tabsAdapter = new CollegeNewTabsAdapter(getChildFragmentManager());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to Firebase Analytics each time the fragment resumes.
        App.getInstance().mFirebaseAnalytics
                .setCurrentScreen(getActivity(),
                        "\u042d\u043a\u0440\u0430\u043d \u041a\u043e\u043b\u043b\u0435\u0434\u0436\u0430", null);
    }

    @SuppressWarnings("ConstantConditions")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tabs, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawer_college_title);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        setBackNavigation(false);
        mViewPager.setAdapter(tabsAdapter);
        // The tabs take their titles and count from the adapter the pager already holds.
        tabLayout.setupWithViewPager(mViewPager);
        return rootView;
    }

    @Override
    protected NavigationView getNavigationView() {
        // The navigation view is looked up by id in the hosting activity.
        return (NavigationView) getActivity().findViewById(R.id.navigation_view);
    }

    @Override
    protected MenuItem getMenuItem(Menu menu) {
        return menu.findItem(R.id.events);
    }

    @Override
    public boolean onBackPressed() {
        OnBackPressListener backPressListener = null;
        // Only a page fragment implementing OnBackPressListener handles the press; any other page,
        // or no registered fragment, returns false so the caller handles it.
        if (tabsAdapter.getRegisteredFragment(mViewPager.getCurrentItem()) instanceof OnBackPressListener) {
            backPressListener = (OnBackPressListener) tabsAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
        }
        if (backPressListener != null) {
            return backPressListener.onBackPressed();
        } else {
            return false;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Page index decides what is hidden: page 1 hides action_grid_list_photo, page 2 hides
        // action_grid_list, and any other page, such as 0, hides both; each lookup is null-checked
        // because the item may be absent from the menu.
        if (mViewPager.getCurrentItem() == 1) {
            if (menu.findItem(R.id.action_grid_list_photo) != null) {
                menu.findItem(R.id.action_grid_list_photo).setVisible(false);
            }
        } else if (mViewPager.getCurrentItem() == 2) {
            if (menu.findItem(R.id.action_grid_list) != null) {
                menu.findItem(R.id.action_grid_list).setVisible(false);
            }
        } else {
            if (menu.findItem(R.id.action_grid_list_photo) != null) {
                menu.findItem(R.id.action_grid_list_photo).setVisible(false);
            }
            if (menu.findItem(R.id.action_grid_list) != null) {
                menu.findItem(R.id.action_grid_list).setVisible(false);
            }
        }
    }

    @Override
    protected boolean shouldShowBottomBanner() {
        // The bottom banner is turned off for this screen.
        return false;
    }
}
