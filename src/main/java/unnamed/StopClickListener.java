package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.teldera.busyork.NearbyActivity;
import com.teldera.busyork.SearchResultsActivity;

/**
 * Opens the map of a route clicked in the route search results. The view may be null, when the
 * results screen clicks its only row itself.
 */
public final class StopClickListener implements AdapterView.OnItemClickListener {

    final SearchResultsActivity activity;

    public StopClickListener(SearchResultsActivity a) {
        activity = a;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int position, long id) {
        final String route = SearchResultsActivity.getRouteAdapter(activity).getItem(position);

        final Intent intent = new Intent(activity, NearbyActivity.class);
        intent.putExtra("routeName", route);
        activity.startActivity(intent);
    }
}
