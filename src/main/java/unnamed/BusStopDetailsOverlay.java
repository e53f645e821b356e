package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.teldera.busyork.BusStopDetailsActivity;
import com.teldera.busyork.NearbyActivity;

/** Handles the user tapping the overlay that displays the bus stop's information
 * box. Clicking this overlay will open the nearby activity for the selected
 * bus stop. */

public final class BusStopDetailsOverlay extends ListItemOverlay {
    
    final BusStopDetailsActivity activity;
    
    public BusStopDetailsOverlay(BusStopDetailsActivity a, Drawable drawable, 
            MapView view) {
        super(drawable, view);
        activity = a;
        
    }
    
    @Override
    protected final boolean onBalloonTapped(int index, OverlayItem item) {
        // The balloon is hidden before the nearby screen starts, so it does not stay open.
        hideBalloon();
        
        Intent intent = new Intent(activity, NearbyActivity.class);
        // The key comes from the activity's current stop, not from the tapped item, so the index
        // and item do not affect what opens.
        intent.putExtra("busStopKey", BusStopDetailsActivity.getStop(activity).getDetailsId());
        activity.startActivity(intent);
        return true;
    }

}
