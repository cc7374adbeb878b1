package com.lordera.tv.view.dragview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordera.tv.R;

/**
 * Drag item of the bottom bar settings: the dragged card shows the name and icon of the item
 * picked up.
 */
public class BarDragItem extends DragItem {

    public BarDragItem(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void onBindDragView(View clickedView, View dragView) {
        ((TextView) dragView.findViewById(R.id.text_view_item_name))
                .setText(((TextView) clickedView.findViewById(R.id.text_view_item_name)).getText());
        ((ImageView) dragView.findViewById(R.id.image_view_icon))
                .setImageDrawable(((ImageView) clickedView.findViewById(R.id.image_view_icon)).getDrawable());
    }
}
