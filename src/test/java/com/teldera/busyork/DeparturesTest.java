/*
 * Checks the departures screen and the route maps it leads to, starting each time from a stop's
 * details screen opened by StopDetailsTest.openStop. row reads a departure row's service,
 * destination and time texts, and stopNames waits until a NearbyOverlay is on the map before
 * reading the map's stops, so both can be compared as bracketed list strings. The favourite test
 * clears the BusStopManager singleton and the favourites itself mid-test to stand for a restart,
 * and the last test adds a stop the stub server has no departures for.
 */
package com.teldera.busyork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldera.busyork.json.BusStop;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.StubServer;
import unnamed.BusStopManager;
import unnamed.DepartureListAdapter;
import unnamed.NearbyOverlay;

public class DeparturesTest extends AppTestCase {

  static DeparturesActivity departuresOf(String detailsId) {
    // Clicks departures on the details screen of the stop with this details id and builds the
    // departures activity that click starts.
    StopDetailsTest.openStop(detailsId).findViewById(R.id.bus_details_departures).performClick();
    return next(DeparturesActivity.class);
  }

  static List<String> row(ListView list, int position) {
    // A null convertView makes the adapter inflate a fresh row, so nothing from another position
    // leaks into the texts.
    View row = list.getAdapter().getView(position, null, list);
    List<String> texts = new ArrayList<String>();
    // The order of these ids fixes the order in the returned list, e.g. "[10, Heworth Green,
    // 10:01]" is service, destination, time.
    for (int id : new int[] {R.id.departure_service, R.id.departure_destination, R.id.departure_time}) {
      texts.add(((TextView) row.findViewById(id)).getText().toString());
    }
    return texts;
  }

  static List<String> stopNames(NearbyActivity nearby) {
    // The stops list is only filled by the time a NearbyOverlay is added, so the overlay's
    // presence is the signal the route has loaded.
    waitFor(() -> NearbyActivity.getMapView(nearby).getOverlays().stream().anyMatch(overlay -> overlay instanceof NearbyOverlay));
    List<String> names = new ArrayList<String>();
    for (BusStop stop : NearbyActivity.getStops(nearby)) {
      names.add(stop.getName());
    }
    return names;
  }

  @Test
  public void departuresListTheServicesThatCallAtTheStop() {
    DeparturesActivity departures = departuresOf("1004");
    ListView list = (ListView) departures.findViewById(R.id.departure_list);

    assertEquals(5, list.getCount());
    assertEquals("[10, Heworth Green, 10:01]", row(list, 0).toString());
    assertEquals("[59, Haxby Road, 10:09]", row(list, 1).toString());

    DepartureListAdapter first = DeparturesActivity.getAdapter(departures);
    departures.findViewById(R.id.refreshButton).performClick();
    // The refresh is done when getAdapter returns a different object; a count check alone could
    // pass before the reload, since both loads give 5 rows.
    waitFor(() -> DeparturesActivity.getAdapter(departures) != first);
    assertEquals(5, ((ListView) departures.findViewById(R.id.departure_list)).getCount());

    // A refresh whose reply breaks off partway is a failed connection.
    StubServer.cutShort = true;
    departures.findViewById(R.id.refreshButton).performClick();
    // With cutShort set the stub server stops its reply partway, and the screen reports it with
    // the same connection_fail toast as an unreachable server.
    assertEquals(string(R.string.connection_fail), toast());
  }

  @Test
  public void aStopServedByOneRouteReadsItsSingularRoute() {
    DeparturesActivity departures = departuresOf("1003");

    assertEquals("[4, Clifton Green, 10:26]", row((ListView) departures.findViewById(R.id.departure_list), 0).toString());
    // After the departures load, routeStops maps the route name "4" to a list with one entry,
    // whose toString is "[4_R4]".
    assertEquals("[4_R4]", BusStopManager.getInstance().routeStops.get("4").toString());
  }

  @Test
  public void aTappedDepartureShowsItsRouteOnTheMap() {
    DeparturesActivity departures = departuresOf("1004");

    ((ListView) departures.findViewById(R.id.departure_list)).performItemClick(null, 1, 1);
    // performItemClick with a null view at position 1 picks the route 59 row, and the map lists
    // that route's four stops in order.
    NearbyActivity nearby = next(NearbyActivity.class);

    assertEquals("[Fulford Road, Piccadilly, Stonebow, Haxby Road]", stopNames(nearby).toString());
    // The favourite button is shown on a map opened for a route.
    assertEquals(View.VISIBLE, nearby.findViewById(R.id.nearby_favourite).getVisibility());
  }

  @Test
  public void aRouteFoundBySearchAndThenTappedInDeparturesIsPinnedOnce() throws Exception {
    SearchTest.search("59", R.id.search_route);
    // The route search goes through the results screen, which starts the map for route 59 on its
    // own.
    next(SearchResultsActivity.class);
    next(NearbyActivity.class);

    ((ListView) departuresOf("1004").findViewById(R.id.departure_list)).performItemClick(null, 1, 1);

    // Opening the same route again from departures still lists each of its four stops once, not
    // twice.
    assertEquals("[Fulford Road, Piccadilly, Stonebow, Haxby Road]", stopNames(next(NearbyActivity.class)).toString());
  }

  @Test
  public void aFavouriteRouteIsListedOnTheMainMenuAndOpensAgainAfterARestart() throws Exception {
    ((ListView) departuresOf("1004").findViewById(R.id.departure_list)).performItemClick(null, 0, 0);
    NearbyActivity nearby = next(NearbyActivity.class);
    View favourite = nearby.findViewById(R.id.nearby_favourite);
    favourite.performClick();
    assertTrue(favourite.isSelected());

    // The field named routes is BusStopManager's singleton field; setting it to null makes the
    // next launch build a new manager, as a restart would.
    Field routes = BusStopManager.class.getDeclaredField("instance");
    routes.setAccessible(true);
    routes.set(null, null);
    StopDetailsTest.resetFavourites();
    MainMenuActivity menu = launchApp();
    ListView routeList = (ListView) menu.findViewById(R.id.main_menu_routes);
    // The menu's route list holds only route 10, the one marked as favourite before the restart.
    assertEquals("[10]", AppStartTest.names(routeList).toString());

    routeList.performItemClick(null, 0, 0);
    nearby = next(NearbyActivity.class);
    assertEquals("[Tadcaster Road, Railway Station, Rougier Street, Stonebow, Heworth Green]", stopNames(nearby).toString());
    favourite = nearby.findViewById(R.id.nearby_favourite);
    // The favourite mark survives the restart; clicking again clears it, and a fresh menu then
    // lists no routes.
    assertTrue(favourite.isSelected());
    favourite.performClick();
    assertFalse(favourite.isSelected());
    assertEquals(0, ((ListView) launchApp().findViewById(R.id.main_menu_routes)).getCount());
  }

  @Test
  public void aStopTheServerDoesNotKnowHasNoDepartures() throws Exception {
    // The stop is built from JSON with details id 2001 and added straight to the manager's list,
    // so openStop finds it although the stub server knows nothing of it.
    BusStop gone = new BusStop(new JSONObject("{\"details_id\":\"2001\",\"label\":\"Old Stop\",\"attributes\":[\"atco:3290YYA09999\"],\"geo_lat\":\"53.96\",\"geo_long\":\"-1.08\"}"));
    BusStopManager.getInstance().stops.add(gone);

    StopDetailsTest.openStop("2001").findViewById(R.id.bus_details_departures).performClick();

    // The departures request for this stop finds none, which shows as the stop_no_departures
    // toast.
    assertEquals(string(R.string.stop_no_departures), toast());
  }
}
