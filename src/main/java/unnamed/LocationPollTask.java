package unnamed;

import android.location.Location;
import android.location.LocationListener;

import com.teldera.busyork.BusYorkApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

final class LocationPollTask extends TimerTask {
	final LocationTracker tracker;

	LocationPollTask(LocationTracker tracker) {
		this.tracker = tracker;
	}

	/**
	 * Runs on the Timer thread, so the push is handed to the application's Handler and the
	 * listeners are called on the main thread, as the providers call them. Iterating a copy lets a
	 * listener add or remove listeners from inside its callback.
	 */
	@Override
	public final void run() {
		BusYorkApplication.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				final Location lastLoc = tracker.getBestLastKnownLocation();
				synchronized (tracker.listeners) {
					final List<LocationListener> copy = new ArrayList<>(tracker.listeners);
					for (LocationListener l : copy) {
						l.onLocationChanged(lastLoc);
					}
				}
			}
		});
	}
}
