/*
 * Shows a searchable, alphabetical directory of locations with a tappable letter index down the
 * side. On create it fetches every location through LocationProxy, which reports back to this
 * activity's success or failure callbacks. On success the list is sorted by name, a one-letter
 * header row goes before each new initial, the headed list goes to the adapter, and then the side
 * index is built. Header positions go into dealList and letters into alphaList, both held by the
 * base class, and each side-index tap jumps the list to its matching header. Typing in the search
 * box filters the adapter and hides the index.
 */
package com.zalbetia.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetia.adapters.LocationsListAdapter;
import com.zalbetia.listeners.LocationProxyListener;
import com.zalbetia.model.Location;
import com.zalbetia.response.SearchAllLocationsServiceResponse;
import com.zalbetia.service.LocationProxy;
import com.zalbetia.utilities.ListIndexGestureDetector;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class AllLocationsDirectory extends CustomListIndex implements
		LocationProxyListener
{

	private LinearLayout sideIndex;
	private ListView providersLV;
	private LocationsListAdapter locationsAdapter;
	/**
	 * Name-sorted locations without header rows; getDisplayListOnChange reads initials from it, so
	 * it must be set before that method runs.
	 */
	protected ArrayList<Location> locationList;
	private EditText searchText;
	private TextView pageTitleTV;
	private SearchAllLocationsServiceResponse searchAllLocationsResponse;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_list_layout);
		initView();
		initClickListeners();
		// Keeps the soft keyboard closed when the screen opens; the search box also starts
		// unfocusable, from initView.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Without a network only a toast is shown and no request is made, so the list and side
		// index stay empty.
		if (isNetworkAvailable())
		{
			ZalbeTiaUtility.showProgressDialog(this, getString(R.string.please_wait));
			// The activity is passed as listener, so the result arrives in
			// SearchProxyResponseSuccess or SearchProxyResponseFailure.
			LocationProxy locationProxy = new LocationProxy(this, this);
			locationProxy.searchAllLocations();
		}
		else
		{
			ZalbeTiaUtility.showLongToast(this, getString(R.string.network_not_available));
		}
	}

	private void initView()
	{
		providersLV = (ListView) findViewById(R.id.providers_lv);
		selectedIndex = (TextView) findViewById(R.id.selected_index);
		pageTitleTV = (TextView) findViewById(R.id.page_title);
		searchText = (EditText) findViewById(R.id.search_text);
		pageTitleTV.setText(getString(R.string.location_header));
		sideIndex = (LinearLayout) findViewById(R.id.side_index);
		ZalbeTiaUtility.setFont((ViewGroup) findViewById(R.id.main_layout), this, 0);
		sideIndex.setOnClickListener(onClicked);
		// Before the first layout pass a view reports height 0, which is why
		// getDisplayListOnChange measures again and falls back to the display height.
		sideIndexHeight = sideIndex.getHeight();
		// The box stays unfocusable until touched so the keyboard does not open on its own; the
		// touch listener re-enables focus and scrolling removes it again.
		searchText.setFocusable(false);
		mGestureDetector = new GestureDetector(this, new ListIndexGestureDetector(
				sideIndexX, sideIndexY, providersLV, this));
		if (getActionBar() != null)
		{
			getActionBar().hide();
		}
	}

	private void initClickListeners()
	{
		searchText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				// Typing before the response arrives does nothing because no adapter exists yet.
				if (locationsAdapter != null)
				{
					locationsAdapter.getFilter().filter(s);
					providersLV.setSelection(0);
					// Added to disable side index when user type text for
					// filter.
					if (s.toString().trim().length() > 0)
					{
						sideIndex.setVisibility(View.GONE);
					}
					else
					{
						sideIndex.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		searchText.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				searchText.setFocusableInTouchMode(true);
				// Returning false lets the EditText handle the touch itself, so the same tap that
				// enables focus still focuses it.
				return false;
			}
		});
		providersLV.setOnScrollListener(new OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Any scroll-state change hides the keyboard and makes the box unfocusable until
				// the next touch.
				ZalbeTiaUtility.hideKeyboard(AllLocationsDirectory.this, searchText);
				searchText.setFocusable(false);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount)
			{
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Case-insensitive name order, which keeps names with the same initial together for the
	 * lowercase grouping in getIndexedLocations.
	 */
	private class locationsComparator implements Comparator<Location>
	{
		@Override
		public int compare(Location location1, Location location2)
		{
			return location1.getName().compareToIgnoreCase(location2.getName());
		}
	}

	/*
	 * Inserts a letter header before each new initial and records the header positions
	 */
	private ArrayList<Location> getIndexedLocations(ArrayList<Location> LocationVector)
	{
		String idx1;
		String idx2 = null;
		int count = 0;
		ArrayList<Location> indexedList = new ArrayList<Location>();
		for (int i = 0; i < LocationVector.size(); i++)
		{
			Location temp = LocationVector.get(i);
			// Initial is compared in lowercase so "apple" and "Avocado" share one header; a
			// location with an empty name throws here.
			idx1 = temp.getName().substring(0, 1).toLowerCase();
			if (!idx1.equalsIgnoreCase(idx2))
			{
				// A header row is a bare Location whose name is just the uppercase letter.
				Location indexName = new Location();
				indexName.setName((idx1.toUpperCase()));
				indexedList.add(indexName);
				count++;
				idx2 = idx1;
				// Header position is the source index plus headers added so far minus one: Apple,
				// Avocado, Banana give headers at 0 and 3, producing A, Apple, Avocado, B, Banana.
				dealList.add((i + count - 1));
			}
			indexedList.add(temp);
		}
		return indexedList;
	}

	@Override
	public void SearchProxyResponseSuccess(SearchAllLocationsServiceResponse serviceResult)
	{
		searchAllLocationsResponse = serviceResult;
		if (searchAllLocationsResponse != null
				&& searchAllLocationsResponse.getLocations() != null
				&& searchAllLocationsResponse.getLocations().size() > 0)
		{
			
			// Sorts the response's own list in place.
			locationList = getNameSortedList(searchAllLocationsResponse
					.getLocations());
			ArrayList<Location> headedList = getIndexedLocations(locationList);
			// Counts header rows too, so it bounds positions in the adapter rather than in
			// locationList.
			totalListSize = headedList.size();
			locationsAdapter = new LocationsListAdapter(this, headedList);
			providersLV.setAdapter(locationsAdapter);
			getDisplayListOnChange();
		}
		else
		{
			// A null response, null list or empty list shows the no-data view instead.
			findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);
		}
		ZalbeTiaUtility.dismissProgressDialog();
	}

	@Override
	public void SearchProxyResponseFailure(String errorResponse)
	{
		ZalbeTiaUtility.dismissProgressDialog();
		findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);
		ZalbeTiaUtility.showLongToast(this, errorResponse);
	}

	public void getDisplayListOnChange()
	{
		Display display;
		LinearLayout layout = (LinearLayout) findViewById(R.id.side_index);
		sideIndexHeight = layout.getHeight();
		if (sideIndexHeight == 0)
		{
			display = getWindowManager().getDefaultDisplay();
			sideIndexHeight = display.getHeight();
		}
		layout.removeAllViews();
		int position = 0;

		// One initial per location in sorted order, repeats included; element 0 of each entry that
		// getListArrayIndex returns supplies the letters below.
		String[] letters = new String[locationList.size()];
		for (Location location : locationList)
			letters[position++] = location.getName().substring(0, 1);
		indexList = getListArrayIndex(letters);
		indexListSize = indexList.size();

		// Allows about 25 pixels per letter, so a 500-pixel index fits 20; the loop halves the
		// count until it fits, e.g. 26 becomes 13.
		int indexMaxSize = (int) Math.floor(sideIndexHeight / 25);
		int tmpIndexListSize = indexListSize;
		while (tmpIndexListSize > indexMaxSize)
			tmpIndexListSize = tmpIndexListSize / 2;

		// Integer division before widening: 26 / 13 gives delta 2, so the loop shows entries 1, 3,
		// 5 up to 25, every other letter.
		double delta = indexListSize / tmpIndexListSize;

		String tmpLetter;
		for (double i = 1; i <= indexListSize; i = i + delta)
		{
			tmpLetter = indexList.get((int) i - 1)[0].toString();

			LinearLayout ll = new LinearLayout(this);
			ll.setPadding(10, 10, 10, 10);
			TextView tmpTV = new TextView(this);
			tmpTV.setText(tmpLetter);
			tmpTV.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
			ll.setLayoutParams(params);
			ll.addView(tmpTV);
			tmpTV.setPadding(0, 10, 0, 0);
			tmpTV.setLayoutParams(params);

			Calendar c = Calendar.getInstance();
			int month = c.get(Calendar.MONTH);
			// The text is black from January through March and white otherwise.
			if (month < Calendar.APRIL)
			{
				tmpTV.setTextColor(getResources().getColor(R.color.black));
			}
			else
			{
				tmpTV.setTextColor(Color.WHITE);
			}

			tmpTV.setTextSize(18);
			tmpTV.setTypeface(Typeface.DEFAULT_BOLD);
			// The zero-based entry index is used by the click handler both to read the letter from
			// indexList and to read the header position from dealList.
			ll.setTag((int) i - 1);
			ll.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					selectedIndex.setText(indexList.get(Integer.parseInt(v.getTag().toString()))[0].toString());

					// The letter preview clears three seconds after the tap.
					selectedIndex.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							selectedIndex.setText("");
						}
					}, 3000);
					ZalbeTiaUtility.hideKeyboard(AllLocationsDirectory.this, searchText);
					searchText.setFocusable(false);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					ListView listView = (ListView) findViewById(R.id.providers_lv);
					listLocation = dealList.get(Integer.parseInt(v.getTag().toString()));
					// Keeps the jump within the headed list's length.
					if (listLocation > totalListSize)
						listLocation = totalListSize;
					listView.setSelection(listLocation);
				}
			});
			alphaList.add(tmpLetter);
			layout.addView(ll);

			ZalbeTiaUtility.setFont(layout, AllLocationsDirectory.this, 1);

		}

	}
	
	/**
	 * Sorts the given list in place and returns the same instance.
	 */
	private ArrayList<Location> getNameSortedList(ArrayList<Location> locations)
	{
		Collections.sort(locations, new locationsComparator());
		return locations;
	}
}
