/*
 * Exercises the nearby map with fixes fed through Robolectric's ShadowLocationManager: locations
 * turns the GPS and network providers on or off and returns the shadow, fixAt opens the map from
 * the menu and then simulates a fix, and simulateFix alone feeds a fix with no screen opened. push
 * runs the tracker's timed poll task on a thread of its own and waits for it to end, so tests can
 * check what reaches the main thread afterwards. The restored-map tests build NearbyActivity
 * directly, with no menu click, and rely on that push for their fix; tapBalloon taps a stop's pin
 * and then its balloon.
 */
package com.teldera.busyork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import unnamed.ListItemOverlay;
import unnamed.LocationTracker;
import unnamed.NearbyOverlay;

public class NearbyTest extends AppTestCase {

  static ShadowLocationManager locations(boolean gps, boolean network) {
    LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    ShadowLocationManager shadow = shadowOf(manager);
    // Each provider's enabled state is set on both calls, so a test gets exactly the combination
    // it asks for.
    shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
    shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
    return shadow;
  }

  static void fixAt(ShadowLocationManager shadow, String provider, double latitude, double longitude) throws Exception {
    // The menu click comes first so the app has registered its location listener before the fix is
    // delivered.
    launchApp().findViewById(R.id.main_menu_nearby).performClick();
    simulateFix(shadow, provider, latitude, longitude);
  }

  static void simulateFix(ShadowLocationManager shadow, String provider, double latitude, double longitude) {
    Location fix = new Location(provider);
    fix.setLatitude(latitude);
    fix.setLongitude(longitude);
    // The fix is stamped with the current time, so it is as new as any fix can be.
    fix.setTime(System.currentTimeMillis());
    shadow.simulateLocation(fix);
  }

  @Test
  public void aFixInYorkShowsTheStopsNearItAndTheUsersMarker() throws Exception {
    fixAt(locations(true, false), LocationManager.GPS_PROVIDER, 53.959, -1.082);
    NearbyActivity nearby = next(NearbyActivity.class);

    // A fix at 53.959, -1.082 lies within range of six stops, listed by name in this order.
    assertEquals("[Exhibition Square, Museum Street, Piccadilly, Railway Station, Rougier Street, Stonebow]", DeparturesTest.stopNames(nearby).toString());
    ListItemOverlay you = null;
    NearbyOverlay stops = null;
    // The map holds two kinds of overlay: the NearbyOverlay with the stops, and any other is taken
    // as the user's marker.
    for (Overlay overlay : NearbyActivity.getMapView(nearby).getOverlays()) {
      if (overlay instanceof NearbyOverlay) {
        stops = (NearbyOverlay) overlay;
      } else {
        you = (ListItemOverlay) overlay;
      }
    }
    assertEquals(1, you.size());
    you.onTap(0);
    // GeoPoint holds microdegrees, so 53.959 and -1.082 become 53959000 and -1082000.
    assertEquals(new GeoPoint(53959000, -1082000), you.getFocus().getPoint());

    // Index 5 is the sixth name in the list above, Stonebow, and its balloon tap opens that stop's
    // details.
    assertEquals("Stonebow", tapBalloon(nearby, stops, 5));
    BusStopDetailsActivity details = next(BusStopDetailsActivity.class);
    assertEquals("Stonebow", ((TextView) details.findViewById(R.id.bus_details_name)).getText().toString());
  }

  /** Taps the item's pin, then its balloon, and gives the balloon's title. */
  static String tapBalloon(NearbyActivity nearby, NearbyOverlay stops, int index) {
    stops.onTap(index);
    ViewGroup map = NearbyActivity.getMapView(nearby);
    // The balloon shown by onTap is the map's last child, so the inner layout is looked up there.
    View inner = map.getChildAt(map.getChildCount() - 1).findViewById(R.id.balloon_inner_layout);
    // A DOWN then an UP at the same point inside the inner layout counts as a click on the
    // balloon.
    inner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    inner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    return ((TextView) inner.findViewById(R.id.balloon_item_title)).getText().toString();
  }

  /** Makes the push the tracker's Timer makes 20 s after startUpdates, on a thread of its own. */
  static void push() throws Exception {
    // The task class is loaded by name and its LocationTracker constructor opened with
    // setAccessible, so the test can build the task itself.
    Constructor<?> poll = Class.forName("unnamed.LocationPollTask").getDeclaredConstructor(LocationTracker.class);
    poll.setAccessible(true);
    // FutureTask.get blocks until run has returned on the new thread and rethrows any exception it
    // raised, so the push has fully finished before the test goes on.
    FutureTask<Void> push = new FutureTask<Void>((Runnable) poll.newInstance(LocationTracker.getInstance()), null);
    new Thread(push).start();
    push.get();
  }

