// Stand-in for Baidu's location SDK LocationClient (not served by any registry): a device that answers
// from Android's own LocationManager (GPS and/or network provider, as the option says) and hands
// each fix to the registered listeners. Without the location permission it delivers nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Starts updates from the option's providers and delivers the last known fix at once. */
	public void start() {
		for (String provider : providers()) {
			try {
				manager.requestLocationUpdates(provider, 1000, 0, updates, Looper.getMainLooper());
				started = true;
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission, or the device has no such provider
			}
		}
		requestLocation();
	}

	public void stop() {
		if (started) {
			manager.removeUpdates(updates);
			started = false;
		}
	}

	/** Delivers the newest last known fix of the option's providers, if there is one. */
	public void requestLocation() {
		Location best = null;
		for (String provider : providers()) {
			try {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (best == null || last.getTime() > best.getTime())) {
					best = last;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission, or the device has no such provider
			}
		}
		if (best != null) {
			deliver(best);
		}
	}

	private List<String> providers() {
		List<String> providers = new ArrayList<String>();
		if (option.openGps) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		if (option.mode == LocationClientOption.LocationMode.Hight_Accuracy || !option.openGps) {
			providers.add(LocationManager.NETWORK_PROVIDER);
		}
		return providers;
	}

	private void deliver(Location location) {
		BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude());
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(fix);
		}
	}
}
