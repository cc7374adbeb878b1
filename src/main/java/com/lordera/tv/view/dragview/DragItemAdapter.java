package com.lordera.tv.view.dragview;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter of one BoardView column. Items are told apart by getUniqueItemId; the row of the item
 * being dragged stays empty while its copy follows the finger.
 */
public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    interface DragStartCallback {
        boolean startDrag(View itemView, long itemId);
    }

    protected List<T> mItemList;
    private DragStartCallback mDragStartCallback;
    private long mDragItemId = RecyclerView.NO_ID;

    public DragItemAdapter() {
        setHasStableIds(true);
    }

    public abstract long getUniqueItemId(int position);

    public void setItemList(List<T> itemList) {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    public List<T> getItemList() {
        return mItemList;
    }

    @Override
    public long getItemId(int position) {
        return getUniqueItemId(position);
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.mItemId = getItemId(position);
        holder.mDragStartCallback = mDragStartCallback;
        holder.itemView.setVisibility(holder.mItemId == mDragItemId ? View.INVISIBLE : View.VISIBLE);
    }

    int getPositionForItemId(long id) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getUniqueItemId(i) == id) return i;
        }
        return RecyclerView.NO_POSITION;
    }

    void setDragStartCallback(DragStartCallback callback) {
        mDragStartCallback = callback;
    }

    void setDragItemId(long id) {
        mDragItemId = id;
        notifyDataSetChanged();
    }

    void addItem(int position, T item) {
        mItemList.add(position, item);
        notifyItemInserted(position);
    }

    T removeItem(int position) {
        T item = mItemList.remove(position);
        notifyItemRemoved(position);
        return item;
    }

    void changeItemPosition(int fromPosition, int toPosition) {
        mItemList.add(toPosition, mItemList.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Row of a column. The view with handleResId starts a drag: on a long press when
     * dragOnLongPress is true, otherwise on touch.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        long mItemId;
        DragStartCallback mDragStartCallback;

        public ViewHolder(final View itemView, int handleResId, boolean dragOnLongPress) {
            super(itemView);
            View grabView = itemView.findViewById(handleResId);
            if (dragOnLongPress) {
                grabView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mDragStartCallback != null && mDragStartCallback.startDrag(itemView, mItemId)) {
                            return true;
                        }
                        return onItemLongClicked(v);
                    }
                });
            } else {
                grabView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return event.getAction() == MotionEvent.ACTION_DOWN
                                && mDragStartCallback != null && mDragStartCallback.startDrag(itemView, mItemId);
                    }
                });
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(v);
                }
            });
        }

        public void onItemClicked(View view) {
        }

        public boolean onItemLongClicked(View view) {
            return false;
        }
    }
}
