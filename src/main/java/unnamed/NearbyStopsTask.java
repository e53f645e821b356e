/*
 * Checks off the UI thread whether any known bus stop lies within 0.015 degrees of the given point
 * in both latitude and longitude, stopping at the first match. The true or false answer is passed
 * to MainMenuActivity.startNearbyOrWarn on the UI thread. A null point gives false without
 * scanning.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.android.maps.GeoPoint;
import com.teldera.busyork.MainMenuActivity;
import com.teldera.busyork.json.BusStop;

import java.util.List;

final class NearbyStopsTask extends AsyncTask<GeoPoint, Void, Boolean> {
    
    final MainMenuLocationListener parent;
    
    NearbyStopsTask(MainMenuLocationListener m) {
        super();
        parent = m;
    }
    
    @Override
    protected final Boolean doInBackground(GeoPoint... params) {
        final GeoPoint location = params[0];
        
        if (location != null) {
            final List<BusStop> stops = BusStopManager.getInstance().stops;
            
            // Box of 15000 microdegrees on each side of the location
            final float longMin = (location.getLongitudeE6() - 15000) / 1E6f;
            final float longMax = (location.getLongitudeE6() + 15000) / 1E6f;
            // For a latitude of 1500000 microdegrees, the bounds come out at about 1.485 and 1.515
            // degrees.
            final float latMin = (location.getLatitudeE6() - 15000) / 1E6f;
            final float latMax = (location.getLatitudeE6() + 15000) / 1E6f;
            
            for (final BusStop stop : stops) {
                // Coordinates are stored as strings and parsed for each stop. A value
                // Float.parseFloat rejects throws out of doInBackground.
                final float stopLong = Float.parseFloat(stop.getLongitude());
                final float stopLat = Float.parseFloat(stop.getLatitude());
                
                if (longMin <= stopLong && longMax >= stopLong) {
                    if (latMin <= stopLat && latMax >= stopLat) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        MainMenuActivity.startNearbyOrWarn(parent.activity, result);
    }
}
