/*
 * Registers with both the GPS and the network provider at construction and stores each fix they
 * report. canGetLocation also takes each enabled provider's last known fix whenever it is newer
 * than the one held, so coordinates can be read before any update arrives. getLatitude and
 * getLongitude give 0 until some fix is held. showSettingsAlert lets the user open the device's
 * location settings.
 */
package com.telrira.kinoapisha.fragmentcomponents;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * The device's location from the GPS or the network provider, whichever is enabled: the last
 * known fix, kept up to date while the tracker runs.
 */
public class GPSTracker implements LocationListener {

	/**
	 * Both providers are always tried; their order only decides which is asked first.
	 */
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
	private final Context mContext;
	private final LocationManager locationManager;
	private Location location;

	public GPSTracker(Context context) {
		mContext = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : PROVIDERS) {
			try {
				// At most one update per minute (60000 ms), and only after moving at least 10
				// metres.
				locationManager.requestLocationUpdates(provider, 60000, 10, this);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True when a provider is enabled; takes its last known fix when it is newer than the one held.
	 */
	public boolean canGetLocation() {
		boolean enabled = false;
		for (String provider : PROVIDERS) {
			if (!locationManager.isProviderEnabled(provider))
				continue;
			enabled = true;
			try {
				Location last = locationManager.getLastKnownLocation(provider);
				// Newer means a later fix time: a GPS fix taken at time 100 and a network fix at
				// 120 leave the network one held.
				if (last != null && (location == null || last.getTime() > location.getTime()))
					location = last;
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		// True as soon as any provider is enabled, even when neither has a fix yet and the
		// coordinates are still 0.
		return enabled;
	}

	public double getLatitude() {
		// Returns 0 while no fix is held.
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}

	/**
	 * Offers the device's location settings.
	 */
	public void showSettingsAlert() {
		// Built on the context given at construction, which must be one that can show a dialog.
		new AlertDialog.Builder(mContext)
				.setTitle("GPS settings")
				.setMessage("Location is off. Open the settings to turn it on?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.show();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Any update replaces the held fix, whichever provider sent it, without comparing times.
		this.location = location;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
