/*
 * Parses a departures HTTP response the same way the stop-details handler does, storing services
 * and route/stop pairs in the shared BusStopManager. Instead of opening a new screen, it then
 * shows the services in the activity's departures list. Failures show a no-departures toast. The
 * loading dialog is cancelled after a result, an HTTP error or a connection failure.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.teldera.busyork.DeparturesActivity;
import com.teldera.busyork.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeparturesResponseHandler implements HttpFetchCallback {
    
    final DeparturesActivity activity;
    
    public DeparturesResponseHandler(DeparturesActivity a) {
        activity = a;
    }
    
    @Override
    public final void onResult(String result) {
        try {
            final List<ServiceInfo> services = new ArrayList<ServiceInfo>();
            // The body must nest msptl_response, ldp_response and place. A missing level throws
            // and ends in the toast.
            final JSONObject placeResponse = new JSONObject(result)
                    .getJSONObject("msptl_response")
                    .getJSONObject("ldp_response")
                    .getJSONObject("place");
            
            final BusStopManager manager = BusStopManager.getInstance();
            
            // Only the first content_details_array entry is read, and each journey in its
            // timetable becomes one ServiceInfo.
            final JSONArray journeys = placeResponse
                    .getJSONArray("content_details_array")
                    .getJSONObject(0)
                    .getJSONObject("meta_xml")
                    .getJSONObject("timetable")
                    .getJSONArray("journey_array");
            
            for (int i = 0, l = journeys.length(); i < l; ++i) {
                services.add(new ServiceInfo(journeys.getJSONObject(i)));
            }
            
            // The manager's list is replaced only once every journey has parsed.
            manager.services = services;
            
            // Without place_xml, the route stops are skipped and the list is still filled.
            final JSONObject placeXml = placeResponse.optJSONObject("place_xml");
            if (placeXml != null) {
                JSONArray routes;
                try {
                    routes = placeXml.getJSONObject("nextbus_place_xml")
                            .getJSONArray("routes");
                } catch (JSONException e) {
                    // A single route comes as an object instead of an array.
                    routes = new JSONArray();
                    routes.put(placeXml.getJSONObject("nextbus_place_xml")
                            .getJSONObject("routes").getJSONObject("route"));
                }
               
                for (int i = 0, l = routes.length(); i < l; ++i) {
                    // A route_att of "a:b" gives stop b. A value with no colon throws, after the
                    // services were already stored.
                    manager.addRouteStop(routes.getJSONObject(i).getString("title"), 
                            routes.getJSONObject(i).getString("route_att").split(":")[1]);
                }

            }
                
            // The list is read back from the manager, which now holds the services parsed above.
            DeparturesActivity.setDepartures(activity, BusStopManager.getInstance().services);
            
            // When the activity has no list view yet, the departures are stored but no adapter is
            // created.
            if (DeparturesActivity.getDeparturesList(activity) != null) {
                DeparturesActivity.setAdapter(activity, new DepartureListAdapter(DeparturesActivity.getContext(activity), DeparturesActivity.getDepartures(activity)));
                
                DeparturesActivity.getDeparturesList(activity).setAdapter(DeparturesActivity.getAdapter(activity));
                DeparturesActivity.getDeparturesList(activity).setOnItemClickListener(DeparturesActivity.getItemClickListener(activity));
            }
        } catch (Exception e) {
            activity.showToast(R.string.stop_no_departures);
        }
        activity.cancelPendingDialog();
    }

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
