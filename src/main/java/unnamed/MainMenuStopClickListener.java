/*
 * Looks up the stop at the tapped position in the main menu's stop adapter and opens its details
 * screen. It passes the stop's details ID as the "busStopKey" extra, the key the all-stops and
 * map-overlay listeners also use.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.teldera.busyork.BusStopDetailsActivity;
import com.teldera.busyork.MainMenuActivity;
import com.teldera.busyork.json.BusStop;

/**
 * Listens for clicks on an entry in the stops list.
 */

public final class MainMenuStopClickListener implements AdapterView.OnItemClickListener {
    
    final MainMenuActivity activity;
    
    public MainMenuStopClickListener(MainMenuActivity a) {
        activity = a;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int position, long id) {
        final BusStop stop = MainMenuActivity.getStopAdapter(activity).getItem(position);
        
        final Intent intent = new Intent(activity, BusStopDetailsActivity.class);
        intent.putExtra("busStopKey", stop.getDetailsId());
        activity.startActivity(intent);
    }   

}
