/*
 * Drives the logged-out menu into the specialities, locations and providers directories and checks
 * them through their list adapters and views. The private helpers open a directory and wait for
 * its adapter, then read rows, side-index letters and the selected letter straight from views.
 * With these, each test compares whole row lists, filters by typing, and taps rows or side letters
 * to follow the next screen.
 */
package com.zalbetia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetia.activities.AllLocationsDirectory;
import com.zalbetia.activities.AllProvidersDirectory;
import com.zalbetia.activities.AllSpecialitiesDirectory;
import com.zalbetia.activities.ProviderDetails;
import com.zalbetia.activities.R;
import com.zalbetia.activities.ZalbetiaMenuActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The three alphabetical directories: letter headers, side index, filter, and the
 * row that opens the next screen.
 */
public class DirectoryTest extends AppTest {

	/** Opens a logged-out menu row and waits for its directory to load. */
	private static <T extends Activity> T directory(int row, Class<T> type) {
		// Each directory is reached from a freshly opened menu, so row is a position in the
		// logged-out menu: 4, 5 and 6 give specialities, locations and providers.
		ZalbetiaMenuActivity menu = open(ZalbetiaMenuActivity.class);
		tapRow((ListView) menu.findViewById(R.id.menu_list_view), row);
		return loaded(next(menu, type));
	}

	private static <T extends Activity> T loaded(T directory) {
		// Tests read getAdapter() right away, so nothing returns until waitFor sees the adapter
		// set; on a null adapter, shown and filter would throw.
		waitFor(() -> list(directory).getAdapter() != null);
		return directory;
	}

	private static ListView list(Activity directory) {
		return (ListView) directory.findViewById(R.id.providers_lv);
	}

