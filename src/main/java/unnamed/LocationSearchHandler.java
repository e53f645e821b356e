package unnamed;

import com.fasterxml.jackson.core.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handler class that executes on completion of a location-search HTTP request.
 */
final class LocationSearchHandler implements HttpFetchCallback {
    final SearchManager manager;

    LocationSearchHandler(SearchManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResult(final String rawData) {
        // Define a search result object that will contain the parsed location data, if any
        SearchResult searchResult = null;
        // Any missing key or malformed entry aborts the whole parse, so the result is null and
        // listeners get false, even if earlier entries matched.
        try {
            // Create a list to store the where alternatives in
            final List<WhereAlternative> dataList = new ArrayList<WhereAlternative>();

            // Read the where alternatives array into a JSONArray
            final JSONObject search = new JSONObject(rawData);
            final JSONObject authority = search.getJSONObject("msptl_response");
            final JSONObject result = authority.getJSONObject("ldp_response");
            final JSONObject where = result.getJSONObject("where_alternatives");
            final JSONArray tempData = where.getJSONArray("where_array");
            final int tempLength = tempData.length();
            for (int ii = 0; ii < tempLength; ii++) {
                // Create a JSONObject and get the coordinate values
                final JSONObject temp = tempData.getJSONObject(ii);
                final JSONObject locatingPoint = temp.getJSONObject("locating_point");
                final double longitude = locatingPoint.getDouble("geo_long");
                final double latitude = locatingPoint.getDouble("geo_lat");

                // Check to see that the lat/long coordinates are within the region of York
                final boolean inRegion = (longitude >= -1.21221 && longitude <= -0.93387 && latitude >= 53.88154 && latitude <= 54.04121);

                // If the coordinates are in the region, add the where alternative to the list
                if (inRegion) {
                    // Bounds are inclusive. Example: longitude -1.08, latitude 53.96 is kept;
                    // longitude -1.5 is dropped.
                    final WhereAlternative alternative = new WhereAlternative(temp);
                    dataList.add(alternative);
                }
            }

            // If every entry falls outside the bounds, the result is null and listeners get false.
            if (!dataList.isEmpty()) {
                // Location search
                searchResult = new SearchResult(2);
                searchResult.locations = dataList;
            }
        }
        catch (Exception ignored) {}

        // Store the search result in the singleton object
        manager.result = searchResult;

        // Notify any listeners of success or failure
        manager.notifyListeners(searchResult != null);
    }

    @Override
    public final void onParser(final JsonParser parser) {}

    @Override
    public final void onHttpError() {
        // On failure, notify any listeners it failed
        manager.notifyListeners(false);
    }

    @Override
    public final void onFailure() {
        // On failure, notify any listeners it failed
        manager.notifyListeners(false);
    }
}
