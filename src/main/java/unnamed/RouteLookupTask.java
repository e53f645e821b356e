package unnamed;

import android.os.AsyncTask;

import com.teldera.busyork.json.BusRoute;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AsyncTask that parses a route search response into the set of matching route names.
 */
final class RouteLookupTask extends AsyncTask {
    final SearchManager manager;

    RouteLookupTask(SearchManager manager) {
        this.manager = manager;
    }

    @Override
    protected final Object doInBackground(final Object[] parameters) {
        final String[] jsonResponses = (String[]) parameters;

        // Parse the route data into a new search result object
        return parseRoutes(jsonResponses);
    }

    @Override
    protected final void onPostExecute(final Object objResult) {
        // Retrieve the completed search result
        final SearchResult result = (SearchResult) objResult;

        // Store the parsed route data result here, on the main thread
        manager.result = result;

        // Notify any listeners of success or failure
        manager.notifyListeners(result != null);
    }

    private SearchResult parseRoutes(final String... jsonResponses) {
        // Create a new search result object to hold the parsed route data
        SearchResult res = null;
        // Any exception discards every route parsed so far and returns a null result.
        try {
            // Get the raw JSON output from the search HTTP request
            final String rawData = jsonResponses[0];

            // Build a set to hold any distinct route names that are matches to the search
            final HashSet<String> routeIds = new HashSet<String>();

            // Parse the results of the route query into a JSON array
            final JSONObject search = new JSONObject(rawData);
            final JSONObject result = search.getJSONObject("msptl_response");
            final JSONObject ldpResponse = result.getJSONObject("ldp_response");
            final JSONArray resultArray = ldpResponse.getJSONArray("place_descriptor_array");
            final int resultArrayLength = resultArray.length();

            // Iterate through each element of the service result array
            for (int ir = 0; ir < resultArrayLength; ir++) {
                // Get the current route element
                final JSONObject exactStops = resultArray.getJSONObject(ir);

                // Get the route label (name) and parse the ID
                final String label = exactStops.getString("label");
                final JSONObject placeXml = exactStops.getJSONObject("place_xml");
                final JSONObject busPlaceXml = placeXml.getJSONObject("nextbus_place_xml");
                // Keeps the part after the first colon: "abc:123" gives "123", and "a:b:c" gives
                // "b". A value without a colon throws and aborts the parse.
                String attId = busPlaceXml.getString("all_stop_att");
                final String[] tempSplit = attId.split(":");
                attId = tempSplit[1];

                // Construct a stop ID array list and parse the exact stop data
                final ArrayList<String> stopIds = new ArrayList<String>();
                final JSONArray stopIdArray = placeXml.getJSONObject("nextbus_place_xml").getJSONArray("stop_list");
                final int detailsArrayLength = stopIdArray.length();
                for (int ist = 0; ist < detailsArrayLength; ist++) {
                    final JSONObject details = stopIdArray.getJSONObject(ist);
                    String id = details.getString("att");
                    final String[] tempSplitSingle = id.split(":");
                    id = tempSplitSingle[1];
                    // Only stop IDs known to BusStopManager are kept. A route left with none is
                    // dropped.
                    if (BusStopManager.getInstance().stopsById.containsKey(id)) {
                        stopIds.add(id);
                    }
                }

                // Construct instance of a bus route object and store its name if the stop list is not empty
                final BusRoute route = new BusRoute(label, attId, stopIds);
                if (!route.getStopsOnRoute().isEmpty()) {
                    // A set, so routes sharing a name count once and order is not kept.
                    routeIds.add(route.getRouteName());
                }
            }

            // Store the route names in a route search result
            if (!routeIds.isEmpty()) {
                res = new SearchResult(3);
                res.routeIds = routeIds;
            }
        }
        catch (Exception ignored) {}

        return res;
    }

    @Override
    protected final void onCancelled() {
        // A cancel reports failure, and manager.result is left as it was.
        manager.notifyListeners(false);
    }
}
