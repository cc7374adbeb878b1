/*
 * Smoothly scrolls a linear list to a position, with the animation time derived from an estimated
 * pixel distance. smoothScrollToPosition measures the first attached child and multiplies its
 * height by how many positions away the target is. It then passes that distance and the configured
 * duration to the inner scroller. The scroller turns them into a total time and charges each
 * scroll step its share of that total.
 */
package com.lordera.tv.clw.views.fastscroll;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollingLinearLayoutManager extends LinearLayoutManager {
	/**
	 * Used as the total time only when the estimated distance reaches 10000 px; shorter scrolls
	 * take their time from the default per-pixel speed.
	 */
	private final int duration;

	public ScrollingLinearLayoutManager(
			Context context, int orientation, boolean reverseLayout,
			int duration
	) {
		super(context, orientation, reverseLayout);
		this.duration = duration;
	}

	@Override
	public void smoothScrollToPosition(
			RecyclerView recyclerView, RecyclerView.State state, int position
	) {
		View firstChild = recyclerView.getChildAt(0);
		// With no attached child there is nothing to measure, so the stock smooth scroll runs
		// instead.
		if (firstChild == null) {
			super.smoothScrollToPosition(recyclerView, state, position);
			return;
		}
		int itemHeight = firstChild.getHeight();
		// Assumes every item is as tall as the first child: with 100 px items, first child at
		// position 10 and target 40, the delta is -30 and the distance is 3000 px.
		int positionDelta = recyclerView.getChildPosition(firstChild) - position;
		int distanceInPixels = Math.abs(positionDelta * itemHeight);
		// When the target is the first child itself, the scroll covers only that child's current
		// vertical offset.
		if (distanceInPixels == 0) {
			distanceInPixels = (int) Math.abs(firstChild.getY());
		}
		SmoothScroller smoothScroller =
				new SmoothScroller(recyclerView.getContext(), distanceInPixels, duration);
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}

	private class SmoothScroller extends LinearSmoothScroller {
		private static final int TARGET_SEEK_SCROLL_DISTANCE_PX = 10000;
		private final float distanceInPixels;
		private final float duration;

		public SmoothScroller(Context context, int distanceInPixels, int duration) {
			super(context);
			this.distanceInPixels = distanceInPixels;
			float millisecondsPerPx = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
			this.duration = distanceInPixels < TARGET_SEEK_SCROLL_DISTANCE_PX
					? (int) (Math.abs(distanceInPixels) * millisecondsPerPx)
					: duration;
		}

		@Override
		public PointF computeScrollVectorForPosition(int targetPosition) {
			return ScrollingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
		}

		@Override
		protected int calculateTimeForScrolling(int dx) {
			// Each step gets its fraction of the total: with a 1500 ms total over 3000 px, a 300
			// px step takes 150 ms.
			float proportion = (float) dx / distanceInPixels;
			return (int) (duration * proportion);
		}
	}
}
