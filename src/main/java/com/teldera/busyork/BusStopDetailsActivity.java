/*
 * Shows one stop, found in BusStopManager by the busStopKey intent extra, with its name, favourite
 * state and a single pin on a map centred at zoom 14 on every resume. The buttons and page-turn
 * view share one BusStopDetailsButtonListener, and static helpers give helper classes the stop and
 * the actions: toggling the favourite, fetching stop details, opening the problem report and
 * opening directions. If no stop is found, a matching favourite is removed and saved, a
 * non-cancelable error alert is shown, and the views are bound without listeners.
 */
package com.teldera.busyork;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.teldera.busyork.json.BusStop;

import java.util.Iterator;
import java.util.List;

import org.apache.http.client.methods.HttpGet;

import unnamed.BusStopDetailsButtonListener;
import unnamed.BusStopDetailsCloseListener;
import unnamed.BusStopDetailsDismissListener;
import unnamed.BusStopDetailsOverlay;
import unnamed.BusStopDetailsResponseHandler;
import unnamed.BusStopManager;
import unnamed.FavouriteManager;
import unnamed.HttpFetchCallback;
import unnamed.HttpFetchTask;
import unnamed.ListItemOverlay;

public class BusStopDetailsActivity extends BaseMapActivity {

  private BusStop stop;

  private View.OnClickListener clickListener;

  private Button directionsButton;

  private Button departuresButton;

  private Button favouriteButton;

  private Button reportButton;

  private MapView mapView;

  /**
   * Receives the stop-details fetch result; only created when a stop was found.
   */
  private HttpFetchCallback stopDetailsHandler;

  public static BusStop getStop(BusStopDetailsActivity activity) {
    return activity.stop;
  }

  /**
   * Toggle favourite.
   */

  public static void toggleFavourite(BusStopDetailsActivity activity) {
    // A stop that is a favourite is removed, otherwise it is added; either way the list is saved
    // and the button's selected state is refreshed.
    FavouriteManager fm = FavouriteManager.getInstance();
    if (fm.isFavouriteStop(activity.stop)) {
      BusStop current = activity.stop;
      if (fm.isFavouriteStop(current)) {
        fm.stops.remove(current);
        fm.save();
      }
    } else {
      BusStop current = activity.stop;
      if (!fm.isFavouriteStop(current)) {
        fm.stops.add(current);
        fm.save();
      }
    }

    activity.updateFavouriteState();
  }

  /**
   * Load stop details.
   */

  public static void loadStopDetails(BusStopDetailsActivity activity) {
    activity.showProgressDelayed(R.string.stop_detail_loading);

    try {
      // %S upper-cases the ATCO code, so abc123 is sent as ABC123.
      String url = "http://api.busapp.example/request/execute?cid=busyork:2" + String.format("&rid=stopdetails&p=stop:%S", activity.stop.getAtco());

      HttpGet get = new HttpGet(url);
      new HttpFetchTask(activity.stopDetailsHandler).execute(get);
    } catch (Exception e) {
      // Any failure while building or starting the request clears the pending dialog so no spinner
      // is left waiting.
      activity.cancelPendingDialog();
    }
  }

  /**
   * Open report problem.
   */

  public static void openReportProblem(BusStopDetailsActivity activity) {
    Intent intent = new Intent(activity, ReportProblemActivity.class);
    // Passes the stop's ATCO code, name and NaPTAN code under these three keys.
    intent.putExtra("STOP_ATCO", activity.stop.getAtco());
    intent.putExtra("STOP_NAME", activity.stop.getName());
    intent.putExtra("STOP_CODE", activity.stop.getNaptan());
    activity.startActivity(intent);
  }

  public static void openDirections(BusStopDetailsActivity activity) {
    // The destination is the latitude and longitude strings joined by a comma, opened with
    // ACTION_VIEW so any app handling the map URI can take it.
    String uri = "http://maps.google.com/maps" + String.format("?daddr=%s,%s", activity.stop.getLatitude(), activity.stop.getLongitude());
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
  }

  /**
   * Checks if is route displayed.
   * 
   * @return true, if is route displayed
   */

  @Override
  protected boolean isRouteDisplayed() {
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Activity#onCreate(android.os.Bundle)
   */

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_stop_details);

    String busCode = null;

    try {
      // A missing extras bundle or a failed lookup ends here and leaves stop null.
      busCode = getIntent().getExtras().getString("busStopKey");
      stop = BusStopManager.getInstance().findStop(busCode);
    } catch (Exception e) {
    }

