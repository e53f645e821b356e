/*
 * Shows the departures for the stop whose code arrives as the STOP_CODE extra, starting from
 * BusStopManager's services list. loadDepartures fetches that stop's details, and loadRouteDetails
 * builds one request per stop code the manager holds for a route and hands them to a BatchFetcher.
 * The response handler and route loader created in onCreate receive the results, and the static
 * getters and setters let those helper classes read the list view and replace the adapter and
 * departures.
 */
package com.teldera.busyork;

import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.http.client.methods.HttpGet;

import unnamed.BatchCallback;
import unnamed.BatchFetcher;
import unnamed.BusStopManager;
import unnamed.DeparturesItemClickListener;
import unnamed.DeparturesRefreshListener;
import unnamed.DeparturesResponseHandler;
import unnamed.DeparturesRouteLoader;
import unnamed.DepartureListAdapter;
import unnamed.HttpFetchCallback;
import unnamed.HttpFetchTask;
import unnamed.ServiceInfo;

public class DeparturesActivity extends BaseActivity {

  private ListView departuresList;

  private ImageButton refreshButton;

  private DepartureListAdapter adapter;

  private Context context;

  private List<ServiceInfo> departures;

  private AdapterView.OnItemClickListener itemClickListener;

  private HttpFetchCallback stopListener;

  private BatchCallback routeListener;

  private String stopCode;

  public static DepartureListAdapter setAdapter(DeparturesActivity activity, DepartureListAdapter adapter) {
    activity.adapter = adapter;

    return adapter;
  }

  public static List setDepartures(DeparturesActivity activity, List departures) {
    activity.departures = departures;

    return departures;
  }

  public static void loadDepartures(DeparturesActivity activity) {
    activity.showProgressDelayed(R.string.stop_detail_loading);

    try {
      String url = "http://api.busapp.example/request/execute?cid=busyork:2" + String.format("&rid=stopdetails&p=stop:%S", activity.stopCode);
      // The current time makes every refresh URL different, such as two taps a second apart giving
      // two distinct t values.
      url += "&t=" + System.currentTimeMillis();

      HttpGet get = new HttpGet(url);
      new HttpFetchTask(activity.stopListener).execute(get);
    } catch (Exception e) {
      activity.cancelPendingDialog();
    }
  }

  public static void loadRouteDetails(DeparturesActivity activity, String route) {
    activity.showProgressDelayed(R.string.stop_detail_loading);

    try {
      Vector<HttpGet> get = new Vector<HttpGet>();
      // Any exception while building the batch, such as a route with no stop collection, reaches
      // the catch, which clears the dialog and shows no_route.
      Collection<String> stops = BusStopManager.getInstance().routeStops.get(route);

      Iterator<String> it = stops.iterator();
      while (it.hasNext()) {
        String code = it.next();

        String url = "http://api.busapp.example/request/execute?cid=busyork:2";
        url += String.format("&rid=routedetails&p=code:%s", code);

        get.add(new HttpGet(url));
      }
      // Results of the batch go to routeListener, which was created in onCreate.
      new BatchFetcher(activity.routeListener, get).startNext();
    } catch (Exception e) {
      activity.cancelPendingDialog();
      activity.showToast(R.string.no_route);
    }
  }

  public static DepartureListAdapter getAdapter(DeparturesActivity activity) {
    return activity.adapter;
  }

  public static ListView getDeparturesList(DeparturesActivity activity) {
    return activity.departuresList;
  }

  public static Context getContext(DeparturesActivity activity) {
    return activity.context;
  }

  public static List getDepartures(DeparturesActivity activity) {
    return activity.departures;
  }

  public static AdapterView.OnItemClickListener getItemClickListener(DeparturesActivity activity) {
    return activity.itemClickListener;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Activity#onCreate(android.os.Bundle)
   */

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_departures);

    departuresList = (ListView) findViewById(R.id.departure_list);
    refreshButton = (ImageButton) findViewById(R.id.refreshButton);
    refreshButton.setOnClickListener(new DeparturesRefreshListener(this));
    context = this;
    itemClickListener = new DeparturesItemClickListener(this);
    stopListener = new DeparturesResponseHandler(this);
    routeListener = new DeparturesRouteLoader(this);
    Bundle extras = getIntent().getExtras();

    // The intent must carry extras, or getString is called on null.
    stopCode = extras.getString("STOP_CODE");
    departures = BusStopManager.getInstance().services;

    // The adapter and item listener are attached only if the layout has the departure list.
    if (departuresList != null) {
      adapter = new DepartureListAdapter(this, departures);
      departuresList.setAdapter(adapter);
      departuresList.setOnItemClickListener(itemClickListener);
    }
  }
}
