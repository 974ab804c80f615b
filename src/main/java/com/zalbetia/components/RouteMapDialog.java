package com.zalbetia.components;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalbetia.activities.R;
import com.zalbetia.model.Location;
import com.zalbetia.utilities.ZalbeTiaUtility;

/**
 * Map dialog with a marker for the user's current position and one for the chosen provider
 * location, centred on the latter. Closes itself from its close button.
 */
public class RouteMapDialog extends Dialog {

	private GoogleMap map;
	private ImageView closeBtn;
	Activity activity;
	Location location;
	double currentLat, currentLong;

	/**
	 * The location's coordinate strings must parse as doubles. A current position of 0/0 means no
	 * fix was found; only the chosen location is marked then.
	 */
	public RouteMapDialog(Activity activity, Location location, double currentLat, double currentLong) {
		super(activity);
		this.activity = activity;
		this.location = location;
		this.currentLat = currentLat;
		this.currentLong = currentLong;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.map_view);
		closeBtn = (ImageView) findViewById(R.id.close_button);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		showMap();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removes the map fragment so the next inflation of map_view can register R.id.map again.
		Fragment mapFragment = activity.getFragmentManager().findFragmentById(R.id.map);
		if (mapFragment != null) {
			FragmentTransaction fragTransaction = activity.getFragmentManager().beginTransaction();
			fragTransaction.remove(mapFragment);
			fragTransaction.commit();
		}
	}

	private void showMap() {
		map = ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();

		LatLng destination = new LatLng(Double.parseDouble(location.getLatitude()),
				Double.parseDouble(location.getLongitude()));
		map.addMarker(new MarkerOptions()
				.position(destination)
				.title(location.getAddressLine1() + ", " + location.getAddressLine2())
				.snippet(location.getCity() + ", " + location.getState()));

		if (currentLat == 0 && currentLong == 0) {
			ZalbeTiaUtility.showLongToast(activity,
					activity.getString(R.string.unable_to_find_current_location));
		} else {
			map.addMarker(new MarkerOptions()
					.position(new LatLng(currentLat, currentLong))
					.title("Current location"));
		}

		map.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 12));
	}

}
