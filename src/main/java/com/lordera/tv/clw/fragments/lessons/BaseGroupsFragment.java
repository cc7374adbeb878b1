/*
 * Shows a grid of groups for one content type and passes taps on to a GroupsHandler. The two
 * newInstance factories put either a whole GroupTypeEntity or a list of nested groups into the
 * arguments, together with the content type and the handler. onCreate reads them back and builds
 * the adapter once. onCreateView attaches that adapter to a grid whose column count depends on the
 * device, and back presses go to BackPressImpl.
 */
package com.lordera.tv.clw.fragments.lessons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.adapters.GroupsAdapter;
import com.lordera.tv.clw.model.media.Group;
import com.lordera.tv.clw.model.media.GroupTypeEntity;
import com.lordera.tv.clw.model.media.RootGroupList;
import com.lordera.tv.clw.utils.BackPressImpl;
import com.lordera.tv.clw.utils.GroupsHandler;
import com.lordera.tv.university.utils.OnBackPressListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseGroupsFragment extends Fragment implements OnBackPressListener {

    /**
     * Given to the adapter. It must be Parcelable because it travels in the arguments bundle.
     */
    private GroupsHandler groupHandler;
    /**
     * Starts empty and is filled from the arguments in onCreate through resetValues, so the field
     * itself is never replaced.
     */
    private GroupTypeEntity groupTypeEntity = new GroupTypeEntity();
    private List<Group> groupList = new ArrayList<>();
    /**
     * Content type taken from the arguments; it stays 0 when none was passed.
     */
    private int type;

    public static final String GROUP_ENTITY = "GROUP_ENTITY";
    public static final String INNER_GROUPS = "INNER_GROUPS";
    public static final String CONTENT_TYPE = "CONTENT_TYPE";
    public static final String GROUP_HANDLER = "GROUP_HANDLER";

    public static BaseGroupsFragment newInstance(GroupTypeEntity groupTypeEntity, int type,
                                                 GroupsHandler groupHandler) {
        BaseGroupsFragment fragment = new BaseGroupsFragment();
        Bundle args = new Bundle();
        args.putSerializable(GROUP_ENTITY, groupTypeEntity);
        args.putSerializable(CONTENT_TYPE, type);
        args.putParcelable(GROUP_HANDLER, groupHandler);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for a group's nested groups. The list is cast to Serializable, so the caller must pass
     * a list type that is serializable.
     */
    public static BaseGroupsFragment newInstance(List<Group> innerGroups, int type,
                                                 GroupsHandler groupHandler) {
        BaseGroupsFragment fragment = new BaseGroupsFragment();
        Bundle args = new Bundle();
        args.putSerializable(INNER_GROUPS, (Serializable) innerGroups);
        args.putSerializable(CONTENT_TYPE, type);
        args.putParcelable(GROUP_HANDLER, groupHandler);
        fragment.setArguments(args);
        return fragment;
    }

    private GroupsAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().getParcelable(GROUP_HANDLER) != null)
                groupHandler = getArguments().getParcelable(GROUP_HANDLER);
            if (getArguments().getSerializable(GROUP_ENTITY) != null)
                groupTypeEntity.resetValues((GroupTypeEntity) getArguments().getSerializable(GROUP_ENTITY));
            if (getArguments().getSerializable(INNER_GROUPS) != null)
                groupList.addAll((List<Group>) getArguments().getSerializable(INNER_GROUPS));
            if (getArguments().getSerializable(CONTENT_TYPE) != null)
                type = (Integer) getArguments().getSerializable(CONTENT_TYPE);
        }
        // Built in onCreate rather than onCreateView, so the same adapter and its groups are kept
        // when only the view is recreated.
        adapter = new GroupsAdapter(groupHandler, type, null);
        // Without nested groups, the entity's group lists are shown as they are. A nested list is
        // wrapped in a single RootGroupList, so the adapter gets the same shape in both cases.
        if (groupList.isEmpty())
            adapter.setGroups(groupTypeEntity.getGroupList());
        else {
            List<RootGroupList> rootGroupLists = new ArrayList<>();
            RootGroupList g = new RootGroupList();
            g.setGroupList(groupList);
            rootGroupLists.add(g);
            adapter.setGroups(rootGroupLists);
        }

    }

    @BindView(R.id.group_content_layout)FrameLayout videoLayout;
    @BindView(R.id.group_content_rv)RecyclerView recyclerView;
    @BindView(R.id.layout_switcher)ViewFlipper viewSwitcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        ButterKnife.bind(this, view);

        ((MainActivityClw)getActivity()).showBackButton(false);
        // Three columns on tablets and two on other devices.
        if (App.getInstance().isTablet()) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        }

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public boolean onBackPressed() {
        return new BackPressImpl(this).onBackPressed();
    }
}