  /** Builds the nearby map as the system restores it, then pushes. */
  static NearbyActivity restoredMapPushed() throws Exception {
    // Built without the menu, as the system builds an activity it restores.
    NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
    push();
    return nearby;
  }

  @Test
  public void withNoFixTheTimedPushReachesTheMenuOnTheMainThreadAndFindsNoStopsNear() throws Exception {
    ShadowLocationManager shadow = locations(true, false);
    launchApp().findViewById(R.id.main_menu_nearby).performClick();
    push();

    // The push's own thread has done nothing with the menu's listener.
    assertEquals(1, shadow.getLocationUpdateListeners().size());
    assertEquals(string(R.string.no_stops_nearby), toast());
    // toast runs the main looper while waiting, and once the no_stops_nearby message has shown the
    // listener is gone.
    assertEquals(0, shadow.getLocationUpdateListeners().size());
  }

  @Test
  public void aLoadingDialogTheUserClosedIsNotShownAgainWhenTheMapCloses() {
    locations(true, false);
    ActivityController<NearbyActivity> nearby = Robolectric.buildActivity(NearbyActivity.class).setup();
    // Advancing the looper clock 300 ms lets the finding dialog appear.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    Dialog finding = ShadowDialog.getLatestDialog();
    finding.cancel();

    nearby.pause().stop().destroy();
    // After the user cancelled it, a frequency of 1 among shown dialogs means tearing down the map
    // did not show it again.
    assertEquals(1, Collections.frequency(ShadowDialog.getShownDialogs(), finding));
  }

  @Test
  public void aRestoredMapGivenItsFixByTheTrackersTimedPushShowsTheMarkerAndStops() throws Exception {
    // The fix is simulated before the map exists, so only the tracker's push brings it to the map.
    simulateFix(locations(true, false), LocationManager.GPS_PROVIDER, 53.959, -1.082);
    NearbyActivity nearby = restoredMapPushed();

    assertEquals(6, DeparturesTest.stopNames(nearby).size());
    // With a fix the overlay at index 0 is the marker overlay, holding the single marker for the
    // user.
    ListItemOverlay you = (ListItemOverlay) NearbyActivity.getMapView(nearby).getOverlays().get(0);
    assertEquals(1, you.size());
  }

  @Test
  public void aRestoredMapWithNoFixAtAllSaysNoStopsWereFoundAfterThePush() throws Exception {
    locations(true, false);
    NearbyActivity nearby = restoredMapPushed();

    assertEquals(string(R.string.no_stops_found), toast());
    // With no fix the marker overlay holds no items.
    assertEquals(0, ((ListItemOverlay) NearbyActivity.getMapView(nearby).getOverlays().get(0)).size());
  }

  @Test
  public void aBalloonTapOpensThatStopAloneThoughAnotherSharesItsNameOrTheRouteHoldsItTwice() throws Exception {
    SearchTest.search("6", R.id.search_route);
    next(SearchResultsActivity.class);
    NearbyActivity route = next(NearbyActivity.class);
    // Route 6 passes Wetherby Road and Westfield Lane twice each, so names alone cannot tell the
    // pins apart.
    assertEquals("[Wetherby Road, Westfield Lane, Westfield Lane, Wetherby Road]", DeparturesTest.stopNames(route).toString());
    NearbyOverlay stops = (NearbyOverlay) NearbyActivity.getMapView(route).getOverlays().get(0);

    // Each pair is a pin index and the details id that balloon must open, e.g. index 3 gives 1013;
    // the null check after shows one tap starts just one activity.
    for (int[] tap : new int[][] {{3, 1013}, {1, 1014}}) {
      tapBalloon(route, stops, tap[0]);
      assertEquals(String.valueOf(tap[1]), next(BusStopDetailsActivity.class).getIntent().getStringExtra("busStopKey"));
      assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
  }

  @Test
  public void aFixFarFromEveryStopSaysThereAreNoneNear() throws Exception {
    // Only the network provider is on, and a fix at 53.5, -1.5 is far from all the stops.
    fixAt(locations(false, true), LocationManager.NETWORK_PROVIDER, 53.5, -1.5);

    assertEquals(string(R.string.no_stops_nearby), toast());
  }

  @Test
  public void withBothProvidersOffTheDialogOffersTheLocationSettings() throws Exception {
    locations(false, false);
    launchApp().findViewById(R.id.main_menu_nearby).performClick();

    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(string(R.string.gps_network_not_enabled), shadowOf(dialog).getMessage().toString());
    // The positive button of the provider dialog must start the location source settings screen.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
  }
}
