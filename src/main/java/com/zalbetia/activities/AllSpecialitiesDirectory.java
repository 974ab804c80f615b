/*
 * Shows a name-sorted directory of medical specialties fetched from a service, with a search box
 * that filters the list and a side column of tappable letters. onCreate starts the request.
 * SearchProxyResponseSuccess sorts the result and builds the headed list through
 * getIndexedSpecialities, which records each header's position in dealList. It then calls
 * getDisplayListOnChange to draw the letters, whose clicks map a view tag through indexList and
 * dealList to a list row.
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
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetia.adapters.SpecialitiesListAdapter;
import com.zalbetia.listeners.SpecialityProxyListener;
import com.zalbetia.model.Specialty;
import com.zalbetia.response.SearchAllSpecialitiesServiceResponse;
import com.zalbetia.service.SpecialityProxy;
import com.zalbetia.utilities.ListIndexGestureDetector;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * Much of the state used here, such as selectedIndex, sideIndexHeight, dealList, indexList,
 * alphaList, totalListSize and listLocation, is inherited from CustomListIndex.
 */
public class AllSpecialitiesDirectory extends CustomListIndex implements SpecialityProxyListener {

    private SearchAllSpecialitiesServiceResponse searchAllSpecialitiesResponse;
    /**
     * Sorted specialties without header rows; the side index takes its letters from this list.
     */
    protected ArrayList<Specialty> specialtyList;
    private ListView providersLV;
    private SpecialitiesListAdapter specialitiesAdapter;
    private EditText searchText;
    private LinearLayout sideIndex;
    private TextView pageTitleTV;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_list_layout);
        initView();
        initClickListeners();
        getWindow().setSoftInputMode(
                LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Without a connection only a toast is shown; no request is made and the list stays empty.
        if (isNetworkAvailable()) {
            ZalbeTiaUtility.showProgressDialog(this,
                    getString(R.string.please_wait));
            SpecialityProxy specialityProxy = new SpecialityProxy(this, this);
            specialityProxy.searchAllSpecialities();
        } else {
            ZalbeTiaUtility.showLongToast(this,
                    getString(R.string.network_not_available));
        }
    }

    private void initView() {
        providersLV = (ListView) findViewById(R.id.providers_lv);
        selectedIndex = (TextView) findViewById(R.id.selected_index);
        pageTitleTV = (TextView) findViewById(R.id.page_title);
        searchText = (EditText) findViewById(R.id.search_text);
        pageTitleTV.setText(getString(R.string.speciality_header));
        sideIndex = (LinearLayout) findViewById(R.id.side_index);
        ZalbeTiaUtility.setFont((ViewGroup) findViewById(R.id.main_layout),
                AllSpecialitiesDirectory.this, 0);
        sideIndex.setOnClickListener(onClicked);
        // This may read 0 if the layout has not been measured yet; getDisplayListOnChange reads it
        // again and falls back to the display height.
        sideIndexHeight = sideIndex.getHeight();
        searchText.setFocusable(false);
        mGestureDetector = new GestureDetector(AllSpecialitiesDirectory.this,
                new ListIndexGestureDetector(sideIndexX, sideIndexY,
                        providersLV, AllSpecialitiesDirectory.this));

        if(getActionBar() != null)
        {
            getActionBar().hide();
        }
    }

    private void initClickListeners() {
        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Typing before the first successful response does nothing, because the adapter is
                // still null.
                if (specialitiesAdapter != null) {
                    specialitiesAdapter.getFilter().filter(s);
                    providersLV.setSelection(0);
                    // Whitespace-only text counts as empty. While a real query is active the side
                    // index is hidden, since the header positions it jumps to were computed on the
                    // unfiltered list.
                    if(s.toString().trim().length() > 0)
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
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Focus is enabled only on touch; returning false leaves the touch to the EditText
                // itself, so it can take focus and show the keyboard.
                searchText.setFocusableInTouchMode(true);
                return false;
            }
        });
        providersLV.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state closes the keyboard and makes the box unfocusable
                // again until it is next touched.
                ZalbeTiaUtility.hideKeyboard(AllSpecialitiesDirectory.this,
                        searchText);
                searchText.setFocusable(false);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Returns a new list with a header entry before each run of names sharing a first letter, and
     * appends each header's position to dealList. A header is a Specialty holding only the
     * upper-cased letter. The input must already be sorted case-insensitively, or one letter would
     * get several headers, and each name needs at least one character. Example: Anatomy,
     * Audiology, Burns gives [A, Anatomy, Audiology, B, Burns] and adds 0 and 3 to dealList.
     */
    private ArrayList<Specialty> getIndexedSpecialities(
            ArrayList<Specialty> specialtyVector) {
        ArrayList<Specialty> indexedList = new ArrayList<Specialty>();
        String idx2 = null;
        String idx1 = null;
        int count = 0;
        for (int i = 0; i < specialtyVector.size(); i++) {
            Specialty temp = specialtyVector.get(i);
            idx1 = temp.getName().substring(0, 1).toLowerCase();
            // On the first pass idx2 is null and equalsIgnoreCase returns false, so the first
            // entry always gets a header.
            if (!idx1.equalsIgnoreCase(idx2)) {
                Specialty indexName = new Specialty();
                indexName.setName(idx1.toUpperCase());
                indexedList.add(indexName);
                count++;
                idx2 = idx1;
                // i + count - 1 is the header's index in indexedList: it counts the i earlier
                // entries plus the headers so far, including this one.
                dealList.add((i + count) - 1);
            }

            indexedList.add(temp);
        }
        return indexedList;
    }

    @Override
    public void SearchProxyResponseSuccess(
            SearchAllSpecialitiesServiceResponse serviceResult) {
        searchAllSpecialitiesResponse = serviceResult;
        // A null response, a null list or an empty list all show the no-data view instead of the
        // list.
        if (searchAllSpecialitiesResponse != null
                && searchAllSpecialitiesResponse.getSpecialities() != null
                && searchAllSpecialitiesResponse.getSpecialities().size() > 0) {
            // Sorting happens in place, so specialtyList is the response's own list.
            specialtyList = getNameSortedList(searchAllSpecialitiesResponse
                    .getSpecialities());
            ArrayList<Specialty> headedList = getIndexedSpecialities(specialtyList);
            // This counts header rows as well as specialties; side-index jumps are capped at this
            // value.
            totalListSize = headedList.size();
            specialitiesAdapter = new SpecialitiesListAdapter(
                    AllSpecialitiesDirectory.this, headedList);
            providersLV.setAdapter(specialitiesAdapter);
            getDisplayListOnChange();
        } else {
            findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);
        }
        ZalbeTiaUtility.dismissProgressDialog();

    }

    @Override
    public void SearchProxyResponseFailure(String errorResponse) {
        findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);
        ZalbeTiaUtility.dismissProgressDialog();
        ZalbeTiaUtility.showLongToast(this, errorResponse);
    }

    /**
     * Rebuilds the side index. It collects each specialty's first letter, turns them into
     * indexList through getListArrayIndex, and adds one clickable letter per step of delta so the
     * letters fit the height. Each view's tag is its position in indexList, and a click uses the
     * same number as a position in dealList, so the two must hold one entry per letter in the same
     * order.
     */
    public void getDisplayListOnChange() {
        double tmpIndex;
        LinearLayout sideIndex = (LinearLayout) findViewById(R.id.side_index);

        // get height of layout
        sideIndexHeight = sideIndex.getHeight();

        // getHeight is 0 before layout, so the full display height is used as an estimate.
        if (sideIndexHeight == 0) {
            Display display = getWindowManager().getDefaultDisplay();
            sideIndexHeight = display.getHeight();
        }
        sideIndex.removeAllViews();
        int j = 0;
        String[] strArr = new String[specialtyList.size()];
        for (Specialty specialty : specialtyList) {
            // Letters keep their original case here, whereas the headers are upper-cased.
            strArr[j++] = specialty.getName().substring(0, 1);
        }
        indexList = getListArrayIndex(strArr);
        indexListSize = indexList.size();
        // Allows about 25 pixels per letter. Example: a height of 500 gives 20 slots. 26 letters
        // are halved once to 13, so delta is 2 and every second letter is shown.
        int indexMaxSize = (int) Math.floor(sideIndexHeight / 25);
        int tmpIndexListSize = indexListSize;
        while (tmpIndexListSize > indexMaxSize) {
            tmpIndexListSize = tmpIndexListSize / 2;
        }
        double delta = indexListSize / tmpIndexListSize;
        // tmpIndex runs 1, 1 + delta, and so on up to indexListSize. With delta 2 and 26 letters
        // that is 1, 3, ..., 25, which reads indexList positions 0, 2, ..., 24.
        for (tmpIndex = 1; tmpIndex <= indexListSize; tmpIndex += delta) {

            String tmpLetter = indexList.get((int) tmpIndex - 1)[0].toString();
            LinearLayout indexerLayout = new LinearLayout(this);
            indexerLayout.setPadding(10, 10, 10, 10);

            TextView tmpTV = new TextView(this);
            tmpTV.setText(tmpLetter);
            tmpTV.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);

            indexerLayout.setLayoutParams(params);
            indexerLayout.addView(tmpTV);
            tmpTV.setPadding(0, 10, 0, 0);
            tmpTV.setLayoutParams(params);
            Calendar calendar = Calendar.getInstance();
            // January through March use black text and the rest of the year uses white.
            if (calendar.get(Calendar.MONTH) < Calendar.APRIL) {
                tmpTV.setTextColor(getResources().getColor(R.color.black));
            } else {
                tmpTV.setTextColor(Color.WHITE);
            }
            tmpTV.setTextSize(18);
            tmpTV.setTypeface(Typeface.DEFAULT_BOLD);
            // The tag is this letter's zero-based position in indexList, read back by the click
            // handler.
            indexerLayout.setTag((int) tmpIndex - 1);
            indexerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the tapped letter in selectedIndex and clears it after 3000 ms.
                    selectedIndex.setText(indexList.get(Integer.parseInt(v.getTag().toString()))[0].toString());
                    selectedIndex.postDelayed(new Runnable() {
                        public void run() {
                            selectedIndex.setText("");
                        }
                    }, 3000);
                    ZalbeTiaUtility.hideKeyboard(AllSpecialitiesDirectory.this,searchText);
                    searchText.setFocusable(false);
                    getWindow().setSoftInputMode(
                            LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    ListView listView = (ListView) findViewById(R.id.providers_lv);
                    // dealList holds the headed-list position of each letter's header, so the jump
                    // lands on the header row.
                    listLocation = dealList.get(Integer.parseInt(v.getTag()
                            .toString()));
                    if(listLocation > totalListSize)
                    {
                        listLocation = totalListSize;
                    }
                    listView.setSelection(listLocation);
                }
            });
            alphaList.add(tmpLetter);
            sideIndex.addView(indexerLayout);
            ZalbeTiaUtility.setFont(sideIndex,
                    AllSpecialitiesDirectory.this, 1);
        }
    }

    private ArrayList<Specialty> getNameSortedList(
            ArrayList<Specialty> specialties) {
        Collections.sort(specialties, new specialitiesComparator());
        return specialties;
    }

    /**
     * Orders by name ignoring case, which keeps names that differ only in letter case next to each
     * other, as getIndexedSpecialities needs.
     */
    private class specialitiesComparator implements Comparator<Specialty> {

        @Override
        public int compare(Specialty specialty1,
                Specialty specialty2) {
            return specialty1.getName().compareToIgnoreCase(specialty2.getName());
        }
    }

}
