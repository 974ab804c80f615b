package com.zalbetia.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.TextView;

import com.zalbetia.model.Provider;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.util.Calendar;

/**
 * Base activity base class
 */
public class BaseActivity extends Activity {

	/**
	 * Filled by getProviderFromSharedPreference; stays null in subclasses that never call it.
	 */
	Provider providerFromLoginData;
	private static final String TAG = "BaseActivity";
	private ProgressDialog progressDialog;
	/**
	 * Static, so one dialog reference is shared by every activity, and autoCancelTask dismisses
	 * whichever one is stored.
	 */
	public static AlertDialog alertDialog;
	/**
	 * Bound to the main looper so posted tasks run on the UI thread.
	 */
	protected Handler autoCancelHandler = new Handler(Looper.getMainLooper());
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set after super.onCreate, so subclasses must call setContentView afterwards
		// for it to apply.
		Calendar calendar = Calendar.getInstance();
		if(calendar.get(Calendar.MONTH) < Calendar.MARCH) { //Jan, Feb
			setTheme(R.style.Theme_Winter);
		} else if(calendar.get(Calendar.MONTH) < Calendar.JUNE) { //Mar, Apr, May
			setTheme(R.style.Theme_Spring);
		} else if(calendar.get(Calendar.MONTH) < Calendar.SEPTEMBER) { //Jun, July, Aug
			setTheme(R.style.Theme_Summer);
		} else if(calendar.get(Calendar.MONTH) < Calendar.DECEMBER) { //Sep, Oct, Nov
			setTheme(R.style.Theme_Fall);
		} else {
			setTheme(R.style.Theme_Winter); //Dec
		}
	}

	protected Runnable autoCancelTask = new Runnable() {
		@Override
		public void run() {
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
		}
	};

	/**
	 * Gets the provider from shared preference.
	 *
	 * @return the provider from shared preference
	 */
	protected Provider getProviderFromSharedPreference(){
		// "NIL" marks a missing value. Fields are filled only when an NPI is stored; otherwise an
		// empty Provider is returned. Once an NPI exists, any missing name part comes back as the
		// string "NIL".
		providerFromLoginData = new Provider();
		SharedPreferences settings = getApplicationContext().getSharedPreferences("DirectoryAppSettings", MODE_PRIVATE);
		if(!settings.getString("npi", "NIL").equals("NIL")){
			providerFromLoginData.setFirstName(settings.getString("firstName", "NIL"));
			providerFromLoginData.setMiddleName(settings.getString("middleName", "NIL"));
			providerFromLoginData.setLastName(settings.getString("lastName", "NIL"));
			providerFromLoginData.setNpi(settings.getString("npi", "NIL"));
		}
		return providerFromLoginData;
	}

	/**
	 * Verifies if network connection is available.
	 *
	 * @return true, if connection is available
	 */
	protected boolean isNetworkAvailable() {
		Log.v(TAG, "isNetworkAvailable called.");
		boolean isConnected = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// No active network means false.
		if (cm.getActiveNetworkInfo() == null) {
			Log.d(TAG, "no active network info found.");
		} else {
			Log.v(TAG, "active network info found.");
			// A connection still being set up counts as available.
			isConnected = cm.getActiveNetworkInfo().isConnectedOrConnecting();
		}
		return isConnected;
	}

	/**
	 * Verifies if gps service is available.
	 *
	 * @return true, if the gps provider is enabled
	 */
	protected boolean isGpsAvailable() {
		Log.v(TAG, "isGpsAvailable called.");
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE );
		boolean isGpsAvailable = false;
		if (manager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
			isGpsAvailable = true;
		}
		return isGpsAvailable;
	}

	@Override
	protected void onResume() {
		// Cleared every time any activity resumes.
		ZalbeTiaUtility.isItemClicked = false;
		super.onResume();
	}
	
	/**
	 * Make required label.
	 *
	 * @param label the label
	 * @param labelText the label text
	 */
	protected void makeLabelRequired(TextView label, int labelText) {
		label.setText(convertLabelToRequired(getString(labelText)));
	}
	
	public static Spanned convertLabelToRequired(String label) {
		// The label is inserted into the HTML as is, so any markup in it is interpreted.
		return Html.fromHtml(label+"<font color='red'>*</font>");
	}
		
}
