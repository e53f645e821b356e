/*
 * Any click on the attached view calls the activity's static loadDepartures helper. The clicked
 * view itself is ignored.
 */
package unnamed;

import android.view.View;

import com.teldera.busyork.DeparturesActivity;

/**
 * Reloads the departures on click.
 */

public final class DeparturesRefreshListener implements View.OnClickListener {

    final DeparturesActivity activity;
    
    public DeparturesRefreshListener(DeparturesActivity a) {
        activity = a;
    }
    
    @Override
    public final void onClick(View v) {
        DeparturesActivity.loadDepartures(activity);
    }
    
}
