package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.teldera.busyork.DeparturesActivity;

/**
 * When a service in the list of available services is clicked a route details load is initiated
 * for that service.
 */

public final class DeparturesItemClickListener implements AdapterView.OnItemClickListener {
    
    final DeparturesActivity activity;
    
    public DeparturesItemClickListener(DeparturesActivity a) {
        activity = a;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> av, View v, int position, long id) {
        // The position indexes the activity's adapter. Only the service ID of that entry is passed
        // on to start the route load.
        final ServiceInfo service = DeparturesActivity.getAdapter(activity).getItem(position);
        DeparturesActivity.loadRouteDetails(activity, service.serviceId());
    }

}
