package com.teldera.busyork;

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
    private SearchResult resultData;

    private LocationAdapter routeAdapter;
    private HttpFetchCallback routeHandler;
    private AdapterView.OnItemClickListener routeClickListener;

    private RouteAdapter stopAdapter;
    private AdapterView.OnItemClickListener stopClickListener;

    private StopListAdapter latLongAdapter;
    private AdapterView.OnItemClickListener latLongClickListener;


    /**
     * Static accessors take the activity as an argument and return its fields as they are now;
     * fields for list types this result did not build stay null.
     */
    public static SearchResult getResultData(final SearchResultsActivity instance) {
        return instance.resultData;
    }


    public static LocationAdapter getRouteAdapter(final SearchResultsActivity instance) {
        return instance.routeAdapter;
    }

    public static HttpFetchCallback getRouteHandler(final SearchResultsActivity instance) {
        return instance.routeHandler;
    }

    public static RouteAdapter getStopAdapter(final SearchResultsActivity instance) {
        return instance.stopAdapter;
    }

    public static StopListAdapter getLatLongAdapter(final SearchResultsActivity instance) {
        return instance.latLongAdapter;
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // SearchManager must hold a result before this activity starts; a null result fails here.
        resultData = SearchManager.getInstance().result;
        // The kind of the current search result decides which list is shown
        switch (resultData.kind) {
        // Kind 1 closes the screen at once without showing a list.
        case 1:
            finish();
            break;

        // Kind 2 shows stops when the caller passes showLatLong=true, otherwise locations.
        case 2:
            boolean showLatLongVal = false;
            try {
                // With no extras, getExtras() is null, and the catch leaves the flag false.
                showLatLongVal = getIntent().getExtras().getBoolean("showLatLong", false);
            }
            catch (final Exception e) { }

            if (showLatLongVal) {
                final ListView listView = new ListView(this);
                listView.setBackgroundResource(R.drawable.bus_screen_background);
                // A transparent cache hint lets the background drawable show while the list
                // scrolls.
                listView.setCacheColorHint(0);

                latLongAdapter = new StopListAdapter(this, resultData.stops);
                latLongClickListener = new LatLongClickListener(this);

                listView.setAdapter(latLongAdapter);
                listView.setOnItemClickListener(latLongClickListener);

                setContentView(listView);
            }
            else {
                final ListView listView = new ListView(this);
                listView.setBackgroundResource(R.drawable.bus_screen_background);
                listView.setCacheColorHint(0);

                routeAdapter = new LocationAdapter(this, resultData.locations);
                routeHandler = new RouteHandler(this);
                routeClickListener = new RouteClickListener(this);

                listView.setAdapter(routeAdapter);
                listView.setOnItemClickListener(routeClickListener);

                setContentView(listView);

                // With exactly one location, it is clicked and this screen closes, so the user
                // skips a one-row list. The listener gets a null view and must not depend on it.
                if (routeAdapter.getCount() == 1) {
                    listView.performItemClick(null, 0, 0);
                    finish();
                }
            }
            break;

        // Kinds other than 1, 2 and 3 set no content view.
        case 3:
            final ListView listView = new ListView(this);
            listView.setBackgroundResource(R.drawable.bus_screen_background);
            listView.setCacheColorHint(0);

            // The route ids are copied into a new list before they go to the adapter.
            final List<String> routes = new ArrayList<String>(resultData.routeIds);
            stopAdapter = new RouteAdapter(this, routes);
            stopClickListener = new StopClickListener(this);

            listView.setAdapter(stopAdapter);
            listView.setOnItemClickListener(stopClickListener);

            setContentView(listView);

            // Same single-entry shortcut as above: click row 0, then close.
            if (stopAdapter.getCount() == 1) {
                listView.performItemClick(null, 0, 0);
                finish();
            }
            break;
        }
    }
}
