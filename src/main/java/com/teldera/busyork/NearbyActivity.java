/*
 * Shows one of three stop sets on a map, chosen in onCreate from the intent extras. The route and
 * stop paths start a RouteLoadTask, which fills the shared stops list off the main thread and then
 * adds pins. The location path uses the last known fix, or waits for updates behind a progress
 * dialog. The static accessors let listeners and tasks in the other package read and set this
 * screen's fields. onDestroy detaches the location listener and cancels any load.
 */
package com.teldera.busyork;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.teldera.busyork.json.BusRoute;
import com.teldera.busyork.json.BusStop;
import com.teldera.busyork.json.RouteGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.BusStopManager;
import unnamed.FavouriteManager;
import unnamed.ListItemOverlay;
import unnamed.LocationTracker;
import unnamed.NearbyClickListener;
import unnamed.NearbyLocationListener;
import unnamed.NearbyLocationRunnable;
import unnamed.RouteLoadTask;

/**
 * Shows a set of stops on the map. With the "routeName" extra they are the stops of that route
 * group; with "busStopKey" the stops around that stop; with no extra the stops around the user's
 * location.
 */
public class NearbyActivity extends BaseMapActivity {

  private MapView mapView;

  private Button favouriteButton;

  /**
   * Set only on the routeName path. Any other path leaves it null, so refreshFavourite and a
   * non-zero RouteLoadTask mode need that path.
   */
  private RouteGroup routeGroup;

  /**
   * Read by RouteLoadTask in mode 0. When it is null, that mode finds no stops.
   */
  private GeoPoint location;

  private NearbyLocationListener locationListener;

  private RouteLoadTask loadTask;

  /**
   * Created only on the path with no extras, so showMyLocation can be used only there.
   */
  private ListItemOverlay myLocationOverlay;

  /**
   * The stops now on the map. Readers and writers hold its lock.
   */
  private final List<BusStop> stops = new ArrayList<BusStop>();

  public static RouteGroup getRouteGroup(NearbyActivity activity) {
    return activity.routeGroup;
  }

  public static NearbyLocationListener getLocationListener(NearbyActivity activity) {
    return activity.locationListener;
  }

  public static void setLocation(NearbyActivity activity, GeoPoint location) {
    activity.location = location;
  }

  public static GeoPoint getLocation(NearbyActivity activity) {
    return activity.location;
  }

  public static MapView getMapView(NearbyActivity activity) {
    return activity.mapView;
  }

  public static RouteLoadTask getLoadTask(NearbyActivity activity) {
    return activity.loadTask;
  }

  public static void setLoadTask(NearbyActivity activity, RouteLoadTask task) {
    activity.loadTask = task;
  }

  public static List<BusStop> getStops(NearbyActivity activity) {
    return activity.stops;
  }

  /**
   * The favourite button is selected while the route group is a favourite.
   */
  public static void refreshFavourite(NearbyActivity activity) {
    activity.favouriteButton.setSelected(FavouriteManager.getInstance().isFavouriteRoute(activity.routeGroup));
  }

  /**
   * Moves the one "you are here" marker to the point.
   */
  public static void showMyLocation(NearbyActivity activity, GeoPoint point) {
    // Clearing first keeps the overlay at a single item, however many fixes arrive.
    activity.myLocationOverlay.clearItems();
    activity.myLocationOverlay.addItem(new OverlayItem(point, activity.getString(R.string.you_are_here), ""));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nearby);

    mapView = (MapView) findViewById(R.id.nearby_map);
    mapView.setBuiltInZoomControls(true);
    favouriteButton = (Button) findViewById(R.id.nearby_favourite);
    NearbyClickListener listener = new NearbyClickListener(this);
    favouriteButton.setOnClickListener(listener);
    findViewById(R.id.nearby_page_turn).setOnClickListener(listener);
    locationListener = new NearbyLocationListener(this);

    Bundle extras = getIntent().getExtras();
    // Extras can be absent, as when the main menu opens this screen with a bare intent. Both keys
    // then stay null and the location path runs.
    String routeName = extras == null ? null : extras.getString("routeName");
    String busStopKey = extras == null ? null : extras.getString("busStopKey");

    // When both extras are given, routeName wins and busStopKey is ignored.
    if (routeName != null) {
      routeGroup = FavouriteManager.getInstance().getRouteGroup(routeName);
      // A name with no saved group gets a new group of every known route whose name matches
      // exactly, case included. For example, "4" gathers every BusRoute named "4".
      if (routeGroup.getRoutes().isEmpty()) {
        List<BusRoute> routes = new ArrayList<BusRoute>();
        for (BusRoute route : BusStopManager.getInstance().routes) {
          if (routeName.equals(route.getRouteName())) {
            routes.add(route);
          }
        }
        routeGroup = new RouteGroup(routes);
      }
      refreshFavourite(this);

      // Any mode other than 0 makes the task take the route group's stops.
      loadTask = new RouteLoadTask(this, (byte) 1);
      loadTask.execute();
      return;
    }

    // The favourite button only means something for a route group, so every other path hides it.
    favouriteButton.setVisibility(View.GONE);

    if (busStopKey != null) {
      BusStop stop = BusStopManager.getInstance().findStop(busStopKey);
      // An unknown key leaves the location null. The task then finds nothing and shows the
      // no-stops toast.
      if (stop != null) {
        location = RouteLoadTask.pointOf(stop);
      }
      loadTask = new RouteLoadTask(this, (byte) 0);
      loadTask.execute();
      return;
    }

    // Made here on the main thread, as its balloon overlay makes a Handler.
    myLocationOverlay = new ListItemOverlay(getResources().getDrawable(R.drawable.my_location), mapView);
    mapView.getOverlays().add(myLocationOverlay);
    LocationTracker tracker = LocationTracker.getInstance();
    Location last = tracker.getBestLastKnownLocation();
    if (last != null) {
      // The known fix goes through the application's Handler rather than being handled inline in
      // onCreate.
      BusYorkApplication.getInstance().getHandler().post(new NearbyLocationRunnable(this, last));
    } else {
      showProgressDelayed(R.string.finding_location);
      tracker.addListener(locationListener);
      tracker.startUpdates();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // This runs on every path, including the route and stop paths that never added the listener.
    LocationTracker.getInstance().removeListener(locationListener);
    if (loadTask != null) {
      // cancel(true) may interrupt the background work. A cancelled AsyncTask skips onPostExecute,
      // so no pins are added after the screen is gone.
      loadTask.cancel(true);
    }
  }
}
