package unnamed;

import android.view.View;

import com.teldera.busyork.AllStopsActivity;
import com.teldera.busyork.R;

/**
 * Refreshes the list of all stops through the bus stop manager and shows the loading
 * dialog.
 */

public final class AllStopsRefreshListener implements View.OnClickListener {

    final AllStopsActivity activity;
    
    public AllStopsRefreshListener(AllStopsActivity a) {
        activity = a;
    }
    
    @Override
    public final void onClick(View v) {
        // The progress dialog is requested before the refresh starts, and it is not dismissed
        // here.
        activity.showProgressDelayed(R.string.loading);
        BusStopManager.getInstance().refreshStops();
    }
}
