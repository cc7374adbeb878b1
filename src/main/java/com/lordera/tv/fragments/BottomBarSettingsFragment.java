/*
 * Lets the user arrange bottom bar items by dragging them on a two-column board: column 0 holds
 * available items and column 1 holds the bottom menu. itemCount, the number of 70 dp slots that
 * fit in the screen's x size capped at the total item count, limits how many items column 1
 * accepts. Each column is loaded from default shared preferences as Gson JSON, or from
 * BottomBarUtils defaults when nothing is saved, and the board listener writes the lists back
 * after moves. The screen is held in portrait while the fragment is resumed.
 */
package com.lordera.tv.fragments;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.adapters.BottomBarItemsAdapter;
import com.lordera.tv.models.BottomBarItem;
import com.lordera.tv.utils.BottomBarUtils;
import com.lordera.tv.view.dragview.BarDragItem;
import com.lordera.tv.view.dragview.BoardView;
import com.lordera.tv.view.recyclerview.GridSpaceItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BottomBarSettingsFragment extends BackHandledFragment {

    @BindView(R.id.text_view_fast_access_panel_explanation)
    TextView tvExplanation;
    @BindView(R.id.text_view_available_items)
    TextView tvAvailableItems;
    @BindView(R.id.text_view_bottom_menu_items)
    TextView tvBottomMenuItems;
    @BindView(R.id.boardView)
    BoardView mBoardView;

    /**
     * Shared preference keys under which each column's item list is stored as JSON.
     */
    public static final String BOTTOM_MENU_ITEMS = "BOTTOM_MENU_ITEMS";
    public static final String AVAILABLE_ITEMS = "AVAILABLE_ITEMS";
    /**
     * Width in dp given to each bottom bar item when computing itemCount.
     */
    public static final int DEFAULT_ITEM_WIDTH = 70;

    private BottomBarItemsAdapter availableItemsAdapter;
    private BottomBarItemsAdapter bottomMenuItemsAdapter;
    private SharedPreferences prefs;
    private int itemCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Integer division in pixels; e.g. an x size of 1080 at density 3 gives dp(70) = 210 and
        // 1080 / 210 = 5, which drops to 4 if BottomBarUtils has only 4 items.
        itemCount = App.getInstance().getScreenSize().x / dp(DEFAULT_ITEM_WIDTH);
        if (itemCount >= BottomBarUtils.getItems().size()) {
            itemCount = BottomBarUtils.getItems().size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_bar_settings, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        // Shows the back arrow; the titles are set on the action bar directly, bypassing the
        // cached fields that showTitles reapplies.
        setBackNavigation(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_bottom_bar_settings);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        // The hint text embeds the computed itemCount as the maximum number of bottom menu items.
        tvExplanation.setText(String.format(getString(R.string.title_screen_bottom_bar_setting_hint), itemCount));
        tvExplanation.setTypeface(App.getInstance().fontRoboto);
        tvAvailableItems.setTypeface(App.getInstance().fontRobotoSlab);
        tvBottomMenuItems.setTypeface(App.getInstance().fontRobotoSlab);

        mBoardView.setSnapToColumnsWhenScrolling(true);
        mBoardView.setSnapToColumnWhenDragging(true);
        mBoardView.setSnapDragItemToTouch(true);
        mBoardView.setCustomDragItem(new BarDragItem(getContext(), R.layout.item_bottom_bar_normal));
        mBoardView.setSnapToColumnInLandscape(true);
        mBoardView.setColumnSnapPosition(BoardView.ColumnSnapPosition.CENTER);

        mBoardView.setBoardListener(new BoardView.BoardListener() {

            @Override
            public void onItemChangedPosition(int oldColumn, int oldPosition, int newColumn, int newPosition) {
                // Only reorders inside column 1 are saved here; a reorder inside column 0 is not
                // written until a later cross-column drop saves both lists.
                if (oldColumn == 1 && newColumn == 1) {
                    Gson gson = new Gson();
                    String bottomMenuItems = gson.toJson(bottomMenuItemsAdapter.getItemList());
                    prefs.edit().putString(BOTTOM_MENU_ITEMS, bottomMenuItems).apply();
                }
            }
            @Override
            public void onItemDragStarted(int column, int row) { }
            @Override
            public void onItemChangedColumn(int oldColumn, int newColumn) { }

            @Override
            public void onItemDragEnded(int fromColumn, int fromPosition, int toColumn, int toPosition) {
                // A move between columns changes both lists, so both are written.
                if (fromColumn != toColumn) {
                    Gson gson = new Gson();
                    String availableItems = gson.toJson(availableItemsAdapter.getItemList());
                    String bottomMenuItems = gson.toJson(bottomMenuItemsAdapter.getItemList());
                    prefs.edit().putString(AVAILABLE_ITEMS, availableItems).apply();
                    prefs.edit().putString(BOTTOM_MENU_ITEMS, bottomMenuItems).apply();
                }
            }

        });

        mBoardView.setBoardCallback(new BoardView.BoardCallback() {
            @Override
            public boolean canDropItemAtPosition(int oldColumn, int oldRow, int newColumn, int newRow) {
                // Rejects only a drop from column 0 into column 1 while column 1 already holds
                // itemCount items; with itemCount 5 and five menu items, a sixth is refused, while
                // reorders and moves back to column 0 are allowed.
                return oldColumn != 0 || newColumn != 1 || bottomMenuItemsAdapter.getItemCount() != itemCount;
            }

            @Override
            public boolean canDragItemAtPosition(int column, int dragPosition) {
                return true;
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: available items are added first so they become column 0 and the menu
        // items column 1, the indices the listener and callback test.
        fillAvailableMenuItems();
        fillBottomMenuItems();

        // Decorations are added only after both columns exist, since getRecyclerView looks them up
        // by index.
        mBoardView.getRecyclerView(0).addItemDecoration(
                new GridSpaceItemDecoration(1, App.getInstance().dpToPx(8), true));
        mBoardView.getRecyclerView(1).addItemDecoration(
                new GridSpaceItemDecoration(1, App.getInstance().dpToPx(8), true));
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlocks to full sensor rotation rather than restoring whatever orientation the activity
        // requested before.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    private void fillAvailableMenuItems() {
        String json = prefs.getString(AVAILABLE_ITEMS, "");

        // An empty string means nothing has been saved yet, so defaults sized by itemCount are
        // used.
        if (json.isEmpty()) {
            availableItemsAdapter = new BottomBarItemsAdapter(BottomBarUtils.getDefaultAvailableItems(itemCount),
                    R.layout.item_bottom_bar_normal, R.id.bottom_bar_card_item, true);
        } else {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic list type so Gson can build
            // BottomBarItem elements.
            Type type = new TypeToken<ArrayList<BottomBarItem>>(){}.getType();

            ArrayList<BottomBarItem> items = gson.fromJson(json, type);
            availableItemsAdapter = new BottomBarItemsAdapter(items,
                    R.layout.item_bottom_bar_normal, R.id.bottom_bar_card_item, true);
        }
        mBoardView.addColumnList(availableItemsAdapter, null, false, true);
    }

    private void fillBottomMenuItems() {
        String json = prefs.getString(BOTTOM_MENU_ITEMS, "");
        if (json.isEmpty()) {
            bottomMenuItemsAdapter = new BottomBarItemsAdapter(BottomBarUtils.getDefaultBottomBarItems(itemCount),
                    R.layout.item_bottom_bar_normal, R.id.bottom_bar_card_item, true);
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<BottomBarItem>>(){}.getType();

            ArrayList<BottomBarItem> items = gson.fromJson(json, type);
            bottomMenuItemsAdapter = new BottomBarItemsAdapter(items,
                    R.layout.item_bottom_bar_normal, R.id.bottom_bar_card_item, true);
        }

        mBoardView.addColumnList(bottomMenuItemsAdapter, null, false, true);
    }

    public int dp(float value) {
        // Returns zero directly; otherwise the result is rounded up, e.g. density 2.625 times 70
        // is 183.75, giving 184.
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(getActivity().getResources().getDisplayMetrics().density * value);
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false.
        return false;
    }
}
