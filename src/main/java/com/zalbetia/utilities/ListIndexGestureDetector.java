/*
 * Tracks a running touch position for a list's side index. While a scroll keeps that position in
 * range, it asks the hosting activity to show the matching list item.
 */
package com.zalbetia.utilities;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

import com.zalbetia.activities.CustomListIndex;

/**
 * Gesture detector to handle swipe event of side index on list view
 */
public class ListIndexGestureDetector extends GestureDetector.SimpleOnGestureListener {

	private Activity	activity;

	private float	sideIndexX	= 0;
	private float	sideIndexY	= 0;

	private ListView listView;

	public ListIndexGestureDetector(float sideIndexX, float sideIndexY,
			ListView listView, Activity activity) {
		this.sideIndexX = sideIndexX;
		this.sideIndexY = sideIndexY;
		this.listView = listView;
		this.activity = activity;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Each scroll step subtracts its distance. From x 10, a distanceX of 4 leaves 6 and calls
		// displayListItem, while a further 15 gives -9 and skips the call.
		this.sideIndexX = sideIndexX - distanceX;
		this.sideIndexY = sideIndexY - distanceY;

		// The activity must be a CustomListIndex, or this cast fails.
		if (sideIndexX >= 0 && sideIndexY >= 0) {
			((CustomListIndex) activity)
					.displayListItem(listView);
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