    if (stop == null) {

      FavouriteManager instance = FavouriteManager.getInstance();

      boolean found = false;
      // If busCode is null, equals(null) is false for every favourite, so the plain not-found
      // alert is shown.
      Iterator<BusStop> it = instance.stops.iterator();
      while (it.hasNext()) {
        BusStop item = it.next();
        if (item.getDetailsId().equals(busCode)) {
          found = true;
          break;
        }
      }

      if (found) {
        int pos = -1;

        // The loop keeps the last matching index, so one entry is removed per visit even if the id
        // appears twice.
        for (int i = 0; i < instance.stops.size(); i++) {
          if (instance.stops.get(i).getDetailsId().equals(busCode)) {
            pos = i;
          }
        }
        if (-1 != pos) {
          instance.stops.remove(pos);
          instance.save();
        }

        new AlertDialog.Builder(this).setTitle(R.string.stop_error).setMessage(getString(R.string.stop_doesnt_exist_remove_favorite)).setPositiveButton(android.R.string.ok, new BusStopDetailsCloseListener(this)).setCancelable(false).show();

      } else {
        new AlertDialog.Builder(this).setTitle(R.string.stop_error).setMessage(getString(R.string.stop_doesnt_exist)).setPositiveButton(android.R.string.ok, new BusStopDetailsDismissListener(this)).setCancelable(false).show();
      }
      // Views are still bound so the layout works, but clickListener is null at this point, and
      // the name and favourite state are skipped because stop is null.
      bindViews();

      return;
    }

    stopDetailsHandler = new BusStopDetailsResponseHandler(this);
    clickListener = new BusStopDetailsButtonListener(this);

    bindViews();

    mapView.setBuiltInZoomControls(true);
    List<Overlay> overlays = mapView.getOverlays();

    Drawable drawable = this.getResources().getDrawable(R.drawable.map_pin);
    ListItemOverlay itemizedoverlay = new BusStopDetailsOverlay(this, drawable, mapView);
    itemizedoverlay.clearItems();
    itemizedoverlay.refreshItems();

    
    // GeoPoint takes microdegrees: latitude 53.958 becomes 53958000; a non-numeric coordinate
    // string throws NumberFormatException here.
    GeoPoint point = new GeoPoint((int) (Double.parseDouble(stop.getLatitude()) * 1E6), (int) (Double.parseDouble(stop.getLongitude()) * 1E6));
    OverlayItem overlayitem = new OverlayItem(point, stop.getName(), stop.getNaptan());

    itemizedoverlay.addItem(overlayitem);

    overlays.add(itemizedoverlay);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    cancelPendingDialog();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Re-centres on each resume; skipped in the missing-stop case, where the error alert is
    // showing.
    if (stop != null) {
      MapController cont = mapView.getController();
      GeoPoint point = new GeoPoint((int) (Double.parseDouble(stop.getLatitude()) * 1E6), (int) (Double.parseDouble(stop.getLongitude()) * 1E6));

      cont.setZoom(14);
      cont.animateTo(point);
    }
  }

  /**
   * Bind views.
   */

  private void bindViews() {
    favouriteButton = (Button) findViewById(R.id.bus_details_favourite);
    departuresButton = (Button) findViewById(R.id.bus_details_departures);
    reportButton = (Button) findViewById(R.id.bus_details_report_problem);
    directionsButton = (Button) findViewById(R.id.bus_details_directions);
    mapView = (MapView) findViewById(R.id.bus_details_map);
    View turn = findViewById(R.id.details_page_turn);

    TextView name = (TextView) findViewById(R.id.bus_details_name);

    favouriteButton.setOnClickListener(clickListener);
    departuresButton.setOnClickListener(clickListener);
    reportButton.setOnClickListener(clickListener);
    directionsButton.setOnClickListener(clickListener);
    turn.setOnClickListener(clickListener);

    if (stop != null) {
      name.setText(stop.getName());

      updateFavouriteState();
    }
  }

  /**
   * Update favourite state.
   */

  private void updateFavouriteState() {
    FavouriteManager instance = FavouriteManager.getInstance();

    // The button's selected state mirrors whether the stop is in the favourites list.
    if (instance.isFavouriteStop(stop)) {
      favouriteButton.setSelected(true);
    } else {
      favouriteButton.setSelected(false);
    }
  }

}
