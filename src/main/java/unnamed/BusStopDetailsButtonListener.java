/*
 * Routes clicks from the bus stop details screen's buttons to the matching activity action, chosen
 * by the clicked view's ID. An ID that matches none of the five checked buttons does nothing.
 */
package unnamed;

import android.view.View;

import com.teldera.busyork.BusStopDetailsActivity;
import com.teldera.busyork.R;

public final class BusStopDetailsButtonListener implements View.OnClickListener {
    
    final BusStopDetailsActivity activity;
    
    public BusStopDetailsButtonListener(BusStopDetailsActivity a) {
        activity = a;
    }
    
    @Override
    public final void onClick(View v) {
        final int id = v.getId();
        // Toggling the favourite is left to the activity's static helper. This listener keeps no
        // state beyond the activity reference.
        if (id == R.id.bus_details_favourite) {
            BusStopDetailsActivity.toggleFavourite(activity);
        }
        
        else if (id == R.id.bus_details_departures) {
            BusStopDetailsActivity.loadStopDetails(activity);
        }
        
        else if (id == R.id.bus_details_report_problem) {
            BusStopDetailsActivity.openReportProblem(activity);
        }
        
        else if (id == R.id.bus_details_directions) {
            BusStopDetailsActivity.openDirections(activity);
        }
        
        else if (id == R.id.details_page_turn) {
            activity.openBusMap();
        }
    }
}
