/*
 * Holds one tab of grouped media and moves through it with child fragments. Once the activity is
 * created and no child is showing, it asks the server for the groups of the subclass's type, or
 * loads the cached copy when offline. The answer becomes a BaseGroupsFragment whose handler, on a
 * tap, requests that group's content. Content with nested groups opens another BaseGroupsFragment;
 * otherwise the subclass supplies the leaf fragment, and each opened fragment goes on the child
 * back stack.
 */
package com.lordera.tv.clw.fragments.lessons;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.model.media.GroupContent;
import com.lordera.tv.clw.model.media.GroupContentList;
import com.lordera.tv.clw.model.media.GroupTypeEntity;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.utils.BackPressImpl;
import com.lordera.tv.clw.utils.GroupsHandler;
import com.lordera.tv.clw.utils.MediaCallbackHandler;
import com.lordera.tv.university.utils.OnBackPressListener;

public abstract class BaseTabFragment extends Fragment implements OnBackPressListener,
        MediaCallbackHandler.GroupContentHandler, MediaCallbackHandler.InfoHandler {

    /**
     * The last fragment shown in the container. While it is set, onActivityCreated does not load
     * again.
     */
    private Fragment currentChildFrag;
    private GroupsHandler groupHandler;

    @BindView(R.id.viewFlipper)ViewFlipper viewFlipper;
    @BindView(R.id.progressBar)View progressBar;
    private Handler hideProgressBarHandler;

    abstract int getGroupType();
    abstract Fragment getFragmentToShow(GroupContentList gcl);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread here, so its delayed runnables change the progress bar on
        // that thread.
        hideProgressBarHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_container, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (currentChildFrag == null)
            getCorrectFragment();
    }

    /**
     * Built on first use and then reused, so every groups fragment in this tab shares one handler.
     * That handler shows the progress bar and has ContentHelper reply to this fragment's
     * onContentReceiveSuccess or onContentReceiveFail.
     */
    protected GroupsHandler getGroupHandler() {
        if (groupHandler == null) {
            groupHandler = new GroupsHandler() {
                @Override
                public void showGroup(int pkGroup) {
                    progressBar.setVisibility(View.VISIBLE);
                    ContentHelper.getInstance().getContentOfGroup(pkGroup, BaseTabFragment.this);
                }
            };
        }
        return groupHandler;
    }

    protected void getCorrectFragment() {
        if (!App.getInstance().isOnline()) {
            setOfflineData();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            ContentHelper.getInstance().getGroupByType(this, getGroupType());
        }
    }

    public void hideProgressBar() {
        hideProgressBarHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 300);
    }

    private void showChildFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        // If a fragment with this tag is already in the child manager, the back stack is popped
        // back to its entry instead of adding a second copy. Flag 0 keeps that entry on the stack.
        Fragment prevFragment = childFragmentManager.findFragmentByTag(fragment.getTag());
        if (prevFragment == null) {
            fragmentTransaction.replace(R.id.container, fragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack(fragment.getTag());
            fragmentTransaction.commitAllowingStateLoss();
            currentChildFrag = fragment;
        } else {
            childFragmentManager.popBackStack(fragment.getTag(), 0);
            currentChildFrag = prevFragment;
        }
    }

    private void flipToLayout(int id) {
        // Steps through the flipper's children one at a time until the child with this id is
        // current; showNext wraps from the last child to the first.
        while(true) {
            if (viewFlipper.getCurrentView().getId() == id)
                break;
            viewFlipper.showNext();
        }
    }

    @Override
    public void onInfoReceiveSuccess(GroupTypeEntity entity) {
        BaseGroupsFragment fragment = BaseGroupsFragment.newInstance(entity, getGroupType(), getGroupHandler());
        // The groups are cached before the attachment check, so the offline copy is refreshed even
        // when the reply arrives after the tab was removed.
        Offline.Media.saveGroups(entity, "/offline/mediaGroups.json");
        // Child transactions need an attached fragment, so replies that arrive after removal are
        // not shown.
        if (isAdded() && !isRemoving()) {
            showChildFragment(fragment);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInfoReceiveFail() {
        if (isAdded() && !isRemoving()) {
            setOfflineData();
        }
    }

    private void setOfflineData() {
        // With no cached groups, the tab switches to the no-internet layout instead of showing a
        // child.
        GroupTypeEntity groupTypeEntity = Offline.Media.loadGroups("/offline/mediaGroups.json");
        if (groupTypeEntity != null) {
            currentChildFrag = BaseGroupsFragment.newInstance(groupTypeEntity, getGroupType(), getGroupHandler());
            showChildFragment(currentChildFrag);
            progressBar.setVisibility(View.GONE);
        } else {
            flipToLayout(R.id.no_internet_layout);
        }
    }

    @Override
    public void onContentReceiveSuccess(GroupContent groupContent) {
        // Only the first content list of the reply is used, and its nested groups take priority
        // over the subclass's leaf fragment.
        GroupContentList gcl = groupContent.getGroupContentList().get(0);
        Fragment fragment;
        if (!gcl.getGroupList().isEmpty()) {
            fragment = BaseGroupsFragment.newInstance(gcl.getGroupList(), getGroupType(), getGroupHandler());
        } else {
            fragment = getFragmentToShow(gcl);
        }
        if (isAdded() && !isRemoving()) {
            showChildFragment(fragment);
            hideProgressBar();
        }
    }

    @Override
    public void onContentReceiveFail() {
        if (isAdded() && !isRemoving()) {
            // On failure, the subclass is asked for its leaf fragment with null content.
            showChildFragment(getFragmentToShow(null));
            hideProgressBar();
        }
    }

    @Override
    public boolean onBackPressed() {
        return new BackPressImpl(this).onBackPressed();
    }
}
