package com.lordera.tv.view.dragview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Side by side columns of items; a row picked up in one column can be dropped at another place
 * of it or into another column. The listener hears of each move and of the drop, the callback may
 * forbid picking up a row or dropping it into another column.
 */
public class BoardView extends FrameLayout {

    public enum ColumnSnapPosition {
        LEFT, CENTER, RIGHT
    }

    public interface BoardListener {
        void onItemDragStarted(int column, int row);

        void onItemChangedPosition(int oldColumn, int oldRow, int newColumn, int newRow);

        void onItemChangedColumn(int oldColumn, int newColumn);

        void onItemDragEnded(int fromColumn, int fromRow, int toColumn, int toRow);
    }

    public interface BoardCallback {
        boolean canDragItemAtPosition(int column, int row);

        boolean canDropItemAtPosition(int oldColumn, int oldRow, int newColumn, int newRow);
    }

    private final HorizontalScrollView mScroller;
    private final LinearLayout mColumnLayout;
    private final List<View> mColumns = new ArrayList<>();
    private final List<RecyclerView> mLists = new ArrayList<>();
    private BoardListener mBoardListener;
    private BoardCallback mBoardCallback;
    private DragItem mDragItem;
    private boolean mSnapToColumnsWhenScrolling;
    private boolean mSnapToColumnWhenDragging;
    private boolean mSnapDragItemToTouch;
    private boolean mSnapToColumnInLandscape;
    private ColumnSnapPosition mSnapPosition = ColumnSnapPosition.CENTER;

    private boolean mDragging;
    private boolean mCancelSent;
    private long mDragItemId;
    private int mStartColumn, mStartRow, mColumn, mRow;
    private float mTouchOffsetX, mTouchOffsetY;
    private float mLastTouchX, mLastTouchY;

