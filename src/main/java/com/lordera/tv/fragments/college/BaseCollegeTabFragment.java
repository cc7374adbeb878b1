/*
 * Hosts one college content tab: it loads a group type from the server and then swaps child
 * fragments into its container as the user drills into nested groups. getFragmentData asks
 * CollegeRequestsHelper for the subclass's group type, and the helper answers through
 * onInfoReceiveSuccess, onRestrictedAccess or onInfoReceiveFail. Picking a group goes through the
 * shared GroupsHandler, which requests that group's content and lands in onContentReceiveSuccess
 * or onContentReceiveFail. Each success builds a child fragment and passes it to
 * showChildFragment, which keys back-stack entries by class name plus master_group_id. Subclasses
 * choose the group type and the fragment for a group that has no subgroups.
 */
package com.lordera.tv.fragments.college;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.fragments.FragmentWithUnbinder;
import com.lordera.tv.interfaces.GroupsHandler;
import com.lordera.tv.interfaces.OnBackPressListener;
import com.lordera.tv.models.college.GroupContent;
import com.lordera.tv.models.college.GroupContentList;
import com.lordera.tv.models.college.GroupTypeEntity;
import com.lordera.tv.retrofit2.CollegeRequestsHelper;
import com.lordera.tv.utils.BackPressImpl;

public abstract class BaseCollegeTabFragment extends FragmentWithUnbinder implements OnBackPressListener, CollegeRequestsHelper.CollegeGroupContentHandler, CollegeRequestsHelper.CollegeInfoHandler {

    /**
     * Request code given to the access-code fragment; onActivityResult reloads the tab only for
     * this code together with RESULT_OK.
     */
    public static final int ENTER_COLLEGE_LESSONS_ACCESS_ID = 177;

    //region Views bindings
    @BindView(R.id.viewFlipper)
    ViewFlipper viewFlipper;
    @BindView(R.id.progress_bar_layout)
    View progressBar;
    //endregion

