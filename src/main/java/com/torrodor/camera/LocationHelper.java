/*
 * Keeps the newest location fix from the GPS and network providers for the camera view. start
 * seeds it from each provider's last known fix, then subscribes to updates every 10 s or 10 m;
 * getLocation returns it, null until some provider reports.
 */
package com.torrodor.camera;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Keeps the newest location of the GPS and network providers, for the picture's location tags.
 */
final class LocationHelper implements LocationListener {
	private final Activity activity;
	final CameraView view;
	private Location location;

	LocationHelper(Activity activity, CameraView cameraView) {
		this.activity = activity;
		this.view = cameraView;
	}

	final void start() {
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) return;
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			// A missing location permission throws SecurityException; it is printed, and only that
			// provider is skipped while the other is still tried.
			try {
				if (manager.getAllProviders().contains(provider)) {
					onLocationChanged(manager.getLastKnownLocation(provider));
					manager.requestLocationUpdates(provider, 10000L, 10f, this);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	final Location getLocation() {
		return location;
	}

	@Override
	public final void onLocationChanged(Location newLocation) {
		// Null fixes are ignored, and an older timestamp never replaces a newer one; an equal time
		// does.
		if (newLocation != null && (location == null || newLocation.getTime() >= location.getTime())) {
			location = newLocation;
		}
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}
}
