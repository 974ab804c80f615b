/*
 * Title-less dialog showing a provider's locations on a Google map. showMap takes the MapFragment
 * from the activity's fragment manager after the map_view layout is set, places one marker per
 * location and centres on the first. onStop removes that fragment again. The close click goes to
 * the activity, which must implement View.OnClickListener.
 */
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
import com.zalbetia.response.SearchProviderServiceResponse;

public class LocationDialog extends Dialog {

	private GoogleMap map;
	private ImageView closeBtn;
	Activity activity;
	SearchProviderServiceResponse providerDetail;

	public LocationDialog(Activity activity, SearchProviderServiceResponse detail) {
		super(activity);
		this.activity = activity;
		providerDetail=detail;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.map_view);
		closeBtn = (ImageView) findViewById(R.id.close_button);
		
		closeBtn.setOnClickListener((View.OnClickListener) activity);
		showMap();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// The fragment belongs to the activity's fragment manager, so it outlives the dialog
		// unless removed here; map is non-null only once showMap has run.
		if (map != null) {
			Fragment mapFragment = activity.getFragmentManager().findFragmentById(
					R.id.map);

			FragmentTransaction fragTransaction = activity.getFragmentManager()
					.beginTransaction();

			fragTransaction.remove(mapFragment);
			fragTransaction.commit();
		}
	}

	private void showMap() {
		// The fragment is found through the activity, so R.id.map must resolve there once
		// setContentView has run.
		map = ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
		
		// Coordinates are held as strings and parsed; centring on the first location needs at
		// least one entry with numeric latitude and longitude.
		LatLng firstPostion = new LatLng(
				Double.parseDouble(providerDetail.getProvider().getLocations().get(0).getLatitude()),
						Double.parseDouble(providerDetail.getProvider().getLocations().get(0).getLongitude()));
		
		for(int i=0;i<providerDetail.getProvider().getLocations().size();i++){
			
			LatLng position = new LatLng(
					Double.parseDouble(providerDetail.getProvider().getLocations().get(i).getLatitude()),
							Double.parseDouble(providerDetail.getProvider().getLocations().get(i).getLongitude()));
			
			// Each marker's title joins the two address lines, and its snippet joins city, state
			// and county, each separated by ", ".
			map.addMarker(new MarkerOptions()
			.position(position)
			.title(providerDetail.getProvider().getLocations().get(i).getAddressLine1()+", "+providerDetail.getProvider().getLocations().get(i).getAddressLine2())
			.snippet(providerDetail.getProvider().getLocations().get(i).getCity()+", "+providerDetail.getProvider().getLocations().get(i).getState()+", "+providerDetail.getProvider().getLocations().get(i).getCounty()));
			
		}
		
		
		// The camera jumps to zoom 15 on the first location before the animation below pulls it
		// out over 2000 ms.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(firstPostion, 15));

		// Animate the camera out to zoom level 10
		map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);

	}

}
