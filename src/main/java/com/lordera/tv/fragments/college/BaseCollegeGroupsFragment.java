/*
 * Shows college groups in a RecyclerView whose layout switches between a one-column list and a
 * two- or three-column grid. onCreate reads the arguments from either factory and builds one
 * adapter, which is reattached after every layout change. onCreateView, onResume, the menu toggle
 * and the broadcast receivers each rebuild gridLayoutManager from the isGrid flag, which is stored
 * under one key in the default SharedPreferences. A toggle in a photo-album fragment broadcasts
 * the lessons action and a toggle in a lessons fragment broadcasts the photo action. The receivers
 * registered in onCreateOptionsMenu then apply the new layout, and only the PHOTO_ALBUM and
 * COLLEGE_LESSONS types get a menu or a receiver.
 */
package com.lordera.tv.fragments.college;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.adapters.college.CollegeGroupsAdapter;
import com.lordera.tv.fragments.FragmentWithUnbinder;
import com.lordera.tv.interfaces.GroupsHandler;
import com.lordera.tv.interfaces.OnBackPressListener;
import com.lordera.tv.models.college.Group;
import com.lordera.tv.models.college.GroupTypeEntity;
import com.lordera.tv.models.college.RootGroupList;
import com.lordera.tv.utils.BackPressImpl;
import com.lordera.tv.utils.CollegeContentType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseCollegeGroupsFragment extends FragmentWithUnbinder implements OnBackPressListener {

	/**
	 * Bundle keys for the factory arguments; IS_GRID is instead the boolean extra carried by the
	 * layout broadcasts.
	 */
	public static final String GROUP_ENTITY = "GROUP_ENTITY";
	public static final String GROUP_HANDLER = "GROUP_HANDLER";
	public static final String CONTENT_TYPE = "CONTENT_TYPE";
	public static final String INNER_GROUPS = "INNER_GROUPS";
	public static final String IS_GRID = "IS_GRID";

	/**
	 * A fragment of one content type sends the other type's action and listens for its own, so a
	 * toggle in a photo album updates lessons fragments and the reverse.
	 */
	public static final String BROADCAST_ACTION_PHOTO = "com.urii.tv.basecollegegroupsfragmentbroadcastphoto";
	public static final String BROADCAST_ACTION_LESSONS = "com.urii.tv.basecollegegroupsfragmentbroadcastlessons";
	/**
	 * Created again on each onCreateOptionsMenu; only the receiver matching the fragment's type is
	 * ever assigned.
	 */
	public BroadcastReceiver brPhoto;
	public BroadcastReceiver brLessons;

	public View rootView;

	/**
	 * ButterKnife fills these in onCreateView, and the binding requires each id to exist in
	 * fragment_college_group.
	 */
	@BindView(R.id.layout_switcher)
	ViewFlipper viewSwitcher;
	@BindView(R.id.group_content_layout)
	FrameLayout videoLayout;
	@BindView(R.id.group_content_rv)
	RecyclerView recyclerView;

	/**
	 * Stays null when no handler argument was given, and is passed as-is to the adapter.
	 */
	private GroupsHandler groupHandler;
	/**
	 * Defaults to 0 when CONTENT_TYPE is absent and is compared against CollegeContentType ids to
	 * choose the menu and the receiver.
	 */
	private int type;
	/**
	 * Kept as one instance; onCreate copies the argument's values into it rather than replacing
	 * it.
	 */
	private GroupTypeEntity groupTypeEntity = new GroupTypeEntity();
	/**
	 * Non-empty only when the fragment was created by the list factory; this decides how the
	 * adapter is fed.
	 */
	private List<Group> groupList = new ArrayList<>();
	private SharedPreferences prefs;
	private boolean isGrid;
	private CollegeGroupsAdapter adapter;
	/**
	 * Replaced with a new instance on every layout change rather than changed in place; null until
	 * onCreateView or onResume sets it.
	 */
	private GridLayoutManager gridLayoutManager;

	/**
	 * The int is boxed and stored as a Serializable, and onCreate reads it back with
	 * getSerializable and casts it to int.
	 */
	public static BaseCollegeGroupsFragment newInstance(GroupTypeEntity groupEntity, int contentType, GroupsHandler handler) {
		BaseCollegeGroupsFragment fragment = new BaseCollegeGroupsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(GROUP_ENTITY, groupEntity);
		bundle.putSerializable(CONTENT_TYPE, contentType);
		bundle.putParcelable(GROUP_HANDLER, handler);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static BaseCollegeGroupsFragment newInstance(List<Group> groupList, int contentType, GroupsHandler handler) {
		BaseCollegeGroupsFragment fragment = new BaseCollegeGroupsFragment();
		Bundle bundle = new Bundle();
		// The cast requires the list's concrete class to implement Serializable, as ArrayList
		// does; otherwise it throws ClassCastException here.
		bundle.putSerializable(INNER_GROUPS, (Serializable) groupList);
		bundle.putSerializable(CONTENT_TYPE, contentType);
		bundle.putParcelable(GROUP_HANDLER, handler);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout preference is read before the arguments, with grid as the default when the
		// key was never written.
		prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
		isGrid = prefs.getBoolean(getString(R.string.pref_is_grid), true);

		// Without this call onCreateOptionsMenu is not invoked and no receiver is ever registered.
		setHasOptionsMenu(true);
		if (getArguments() != null) {
			try {
				if (getArguments().getParcelable(GROUP_HANDLER) != null) {
					groupHandler = getArguments().getParcelable(GROUP_HANDLER);
				}
				if (getArguments().getSerializable(GROUP_ENTITY) != null) {
					groupTypeEntity.setValues((GroupTypeEntity) getArguments().getSerializable(GROUP_ENTITY));
				}
				if (getArguments().getSerializable(INNER_GROUPS) != null) {
					groupList.addAll((List<Group>) getArguments().getSerializable(INNER_GROUPS));
				}
				if (getArguments().getSerializable(CONTENT_TYPE) != null) {
					type = (int) getArguments().getSerializable(CONTENT_TYPE);
				}
			} catch (Exception e) {}
		}

		// The adapter is built once, and every later layout change sets this same instance back on
		// the RecyclerView.
		adapter = new CollegeGroupsAdapter(groupHandler, type, null);
		// With no inner groups the adapter gets the entity's own root lists; otherwise the inner
		// groups are wrapped in a single RootGroupList so the adapter receives the same shape.
		if (groupList.isEmpty()) {
			adapter.setGroups(groupTypeEntity.getGroupList());
		} else {
			List<RootGroupList> rootGroupList = new ArrayList<>();
			RootGroupList rootElement = new RootGroupList();
			rootElement.setGroupList(groupList);
			rootGroupList.add(rootElement);
			adapter.setGroups(rootGroupList);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_college_group, container, false);
		// The binding must happen before recyclerView is used below, and the unbinder is kept so
		// the base class can release it.
		setUnbinder(ButterKnife.bind(this, rootView));

		// The span count is 3 for a grid on a tablet, 2 for a grid on a phone, and 1 for a list;
		// the same rule is repeated in the toggle, the receivers and onResume.
		if (isGrid) {
			if (App.getInstance().isTablet()) {
				gridLayoutManager = new GridLayoutManager(getActivity(), 3);
			} else {
				gridLayoutManager = new GridLayoutManager(getActivity(), 2);
			}
		} else {
			gridLayoutManager = new GridLayoutManager(getActivity(), 1);
		}

		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(adapter);

		return rootView;
	}

	@Override
	public boolean onBackPressed() {
		// A new BackPressImpl is made on each call, and its result tells the caller whether the
		// press was consumed.
		return new BackPressImpl(this).onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The two branches match except for the menu item id and the broadcast action they send.
		if (type == CollegeContentType.PHOTO_ALBUM.getId()) {
			switch (item.getItemId()) {
				case R.id.action_grid_list_photo:
					// Tapping while in grid mode switches to the list; commit writes the
					// preference synchronously, so a fragment that resumes later reads the new
					// value.
					if (isGrid) {
						isGrid = false;
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean(getString(R.string.pref_is_grid), false);
						editor.commit();

						// The icon and title name the layout that the next tap switches to, not
						// the current layout.
						item.setIcon(R.drawable.svg_grid);
						item.setTitle(R.string.grid);
						gridLayoutManager = new GridLayoutManager(getActivity(), 1);

						// A photo-album fragment sends the lessons action, so only lessons-type
						// receivers react, while this fragment's own receiver listens for the
						// photo action.
						Intent photoIntent = new Intent(BROADCAST_ACTION_LESSONS);
						try {
							photoIntent.putExtra(IS_GRID, false);
							App.getInstance().sendBroadcast(photoIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						isGrid = true;
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean(getString(R.string.pref_is_grid), true);
						editor.commit();

						item.setIcon(R.drawable.svg_list);
						item.setTitle(R.string.list);
						if (App.getInstance().isTablet()) {
							gridLayoutManager = new GridLayoutManager(getActivity(), 3);
						} else {
							gridLayoutManager = new GridLayoutManager(getActivity(), 2);
						}

						Intent photoIntent = new Intent(BROADCAST_ACTION_LESSONS);
						try {
							photoIntent.putExtra(IS_GRID, true);
							App.getInstance().sendBroadcast(photoIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Setting the adapter again after the new layout manager makes the items lay
					// out under the new span count.
					recyclerView.setLayoutManager(gridLayoutManager);
					recyclerView.setAdapter(adapter);
					return true;
				// The toolbar home button is handled like a back press and is always reported as
				// consumed.
				case android.R.id.home:
					onBackPressed();
					return true;
				default:
					return super.onOptionsItemSelected(item);
			}
		} else if (type == CollegeContentType.COLLEGE_LESSONS.getId()) {
			switch (item.getItemId()) {
				case R.id.action_grid_list:
					if (isGrid) {
						isGrid = false;
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean(getString(R.string.pref_is_grid), false);
						editor.commit();

						item.setIcon(R.drawable.svg_grid);
						item.setTitle(R.string.grid);
						gridLayoutManager = new GridLayoutManager(getActivity(), 1);

						Intent photoIntent = new Intent(BROADCAST_ACTION_PHOTO);
						try {
							photoIntent.putExtra(IS_GRID, false);
							App.getInstance().sendBroadcast(photoIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						isGrid = true;
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean(getString(R.string.pref_is_grid), true);
						editor.commit();

						item.setIcon(R.drawable.svg_list);
						item.setTitle(R.string.list);
						if (App.getInstance().isTablet()) {
							gridLayoutManager = new GridLayoutManager(getActivity(), 3);
						} else {
							gridLayoutManager = new GridLayoutManager(getActivity(), 2);
						}

						Intent photoIntent = new Intent(BROADCAST_ACTION_PHOTO);
						try {
							photoIntent.putExtra(IS_GRID, true);
							App.getInstance().sendBroadcast(photoIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					recyclerView.setLayoutManager(gridLayoutManager);
					recyclerView.setAdapter(adapter);
					return true;
				case android.R.id.home:
					onBackPressed();
					return true;
				default:
					return super.onOptionsItemSelected(item);
			}
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * A receiver is registered on every menu creation, replacing the previous one, and is
	 * unregistered in onDestroyView. It
	 * captures this menu to update the toggle icon.
	 */
	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		// The menu must be inflated before findItem, which would otherwise return null and fail on
		// setIcon.
		if (type == CollegeContentType.PHOTO_ALBUM.getId()) {
			inflater.inflate(R.menu.menu_photo, menu);
			super.onCreateOptionsMenu(menu, inflater);

			if (isGrid) {
				menu.findItem(R.id.action_grid_list_photo).setIcon(R.drawable.svg_list);
				menu.findItem(R.id.action_grid_list_photo).setTitle(R.string.list);
			} else {
				menu.findItem(R.id.action_grid_list_photo).setIcon(R.drawable.svg_grid);
				menu.findItem(R.id.action_grid_list_photo).setTitle(R.string.grid);
			}

			// An earlier receiver from a previous menu creation is removed first, and the
			// IllegalArgumentException thrown when it is not registered is ignored.
			if (brPhoto != null) {
				try{
					App.getInstance().unregisterReceiver(brPhoto);
				} catch(IllegalArgumentException e){}
			}
			// This receiver keeps the menu passed to this call; an intent without the extra counts
			// as grid.
			brPhoto = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getBooleanExtra(IS_GRID, true)) {
						isGrid = true;
						if (menu != null && menu.findItem(R.id.action_grid_list_photo) != null) {
							menu.findItem(R.id.action_grid_list_photo).setIcon(R.drawable.svg_list);
							menu.findItem(R.id.action_grid_list_photo).setTitle(R.string.list);
						}
						// The layout manager is rebuilt only if one already exists, so before
						// onCreateView it stays null.
						if (gridLayoutManager != null) {
							if (App.getInstance().isTablet()) {
								gridLayoutManager = new GridLayoutManager(getActivity(), 3);
							} else {
								gridLayoutManager = new GridLayoutManager(getActivity(), 2);
							}
						}
					} else {
						isGrid = false;
						if (menu != null && menu.findItem(R.id.action_grid_list_photo) != null) {
							menu.findItem(R.id.action_grid_list_photo).setIcon(R.drawable.svg_grid);
							menu.findItem(R.id.action_grid_list_photo).setTitle(R.string.grid);
						}
						if (gridLayoutManager != null) {
							gridLayoutManager = new GridLayoutManager(getActivity(), 1);
						}
					}

					// recyclerView is null once the view is unbound, so the layout change is
					// applied only while the view exists.
					if (recyclerView != null) {
						recyclerView.setLayoutManager(gridLayoutManager);
						recyclerView.setAdapter(adapter);
					}
				}
			};

			IntentFilter intFilter = new IntentFilter(BROADCAST_ACTION_PHOTO);
			// Registered on the application context, this receiver stays registered until
			// onDestroyView or the next menu creation removes it.
			App.getInstance().registerReceiver(brPhoto, intFilter);
		} else if (type == CollegeContentType.COLLEGE_LESSONS.getId()) {
			inflater.inflate(R.menu.menu_video, menu);
			super.onCreateOptionsMenu(menu, inflater);

			if (isGrid) {
				menu.findItem(R.id.action_grid_list).setIcon(R.drawable.svg_list);
				menu.findItem(R.id.action_grid_list).setTitle(R.string.list);
			} else {
				menu.findItem(R.id.action_grid_list).setIcon(R.drawable.svg_grid);
				menu.findItem(R.id.action_grid_list).setTitle(R.string.grid);
			}

			if (brLessons != null) {
				try{
					App.getInstance().unregisterReceiver(brLessons);
				} catch(IllegalArgumentException e){}
			}
			// This is the lessons counterpart of the photo receiver above, keyed to
			// action_grid_list and the lessons action.
			brLessons = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getBooleanExtra(IS_GRID, true)) {
						isGrid = true;
						if (menu != null && menu.findItem(R.id.action_grid_list) != null) {
							menu.findItem(R.id.action_grid_list).setIcon(R.drawable.svg_list);
							menu.findItem(R.id.action_grid_list).setTitle(R.string.list);
						}
						if (gridLayoutManager != null) {
							if (App.getInstance().isTablet()) {
								gridLayoutManager = new GridLayoutManager(getActivity(), 3);
							} else {
								gridLayoutManager = new GridLayoutManager(getActivity(), 2);
							}
						}
					} else {
						isGrid = false;
						if (menu != null && menu.findItem(R.id.action_grid_list) != null) {
							menu.findItem(R.id.action_grid_list).setIcon(R.drawable.svg_grid);
							menu.findItem(R.id.action_grid_list).setTitle(R.string.grid);
						}
						if (gridLayoutManager != null) {
							gridLayoutManager = new GridLayoutManager(getActivity(), 1);
						}
					}

					if (recyclerView != null) {
						recyclerView.setLayoutManager(gridLayoutManager);
						recyclerView.setAdapter(adapter);
					}
				}
			};

			IntentFilter intFilter = new IntentFilter(BROADCAST_ACTION_LESSONS);
			App.getInstance().registerReceiver(brLessons, intFilter);
		}
	}


	@Override
	public void onResume() {
		super.onResume();

		// The preference is read again here so a layout that another fragment changed while this
		// one was paused is applied; for example, a stored false gives one column.
		prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
		isGrid = prefs.getBoolean(getString(R.string.pref_is_grid), true);

		if (isGrid) {
			if (App.getInstance().isTablet()) {
				gridLayoutManager = new GridLayoutManager(getActivity(), 3);
			} else {
				gridLayoutManager = new GridLayoutManager(getActivity(), 2);
			}
		} else {
			gridLayoutManager = new GridLayoutManager(getActivity(), 1);
		}

		// This relies on onCreateView having bound recyclerView, which the fragment lifecycle runs
		// before onResume.
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The receiver may not have been registered if the options menu was never created
		if (type == CollegeContentType.COLLEGE_LESSONS.getId()) {
			try{
				App.getInstance().unregisterReceiver(brLessons);
			} catch(IllegalArgumentException e){}
		} else if (type == CollegeContentType.PHOTO_ALBUM.getId()) {
			try{
				App.getInstance().unregisterReceiver(brPhoto);
			} catch(IllegalArgumentException e){}
		}

	}
}
