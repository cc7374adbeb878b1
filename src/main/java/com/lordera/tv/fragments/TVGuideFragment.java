/*
 * Shows the TV guide as tabs, one tab per broadcast type, each holding an expandable list of
 * program groups. loadData first fetches the list of types and puts an empty list per type into
 * the insertion-ordered allTVGuides map. It then sends one request per type to fill that list in
 * place, and SectionsPagerAdapter builds tabs and pages from the map's key order. A stack with one
 * entry per type request counts outstanding replies; when the last reply arrives the loader is
 * hidden and, if nothing failed, the map is saved through OfflineTv. When offline, the saved map
 * is shown only if its language matches; otherwise the view switches away from the normal layout.
 */
package com.lordera.tv.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.adapters.TVGuideAdapter;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.models.tvguide.BrodcastTypesList;
import com.lordera.tv.models.tvguide.TVGuide;
import com.lordera.tv.models.tvguide.TVGuideType;
import com.lordera.tv.models.tvguide.TVGuidesGroup;
import com.lordera.tv.models.tvguide.TVGuidesList;
import com.lordera.tv.retrofit2.RetrofitFactory;
import com.lordera.tv.retrofit2.api.RetrofitServiceVoOrg;
import com.lordera.tv.view.LoadingViewMaterial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TVGuideFragment extends MultilingualFragment {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.view_switcher)
    ViewSwitcher vSwitcher;
    /**
     * The fragment argument holding the list of TV guide groups.
     */
    private static final String ARG_SECTION_NUMBER = "a";
    /**
     * Created in loadData; loadTVGuide uses it, so per-type requests only happen after loadData
     * has run.
     */
    private RetrofitServiceVoOrg mService;
    /**
     * This field is static, so pages keep their list view in a local variable and do not set it.
     */
    private static ExpandableListView expandableListView;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * LinkedHashMap keeps the types in server order, which becomes the tab order; keys are short
     * names and also serve as tab titles.
     */
    private Map<String, ArrayList<TVGuidesGroup>> allTVGuides;
    /**
     * A new stack is made for each types response, and per-type callbacks compare the stack they
     * captured with this one to tell whether their load is still current.
     */
    private volatile Stack<Object> requestIndicator;
    /**
     * Reset on each successful types response; any failing per-type reply sets it, which stops
     * that load from being saved offline.
     */
    private volatile boolean tvGuideLoadFailed;

    public TVGuideFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate rather than onCreateView, so a filled map survives view recreation
        // and the reload check below can skip the network.
        allTVGuides = new LinkedHashMap<>();

        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        setUnbinder(ButterKnife.bind(this, view));

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawer_tv_guide_title);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(R.string.kyiv_time);
        setBackNavigation(false);

        // The adapter is attached before loading so later notifyDataSetChanged calls update the
        // tabs.
        setTVGuide();

        // Offline uses the stored guide; online reloads only when the map is empty or the app
        // language differs from the one last loaded.
        if (!App.getInstance().isOnline()) {
            showSavedTVGuideOrSwitchLayout();
        } else if (allTVGuides.size() == 0 ||  getLastLangCode() != App.getInstance().getAppLanguage()) {
            loadData();
        }

        return view;
    }

    private void showSavedTVGuideOrSwitchLayout() {
        Map<String, ArrayList<TVGuidesGroup>> storedTvGuide = OfflineTv.TVGuide.load();
        // The stored guide is used only if it is non-empty and its language matches; otherwise the
        // switcher flips only when it currently shows the normal layout.
        if (!storedTvGuide.isEmpty() && getLastLangCode() == App.getInstance().getAppLanguage()) {
            allTVGuides.clear();
            allTVGuides.putAll(storedTvGuide);
            mSectionsPagerAdapter.notifyDataSetChanged();
        } else if (vSwitcher.getCurrentView().getId() == R.id.normal_layout) {
            vSwitcher.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            vSwitcher.showNext();
        }
    }

    private void switchLayoutTo(int currentLayoutID) {

        // A ViewSwitcher holds at most two children, so one showNext from the other child lands on
        // the requested layout.
        if (vSwitcher.getCurrentView().getId() != currentLayoutID) {
            vSwitcher.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            vSwitcher.showNext();
        }
    }

    private void loadData() {
        switchLayoutTo(R.id.normal_layout);

        LoadingViewMaterial.show(getActivity());

        // A new service is built on each load and kept for the per-type requests.
        mService = RetrofitFactory.getInstanceJSON("http://api.example/api/")
                .create(RetrofitServiceVoOrg.class);

        mService.getBrodcastTypesList().enqueue(new Callback<BrodcastTypesList>() {
            @Override
            public void onResponse(@NonNull Call<BrodcastTypesList> call, @NonNull Response<BrodcastTypesList> response) {
                // Replies may arrive after the fragment was detached, and touching getActivity or
                // resources then would fail, so they are ignored.
                if (isAdded() && !isRemoving()) {
                    if (response.code() == 200) {
                        allTVGuides.clear();
                        tvGuideLoadFailed = false;
                        // One entry per type, e.g. 3 types give 3 entries; each per-type reply
                        // pops one, and reaching zero means the load is done.
                        requestIndicator = new Stack<>();
                        for (int i = 0; i < response.body().getTvGuideTypesList().size(); i++) {
                            requestIndicator.add(new Object());
                        }
                        for (TVGuideType tvGuideType : response.body().getTvGuideTypesList()) {
                            allTVGuides.put(tvGuideType.getShortName(), new ArrayList<>());
                            // Tabs appear at once with empty pages, before any per-type data
                            // arrives.
                            mSectionsPagerAdapter.notifyDataSetChanged();
                        }
                        for (TVGuideType tvGuideType : response.body().getTvGuideTypesList()) {
                            // Passes the map's own list so the reply fills it in place and the
                            // adapter sees the data without another put.
                            loadTVGuide(tvGuideType.getTypeCode(), allTVGuides.get(tvGuideType.getShortName()), tvGuideType.getUseWeekDay());
                        }

                        // With no types, no per-type request runs and nothing would pop the stack,
                        // so the loader is hidden here.
                        if (response.body().getTvGuideTypesList().isEmpty()) {
                            LoadingViewMaterial.hide();
                        }

                    } else {
                        // On a non-200 reply the map is not cleared, so any earlier data stays on
                        // screen.
                        LoadingViewMaterial.hide();
                        Toast.makeText(getActivity(), getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BrodcastTypesList> call, @NonNull Throwable t) {
                if (isAdded() && !isRemoving()) {
                    Toast.makeText(getActivity(), getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                    LoadingViewMaterial.hide();
                }
            }
        });
    }

    private void setTVGuide() {
        mViewPager.setAdapter(mSectionsPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given list of
         * TV guide groups.
         */
        public static PlaceholderFragment newInstance(ArrayList<TVGuidesGroup> tvGuidesGroup) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            // The group list goes into the arguments as a Serializable and is read back in
            // onCreateView.
            args.putSerializable(ARG_SECTION_NUMBER, tvGuidesGroup);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_program, container, false);

            ArrayList<TVGuidesGroup> list = (ArrayList<TVGuidesGroup>) getArguments().getSerializable(ARG_SECTION_NUMBER);
            TVGuideAdapter adapter = new TVGuideAdapter(inflater, list, getActivity());

            ExpandableListView expandableListView = (ExpandableListView) rootView.findViewById(R.id.program_expandableListView);
            expandableListView.setAdapter(adapter);

            // setNestedScrollingEnabled exists on views only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                expandableListView.setNestedScrollingEnabled(true);
            }

            return rootView;
        }
    }

    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {


            // Keys come out in insertion order; a position past the end falls back to the first
            // key, e.g. 2 keys and position 3 give the page for key 0.
            Object[] keys = allTVGuides.keySet().toArray();
            if (position < keys.length)
                return PlaceholderFragment.newInstance(allTVGuides.get(keys[position]));
            else if (keys.length > 0)
                return PlaceholderFragment.newInstance(allTVGuides.get(keys[0]));
            else {
                notifyDataSetChanged();
                return null;
            }
        }

        @Override
        public int getCount() {
            return allTVGuides.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            Object[] keys = allTVGuides.keySet().toArray();
            if (position < keys.length) {
                String title = (String) keys[position];
                // A key equal to "live", ignoring case, is shown with the localized title instead
                // of the raw key.
                return "Live".toLowerCase().equals(title.toLowerCase()) ? getString(R.string.live_programs) : title;
            } else if (keys.length > 0)
                return (String) keys[0];
            else {
                notifyDataSetChanged();
                return "";
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged rebuild every page, so pages first
            // built from empty lists are replaced once their data is filled.
            return POSITION_NONE;
        }
    }

    private void loadTVGuide(String typeCode, final ArrayList<TVGuidesGroup> listToDownload, boolean useWeekDays) {
        // Captured when the request is sent, so hideLoadingView pops the stack of the load that
        // issued it, even if a newer load has replaced requestIndicator.
        final Stack<Object> indicator = requestIndicator;
        // The language code sent to the API is the app language's toString value.
        mService.getTVGuidesList(typeCode, App.getInstance().getAppLanguage().toString()).enqueue(new Callback<TVGuidesList>() {
            @Override
            public void onResponse(@NonNull Call<TVGuidesList> call, @NonNull Response<TVGuidesList> responseTVGuidesList) {
                if (isAdded() && !isRemoving()) {
                    if (responseTVGuidesList.code() == 200) {
                        // A 200 reply with no body or no list adds nothing, but it still counts
                        // down as a success.
                        if (responseTVGuidesList.body() != null && responseTVGuidesList.body().getTvGuidesList() != null) {
                            // Without week days, all items go into one reorganised group; with
                            // week days, groupsData splits them into one group per day.
                            if (!useWeekDays) {
                                TVGuidesGroup tvGuidesGroup = new TVGuidesGroup();
                                tvGuidesGroup.setTvGuidesList(responseTVGuidesList.body().getTvGuidesList());
                                tvGuidesGroup.reorganiseItems();
                                listToDownload.add(tvGuidesGroup);

                            } else {
                                ArrayList<TVGuidesGroup> groupList = groupsData(responseTVGuidesList.body().getTvGuidesList());
                                listToDownload.addAll(groupList);
                            }
                        }

                    } else {
                        // The flag blocks the offline save for this load; hideLoadingView still
                        // counts this reply.
                        tvGuideLoadFailed = true;
                        hideLoadingView();
                        if (isAdded())
                            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Refresh the pages first, then count this reply down.
                    mSectionsPagerAdapter.notifyDataSetChanged();
                    hideLoadingView();
                }
            }

            @Override
            public void onFailure(@NonNull Call<TVGuidesList> call, @NonNull Throwable t) {
                if (isAdded() && !isRemoving()) {
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    tvGuideLoadFailed = true;
                    hideLoadingView();
                }
            }

            private void hideLoadingView() {
                // When the last request of the current load finishes, the whole map is saved for
                // offline use, but only if none of its requests failed.
                indicator.pop();
                // Replies belonging to an older load reach zero on a stack that is no longer
                // current, so they neither save nor hide the loader.
                if (indicator.size() == 0 && indicator == requestIndicator) {

                    if (!tvGuideLoadFailed) {
                        OfflineTv.TVGuide.save(allTVGuides);
                    }

                    LoadingViewMaterial.hide();
                }
            }
        });
    }

    /**
     * Groups items by getDay into lists, then emits one group per day in ascending day order,
     * keeping input order within each day; e.g. days 3, 1, 3 for items a, b, c give day 1 [b] then
     * day 3 [a, c].
     */
    private ArrayList<TVGuidesGroup> groupsData(ArrayList<TVGuide> list) {
        ArrayList<TVGuidesGroup> result;

        int inputSize = list.size();
        Map<Integer, ArrayList<TVGuide>> buffer = new HashMap<>();
        ArrayList<TVGuide> child;
        Integer day;
        for (int i = 0; i < inputSize; i++) {
            TVGuide item = list.get(i);
            day = item.getDay();
            if (!buffer.containsKey(day)) {
                child = new ArrayList<>();
                buffer.put(day, child);
            } else {
                child = buffer.get(day);
            }
            child.add(item);
        }

        // Processing results
        int size = buffer.size();
        result = new ArrayList<>();
        TVGuidesGroup group;
        // Collecting keys
        ArrayList keyList = new ArrayList();
        keyList.addAll(buffer.keySet());
        // HashMap keys have no order, so they are sorted to get ascending days.
        Collections.sort(keyList);

        for (int i = 0; i < size; i++) {
            day = (Integer) keyList.get(i);
            child = buffer.get(day);

            // Preparing elements
            group = new TVGuidesGroup();
            // The group's time holds the day number it was grouped by.
            group.setTime(day);
            group.setTvGuidesList(child);

            result.add(group);
        }
        return result;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // onBackPressed here only returns false, so the home button does nothing beyond
            // consuming the event.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
