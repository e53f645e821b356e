/*
 * Calls the nearby activity's current location listener with the fix captured at construction. The
 * listener is looked up when run, not when built.
 */
package unnamed;

import android.location.Location;

import com.teldera.busyork.NearbyActivity;

public final class NearbyLocationRunnable implements Runnable {
    
    final NearbyActivity activity;
    final Location location;
    
    public NearbyLocationRunnable(NearbyActivity a, Location l) {
        activity = a;
        location = l;
    }
    
    @Override
    public final void run() {
        NearbyActivity.getLocationListener(activity).onLocationChanged(location);
    }

}
