/*
 * Keeps one shared tracker that registers its listeners with the GPS and network providers. Twenty
 * seconds after updates start, LocationPollTask pushes the best last-known fix to the listeners
 * once. Listeners must be added before startUpdates, because only those present at that call are
 * registered with the providers. The listener list is shared with LocationPollTask and guarded by
 * synchronizing on it.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

import com.teldera.busyork.BusYorkApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class LocationTracker {
	private final LocationManager locationManager;
	/**
	 * Both provider flags stay false until startUpdates reads them, so getBestLastKnownLocation
	 * returns null before that call.
	 */
	private boolean gpsEnabled = false;
	private boolean networkEnabled = false;
	private final Timer timer;
	private static LocationTracker instance;
	final List<LocationListener> listeners;

	public static synchronized LocationTracker getInstance() {
		if (instance == null) instance = new LocationTracker();
		return instance;
	}

	public LocationTracker() {
		listeners = new ArrayList<>();
		timer = new Timer();
		locationManager = (LocationManager) BusYorkApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
	}

	public final Location getBestLastKnownLocation() {
		final Location gpsLocation;
		final Location netLocation;
		if (gpsEnabled) {
			gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} else gpsLocation = null;
		if (networkEnabled) {
			netLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} else netLocation = null;

		// Prefers the newer fix by timestamp. For example, GPS at time 1000 and network at 2000
		// gives network; equal times also give network, because the comparison is strict. With a
		// single fix that one is returned; with none, null.
		return gpsLocation != null && netLocation != null ? gpsLocation.getTime() > netLocation.getTime() ? gpsLocation : netLocation : gpsLocation == null ? netLocation : gpsLocation;
	}

	public final boolean startUpdates() {
		boolean result = false;
		// Airplane mode blocks updates even when a provider reports enabled; the setting defaults
		// to 0 when absent.
		final boolean airplaneMode = Settings.System.getInt(BusYorkApplication.getInstance().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
		gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (!airplaneMode && (gpsEnabled || networkEnabled)) {
			synchronized (listeners) {
				for (LocationListener l : listeners) {
					if (gpsEnabled) {
						// A minimum time and distance of 0 ask for every update the provider
						// delivers.
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, l);
					}
					if (networkEnabled) {
						locationManager.requestLocationUpdates(
								LocationManager.NETWORK_PROVIDER, 0, 0, l);
					}
				}
			}
			// One-shot schedule: each successful call queues another single push on the same
			// timer.
			timer.schedule(new LocationPollTask(this), 20000);
			result = true;
		}
		return result;
	}

	public final void removeListener(LocationListener listener) {
		// Unregisters the listener from the providers as well as from the list, so it stops
		// getting provider updates and timed pushes.
		locationManager.removeUpdates(listener);
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public final void addListener(LocationListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}
}
