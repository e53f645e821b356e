package com.teldera.busyork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ListView;

import com.google.ads.AdView;

import unnamed.FavouriteManager;
import unnamed.LocationTracker;
import unnamed.MainMenuClickListener;
import unnamed.MainMenuLocationListener;
import unnamed.MainMenuRouteClickListener;
import unnamed.MainMenuStopClickListener;
import unnamed.RouteAdapter;
import unnamed.StopListAdapter;

/**
 * The launcher screen: the menu buttons and the favourite stops and routes, which are read again
 * each time the screen resumes.
 */
public class MainMenuActivity extends BaseActivity {

  private ListView stopsList;

  private ListView routesList;

  private StopListAdapter stopAdapter;

  private RouteAdapter routeAdapter;

  private MainMenuLocationListener locationListener;

  public static StopListAdapter getStopAdapter(MainMenuActivity activity) {
    return activity.stopAdapter;
  }

  public static RouteAdapter getRouteAdapter(MainMenuActivity activity) {
    return activity.routeAdapter;
  }

  public static MainMenuLocationListener getLocationListener(MainMenuActivity activity) {
    return activity.locationListener;
  }

  /**
   * The activity that dialogs of this screen are built on.
   */
  public static Activity getResumedActivity(MainMenuActivity activity) {
    return activity;
  }

  /**
   * Asks LocationTracker for a fix; the screen's location listener then looks for nearby stops.
   */
  public static void requestLocation(MainMenuActivity activity) {
    activity.showProgressDelayed(R.string.finding_location);

    LocationTracker tracker = LocationTracker.getInstance();
    tracker.addListener(activity.locationListener);
    if (!tracker.startUpdates()) {
      tracker.removeListener(activity.locationListener);
      activity.cancelPendingDialog();
      activity.showToast(R.string.gps_network_not_enabled);
    }
  }

  /**
   * Opens the nearby map when stops were found near the fix, or says there are none.
   */
  public static void startNearbyOrWarn(MainMenuActivity activity, Boolean found) {
    if (found) {
      activity.startActivity(new Intent(activity, NearbyActivity.class));
    } else {
      activity.showToast(R.string.no_stops_nearby);
    }
  }

  /**
   * True when the GPS or the network location provider is on.
   */
  public boolean isGpsEnabled() {
    LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_menu);

    // The one AdView that every screen moves into its ad holder.
    BusYorkApplication application = BusYorkApplication.getInstance();
    if (application.getAdView() == null) {
      application.setAdView(new AdView(application));
    }

    MainMenuClickListener listener = new MainMenuClickListener(this);
    findViewById(R.id.main_menu_search).setOnClickListener(listener);
    findViewById(R.id.main_menu_nearby).setOnClickListener(listener);
    findViewById(R.id.main_menu_all_stops).setOnClickListener(listener);
    findViewById(R.id.main_menu_info).setOnClickListener(listener);
    findViewById(R.id.main_menu_twitter).setOnClickListener(listener);

    stopsList = (ListView) findViewById(R.id.main_menu_stops);
    routesList = (ListView) findViewById(R.id.main_menu_routes);
    stopsList.setOnItemClickListener(new MainMenuStopClickListener(this));
    routesList.setOnItemClickListener(new MainMenuRouteClickListener(this));

    locationListener = new MainMenuLocationListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();

    FavouriteManager favourites = FavouriteManager.getInstance();
    stopAdapter = new StopListAdapter(this, favourites.stops);
    routeAdapter = new RouteAdapter(this, favourites.routeNames);
    stopsList.setAdapter(stopAdapter);
    routesList.setAdapter(routeAdapter);
  }
}
