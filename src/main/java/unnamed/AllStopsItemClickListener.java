/*
 * Opens the details screen for the stop tapped in the all-stops list. The tapped position is
 * looked up in the activity's adapter, and the stop's details ID is passed as the "busStopKey"
 * extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.teldera.busyork.AllStopsActivity;
import com.teldera.busyork.BusStopDetailsActivity;
import com.teldera.busyork.json.BusStop;

/**
 * Listens for clicks on an entry in the full stops list.
 */

public final class AllStopsItemClickListener implements AdapterView.OnItemClickListener {

    final AllStopsActivity activity;
    
    public AllStopsItemClickListener(AllStopsActivity a) {
        activity = a;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> av, View v, int position, long id) {
        BusStop stop = AllStopsActivity.getAdapter(activity).getItem(position);
        Intent intent = new Intent(activity, BusStopDetailsActivity.class);
        // Other listeners in this package also pass a stop to the details screen under this
        // "busStopKey" key.
        intent.putExtra("busStopKey", stop.getDetailsId());
        activity.startActivity(intent);
    }
    
}