    private boolean showInnerGroups;
    /**
     * Id of the group whose content was last requested: set to the group type in getFragmentData,
     * replaced by each showGroup call, and appended to the child fragment tag.
     */
    public int master_group_id;
    private Fragment currentChildFrag;
    private GroupsHandler groupHandler;
    private CollegeRequestsHelper requestHelper;
    private Handler hideProgressBarHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so the helper and the handler exist before onActivityCreated sends
        // the first request.
        requestHelper = new CollegeRequestsHelper();
        hideProgressBarHandler = new Handler();
    }

    @SuppressWarnings("ConstantConditions")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab_container, container, false);
        // The bound views stay usable only until the stored unbinder clears them.
        setUnbinder(ButterKnife.bind(this, v));
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after the view is bound, because getFragmentData touches
        // progressBar and viewFlipper.
        getFragmentData();
    }

    protected GroupsHandler getGroupHandler() {
        if (groupHandler == null) {
            // Created once and reused, so every groups fragment built by this tab calls back into
            // the same handler.
            groupHandler = new GroupsHandler() {
                @Override
                public void showGroup(int groupID) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Recorded before the request so the content callback tags the new child
                    // fragment with this group's id.
                    master_group_id = groupID;
                    requestHelper.getContentOfGroup(groupID, BaseCollegeTabFragment.this);
                }
            };
        }
        return groupHandler;
    }

    protected void getFragmentData() {
        if (!App.getInstance().isOnline()) {
            // Without a connection the flipper moves to the no-internet layout; the request below
            // is still sent.
            flipToLayout(R.id.no_internet_layout);
        }
        progressBar.setVisibility(View.VISIBLE);
        // The group type doubles as the top-level group id, so the first child fragment is tagged
        // with the group type.
        master_group_id = getGroupType();
        requestHelper.getGroupByType(this, getGroupType());
    }

    public void hideProgressBar() {
        // Hiding is posted on the main-thread handler with a 300 ms delay, so the bar stays
        // visible briefly while the newly committed child fragment appears.
        hideProgressBarHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 300);
    }

    private void showChildFragment(Fragment fragment, int groupID) {
        // check if/before this fragment still use
        // avoid crash if isDetached or Activity is Destroyed
        if (!isAdded() || isRemoving())
            return;

        if (fragment == null)
            return;

        // Tag example: a CollegeLessonsListFragment for group 42 gets
        // "CollegeLessonsListFragment42", so reopening the same group finds the earlier entry
        // instead of stacking a duplicate.
        String tag = fragment.getClass().getSimpleName() + groupID;

        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        Fragment fragmentByTag = childFragmentManager.findFragmentByTag(tag);
        if (fragmentByTag == null) {
            // A new tag replaces the container content and adds a back-stack entry under the same
            // tag; commitAllowingStateLoss lets the commit run even when these async callbacks
            // arrive after state has been saved.
            transaction.replace(R.id.container, fragment, tag);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(tag);
            transaction.commitAllowingStateLoss();

            currentChildFrag = fragment;
        } else {
            // A known tag pops back to its entry; flag 0 keeps that entry on top, and the freshly
            // built fragment is dropped.
            childFragmentManager.popBackStack(tag, 0);
            currentChildFrag = fragmentByTag;
        }
    }

    private void flipToLayout(int viewToFlipId) {
        // Steps through the flipper's children until one with the wanted id is shown; a child with
        // that id must exist, or the loop does not end.
        while (viewFlipper.getCurrentView().getId() != viewToFlipId) {
            viewFlipper.showNext();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onInfoReceiveSuccess(GroupTypeEntity groupTypeEntity) {
        // The type's top-level groups go into a groups fragment wired to the shared handler, so
        // choosing one leads to showGroup.
        BaseCollegeGroupsFragment fragment = BaseCollegeGroupsFragment.newInstance(groupTypeEntity, getGroupType(), getGroupHandler());
        // check if/before this fragment still use
        // avoid crash if isDetached or Activity is Destroyed
        if (!isAdded() || isRemoving())
            return;
        showChildFragment(fragment, master_group_id);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRestrictedAccess() {
        // Access is restricted: the access-code screen replaces the groups and gets this tab and
        // the request code, so its result returns to onActivityResult.
        EnterAccessCodeTabFragment fragment = EnterAccessCodeTabFragment.getNewInstance(this, ENTER_COLLEGE_LESSONS_ACCESS_ID);
        // check if/before this fragment still use
        // avoid crash if isDetached or Activity is Destroyed
        if (!isAdded() || isRemoving())
            return;
        showChildFragment(fragment, master_group_id);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInfoReceiveFail() {
        // check if/before this fragment still use
        // avoid crash if isDetached or Activity is Destroyed
        if (!isAdded() || isRemoving())
            return;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onContentReceiveSuccess(GroupContent response) {
        // Only the first entry of the response list is used; its subgroup list decides what is
        // shown.
        GroupContentList responseContent = response.getGroupContentList().get(0);
        Fragment fragment;
        // A group with subgroups opens another groups level; one with none is a leaf whose
        // fragment the subclass supplies.
        if (!responseContent.getGroupList().isEmpty()) {
            fragment = BaseCollegeGroupsFragment.newInstance(responseContent.getGroupList(), getGroupType(), getGroupHandler());
        } else {
            fragment = getFragmentToShow(responseContent);
        }
        // check if/before this fragment still use
        // avoid crash if isDetached or Activity is Destroyed
        if (!isAdded() || isRemoving())
            return;
        showChildFragment(fragment, master_group_id);
        hideProgressBar();
    }

    @Override
    public void onContentReceiveFail() {
        // check if/before this fragment still use
        // avoid crash if isDetached or Activity is Destroyed
        if (!isAdded() || isRemoving())
            return;
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ENTER_COLLEGE_LESSONS_ACCESS_ID && resultCode == Activity.RESULT_OK) {
            // Pops the top child, the access-code screen, synchronously before reloading, so the
            // new groups fragment is not stacked above it.
            getChildFragmentManager().popBackStackImmediate();
            getFragmentData();
        }
    }

    private boolean shouldBeAddedToBackStack(Fragment fragment) {
        return !(fragment instanceof EnterAccessCodeTabFragment);
    }

    @Override
    public boolean onBackPressed() {
        return new BackPressImpl(this).onBackPressed();
    }

    /**
     * Server id of the content type this tab loads; it is also the first master_group_id.
     */
    abstract int getGroupType();

    /**
     * Fragment for a leaf group, built from that group's content.
     */
    abstract Fragment getFragmentToShow(GroupContentList groupContentList);
}
