/*
 * Shows a searchable directory of providers sorted by a "last first middle" name, with a tappable
 * letter index down the side. The intent picks the request: a "from" extra of LOCATIONS searches
 * by locationID, any other "from" value searches by specialityID, and no extra fetches every
 * provider; ProviderProxy reports back to this activity's callbacks. A successful list response
 * records display names, sorts, inserts a letter header before each new initial, feeds the adapter
 * and rebuilds the side index. Taps on the index jump to header positions recorded in dealList.
 * Typing in the search box filters the adapter and hides the index.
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
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetia.adapters.ProvidersListAdapter;
import com.zalbetia.listeners.ProviderProxyListener;
import com.zalbetia.model.Provider;
import com.zalbetia.response.SearchAllProvidersServiceResponse;
import com.zalbetia.response.SearchProviderServiceResponse;
import com.zalbetia.service.ProviderProxy;
import com.zalbetia.utilities.ListIndexGestureDetector;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class AllProvidersDirectory extends CustomListIndex implements
		ProviderProxyListener
{

	private LinearLayout sideIndex;
	private ListView providersLV;
	private ProvidersListAdapter providersAdapter;
	private EditText searchText;
	/**
	 * The response's own provider list; after sorting, directoryList in the base class refers to
	 * this same instance.
	 */
	private ArrayList<Provider> providersData;
	private SearchAllProvidersServiceResponse searchAllResponse;

	/**
	 * Compares last, first and middle names joined by spaces, ignoring case, so ties on the last
	 * name fall to the first name and then the middle name.
	 */
	private class ProvidersComparator implements Comparator<Provider>
	{
		@Override
		public int compare(Provider user1, Provider user2)
		{
			return (user1.getLastName() + " " + user1.getFirstName()
					+ " " + user1.getMiddleName())
					.compareToIgnoreCase(user2.getLastName() + " " + user2.getFirstName() + " " + user2.getMiddleName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_list_layout);
		initView();
		initClickListeners();
		// Without a network only a toast is shown and no request is made.
		if (isNetworkAvailable())
		{
			ZalbeTiaUtility.showProgressDialog(this, getString(R.string.please_wait));
			ProviderProxy providerProxy = new ProviderProxy(this, this);
			// A missing locationID or specialityID extra is sent as 0.
			if (getIntent().getStringExtra("from") != null)
			{
				if (getIntent().getStringExtra("from").equals("LOCATIONS"))
				{
					providerProxy.searchProvidersByLocation(getIntent().getLongExtra("locationID", 0));
				}
				else
				{
					providerProxy.searchProvidersBySpeciality(getIntent().getLongExtra("specialityID", 0));
				}
			}
			else
			{
				providerProxy.searchAll();
			}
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
		sideIndex = (LinearLayout) findViewById(R.id.side_index);
		searchText = (EditText) findViewById(R.id.search_text);
		ZalbeTiaUtility.setFont((ViewGroup) findViewById(R.id.main_layout), this, 0);
		sideIndex.setOnClickListener(onClicked);
		// Before the first layout pass this height is 0, so getDisplayListOnChange measures again
		// and falls back to the display height.
		sideIndexHeight = sideIndex.getHeight();
		mGestureDetector = new GestureDetector(this, new ListIndexGestureDetector(
				sideIndexX, sideIndexY, providersLV, this));
		// The box stays unfocusable until touched so the keyboard does not open on its own;
		// scrolling removes focusability again.
		searchText.setFocusable(false);
		if(getActionBar() != null)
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
				// Typing before a response arrives does nothing because no adapter exists yet.
				if (providersAdapter != null)
				{
					providersAdapter.getFilter().filter(s);
					providersLV.setSelection(0);
					// Added to disable side index when user type text for filter.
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
				// Returning false lets the EditText still handle the tap and take focus.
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
				ZalbeTiaUtility.hideKeyboard(AllProvidersDirectory.this, searchText);
				searchText.setFocusable(false);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount)
			{
			}
		});
	}

	/*
	 * Inserts a letter header before each new initial and records the header positions
	 */
	public ArrayList<Provider> getIndexedProviders(ArrayList<Provider> ProvidersVector)
	{
		String idx1;
		String idx2 = null;
		int count = 0;
		ArrayList<Provider> indexedList = new ArrayList<Provider>();
		for (int i = 0; i < ProvidersVector.size(); i++)
		{
			Provider temp = ProvidersVector.get(i);
			// The initial is the first character of the joined sort key: the last name's first
			// letter, or the joining space when the last name is empty.
			idx1 = (temp.getLastName() + " " + temp.getFirstName() + " " + temp.getMiddleName()).substring(0, 1).toLowerCase();
			if (!idx1.equalsIgnoreCase(idx2))
			{
				Provider indexName = new Provider();
				// A header row is a bare Provider whose last name is just the uppercase letter.
				indexName.setLastName((idx1.toUpperCase()));
				indexedList.add(indexName);
				count++;
				idx2 = idx1;
				// Header position is the source index plus headers added so far minus one:
				// providers Adams, Allen, Brown give headers at 0 and 3.
				dealList.add((i + count - 1));
			}
			indexedList.add(temp);
		}
		return indexedList;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Sorts the given list in place and returns the same instance.
	 */
	private ArrayList<Provider> getNameSortedList(ArrayList<Provider> providers)
	{
		Collections.sort(providers, new ProvidersComparator());
		return providers;
	}


	@Override
	public void SearchProxyResponseSuccess(SearchAllProvidersServiceResponse serviceResult)
	{
		searchAllResponse = serviceResult;
		if (searchAllResponse != null 
				&& searchAllResponse.getProviders() != null
				&& searchAllResponse.getProviders().size() > 0)
		{
			providersData = searchAllResponse.getProviders();
			// Runs before sorting, so names keeps the response order while the adapter receives
			// the sorted, headed list.
			getNameArray(providersData);
			// Sorts the response's own list in place.
			directoryList = getNameSortedList(providersData);
			ArrayList<Provider> headedList = getIndexedProviders(directoryList);
			// Includes header rows, so it bounds positions in the adapter rather than in
			// directoryList.
			totalListSize = headedList.size();
			providersAdapter = new ProvidersListAdapter(this, headedList);
			providersLV.setAdapter(providersAdapter);
			getDisplayListOnChange();
		}
		else
		{
			// A null response, null list or empty list shows the no-data view instead.
			findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);
		}
		ZalbeTiaUtility.dismissProgressDialog();
	}

	/**
	 * Single-provider responses have no effect on this screen.
	 */
	@Override
	public void SearchProxyResponseSuccess(SearchProviderServiceResponse serviceResult)
	{
	}

	private void getNameArray(ArrayList<Provider> providersData)
	{
		for (Provider provider : providersData)
		{
			// Adds without clearing, so each call appends one "last first middle" string per
			// provider to the base class's names list.
			names.add(provider.getLastName() + " " + provider.getFirstName() + " " + provider.getMiddleName());
		}

	}

	@Override
	public void SearchProxyResponseFailure(String errorResponse)
	{
		// Failure shows the no-data view, closes the progress dialog and shows the error text as a
		// toast.
		findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);
		ZalbeTiaUtility.dismissProgressDialog();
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

		// One initial per provider in sorted order, repeats included; element 0 of each entry that
		// getListArrayIndex returns supplies the letters below.
		String[] letters = new String[directoryList.size()];
		for (Provider user : directoryList)
			letters[position++] = (user.getLastName() + " " + user.getFirstName() + " " + user.getMiddleName()).substring(0, 1);
		indexList = getListArrayIndex(letters);
		indexListSize = indexList.size();

		// Allows about 25 pixels per letter, so a 500-pixel index fits 20; the loop halves the
		// count until it fits, e.g. 26 becomes 13.
		int indexMaxSize = (int) Math.floor(sideIndexHeight / 25);
		int tmpIndexListSize = indexListSize;
		while (tmpIndexListSize > indexMaxSize)
			tmpIndexListSize = tmpIndexListSize / 2;

		// Integer division before widening: 26 / 13 gives delta 2, so the loop shows entries 1, 3,
		// 5 up to 25.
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
			// The zero-based entry index is used by the click handler both for the letter in
			// indexList and for the header position in dealList.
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
					ZalbeTiaUtility.hideKeyboard(AllProvidersDirectory.this, searchText);
					searchText.setFocusable(false);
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

			ZalbeTiaUtility.setFont(layout, AllProvidersDirectory.this, 1);

		}

	}
}
