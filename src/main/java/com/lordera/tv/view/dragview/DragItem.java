package com.lordera.tv.view.dragview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The copy of a row that follows the finger while it is dragged over a BoardView.
 */
public class DragItem {

    private final View mDragView;

    public DragItem(Context context, int layoutId) {
        mDragView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    View getDragItemView() {
        return mDragView;
    }

    /**
     * Fills the drag view from the row that was picked up; by default it shows a picture of it.
     */
    public void onBindDragView(View clickedView, View dragView) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(clickedView.getWidth(), 1), Math.max(clickedView.getHeight(), 1), Bitmap.Config.ARGB_8888);
        clickedView.draw(new Canvas(bitmap));
        dragView.setBackground(new BitmapDrawable(clickedView.getResources(), bitmap));
    }
}
