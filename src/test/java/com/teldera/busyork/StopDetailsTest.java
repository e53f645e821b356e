/*
 * Robolectric tests of the stop details screen and what it hands on: favourites, the dialogs for
 * an unknown stop, problem reports, directions, the route map and the map balloon. Each test opens
 * the screen with openStop, keyed by the stop's details id, after AppTestCase has waited for the
 * stops to load from the stub server. Favourites are checked across a reload: resetFavourites
 * clears the FavouriteManager singleton, so the next getInstance builds a new manager and the
 * assertions see what was saved, not what was held. Activities the screen starts are caught with
 * next, or read straight from the shadow application's queue.
 */
package com.teldera.busyork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.teldera.busyork.json.BusStop;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.BusStopDetailsOverlay;
import unnamed.BusStopManager;
import unnamed.FavouriteManager;

public class StopDetailsTest extends AppTestCase {

  /**
   * Runs the details screen through setup (create, start, resume), as a system start would, with
   * the details id under the "busStopKey" extra.
   */
  static BusStopDetailsActivity openStop(String detailsId) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusStopDetailsActivity.class);
    intent.putExtra("busStopKey", detailsId);
    return Robolectric.buildActivity(BusStopDetailsActivity.class, intent).setup().get();
  }

  /**
   * Reflection sets the private static instance to null; the tests rely on the next getInstance
   * making a fresh manager.
   */
  static void resetFavourites() throws Exception {
    Field instance = FavouriteManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  @Test
  public void favouriteIsAddedSavedListedOnTheMainMenuAndRemoved() throws Exception {
    // In the stub data, details id 1004 is Stonebow, the name checked after the reload.
    BusStopDetailsActivity details = openStop("1004");
    View favourite = details.findViewById(R.id.bus_details_favourite);
    favourite.performClick();
    assertTrue(favourite.isSelected());

    resetFavourites();
    assertEquals("Stonebow", FavouriteManager.getInstance().stops.get(0).getName());
    // The menu reads the favourites again in onResume, so it lists the stop saved above.
    MainMenuActivity menu = launchApp();
    assertEquals("[Stonebow]", AppStartTest.names((ListView) menu.findViewById(R.id.main_menu_stops)).toString());

    ((ListView) menu.findViewById(R.id.main_menu_stops)).performItemClick(null, 0, 0);
    details = next(BusStopDetailsActivity.class);
    favourite = details.findViewById(R.id.bus_details_favourite);
    assertTrue(favourite.isSelected());
    favourite.performClick();
    assertFalse(favourite.isSelected());
    resetFavourites();
    assertTrue(FavouriteManager.getInstance().stops.isEmpty());
  }

  @Test
  public void anUnknownStopThatIsAFavouriteIsRemovedWithItsDialog() throws Exception {
    FavouriteManager favourites = FavouriteManager.getInstance();
    // A favourite whose details id is not among the loaded stops.
    favourites.stops.add(new BusStop(new JSONObject("{\"details_id\":\"9999\",\"label\":\"Gone Street\"}")));
    favourites.save();

    openStop("9999");

    // Opening the screen both shows this dialog and drops the favourite: no button is pressed
    // before the reload finds the list empty.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(string(R.string.stop_doesnt_exist_remove_favorite), shadowOf(dialog).getMessage().toString());
    resetFavourites();
    assertTrue(FavouriteManager.getInstance().stops.isEmpty());
  }

  @Test
  public void anUnknownStopThatIsNoFavouriteSaysItDoesNotExist() {
    // The same unknown id without a favourite gives the plain message instead.
    openStop("9999");

    assertEquals(string(R.string.stop_doesnt_exist), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  @Test
  public void reportHandsOnAMailWithTheStopsCodes() {
    // Stop 1003 is Exhibition Square; the report screen gets its name, ATCO code and stop code as
    // extras.
    openStop("1003").findViewById(R.id.bus_details_report_problem).performClick();
    ReportProblemActivity report = next(ReportProblemActivity.class);
    assertEquals("Exhibition Square", ((TextView) report.findViewById(R.id.report_stop_name)).getText().toString());
    ((EditText) report.findViewById(R.id.report_text)).setText("The shelter glass is broken");

    report.findViewById(R.id.report_send).performClick();

    // The mail intent goes to an app outside this one, so it is read from the queue rather than
    // through next.
    Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertEquals("support@busapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Exhibition Square"));
    String body = mail.getStringExtra(Intent.EXTRA_TEXT);
    assertTrue(body, body.contains("3290YYA00311") && body.contains("ygmgajt") && body.contains("The shelter glass is broken"));
    // sendReport finishes the report screen once the mail is handed on.
    assertTrue(report.isFinishing());
  }

  @Test
  public void directionsAndTheRouteMapAreHandedOn() {
    BusStopDetailsActivity details = openStop("1003");

    details.findViewById(R.id.bus_details_directions).performClick();
    Intent directions = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, directions.getAction());
    assertTrue(directions.getDataString().endsWith("daddr=53.96210,-1.08500"));

    // The page-turn view opens the route map image.
    details.findViewById(R.id.details_page_turn).performClick();
    next(BusMapImageActivity.class);
  }

  @Test
  public void theMapShowsThePinAndABalloonTapOpensTheNearbyScreenForTheStop() {
    BusStopDetailsActivity details = openStop("1003");
    MapView map = (MapView) details.findViewById(R.id.bus_details_map);
    // The map opens at zoom 14 on the stop: 53.9621, -1.085 as microdegrees is 53962100, -1085000.
    assertEquals(14, map.getZoomLevel());
    assertEquals(new GeoPoint(53962100, -1085000), map.getMapCenter());

    BusStopDetailsOverlay pin = (BusStopDetailsOverlay) map.getOverlays().get(0);
    // Tapping item 0, the stop's pin, adds the balloon as the map's first child.
    pin.onTap(0);
    View balloon = map.getChildAt(0);
    assertEquals("Exhibition Square", ((TextView) balloon.findViewById(R.id.balloon_item_title)).getText().toString());
    assertEquals("ygmgajt", ((TextView) balloon.findViewById(R.id.balloon_item_snippet)).getText().toString());

    View inner = balloon.findViewById(R.id.balloon_inner_layout);
    // A down and an up one pixel apart on the inner layout make a tap on the balloon.
    inner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    inner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 6, 6, 0));

    NearbyActivity nearby = next(NearbyActivity.class);
    // Waits for the nearby screen's background work to put its one overlay on the map.
    waitFor(() -> NearbyActivity.getMapView(nearby).getOverlays().size() == 1);
    assertTrue(NearbyActivity.getStops(nearby).contains(BusStopManager.getInstance().findStop("1003")));
    // Opened from a stop's balloon, the nearby screen hides its favourite button.
    assertEquals(View.GONE, nearby.findViewById(R.id.nearby_favourite).getVisibility());
  }
}
