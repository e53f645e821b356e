/*
 * On a fix, it removes the activity's location listener from LocationTracker and cancels the
 * loading dialog. It then hands the position to NearbyStopsTask, whose result decides what the
 * main menu does next.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.teldera.busyork.MainMenuActivity;

/**
 * Waits for a location fix on the main menu, then checks in the background whether any bus
 * stops are near that location.
 */

public final class MainMenuLocationListener implements LocationListener {
    
    final MainMenuActivity activity;
    
    public MainMenuLocationListener(MainMenuActivity a) {
        activity = a;
    }
    
    @Override
    public final void onLocationChanged(Location l) {
        LocationTracker.getInstance().removeListener(MainMenuActivity.getLocationListener(activity));
        
        activity.cancelPendingDialog();
        
        GeoPoint location = null;
        if (l != null) {
            // Degrees become microdegrees, so 1.5 gives 1500000. A null fix stays null, and the
            // task then reports no nearby stops.
            location = new GeoPoint((int) (l.getLatitude() * 1E6), (int) (l.getLongitude() * 1E6));
        }
        
        new NearbyStopsTask(this).execute(location);
    }

    @Override
    public final void onProviderDisabled(String provider) { }

    @Override
    public final void onProviderEnabled(String provider) { }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) { }

}
