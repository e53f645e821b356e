package unnamed;

import android.location.Location;
import android.location.LocationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

final class LocationPollTask extends TimerTask {
	final LocationTracker tracker;

	LocationPollTask(LocationTracker tracker) {
		this.tracker = tracker;
	}

	/**
	 * Runs on the Timer thread, not the main thread. Iterating a copy lets a listener add or
	 * remove listeners from inside its callback.
	 */
	@Override
	public final void run() {
		final Location lastLoc = tracker.getBestLastKnownLocation();
		synchronized (tracker.listeners) {
			final List<LocationListener> copy = new ArrayList<>(tracker.listeners);
			for (LocationListener l : copy) {
				l.onLocationChanged(lastLoc);
			}
		}
	}
}
