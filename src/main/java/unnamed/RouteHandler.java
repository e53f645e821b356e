/*
 * Handles the HTTP reply for a place's nearby stops. It parses the stop array into the shared
 * search result and opens the results screen in its lat/long mode; any failure shows a toast
 * instead.
 */
package unnamed;

import android.content.Intent;

import com.fasterxml.jackson.core.JsonParser;
import com.teldera.busyork.R;
import com.teldera.busyork.SearchResultsActivity;
import com.teldera.busyork.json.BusStop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the stops near a place into the current search result and shows them as a list.
 */
public final class RouteHandler implements HttpFetchCallback {

    final SearchResultsActivity activity;

    public RouteHandler(SearchResultsActivity a) {
        activity = a;
    }

    @Override
    public final void onResult(String result) {
        // The progress dialog is dismissed before parsing, so it closes whether parsing succeeds
        // or fails.
        activity.cancelPendingDialog();
        try {
            // A missing key, a wrong type or a body that is not JSON throws here. The catch below
            // turns that into the nothing-found toast.
            final JSONArray places = new JSONObject(result)
                    .getJSONObject("msptl_response")
                    .getJSONObject("ldp_response")
                    .getJSONArray("place_descriptor_array");

            final List<BusStop> stops = new ArrayList<BusStop>();
            for (int i = 0, l = places.length(); i < l; ++i) {
                stops.add(new BusStop(places.getJSONObject(i)));
            }
            // The results screen reads the stops from the shared SearchManager result, so they
            // must be stored before it starts.
            SearchManager.getInstance().result.stops = stops;

            final Intent intent = new Intent(activity, SearchResultsActivity.class);
            // This flag is what sets this launch apart from SearchActivity's plain start of the
            // results screen.
            intent.putExtra("showLatLong", true);
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.showToast(R.string.nothing_found);
        }
    }

    @Override
    public final void onParser(JsonParser p) {

    }

    @Override
    public final void onHttpError() {
        activity.cancelPendingDialog();
        activity.showToast(R.string.nothing_found);
    }

    @Override
    public final void onFailure() {
        // A connection failure gets its own message, unlike an HTTP error.
        activity.cancelPendingDialog();
        activity.showToast(R.string.connection_fail);
    }
}
