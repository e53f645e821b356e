/*
 * Groups bus routes, built from a given list, as an empty group, or from a JSON array in which
 * each object becomes a BusRoute that registers itself with BusStopManager. getStops concatenates
 * every route's resolved stops on its first call and caches the result. A group's identity is its
 * primary route name, which is the first non-empty route name in list order.
 */
package com.teldera.busyork.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.JsonUtils;

public class RouteGroup implements Serializable {
    private static final long serialVersionUID = 2L;

    private final List<BusRoute> routes;
    private List<BusStop> stops;


    public RouteGroup(final List<BusRoute> routes) {
        // The list is stored as given, so the caller and the group share it.
        this.routes = routes;
    }


    public RouteGroup() {
        routes = new ArrayList<BusRoute>();
    }


    public RouteGroup(final JSONArray routes) throws JSONException {
        this.routes = new ArrayList<BusRoute>();

        final int length = routes.length();

        for (int i = 0; i < length; i++) {
            this.routes.add(new BusRoute(routes.getJSONObject(i)));
        }
    }


    public final List<BusRoute> getRoutes() {
        return routes;
    }


    public final List<BusStop> getStops() {
        // Built only once, so routes added after the first call are left out. Stops shared by
        // several routes appear once per route.
        if (stops == null) {
            stops = new ArrayList<BusStop>();

            for (final BusRoute route : routes) {
                stops.addAll(route.getStopsOnRoute());
            }
        }

        return stops;
    }


    public final String getPrimaryRouteName() {
        // For route names ["", "4", "10"] the result is "4". With no named route it is "".
        String result = "";
        for (final BusRoute route : routes) {
            if (!JsonUtils.isNullOrEmpty(route.getRouteName())) {
                result = route.getRouteName();
                break;
            }
        }

        return result;
    }


    @Override
    public int hashCode() {
        return getPrimaryRouteName().hashCode();
    }


    @Override
    public boolean equals(final Object o) {
        if ((o == null) || !(o instanceof RouteGroup)) {
            return false;
        }

        final String otherName = ((RouteGroup) o).getPrimaryRouteName();

        // A group with no named route equals nothing, not even itself.
        return (!JsonUtils.isNullOrEmpty(otherName)
                    && otherName.equals(this.getPrimaryRouteName()));
    }
}