    public BoardView(Context context) {
        this(context, null);
    }

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new HorizontalScrollView(context) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                boolean handled = super.onTouchEvent(ev);
                if (ev.getAction() == MotionEvent.ACTION_UP && shouldSnapToColumns()) {
                    scrollToColumn(getClosestColumn());
                }
                return handled;
            }
        };
        mColumnLayout = new LinearLayout(context);
        mScroller.addView(mColumnLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBoardListener(BoardListener listener) {
        mBoardListener = listener;
    }

    public void setBoardCallback(BoardCallback callback) {
        mBoardCallback = callback;
    }

    public void setCustomDragItem(DragItem dragItem) {
        if (mDragItem != null) removeView(mDragItem.getDragItemView());
        mDragItem = dragItem;
        mDragItem.getDragItemView().setVisibility(GONE);
        addView(mDragItem.getDragItemView());
    }

    public void setSnapToColumnsWhenScrolling(boolean snap) {
        mSnapToColumnsWhenScrolling = snap;
    }

    public void setSnapToColumnWhenDragging(boolean snap) {
        mSnapToColumnWhenDragging = snap;
    }

    /**
     * When true the dragged copy is centred under the finger, otherwise it keeps the offset at
     * which the row was picked up.
     */
    public void setSnapDragItemToTouch(boolean snap) {
        mSnapDragItemToTouch = snap;
    }

    public void setSnapToColumnInLandscape(boolean snap) {
        mSnapToColumnInLandscape = snap;
    }

    public void setColumnSnapPosition(ColumnSnapPosition position) {
        mSnapPosition = position;
    }

    public RecyclerView getRecyclerView(int column) {
        return mLists.get(column);
    }

    /**
     * Adds a column at the right with an optional header above its list. With dragEnabled false
     * its rows cannot be picked up.
     */
    public RecyclerView addColumnList(DragItemAdapter adapter, View header, boolean hasFixedItemSize, boolean dragEnabled) {
        final int column = mLists.size();
        LinearLayout columnView = new LinearLayout(getContext());
        columnView.setOrientation(LinearLayout.VERTICAL);
        if (header != null) columnView.addView(header);
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setHasFixedSize(hasFixedItemSize);
        list.setAdapter(adapter);
        columnView.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (dragEnabled) {
            adapter.setDragStartCallback(new DragItemAdapter.DragStartCallback() {
                @Override
                public boolean startDrag(View itemView, long itemId) {
                    return BoardView.this.startDrag(column, itemView, itemId);
                }
            });
        }
        // Two columns share the width of the board.
        int width = getResources().getDisplayMetrics().widthPixels / 2;
        mColumnLayout.addView(columnView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        mColumns.add(columnView);
        mLists.add(list);
        return list;
    }

    private DragItemAdapter adapter(int column) {
        return (DragItemAdapter) mLists.get(column).getAdapter();
    }

    private boolean startDrag(int column, View itemView, long itemId) {
        int row = adapter(column).getPositionForItemId(itemId);
        if (mDragging || row == RecyclerView.NO_POSITION) return false;
        if (mBoardCallback != null && !mBoardCallback.canDragItemAtPosition(column, row)) return false;
        mDragging = true;
        mCancelSent = false;
        mDragItemId = itemId;
        mStartColumn = mColumn = column;
        mStartRow = mRow = row;
        int[] board = new int[2];
        int[] item = new int[2];
        getLocationInWindow(board);
        itemView.getLocationInWindow(item);
        if (mDragItem != null) {
            View dragView = mDragItem.getDragItemView();
            mDragItem.onBindDragView(itemView, dragView);
            dragView.setLayoutParams(new LayoutParams(itemView.getWidth(), itemView.getHeight()));
            dragView.setX(item[0] - board[0]);
            dragView.setY(item[1] - board[1]);
            dragView.setVisibility(VISIBLE);
            dragView.bringToFront();
        }
        mTouchOffsetX = mLastTouchX - (item[0] - board[0]);
        mTouchOffsetY = mLastTouchY - (item[1] - board[1]);
        adapter(column).setDragItemId(itemId);
        if (mBoardListener != null) mBoardListener.onItemDragStarted(column, row);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            mLastTouchX = ev.getX();
            mLastTouchY = ev.getY();
            return super.dispatchTouchEvent(ev);
        }
        if (!mCancelSent) {
            // The row that got the press lets go of it.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            mCancelSent = true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveDragView(ev.getX(), ev.getY());
                moveItemTo(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return true;
    }

    private void moveDragView(float x, float y) {
        if (mDragItem == null) return;
        View dragView = mDragItem.getDragItemView();
        float offsetX = mSnapDragItemToTouch ? dragView.getWidth() / 2f : mTouchOffsetX;
        float offsetY = mSnapDragItemToTouch ? dragView.getHeight() / 2f : mTouchOffsetY;
        dragView.setX(x - offsetX);
        dragView.setY(y - offsetY);
    }

    /**
     * Moves the dragged item to the row under the point; past the last row of another column it
     * goes to its end.
     */
    private void moveItemTo(float x, float y) {
        int[] board = new int[2];
        getLocationInWindow(board);
        for (int column = 0; column < mLists.size(); column++) {
            RecyclerView list = mLists.get(column);
            int[] loc = new int[2];
            list.getLocationInWindow(loc);
            float lx = x - (loc[0] - board[0]);
            float ly = y - (loc[1] - board[1]);
            if (lx < 0 || lx > list.getWidth()) continue;
            View child = list.findChildViewUnder(lx, ly);
            int row = child != null ? list.getChildAdapterPosition(child) : RecyclerView.NO_POSITION;
            if (row == RecyclerView.NO_POSITION) {
                if (column == mColumn || ly < 0) return;
                row = adapter(column).getItemCount();
            }
            if (column == mColumn && row != mRow) {
                adapter(column).changeItemPosition(mRow, row);
                notifyMoved(column, row);
            } else if (column != mColumn
                    && (mBoardCallback == null || mBoardCallback.canDropItemAtPosition(mStartColumn, mStartRow, column, row))) {
                int oldColumn = mColumn;
                Object item = adapter(mColumn).removeItem(mRow);
                adapter(mColumn).setDragItemId(RecyclerView.NO_ID);
                adapter(column).addItem(row, item);
                adapter(column).setDragItemId(mDragItemId);
                notifyMoved(column, row);
                if (mBoardListener != null) mBoardListener.onItemChangedColumn(oldColumn, column);
                if (mSnapToColumnWhenDragging) scrollToColumn(column);
            }
            return;
        }
    }

    private void notifyMoved(int column, int row) {
        int oldColumn = mColumn;
        int oldRow = mRow;
        mColumn = column;
        mRow = row;
        if (mBoardListener != null) mBoardListener.onItemChangedPosition(oldColumn, oldRow, column, row);
    }

    private void endDrag() {
        mDragging = false;
        if (mDragItem != null) mDragItem.getDragItemView().setVisibility(GONE);
        adapter(mColumn).setDragItemId(RecyclerView.NO_ID);
        if (mBoardListener != null) mBoardListener.onItemDragEnded(mStartColumn, mStartRow, mColumn, mRow);
    }

    private boolean shouldSnapToColumns() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return mSnapToColumnsWhenScrolling && (!landscape || mSnapToColumnInLandscape);
    }

    private int getClosestColumn() {
        int closest = 0;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < mColumns.size(); i++) {
            int distance = Math.abs(snapScrollX(i) - mScroller.getScrollX());
            if (distance < best) {
                best = distance;
                closest = i;
            }
        }
        return closest;
    }

    private int snapScrollX(int column) {
        View view = mColumns.get(column);
        switch (mSnapPosition) {
            case LEFT:
                return view.getLeft();
            case RIGHT:
                return view.getRight() - mScroller.getWidth();
            default:
                return view.getLeft() - (mScroller.getWidth() - view.getWidth()) / 2;
        }
    }

    private void scrollToColumn(int column) {
        if (column < mColumns.size()) mScroller.smoothScrollTo(snapScrollX(column), 0);
    }
}
