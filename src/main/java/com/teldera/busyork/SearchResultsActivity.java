/*
 * Shows a full-screen list built from the shared search result that SearchManager holds, and the
 * result's kind picks which list. Kind 1 closes the activity at once. Kind 2 lists stops when the
 * "showLatLong" extra is true, and locations otherwise. Kind 3 lists route ids. Each list gets an
 * adapter and a click listener, both constructed with this activity, and the static getters hand
 * the result, adapters and handler to any code holding the activity. When the location or route
 * list has exactly one entry, that entry is clicked in code and the activity finishes, so the user
 * never sees a one-choice list.
 */
package com.teldera.busyork;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.HttpFetchCallback;
import unnamed.LatLongClickListener;
import unnamed.LocationAdapter;
import unnamed.RouteAdapter;
import unnamed.RouteClickListener;
import unnamed.RouteHandler;
import unnamed.SearchManager;
import unnamed.SearchResult;
import unnamed.StopClickListener;
import unnamed.StopListAdapter;

public class SearchResultsActivity extends BaseActivity {
    /**
     * Taken from SearchManager in onCreate and kept for the activity's lifetime, so it is not
     * refreshed if the manager's result changes later.
     */
    private SearchResult resultData;

    private LocationAdapter locationAdapter;
    private HttpFetchCallback nearbyStopsHandler;
    private AdapterView.OnItemClickListener locationClickListener;

    private RouteAdapter routeAdapter;
    private AdapterView.OnItemClickListener routeClickListener;

    private StopListAdapter latLongAdapter;
    private AdapterView.OnItemClickListener latLongClickListener;


    /**
     * The static accessors read private state of the given instance and return null for any
     * adapter or handler whose branch did not run.
     */
    public static SearchResult getResultData(final SearchResultsActivity instance) {
        return instance.resultData;
    }


    public static LocationAdapter getLocationAdapter(final SearchResultsActivity instance) {
        return instance.locationAdapter;
    }

    public static HttpFetchCallback getNearbyStopsHandler(final SearchResultsActivity instance) {
        return instance.nearbyStopsHandler;
    }

    public static RouteAdapter getRouteAdapter(final SearchResultsActivity instance) {
        return instance.routeAdapter;
    }

    public static StopListAdapter getLatLongAdapter(final SearchResultsActivity instance) {
        return instance.latLongAdapter;
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // SearchManager's result must be set before this activity starts, because its kind is read
        // with no null check. Kinds other than 1, 2 and 3 match no case, so no content view is
        // set.
        resultData = SearchManager.getInstance().result;
        // The kind of the current search result decides which list is shown
        switch (resultData.kind) {
        case 1:
            // Finishes without setting a content view, so nothing is shown.
            finish();
            break;

        case 2:
            boolean showLatLongVal = false;
            try {
                // getExtras() can return null when the intent carries no extras, and the catch
                // then leaves the flag false.
                showLatLongVal = getIntent().getExtras().getBoolean("showLatLong", false);
            }
            catch (final Exception e) { }

            if (showLatLongVal) {
                final ListView listView = new ListView(this);
                listView.setBackgroundResource(R.drawable.bus_screen_background);
                // A transparent cache colour hint lets the drawable background show through while
                // the list scrolls.
                listView.setCacheColorHint(Color.TRANSPARENT);

                latLongAdapter = new StopListAdapter(this, resultData.stops);
                latLongClickListener = new LatLongClickListener(this);

                listView.setAdapter(latLongAdapter);
                listView.setOnItemClickListener(latLongClickListener);

                setContentView(listView);
            }
            else {
                final ListView listView = new ListView(this);
                listView.setBackgroundResource(R.drawable.bus_screen_background);
                listView.setCacheColorHint(Color.TRANSPARENT);

                locationAdapter = new LocationAdapter(this, resultData.locations);
                // The handler is created here but not attached to the list; it is reached only
                // through getNearbyStopsHandler.
                nearbyStopsHandler = new RouteHandler(this);
                locationClickListener = new RouteClickListener(this);

                listView.setAdapter(locationAdapter);
                listView.setOnItemClickListener(locationClickListener);

                setContentView(listView);

                if (locationAdapter.getCount() == 1) {
                    // Fires the listener for position 0 with a null view and an id of 0. Finishing
                    // afterwards keeps this one-item list off the back stack.
                    listView.performItemClick(null, 0, 0);
                    finish();
                }
            }
            break;

        case 3:
            final ListView listView = new ListView(this);
            listView.setBackgroundResource(R.drawable.bus_screen_background);
            listView.setCacheColorHint(Color.TRANSPARENT);

            // The route ids are copied into a new list, and the adapter gets that copy rather than
            // the result's own collection.
            final List<String> routes = new ArrayList<String>(resultData.routeIds);
            routeAdapter = new RouteAdapter(this, routes);
            routeClickListener = new StopClickListener(this);

            listView.setAdapter(routeAdapter);
            listView.setOnItemClickListener(routeClickListener);

            setContentView(listView);

            if (routeAdapter.getCount() == 1) {
                listView.performItemClick(null, 0, 0);
                finish();
            }
            break;
        }
    }
}
