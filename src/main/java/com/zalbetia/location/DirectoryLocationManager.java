/*
 * Finds a device location through Android's LocationManager and reports a chosen fix to a
 * caller-supplied listener. getLocation and getGPSLocation get the system service if needed, check
 * whether the GPS provider is enabled, register GPS updates and start a one-second Timer. A fix or
 * the timeout, whichever runs first, cancels the timer, unregisters the listeners and calls
 * onLocationFound with currentBestLocation. locationResult, currentBestLocation and timeoutTimer
 * are shared between the caller's thread, the location callbacks and the timer thread.
 * updateBestLocation weighs each candidate fix by its age and accuracy.
 */
package com.zalbetia.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.zalbetia.activities.R;
import com.zalbetia.utilities.DebugUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DirectoryLocationManager
{

	private static final String TAG = "LocationFinder";
	private LocationManager locationManager;
	/**
	 * Set only by testProviderAvailability; if isProviderEnabled throws, it keeps whatever value
	 * it had before.
	 */
	private boolean isGPSAvailable = false;

	private Timer timeoutTimer;
	/**
	 * Milliseconds to wait for a fresh fix before reporting the best one held so far.
	 */
	private static final int LOCATION_SEARCH_TIMEOUT = 1000;
	/**
	 * 10 * 60 * 1000 = 600000 ms. updateBestLocation uses it as the age gap beyond which one fix
	 * wins or loses outright, whatever its accuracy.
	 */
	private static final int CACHED_LOCATION_STALE_THRESHOLD = 10 * 60 * 1000; // ten minutes

	/**
	 * Replaced on every getLocation or getGPSLocation call, so pending callbacks report to the
	 * most recent caller.
	 */
	private OnLocationFoundListener locationResult;
	/**
	 * Kept across calls, so a later request can report a fix from an earlier one. It stays null
	 * until some non-null fix arrives.
	 */
	private Location currentBestLocation;

	/**
	 * Callbacks a caller implements to receive a fix, a failure or notice that GPS is switched
	 * off.
	 */
	public abstract static class OnLocationFoundListener
	{
		public abstract void onLocationFound(Location location);

		public abstract void onLocationCollectionFailed();

		public abstract void onGpsDisabled();
	}

	/**
	 * Returns false without registering anything when the GPS provider is not enabled. Otherwise
	 * it seeds currentBestLocation from cached fixes, registers GPS updates, starts the timeout
	 * and returns true.
	 */
	public boolean getLocation(Context ctx, OnLocationFoundListener listener, final boolean promptEnableGPS)
	{
		locationResult = listener;
		if (locationManager == null)
		{
			locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		}

		// test provider availability and get cached location from last fix
		testProviderAvailability();
		// Seeding from last known fixes lets the timeout report a usable location even when no new
		// fix arrives within the second.
		updateBestCachedLocation();

		if (!isGPSAvailable)
		{
			return false;
		}
		else
		{
			// Send state of GPS to listener
			if (isGPSAvailable)
			{
				if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
				{
					if (promptEnableGPS)
					{
						locationResult.onGpsDisabled();
						buildAlertMessageNoGps(ctx);
					}
					else
					{
						locationResult.onLocationCollectionFailed();
					}
				}
			}
			else
			{
				locationResult.onLocationCollectionFailed();
			}
			startRequestingLocationUpdates();
		}
		// A new Timer, and with it a new background thread, is made on each call. Its task runs on
		// that thread, not the caller's.
		timeoutTimer = new Timer();
		timeoutTimer.schedule(new LocationTimoutReachedTask(), LOCATION_SEARCH_TIMEOUT);
		return true;
	}

	/**
	 * Shows a dialog the user cannot dismiss by tapping outside it. "Yes" opens the system
	 * location settings, and "No" only closes the dialog. The message text comes from resources,
	 * while the button labels are fixed strings.
	 */
	private void buildAlertMessageNoGps(final Context ctx)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(ctx.getString(R.string.gps_alert)).setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					public void onClick(final DialogInterface dialog, final int id)
					{
						final Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						ctx.startActivity(callGPSSettingIntent);
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(final DialogInterface dialog, final int id)
			{
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Works like getLocation but skips the cached-fix seeding and the GPS prompt. If no fix
	 * arrives in time, onLocationFound receives whatever currentBestLocation holds from earlier
	 * calls, which may be null.
	 */
	public boolean getGPSLocation(Context ctx, OnLocationFoundListener listener)
	{
		if (locationManager == null)
		{
			locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		}
		locationResult = listener;
		testProviderAvailability();
		if (!isGPSAvailable)
		{
			Log.w(TAG, "GPS was unavailable.");
			return false;
		}
		else
		{
			// A minimum time and distance of 0 asks for every GPS update as soon as it is
			// available.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
		}
		timeoutTimer = new Timer();
		timeoutTimer.schedule(new LocationTimoutReachedTask(), LOCATION_SEARCH_TIMEOUT);
		return true;
	}

	/**
	 * getLastKnownLocation returns null for providers without a cached fix, and updateBestLocation
	 * ignores those nulls.
	 */
	private void updateBestCachedLocation()
	{
		List<String> availableProviders = locationManager.getAllProviders();
		for (String provider : availableProviders)
		{
			Location location = locationManager.getLastKnownLocation(provider);
			updateBestLocation(location);
		}
	}

	private void startRequestingLocationUpdates()
	{
		if (isGPSAvailable)
		{
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
		}
	}

	/**
	 * isProviderEnabled can throw, for example when location permission is missing. The catch
	 * leaves isGPSAvailable unchanged instead of clearing it.
	 */
	private void testProviderAvailability()
	{
		try
		{
			isGPSAvailable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		catch (Exception e)
		{
			Log.d(TAG, "GPS location access wasn't permitted.");
		}
		Log.e("GPSENE", isGPSAvailable + "");
	}

	/**
	 * Refreshes isGPSAvailable as a side effect and returns whether the GPS provider is currently
	 * enabled.
	 */
	public boolean isLocationServicesAvailable(Context ctx)
	{
		if (locationManager == null)
		{
			locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		}
		testProviderAvailability();
		Log.e("ISGPS", isGPSAvailable + "");
		if (!isGPSAvailable)
			return false;
		return true;
	}

	/**
	 * On the first GPS fix it cancels the timer so the timeout does not report as well, merges the
	 * fix, reports the best location and unregisters both listeners.
	 */
	LocationListener locationListenerGps = new LocationListener()
	{
		public void onLocationChanged(Location location)
		{
			timeoutTimer.cancel();
			updateBestLocation(location);
			locationResult.onLocationFound(currentBestLocation);
			locationManager.removeUpdates(this);
			locationManager.removeUpdates(locationListenerNetwork);
		}

		public void onProviderDisabled(String provider)
		{
			Log.d(TAG, "GPS provider disabled.");
		}

		public void onProviderEnabled(String provider)
		{
			Log.d(TAG, "GPS provider enabled.");
		}

		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}
	};

	/**
	 * Mirrors the GPS listener: the first fix cancels the timeout, gets merged and reported, and
	 * both listeners are removed.
	 */
	LocationListener locationListenerNetwork = new LocationListener()
	{
		public void onLocationChanged(Location location)
		{
			timeoutTimer.cancel();
			updateBestLocation(location);
			locationResult.onLocationFound(currentBestLocation);
			locationManager.removeUpdates(this);
			locationManager.removeUpdates(locationListenerGps);
		}

		public void onProviderDisabled(String provider)
		{
			Log.d(TAG, "Network provider disabled.");
		}

		public void onProviderEnabled(String provider)
		{
			Log.d(TAG, "Network provider enabled.");
		}

		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}
	};

	/**
	 * Synchronized because it is called both from the caller's thread while seeding and from the
	 * location callbacks. A null fix is ignored and the first non-null fix is always taken.
	 * Otherwise a fix more than ten minutes newer replaces the current one, and a fix more than
	 * ten minutes older is dropped.
	 */
	private synchronized void updateBestLocation(Location newLocation)
	{
		Log.d(TAG, "==============================================");
		Log.d(TAG, "Current best location: " + DebugUtils.printLocation(currentBestLocation));
		Log.d(TAG, "New location: " + DebugUtils.printLocation(newLocation));
		Log.d(TAG, "==============================================");

		if (newLocation != null)
		{
			if (currentBestLocation == null)
			{
				// First location fix
				currentBestLocation = newLocation;
			}
			else
			{
				// Example: current fix at t=0 with 50 m accuracy, new fix at t=300000 ms with 120
				// m accuracy from the same provider. It is neither ten minutes newer nor older,
				// accuracyDelta is 70 (worse, but not by more than 200), so the newer
				// same-provider fix replaces the current one. From a different provider it would
				// be kept out.
				long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
				boolean isSignificantlyNewer = timeDelta > CACHED_LOCATION_STALE_THRESHOLD;
				boolean isSignificantlyOlder = timeDelta < -CACHED_LOCATION_STALE_THRESHOLD;
				boolean isNewer = timeDelta > 0;

				if (isSignificantlyNewer)
				{
					// If it's newer by a certain threshold, use the fix
					currentBestLocation = newLocation;
				}
				else if (!isSignificantlyOlder)
				{
					/*
					 * Not significantly older, so let's check accuracy.
					 */
					int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
					// The int cast drops fractions, so a 0.6 m difference becomes 0 and counts as
					// equal accuracy.
					boolean isLessAccurate = accuracyDelta > 0;
					boolean isMoreAccurate = accuracyDelta < 0;
					boolean isSignificantlyLessAccurate = accuracyDelta > 200;

					boolean isFromSameProvider = isSameProvider(newLocation.getProvider(), currentBestLocation.getProvider());

					// replace current best location with new if..
					// ...more accurate then current best
					if (isMoreAccurate)
					{
						currentBestLocation = newLocation;
					}
					// ... the fix is newer and not less accurate
					else if (isNewer && !isLessAccurate)
					{
						currentBestLocation = newLocation;
					}
					else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
					{
						currentBestLocation = newLocation;
					}
				}
			}
		}
	}

	/** Helper method to determine is two provider strings match. */
	private boolean isSameProvider(String provider1, String provider2)
	{
		// Null-safe equality: two null providers match, and null never matches a non-null
		// provider.
		if (provider1 == null)
		{
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	/**
	 * Runs on the timer's background thread, so onLocationFound may be called off the main thread.
	 * The reported location may be null if no cached or new fix was ever seen.
	 */
	class LocationTimoutReachedTask extends TimerTask
	{
		@Override
		public void run()
		{
			// Ends the timer's thread once this one report is made.
			timeoutTimer.cancel();
			locationManager.removeUpdates(locationListenerGps);
			locationManager.removeUpdates(locationListenerNetwork);
			locationResult.onLocationFound(currentBestLocation);
		}

	}
}
