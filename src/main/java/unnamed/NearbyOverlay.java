package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.teldera.busyork.BusStopDetailsActivity;
import com.teldera.busyork.NearbyActivity;
import com.teldera.busyork.json.BusStop;

/** Handles the user tapping the overlay that displays the bus stop's information
 * box. Clicking this overlay will open the details activity for the first bus stop
 * whose name and NaPTAN code match the tapped item's title and snippet. */

public final class NearbyOverlay extends ListItemOverlay {
    
    final NearbyActivity activity;
    
    public NearbyOverlay(NearbyActivity a, Drawable drawable, 
            MapView view) {
        super(drawable, view);
        activity = a;
        
    }
    
    @Override
    protected final boolean onBalloonTapped(int index, OverlayItem item) {
        hideBalloon();
        
        // Stops are matched by name and NaPTAN code rather than index, and the first match opens
        // its details screen alone.
        final String stopName = item.getTitle();
        
        // A null or empty title matches nothing, and the tap is still reported as handled.
        if (!JsonUtils.isNullOrEmpty(stopName)) {
            // The loop holds the stop list's lock, so code that also locks the list cannot change
            // it during the search.
            synchronized (NearbyActivity.getStops(activity)) {
                for (final BusStop stop : NearbyActivity.getStops(activity)) {
                    if (stopName.equals(stop.getName()) && TextUtils.equals(item.getSnippet(), stop.getNaptan())) {
                        final String id = stop.getDetailsId();
                        final Intent intent = new Intent(activity, BusStopDetailsActivity.class);
                        intent.putExtra("busStopKey", id);
                        activity.startActivity(intent);
                        break;
                    }
                }
            }
        }
        
        return true;
    }
    
}
