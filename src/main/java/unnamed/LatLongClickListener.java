/*
 * Opens BusStopDetailsActivity for the stop clicked in the list of stops near a place.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.teldera.busyork.BusStopDetailsActivity;
import com.teldera.busyork.SearchResultsActivity;
import com.teldera.busyork.json.BusStop;

/**
 * Opens the details of a stop clicked in the list of stops near a place.
 */
public final class LatLongClickListener implements AdapterView.OnItemClickListener {

    final SearchResultsActivity activity;

    public LatLongClickListener(SearchResultsActivity a) {
        activity = a;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int position, long id) {
        // The position indexes SearchResultsActivity's lat/long adapter, so this listener must be
        // set on the list that uses that adapter.
        final BusStop stop = SearchResultsActivity.getLatLongAdapter(activity).getItem(position);

        final Intent intent = new Intent(activity, BusStopDetailsActivity.class);
        // It uses the same "busStopKey" extra that SearchActivity uses to open a stop.
        intent.putExtra("busStopKey", stop.getDetailsId());
        activity.startActivity(intent);
    }
}
