/*
 * Shows a draggable list of bottom bar entries, each row giving an entry's name and icon. The
 * constructor stores the row layout, grab handle id and long-press flag, then hands the list to
 * the base adapter. Each holder reads those settings when it is built, and rows are identified by
 * the entry's own id.
 */
package com.lordera.tv.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordera.tv.R;
import com.lordera.tv.models.BottomBarItem;
import com.lordera.tv.view.dragview.DragItemAdapter;

import java.util.ArrayList;

public class BottomBarItemsAdapter extends DragItemAdapter<BottomBarItem, BottomBarItemsAdapter.ViewHolder> {

    /**
     * Layout used for every row, so it must contain the name text and icon views the holder looks
     * up.
     */
    private int mLayoutId;
    private int mGrabHandleId;
    private boolean mDragOnLongPress;

    public BottomBarItemsAdapter(ArrayList<BottomBarItem> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        setItemList(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mLayoutId, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        BottomBarItem bottomBarItem = mItemList.get(position);
        holder.mText.setText(bottomBarItem.getNameResource());
        holder.mImageView.setImageResource(bottomBarItem.getDrawableResource());

        // The bound entry goes into the row's tag, so code that holds only the view can get the
        // model back with getTag.
        holder.itemView.setTag(bottomBarItem);
    }

    @Override
    public long getUniqueItemId(int position) {
        // Stable ids come from the model, so two entries with the same id would count as one item.
        return mItemList.get(position).getId();
    }


    /**
     * Non-static, so its constructor can pass the enclosing adapter's grab handle id and
     * long-press flag to the base holder.
     */
    class ViewHolder extends DragItemAdapter.ViewHolder {

        TextView mText;
        ImageView mImageView;

        ViewHolder(final View itemView) {

            super(itemView, mGrabHandleId, mDragOnLongPress);

            mText = itemView.findViewById(R.id.text_view_item_name);
            mImageView = itemView.findViewById(R.id.image_view_icon);

        }

        @Override
        public void onItemClicked(View view) {

        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Always returns true, reporting every long click as handled.
            return true;
        }
    }

}
