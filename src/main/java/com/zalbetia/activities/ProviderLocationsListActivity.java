/*
 * Lists the locations passed under LOCATIONS and opens a route map for the one tapped. A tap
 * stores the location and asks DirectoryLocationManager for the device position. Each of the three
 * listener callbacks posts to gpsHandler, which shows RouteMapDialog, or a toast for a location
 * without coordinates, and then closes the progress dialog.
 */
package com.zalbetia.activities;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.zalbetia.adapters.ProviderLocationsAdapter;
import com.zalbetia.components.RouteMapDialog;
import com.zalbetia.location.DirectoryLocationManager;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.ArrayList;

public class ProviderLocationsListActivity extends BaseActivity {

	com.zalbetia.model.Location location;
	ArrayList<com.zalbetia.model.Location> locations;
	ListView locationList;
	ProviderLocationsAdapter adapter;
	/**
	 * These start at 0.0 and keep the last fix across taps until a new one arrives.
	 */
	Double currentLat = 0.00, currentLong = 0.00;
	RouteMapDialog mapDialog;
	public static final String LOCATIONS = "locations";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provider_locations_list);
		// Null when the extra is missing; the adapter is given that null.
		locations = (ArrayList<com.zalbetia.model.Location>) getIntent().getSerializableExtra(
				LOCATIONS);
		adapter = new ProviderLocationsAdapter(this, locations);
		init();
	}

	private void init() {
		ZalbeTiaUtility.setFont(
				(ViewGroup) findViewById(R.id.main_layout), this, 0);
		locationList = (ListView) findViewById(R.id.location_list);
		locationList.setAdapter(adapter);
		locationList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View container,
					int position, long id) {
				location = (com.zalbetia.model.Location) adapter
						.getItem(position);

				findCurrentLocation();

			}
		});

	}
	
	/**
	 * Locate the user current location
	 */
	private void findCurrentLocation() {
		DirectoryLocationManager locFinder = new DirectoryLocationManager();
		// A true result means a lookup started, so the progress dialog shows until gpsHandler
		// closes it; false shows the GPS alert instead.
		if (locFinder.getLocation(ProviderLocationsListActivity.this,
				locationListener, true)) {
			ZalbeTiaUtility
					.showProgressDialog(ProviderLocationsListActivity.this,
							getResources().getString(R.string.please_wait));
		} else {
			ZalbeTiaUtility.showLongToast(ProviderLocationsListActivity.this,
					getResources().getString(R.string.gps_alert));
		}
	}

	protected void showRouteDialog() {
		// Coordinates are strings, so both Java null and the literal text "null" count as missing.
		if (location != null && location.getLatitude() != null
				&& location.getLongitude() != null
				&& !location.getLatitude().equals("null")
				&& !location.getLongitude().equals("null")) {
			mapDialog = new RouteMapDialog(this, location, currentLat,
					currentLong);
			mapDialog.show();
		} else {
			ZalbeTiaUtility.showLongToast(this, getString(R.string.loc_error));
		}
	}

	private DirectoryLocationManager.OnLocationFoundListener locationListener = new DirectoryLocationManager.OnLocationFoundListener() {

		@Override
		public void onLocationFound(Location location) {
			if (location != null) {

				currentLat = location.getLatitude();
				currentLong = location.getLongitude();
				Log.i("C LAT AND LNG", currentLat + " " + currentLong);
			}
			// Every callback goes through gpsHandler, so the dialog is opened on the thread that
			// created the activity; without a fix it shows the destination only.
			gpsHandler.sendEmptyMessage(0);
		}

		@Override
		public void onLocationCollectionFailed() {
			gpsHandler.sendEmptyMessage(0);
		}

		@Override
		public void onGpsDisabled() {
			gpsHandler.sendEmptyMessage(0);
		}

	};

	/**
	 * Created during construction on the activity's thread, so its messages run on that thread.
	 */
	private Handler gpsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showRouteDialog();
			ZalbeTiaUtility.dismissProgressDialog();
		}
	};

	
}
