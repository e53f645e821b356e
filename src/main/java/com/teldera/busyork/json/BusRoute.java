/*
 * A named route holding an ordered list of stop codes, built either from JSON or from given
 * values. Each constructor turns the codes into BusStop objects by looking them up in
 * BusStopManager's stopsById map, then registers the route with the manager. The lookup runs only
 * once, at construction, so stops must be loaded into the manager before routes are built, and
 * codes unknown at that moment are dropped for good. Equality and hashing use only routeID and
 * routeName.
 */
package com.teldera.busyork.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BusStopManager;

public class BusRoute implements Serializable {
    private static final long serialVersionUID = 2L;

    private final String routeName;
    private final String routeID;
    private final List<String> stopCodes;
    private final List<BusStop> stopsOnRoute;


    public BusRoute(final JSONObject json) throws JSONException {
        routeName = json.getString("routeName");
        routeID = json.getString("routeID");
        stopCodes = new ArrayList<String>();

        // A missing "stopCodes" array, or a missing name or id, throws JSONException and no route
        // is created or registered.
        final JSONArray busStops = json.getJSONArray("stopCodes");
        final int length = busStops.length();

        for (int i = 0; i < length; i++) {
            stopCodes.add(busStops.getString(i));
        }

        // Resolving needs stopCodes filled first, and registration comes last so the manager
        // receives a fully built route.
        stopsOnRoute = resolveStops();
        BusStopManager.getInstance().addRoute(this);
    }


    public BusRoute(final String routeName, final String routeID, final List<String> stopIds) {
        this.routeName = routeName;
        this.routeID = routeID;
        // The caller's list is stored as given, not copied, so later changes to it show up in
        // stopCodes but not in stopsOnRoute.
        this.stopCodes = stopIds;

        this.stopsOnRoute = resolveStops();
        BusStopManager.getInstance().addRoute(this);
    }


    public final String getRouteName() {
        return routeName;
    }


    public final List<BusStop> getStopsOnRoute() {
        return stopsOnRoute;
    }


    /**
     * Keeps only codes found in the map, in route order, and duplicate codes stay in. For example,
     * codes ["A", null, "B"] with only "B" known give [stop B].
     */
    private List<BusStop> resolveStops() {
        final List<BusStop> resolvedStops = new ArrayList<BusStop>();
        final Map<String, BusStop> stops = BusStopManager.getInstance().stopsById;

        for (final String stopCode : stopCodes) {
            final BusStop stop;
            if (stopCode != null) {
                stop = stops.get(stopCode);
            }
            else {
                stop = null;
            }

            if (stop != null) {
                resolvedStops.add(stop);
            }
        }

        return resolvedStops;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        // Both fields use the standard 31-multiplier combination, and a null field counts as 0,
        // which matches the null handling in equals.
        result = (prime * result) + ((null == routeID) ? 0 : routeID.hashCode());
        result = (prime * result) + ((null == routeName) ? 0 : routeName.hashCode());

        return result;
    }


    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (null == obj) {
            return false;
        }

        if (!(obj instanceof BusRoute)) {
            return false;
        }

        final BusRoute other = (BusRoute) obj;

        if (null == this.routeID) {
            if (null != other.routeID) {
                return false;
            }
        }
        else {
            if (!routeID.equals(other.routeID)) {
                return false;
            }
        }

        if (null == this.routeName) {
            if (null != other.routeName) {
                return false;
            }
        }
        else {
            if (!routeName.equals(other.routeName)) {
                return false;
            }
        }

        return true;
    }
}
