package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.teldera.busyork.NearbyActivity;

/** Centres the nearby map on a new location fix and starts a new load task for it. */

public final class NearbyLocationListener implements LocationListener {

    final NearbyActivity activity;

    public NearbyLocationListener(NearbyActivity a) {
        activity = a;
    }

    @Override
    public final void onLocationChanged(Location l) {
        // The listener handles one fix only, because it unregisters itself before using the fix.
        LocationTracker.getInstance().removeListener(
                NearbyActivity.getLocationListener(activity));

        activity.cancelPendingDialog();

        // Degrees are scaled to microdegrees for GeoPoint, e.g. 1.5 gives 1500000. A null fix,
        // from the tracker's push when none is known, moves neither the map nor the marker.
        if (l != null) {
            NearbyActivity.setLocation(activity, new GeoPoint((int) (l.getLatitude() * 1E6),
                    (int) (l.getLongitude() * 1E6)));
            NearbyActivity.getMapView(activity).getController()
                    .animateTo(NearbyActivity.getLocation(activity));

            NearbyActivity.showMyLocation(activity, NearbyActivity.getLocation(activity));
        }

        // A running load is asked to stop, with interruption, before the new one starts. This
        // keeps an older location's load from running alongside the new one.
        if (NearbyActivity.getLoadTask(activity) != null) {
            NearbyActivity.getLoadTask(activity).cancel(true);
        }
        
        NearbyActivity.setLoadTask(activity, new RouteLoadTask(activity, (byte) 0));
        NearbyActivity.getLoadTask(activity).execute();
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

}
