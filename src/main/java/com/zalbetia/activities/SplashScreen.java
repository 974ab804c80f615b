/*
 * Launch screen that asks a server whether a newer app version exists before moving on to the menu
 * activity. On create it reads the installed version name. With a network it sends that version
 * and the device type in an update check; without one it opens the menu after a two-second delay.
 * A positive version status shows a dialog that cannot be cancelled and whose only button opens
 * the store page. Any other result or a failure opens the menu at once, and every path to the menu
 * finishes this activity so Back does not return here.
 */
package com.zalbetia.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.zalbetia.components.PlayServicesHelper;
import com.zalbetia.listeners.AutoUpdateListerner;
import com.zalbetia.request.AutoUpdateServiceRequest;
import com.zalbetia.response.AutoUpdateServiceResponse;
import com.zalbetia.service.AutoUpdateServiceProxy;
import com.zalbetia.utilities.ZalbeTiaUtility;

public class SplashScreen extends BaseActivity implements
		AutoUpdateListerner {
	public static final String YES = "Yes";
	public static final String URL = "https://appstore.example/appstore/";

	private PlayServicesHelper playServicesHelper;
	private SharedPreferences preferences;
	public static final String DEVICE_TYPE = "android";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		getAppVersionName();
		ZalbeTiaUtility.setFont((ViewGroup) findViewById(R.id.bottomContainer),
				this, 0);

		preferences = getApplicationContext().getSharedPreferences(
				"DirectoryAppSettings", MODE_PRIVATE);
		playServicesHelper = new PlayServicesHelper(this);
		doCallCheckUpdateApi();
	}

	private void runSplash() {
		// "NIL" is the default when no user name is stored; both branches wait 2000 ms and then
		// open the menu.
		if (preferences.getString("userName", "NIL").equals("NIL")) {
			Log.e("reached", "username nil");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					navigateToMenuScreen();
				}
			}, 2000);
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					navigateToMenuScreen();
				}
			}, 2000);
		}
	}

	private void initializeQBChat() {
		navigateToMenuScreen();
	}

	/**
	 * This method called to clear the stored user name and navigate to
	 * ZalbetiaMenuActivity
	 */
	private void performLogout() {

		// commit writes the preference synchronously, so the cleared name is stored before the
		// menu starts.
		preferences.edit()
				.putString("userName", "NIL")
				.commit();
		navigateToMenuScreen();

	}

	/**
	 * This method called to navigate to ZalbetiaMenuActivity
	 */
	private void navigateToMenuScreen() {
		Intent splashIntent = new Intent(SplashScreen.this,
				ZalbetiaMenuActivity.class);
		startActivity(splashIntent);
		// Finishing removes the splash from the back stack.
		finish();
	}
	
	private String getAppVersionName() {
		String version;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = pInfo.versionName;

			Log.i("version code", "" + version);
		} catch (PackageManager.NameNotFoundException e) {
			// On lookup failure the update request carries an empty version string.
			version = "";
		}
		return version;

	}
	
	/**
	 * This API called to check Auto update app status
	 */
	private void doCallCheckUpdateApi() {
		if (isNetworkAvailable()) {
			AutoUpdateServiceProxy proxy = new AutoUpdateServiceProxy(this, this);
			proxy.checkVersion(getReqBean());
			
		} else {
			runSplash();
		}
	}

	
	/**
	 * This method called from doCallCheckUpdateApi() to fill the request bean for
	 * AutoUpdateProxy Service
	 * 
	 * @return AutoUpdateServiceRequest
	 */
	private AutoUpdateServiceRequest getReqBean()
	{
		AutoUpdateServiceRequest req = new AutoUpdateServiceRequest();
		req.setCurrentversion(getAppVersionName());
		req.setDevicetype(DEVICE_TYPE);
		return req;
	}

	@Override
	public void AutoUpdateProxyResponseSuccess(	AutoUpdateServiceResponse serviceResult) {
		// The dialog appears only when the call succeeded and the server set the version status; a
		// null or unsuccessful result goes straight to the menu.
		if (serviceResult != null && serviceResult.isSuccess() && serviceResult.isVersionStatus()) {
		showUpdateDialog();
		}
		else
		{
			navigateToMenuScreen();
		}
		
	}

	/**
	 * This method called if app have newer version
	 */
	private void showUpdateDialog() {
		
		 // With setCancelable(false) and only a positive button, Back cannot dismiss the dialog,
		 // so the user's only way out of it is the store link.
		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				 	this);
		// set title
					alertDialogBuilder
							.setTitle(getString(R.string.update_title));
					// set dialog message
					alertDialogBuilder
							.setMessage(
									getString(
											R.string.update_message))
							.setCancelable(false)
							.setPositiveButton(
									YES,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int id) {
											Intent i = new Intent(Intent.ACTION_VIEW);
											i.setData(Uri.parse(URL));
											startActivity(i);
											// The splash closes after handing off to the store
											// page, so the menu is never opened on this path.
											finish();
										}
									});
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					// show it
					alertDialog.show();
		
	}

	@Override
	public void AutoUpdateProxyResponseFailure(	String errorResponse) {
		// A failed update check still continues to the menu, so the app is not blocked at launch.
		navigateToMenuScreen();
	}
}
