/*
 * Builds the nearby map's pins in two steps. doInBackground chooses stops by mode and swaps them
 * into NearbyActivity's shared list under that list's lock. onPostExecute then, on the main
 * thread, turns them into OverlayItems, adds one NearbyOverlay and centres the map. pointOf
 * converts a stop's text coordinates into the integer microdegrees that GeoPoint uses.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.teldera.busyork.NearbyActivity;
import com.teldera.busyork.R;
import com.teldera.busyork.json.BusStop;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the stops the nearby map shows, then puts them on the map. Mode 0 takes the known stops
 * in a box of 15000 microdegrees on each side of the activity's location; any other mode takes the
 * stops of its route group.
 */
public final class RouteLoadTask extends AsyncTask<Void, Void, Void> {

    final NearbyActivity activity;
    /**
     * NearbyActivity passes 0 for a stop key and 1 for a route name.
     */
    final byte mode;

    public RouteLoadTask(NearbyActivity a, byte mode) {
        super();
        activity = a;
        this.mode = mode;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        final List<BusStop> found = new ArrayList<BusStop>();

        if (mode == 0) {
            final GeoPoint location = NearbyActivity.getLocation(activity);
            // With no location, nothing is collected. The empty list then leads to the no-stops
            // toast.
            if (location != null) {
                for (final BusStop stop : BusStopManager.getInstance().stops) {
                    final GeoPoint point = pointOf(stop);
                    // Each axis is compared separately, so the area is a square box rather than a
                    // circle. From latitude 53960000, a stop at 53974000 is inside (difference
                    // 14000) and one at 53976000 is outside.
                    if (Math.abs(point.getLatitudeE6() - location.getLatitudeE6()) <= 15000
                            && Math.abs(point.getLongitudeE6() - location.getLongitudeE6()) <= 15000) {
                        found.add(stop);
                    }
                }
            }
        } else {
            found.addAll(NearbyActivity.getRouteGroup(activity).getStops());
        }

        final List<BusStop> stops = NearbyActivity.getStops(activity);
        // The list is shared with the main thread, which reads it in onPostExecute. Clearing and
        // filling under its lock means a reader never sees it half rebuilt.
        synchronized (stops) {
            stops.clear();
            stops.addAll(found);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        // The dialog is closed before anything else, so it also goes when no stops are found.
        activity.cancelPendingDialog();

        final List<OverlayItem> items = new ArrayList<OverlayItem>();
        // The extreme starting values mean the first stop sets all four bounds.
        int latMin = Integer.MAX_VALUE, latMax = Integer.MIN_VALUE, longMin = Integer.MAX_VALUE, longMax = Integer.MIN_VALUE;
        synchronized (NearbyActivity.getStops(activity)) {
            for (final BusStop stop : NearbyActivity.getStops(activity)) {
                final GeoPoint point = pointOf(stop);
                items.add(new OverlayItem(point, stop.getName(), stop.getNaptan()));
                latMin = Math.min(latMin, point.getLatitudeE6());
                latMax = Math.max(latMax, point.getLatitudeE6());
                longMin = Math.min(longMin, point.getLongitudeE6());
                longMax = Math.max(longMax, point.getLongitudeE6());
            }
        }

        // With no stops, the bounds are still their starting values, so returning here keeps the
        // map from centring on them.
        if (items.isEmpty()) {
            activity.showToast(R.string.no_stops_found);
            return;
        }

        final MapView mapView = NearbyActivity.getMapView(activity);
        // A new overlay is added on each run, with its pins for this set of stops.
        final NearbyOverlay overlay = new NearbyOverlay(activity, activity.getResources().getDrawable(R.drawable.map_pin), mapView);
        overlay.addItems(items);
        mapView.getOverlays().add(overlay);
        // The map is centred on the middle of the box that holds every stop shown.
        mapView.getController().animateTo(new GeoPoint((latMin + latMax) / 2, (longMin + longMax) / 2));
    }

    /**
     * The stop's position in microdegrees.
     */
    public static GeoPoint pointOf(BusStop stop) {
        // The cast truncates toward zero, so a latitude of "2.5" becomes 2500000. A text that is
        // not a number throws NumberFormatException.
        return new GeoPoint((int) (Double.parseDouble(stop.getLatitude()) * 1E6), (int) (Double.parseDouble(stop.getLongitude()) * 1E6));
    }
}
