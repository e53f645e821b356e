/*
 * Turns the stop-details HTTP response into the shared BusStopManager's services list and
 * route/stop entries, then opens the departures screen for the current stop. A parse or launch
 * failure shows a no-departures toast instead. The activity's pending loading dialog is cancelled
 * on every path, including HTTP errors and connection failures.
 */
package unnamed;

import android.content.Intent;

import com.fasterxml.jackson.core.JsonParser;
import com.teldera.busyork.BusStopDetailsActivity;
import com.teldera.busyork.DeparturesActivity;
import com.teldera.busyork.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the responses from the bus stop details info, compiles the service information
 * into a useable object (model), sets this data in the bus stop manager and opens the
 * departures screen.
 */

public final class BusStopDetailsResponseHandler implements HttpFetchCallback {
    
    final BusStopDetailsActivity activity;
    
    public BusStopDetailsResponseHandler(BusStopDetailsActivity a) {
        activity = a;
    }
    
    @Override
    public final void onResult(String result) {
        try {
            final List<ServiceInfo> services = new ArrayList<ServiceInfo>();
            // The body must nest msptl_response, ldp_response and place objects. A missing level
            // throws, which ends in the no-departures toast.
            final JSONObject place = new JSONObject(result)
                    .getJSONObject("msptl_response")
                    .getJSONObject("ldp_response")
                    .getJSONObject("place");
            
            final BusStopManager manager = BusStopManager.getInstance();

            // Only the first entry of content_details_array is read. Each journey in its timetable
            // becomes one ServiceInfo, and an empty journey_array gives an empty list.
            final JSONArray journeys = place
                    .getJSONArray("content_details_array")
                    .getJSONObject(0)
                    .getJSONObject("meta_xml")
                    .getJSONObject("timetable")
                    .getJSONArray("journey_array");
            
            for (int i = 0, l = journeys.length(); i < l; ++i) {
                services.add(new ServiceInfo(journeys.getJSONObject(i)));
            }
            
            // The manager's services are replaced only after every journey has parsed, so a failed
            // parse leaves the previous list in place.
            manager.services = services;
            
            final JSONObject placeXml = place.optJSONObject("place_xml");
            if (placeXml != null) {
                JSONArray routes;
                try {
                    routes = placeXml.getJSONObject("nextbus_place_xml")
                            .getJSONArray("routes");
                } catch (JSONException e) {
                    // Sometimes the JSON response is singular if only one route is included.
                    routes = new JSONArray();
                    routes.put(placeXml.getJSONObject("nextbus_place_xml")
                            .getJSONObject("routes").getJSONObject("route"));
                }
                
                for (int i = 0, l = routes.length(); i < l; ++i) {
                    // route_att is split on colons and the second part is kept, so "a:b" gives b.
                    // A value with no colon throws and leads to the toast, after the services have
                    // already been stored.
                    manager.addRouteStop(routes.getJSONObject(i).getString("title"), 
                            routes.getJSONObject(i).getString("route_att").split(":")[1]);
                }

            }
            
            final Intent intent = new Intent(activity, DeparturesActivity.class);
            intent.putExtra("STOP_CODE", BusStopDetailsActivity.getStop(activity).getAtco());
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.showToast(R.string.stop_no_departures);
        }
        
        activity.cancelPendingDialog();
    }

    /**
     * Does nothing, because this handler reads the response only as a string in onResult.
     */
    @Override
    public final void onParser(JsonParser p) {
        
    }

    @Override
    public final void onHttpError() {
        activity.cancelPendingDialog();
        activity.showToast(R.string.stop_no_departures);
    }

    @Override
    public final void onFailure() {
        activity.cancelPendingDialog();
        activity.showToast(R.string.connection_fail);
    }

}
