package com.lordera.tv.clw.views.fastscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A scroll bar beside a RecyclerView: its handle follows the list, and dragging the handle scrolls
 * the list to the same share of its items.
 */
public class FastScroller extends LinearLayout {

    private final View handle;
    private RecyclerView recyclerView;
    private int height;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        handle = new View(context);
        handle.setBackgroundColor(Color.GRAY);
        float density = getResources().getDisplayMetrics().density;
        addView(handle, new LayoutParams((int) (6 * density), (int) (48 * density)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // While the handle is dragged it leads, and the list follows it.
                if (handle.isSelected()) return;
                int scrollable = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                float proportion = scrollable <= 0 ? 0 : (float) rv.computeVerticalScrollOffset() / scrollable;
                setHandlePosition(height * proportion);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the handle's column starts a drag.
                if (event.getX() < handle.getX()) return false;
                handle.setSelected(true);
            case MotionEvent.ACTION_MOVE:
                setHandlePosition(event.getY());
                setRecyclerViewPosition(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle.setSelected(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void setRecyclerViewPosition(float y) {
        if (recyclerView == null || recyclerView.getAdapter() == null || height == 0) return;
        int itemCount = recyclerView.getAdapter().getItemCount();
        if (itemCount == 0) return;
        int position = (int) (Math.max(0f, Math.min(1f, y / height)) * itemCount);
        recyclerView.scrollToPosition(Math.min(position, itemCount - 1));
    }

    private void setHandlePosition(float y) {
        int handleHeight = handle.getHeight();
        handle.setY(Math.max(0, Math.min(height - handleHeight, y - handleHeight / 2f)));
    }
}
