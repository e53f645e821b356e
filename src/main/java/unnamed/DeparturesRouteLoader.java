/*
 * Receives a batch of route responses and collects every stop ID they list into one shared list.
 * It then opens the nearby screen for the route name last read from a response. If no stops are
 * found, an empty batch gets a connection-failure toast and a non-empty one gets a no-route toast.
 * The loading dialog is cancelled either way.
 */
package unnamed;

import android.content.Intent;

import com.teldera.busyork.DeparturesActivity;
import com.teldera.busyork.NearbyActivity;
import com.teldera.busyork.R;
import com.teldera.busyork.json.BusRoute;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Parses the fetched route responses and collects the stops of the route. If any stops were
 * found the nearby activity is opened for the route, otherwise an error is shown.
 */

public final class DeparturesRouteLoader implements BatchCallback {
    
    private List<String> stopIds;
    private List<String> responses;
    private String routeName;
    final DeparturesActivity activity;
    
    public DeparturesRouteLoader(DeparturesActivity a) {
        activity = a;
    }

    @Override
    public final void onBatchComplete(List<String> results) {
        // stopIds is recreated for each batch, so stops from an earlier batch never carry over.
        // routeName is not reset and keeps the last value read.
        stopIds = new ArrayList<String>();
        responses = results;
        for (final String response : results) {
            parseRoute(response);
        }
        
        if (stopIds.isEmpty()) {
            if (responses.isEmpty()) {
                activity.showToast(R.string.connection_fail);
            } else {
                activity.showToast(R.string.no_route);
            }
        } else {
            final Intent intent = new Intent(activity, NearbyActivity.class);
            intent.putExtra("routeName", routeName);
            activity.startActivity(intent);
        }
        
        activity.cancelPendingDialog();
    }
    
    /**
     * Errors are swallowed, so a bad response simply adds nothing. Stops read before the error
     * stay in stopIds.
     */
    private BusRoute parseRoute(String data) {
        BusRoute route = null;
        
        try {
            final JSONObject aroundMeData = new JSONObject(data)
                    .getJSONObject("msptl_response")
                    .getJSONObject("ldp_response")
                    .getJSONObject("place");
            
            final JSONArray stopList = aroundMeData
                    .getJSONObject("place_xml")
                    .getJSONObject("nextbus_place_xml")
                    .getJSONArray("stop_list");
            
            final String name = aroundMeData.getJSONObject("alt_geom")
                    .getString("key_attr");
            
            // key_attr is cut at underscores and its first part is kept, so "12_out" gives route
            // name 12. The name is set before the stops are read, so a response that fails later
            // still changes it.
            routeName = name.split("_")[0];
            
            for (int i = 0, l = stopList.length(); i < l; ++i) {
                // Each stop's att is split on colons and the second part is kept, so "x:123" gives
                // 123.
                final String stop = stopList.getJSONObject(i).getString("att").split(":")[1];
                stopIds.add(stop);
            }
            
            route = new BusRoute(routeName, name, stopIds);
        } catch (Exception e) {
            
        }
        
        return route;
    }

}