	/** The rows as shown: a header's letter or an entry's name. */
	private static List<String> shown(Activity directory) {
		ListView list = list(directory);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing null as the recycled view makes the adapter build a fresh row each time, so
			// rows never share state and the list need not be laid out.
			View row = list.getAdapter().getView(i, null, list);
			// Header and entry rows share one layout; a row counts as a header only when
			// heading_ll is visible, and then its letter is read instead of a name.
			boolean header = row.findViewById(R.id.heading_ll).getVisibility() == View.VISIBLE;
			rows.add(((TextView) row.findViewById(header ? R.id.heading_tv : R.id.name_tv)).getText().toString());
		}
		return rows;
	}

	private static void clickRow(Activity directory, int position) {
		ListView list = list(directory);
		// The click goes to name_ll on a row built outside the list, so it depends on the adapter
		// putting the handler on that view rather than on ListView item clicks.
		list.getAdapter().getView(position, null, list).findViewById(R.id.name_ll).performClick();
	}

	private static List<String> sideIndex(Activity directory) {
		ViewGroup side = (ViewGroup) directory.findViewById(R.id.side_index);
		List<String> letters = new ArrayList<>();
		for (int i = 0; i < side.getChildCount(); i++) {
			// Each side-index child is a group whose first child holds the letter text.
			letters.add(((TextView) ((ViewGroup) side.getChildAt(i)).getChildAt(0)).getText().toString());
		}
		return letters;
	}

	private static String selectedLetter(Activity directory) {
		return ((TextView) directory.findViewById(R.id.selected_index)).getText().toString();
	}

	private static void filter(Activity directory, String text, int rows) {
		type(directory, R.id.search_text, text);
		// The expected count includes header rows, so clearing the filter on specialities waits
		// for 12: six letters plus six names.
		waitFor(() -> list(directory).getAdapter().getCount() == rows);
	}

	@Test
	public void specialitiesByLetterOpenTheirProviders() {
		AllSpecialitiesDirectory specialities = directory(4, AllSpecialitiesDirectory.class);
		assertEquals(Arrays.asList("C", "Cardiology - Primary", "F", "Family Medicine - Primary", "I",
				"Interventional Cardiology - Sub Speciality", "N", "Neonatology - Sub Speciality", "P",
				"Pediatrics - Primary", "S", "Sports Medicine - Sub Speciality"), shown(specialities));
		assertEquals(Arrays.asList("C", "F", "I", "N", "P", "S"), sideIndex(specialities));
		ViewGroup side = (ViewGroup) specialities.findViewById(R.id.side_index);
		// Child 3 of C, F, I, N, P, S is N, whose header sits at position 6 after the three
		// earlier letter-and-name pairs.
		side.getChildAt(3).performClick();
		assertEquals("N", selectedLetter(specialities));
		assertEquals(6, list(specialities).getSelectedItemPosition());

		// Row 1 is the Cardiology entry; its providers list holds a single provider under one
		// header.
		clickRow(specialities, 1);
		AllProvidersDirectory providers = loaded(next(specialities, AllProvidersDirectory.class));
		assertEquals(Arrays.asList("C", "Carter, Alice M"), shown(providers));
	}

	@Test
	public void locationsOpenTheProvidersThere() {
		AllLocationsDirectory locations = directory(5, AllLocationsDirectory.class);
		assertEquals(Arrays.asList("L", "Lakeview Main Campus", "N", "Northfield Clinic", "R",
				"Riverside Family Center"), shown(locations));
		// Row 3 is the entry under the second header.
		clickRow(locations, 3);
		AllProvidersDirectory providers = loaded(next(locations, AllProvidersDirectory.class));
		assertEquals(Arrays.asList("C", "Carter, Alice M", "D", "Diaz, Brian"), shown(providers));
	}

	@Test
	public void providersSortFilterAndOpenAProfile() {
		AllProvidersDirectory providers = directory(6, AllProvidersDirectory.class);
		assertEquals(Arrays.asList("C", "Carter, Alice M", "D", "Diaz, Brian", "E", "Evans, Chloe R", "F",
				"Foster, Daniel J"), shown(providers));
		View side = providers.findViewById(R.id.side_index);
		// While a filter is active the side index is hidden; clearing the filter brings back all
		// eight rows and shows the side index again.
		filter(providers, "EV", 1);
		assertEquals(Arrays.asList("Evans, Chloe R"), shown(providers));
		assertEquals(View.GONE, side.getVisibility());
		filter(providers, "", 8);
		assertEquals(View.VISIBLE, side.getVisibility());

		// Position 5 counts C, Carter, D, Diaz and E before it, so it is the Evans entry whose
		// name the profile must show.
		clickRow(providers, 5);
		ProviderDetails profile = next(providers, ProviderDetails.class);
		waitFor(() -> "Evans, Chloe R".equals(((TextView) profile.findViewById(R.id.user_name)).getText().toString()));
	}

	@Test
	public void filterMatchesTheStartOfTheShownTextOnly() {
		AllSpecialitiesDirectory specialities = directory(4, AllSpecialitiesDirectory.class);
		// "Interventional Cardiology" contains "card" but does not start with it; headers never match.
		filter(specialities, "card", 1);
		assertEquals(Arrays.asList("Cardiology - Primary"), shown(specialities));
		// Lower-case s still matches Sports, so the start match ignores case; the Sub Speciality
		// entries contain an S only later in the text.
		filter(specialities, "s", 1);
		assertEquals(Arrays.asList("Sports Medicine - Sub Speciality"), shown(specialities));
		filter(specialities, "x", 0);
		filter(specialities, "", 12);
	}

	@Test
	@Config(qualifiers = "h200dp")
	public void aShortSideIndexSkipsLettersAndEachTapShowsItsOwn() {
		AllSpecialitiesDirectory specialities = directory(4, AllSpecialitiesDirectory.class);
		// At h200dp the index has room for only every second letter of C, F, I, N, P, S, so child
		// 1 is I, and it selects its header at position 4.
		assertEquals(Arrays.asList("C", "I", "P"), sideIndex(specialities));
		((ViewGroup) specialities.findViewById(R.id.side_index)).getChildAt(1).performClick();
		assertEquals("I", selectedLetter(specialities));
		assertEquals(4, list(specialities).getSelectedItemPosition());
	}

	@Test
	public void draggingOnTheSideIndexJumpsToTheLetterUnderTheFinger() {
		AllSpecialitiesDirectory specialities = directory(4, AllSpecialitiesDirectory.class);
		ViewGroup side = (ViewGroup) specialities.findViewById(R.id.side_index);
		int[] origin = new int[2];
		side.getLocationOnScreen(origin);
		float x = origin[0] + side.getWidth() / 2f;
		long down = SystemClock.uptimeMillis();
		// The down event lands one pixel inside the top of the index, on C, which starts the drag
		// there.
		specialities.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, origin[1] + 1, 0));
		View letterP = side.getChildAt(4);
		// The move targets the vertical middle of child 4, P, whose header is at position 8 of the
		// full list.
		float y = origin[1] + letterP.getTop() + letterP.getHeight() / 2f;
		specialities.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		assertEquals("P", selectedLetter(specialities));
		assertEquals(8, list(specialities).getSelectedItemPosition());
		// Back up past the first letter: the detector's own copy goes negative, the screen still follows.
		specialities.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x, origin[1] + 1, 0));
		assertEquals("C", selectedLetter(specialities));
		assertEquals(0, list(specialities).getSelectedItemPosition());
	}
}
