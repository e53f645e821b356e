/*
 * Handles the nearby screen's map button and favourite toggle. The favourite button removes the
 * current route group from FavouriteManager if it is already a favourite, and adds it otherwise.
 * After either change it refreshes the manager's route names and saves, then lets the activity
 * refresh its favourite display.
 */
package unnamed;

import android.view.View;

import com.teldera.busyork.NearbyActivity;
import com.teldera.busyork.R;
import com.teldera.busyork.json.RouteGroup;

public final class NearbyClickListener implements View.OnClickListener {
    
    final NearbyActivity activity;
    
    public NearbyClickListener(NearbyActivity a) {
        activity = a;
    }
    
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.nearby_page_turn) {
            activity.openBusMap();
        } else if (v.getId() == R.id.nearby_favourite) {
            final FavouriteManager manager = FavouriteManager.getInstance();
            
            // Each branch checks the favourite state again before changing it, so the first check
            // alone picks add or remove.
            if (manager.isFavouriteRoute(NearbyActivity.getRouteGroup(activity))) {
                final RouteGroup favourite = NearbyActivity.getRouteGroup(activity);
                if (manager.isFavouriteRoute(favourite)) {
                    manager.routeGroups.remove(favourite);
                    manager.updateRouteNames();
                    manager.save();
                }
            } else {
                final RouteGroup favourite = NearbyActivity.getRouteGroup(activity);
                if (!manager.isFavouriteRoute(favourite)) {
                    manager.routeGroups.add(favourite);
                    manager.updateRouteNames();
                    manager.save();
                }
            }
            
            NearbyActivity.refreshFavourite(activity);
        }
    }

}
