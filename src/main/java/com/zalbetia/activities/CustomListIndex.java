package com.zalbetia.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetia.model.Provider;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the alphabetical directory screens (main_list_layout): holds the header positions and
 * the side index of initials, and jumps the list to the letter under the finger while the user
 * taps or drags on the side index.
 */
public abstract class CustomListIndex extends BaseActivity {

	/** Shows the letter last jumped to. */
	protected TextView selectedIndex;
	protected int sideIndexHeight;
	/** Fed with the touches that start on the side index. */
	protected GestureDetector mGestureDetector;
	/** The live touch position, relative to the side index view. */
	protected float sideIndexX, sideIndexY;
	/** Position of each letter's header row in the headed list, in side-index order. */
	protected List<Integer> dealList = new ArrayList<Integer>();
	protected List<String> names = new ArrayList<String>();
	protected ArrayList<Provider> directoryList;
	/** Size of the headed list, headers included. */
	protected int totalListSize;
	/** One entry per initial, [0] being the letter shown. */
	protected ArrayList<Object[]> indexList;
	protected int indexListSize;
	protected List<String> alphaList = new ArrayList<String>();
	protected int listLocation;

	/** True while the current gesture started on the side index. */
	private boolean trackingSideIndex;
	/** Set by displayListItem, so dispatchTouchEvent sees whether the detector called it. */
	private boolean listItemShown;

	private Runnable clearSelectedIndex = new Runnable() {
		@Override
		public void run() {
			selectedIndex.setText("");
		}
	};

	/**
	 * A tap on the side index outside its letters selects the letter at that height.
	 */
	protected View.OnClickListener onClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			displayListItem((ListView) findViewById(R.id.providers_lv));
		}
	};

	/**
	 * Groups the initials of the sorted list as the header rows do: a new entry each time the
	 * initial changes, ignoring case, so entry k belongs to the header at dealList.get(k).
	 */
	protected ArrayList<Object[]> getListArrayIndex(String[] firstLetters) {
		ArrayList<Object[]> index = new ArrayList<Object[]>();
		String previous = null;
		for (String first : firstLetters) {
			String letter = first.toLowerCase();
			if (!letter.equalsIgnoreCase(previous)) {
				index.add(new Object[] { letter.toUpperCase() });
				previous = letter;
			}
		}
		return index;
	}

	/**
	 * Selects the header row of the side-index letter at sideIndexY and shows that letter for 3
	 * seconds.
	 */
	public void displayListItem(ListView listView) {
		int count = Math.min(indexListSize, dealList.size());
		if (indexList == null || count == 0) {
			return;
		}
		ViewGroup sideIndex = (ViewGroup) findViewById(R.id.side_index);
		int letter = -1;
		// Each letter view is tagged with its position in indexList: take the last one that starts
		// above the finger.
		for (int i = 0; i < sideIndex.getChildCount(); i++) {
			View child = sideIndex.getChildAt(i);
			if (child.getHeight() > 0 && child.getTop() <= sideIndexY && child.getTag() instanceof Integer) {
				letter = (Integer) child.getTag();
			}
		}
		if (letter < 0) {
			// Not laid out yet, or above the first letter: spread the letters over the height.
			int height = sideIndex.getHeight() > 0 ? sideIndex.getHeight() : sideIndexHeight;
			letter = (int) (sideIndexY * indexListSize / Math.max(height, 1));
		}
		letter = Math.max(0, Math.min(letter, count - 1));
		listItemShown = true;

		listLocation = dealList.get(letter);
		if (listLocation > totalListSize)
			listLocation = totalListSize;
		listView.setSelection(listLocation);

		selectedIndex.setText(indexList.get(letter)[0].toString());
		selectedIndex.removeCallbacks(clearSelectedIndex);
		selectedIndex.postDelayed(clearSelectedIndex, 3000);
	}

	/**
	 * ListIndexGestureDetector keeps its own copy of the coordinates, so the live position is
	 * recorded here before the detector sees the event. Its copy starts at 0 and goes negative
	 * after an upward drag, and then it stops calling displayListItem; a move it skips is shown
	 * here instead.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View sideIndex = findViewById(R.id.side_index);
		if (sideIndex != null && mGestureDetector != null) {
			int[] origin = new int[2];
			sideIndex.getLocationOnScreen(origin);
			float x = event.getRawX() - origin[0];
			float y = event.getRawY() - origin[1];
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				trackingSideIndex = sideIndex.isShown() && x >= 0 && y >= 0
						&& x < sideIndex.getWidth() && y < sideIndex.getHeight();
			}
			if (trackingSideIndex) {
				sideIndexX = x;
				sideIndexY = y;
				listItemShown = false;
				mGestureDetector.onTouchEvent(event);
				if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !listItemShown) {
					displayListItem((ListView) findViewById(R.id.providers_lv));
				}
			}
		}
		return super.dispatchTouchEvent(event);
	}
}
